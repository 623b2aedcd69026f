/*
 * Declares how the SDK builds, as Android Uris, the server addresses it requests. These cover
 * edition lists for a publication (by count, by months or by year, each with a geo-restriction
 * flag), edition zips and data, articles, popups, configuration, zones and search. They also cover
 * share links, page images, PDFs, page XML and media files. Every method only returns a Uri, so
 * callers depend on this contract and not on a fixed server layout.
 */
package com.sollario.reader_sdk.component.downloads2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ArticlePage;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public interface IEndpointManager {
    Uri getEditionsForPublicationEndpoint(ReaderPublication publication, int count, boolean isGeoRestricted);
    Uri getEditionsForMonthsEndpoint(ReaderPublication publication, boolean isGeoRestricted);
    Uri getEditionsForYearEndpoint(ReaderPublication publication, String year, boolean isGeoRestricted);
    Uri getEditionZipEndpoint(PageCollection edition);
    /**
     * isPaging tells the implementation whether this request continues an earlier search.
     */
    Uri getSearchEndpoint(String term, String editionId, boolean isPaging);
    Uri getEditionEndpoint(PageCollection editionCollection);
    Uri getEditionEndpoint(String editionId);
    Uri getInitEndpoint();
    Uri getArticleEndpoint(PageCollection editionCollection, ArticlePage articlePage);
    Uri getPopupListEndpoint(PageCollection editionCollection);
    /**
     * Three overloads return a configuration address: for an app id, for no argument, or for an
     * edition.
     */
    Uri getConfigEndpoint(String appId);
    Uri getConfigEndpoint();
    Uri getConfigEndpoint(PageCollection editionCollection);
    Uri getZonesEndpoint(String publicationId, Date date);
    /**
     * Both share-link overloads take a page number, one as an int and one as text.
     */
    Uri getShareLink(String editionId, int pageNum);
    Uri getShareLink(String editionGuid, String pageNum);
    Uri getPageJpgEndpoint(String guid);
    /**
     * isEncrypted lets the address differ for encrypted page images; the one-argument form leaves
     * that choice to the implementation.
     */
    Uri getPageJpgEndpoint(String guid, boolean isEncrypted);
    Uri getPdfEndpoint(BaseReaderPage page);
    Uri getPdfEndpoint(String editionId, String guid);
    Uri getPdfEndpoint(String editionId, String guid, boolean isEncrypted);
    Uri getPXMLEndpoint(BaseReaderPage page);
    /**
     * Each image overload takes the height as text, not as a number.
     */
    Uri getImageByPguidEndpoint(String editionId, String pageGuid, String height);
    Uri getImageByPnumEndpoint(String editionId, String pageNum, String height);
    Uri getImageEndpoint(String editionId, String pageNum, String pageGuid, String height);
    Uri getMediaFileEndpoint(MediaObject mediaObject);
    Uri getMediaObjectsEndpoint(BaseReaderPage page);
}
