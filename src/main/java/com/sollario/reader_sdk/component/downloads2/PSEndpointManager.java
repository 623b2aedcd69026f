/*
 * Builds the network Uris the reader SDK requests: edition lists, page and article lists, edition
 * zips, search, share links, page images, PDFs, PXML and media files. Most methods start a fresh
 * Uri.Builder from one of the public static base constants, then append path segments and query
 * parameters. Overloads that take a PageCollection, BaseReaderPage or int unwrap their argument
 * and delegate to the String-based versions. Apart from those statics no state is kept between
 * calls; the config Uri and media error reporting go through the ReaderManager singleton.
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

/**
 * Builds the endpoint Uris used by the SDK.
 */
public class PSEndpointManager implements IEndpointManager {
    /**
     * Names this class as the source of the ContentException reported when a media Uri cannot be
     * built.
     */
    private static final String TAG = "PSEndpointManager";

    /**
     * These bases and path pieces are public, static and not final, so other code can reassign
     * them. Builders read them at call time, so a change applies only to Uris built afterwards.
     */
    public static String BASE_URL = "https://api.replica.sollario.com";
    public static String BASE_URL_EDITION = "https://edition.sollario.com";
    public static String BASE_URL_EDITION_UK = "http://edition.sollario-professional.co.uk";
    public static String BASE_URL_PAGES_HTTP = "http://pages.cdn.sollario.com";
    public static String BASE_URL_PAGES_HTTPS = "https://pages.sollario.com";
    public static String BASE_URL_PAGES_MOBILE_HTTP = "http://pages.mobile.cdn.sollario.com";
    public static String BASE_URL_PAGES_MOBILE_HTTPS = "https://pages-mobile.sollario.com";
    public static String BASE_HTTPS = "https://";
    public static String BASE_HTTP = "http://";

    public static String PAGES_PATH = "pages";
    public static String ARTICLES_PATH = "articles";

    public static String SEARCHJSON = "html5/searchjson.aspx";
    public static String PUBLICATIONOPT_PATH = "publicationopt";
    public static String MEDIA_PATH = "media";
    public static String PUBLICATIONS_PATH = "publications";
    public static String PRODUCTION_PATH = "production";
    public static String READER_PATH = "reader";
    public static String HTML5_PATH = "html5";
    public static String READER6_PATH = "reader6";
    public static String EDITIONS_PATH = "editions";
    public static String LIST_PATH = "list";
    public static String INIT_PATH = "init";
    public static String EDITION_PATH = "edition";
    public static String ZONES_PATH = "zones";
    public static String PUBLICATION_PATH = "publication";

    public static String GET_IMAGE = "get_image.aspx";
    public static String GET_PXML = "get_pxml.aspx";
    public static String PAGE = "page";
    public static String ZIP_PATH = "zip";
    public static String ENCRYPTED = "encrypted";
    public static String MONTH_PARAM = "month";
    public static String YEAR_PARAM = "year";
    public static String EDITION_COUNT = "maxnumber";

    public static String PDF_EXT = ".pdf";
    public static String JPG_EXT = ".jpg";

    @Override
    public Uri getEditionsForPublicationEndpoint(ReaderPublication publication, int count, boolean isGeoRestricted) {
        //{BASE_URL}/publication/{publicationId}/editions/list
        Uri.Builder builder = getBaseUrl();
        builder.appendPath(PUBLICATION_PATH);
        // appendPath percent-encodes the id as a single segment, so a slash inside it cannot add
        // extra path levels.
        builder.appendPath(publication.getId());
        builder.appendPath(EDITIONS_PATH);
        builder.appendPath(LIST_PATH);
        Uri uri = builder.build();
        // A count of -1 adds no query. Any other value is concatenated onto the built string, so a
        // count of 5 gives .../editions/list?maxnumber=5.
        if (count != -1) {
            uri = Uri.parse(uri.toString() + "?" + EDITION_COUNT + "=" + count);
        }
        return uri;
    }

    @Override
    public Uri getEditionsForMonthsEndpoint(ReaderPublication publication, boolean isGeoRestricted) {
        //{BASE_URL}/publication/{publicationId}/editions/list?month=
        Uri.Builder builder = getBaseUrl();
        builder.appendPath(PUBLICATION_PATH);
        builder.appendPath(publication.getId());
        builder.appendPath(EDITIONS_PATH);
        builder.appendPath(LIST_PATH);
        builder.appendQueryParameter(MONTH_PARAM, "");
        return builder.build();
    }

    @Override
    public Uri getEditionsForYearEndpoint(ReaderPublication publication, String year, boolean isGeoRestricted) {
        //{BASE_URL}/publication/{publicationId}/editions/list?year={year}
        Uri.Builder builder = getBaseUrl();
        builder.appendPath(PUBLICATION_PATH);
        builder.appendPath(publication.getId());
        builder.appendPath(EDITIONS_PATH);
        builder.appendPath(LIST_PATH);
        builder.appendQueryParameter(YEAR_PARAM, year);
        return builder.build();
    }


    @Override
    public Uri getEditionZipEndpoint(PageCollection edition) {
        // Delegates using the collection's publication id and edition guid.
        return getEditionZipEndpoint(edition.getPublicationId(), edition.getEditionGuid());
    }

    @Override
    public Uri getSearchEndpoint(String term, String editionId, boolean isPaging) {
        //{BASE_URL_EDITION}/html5/searchjson.aspx?q={encoded search term}&t={mode: e or p}&eid={editionguid}
        Uri.Builder builder = Uri.parse(BASE_URL_EDITION).buildUpon();
        // appendEncodedPath keeps the slash in the value as a path separator, where appendPath
        // would escape it as %2F.
        builder.appendEncodedPath(SEARCHJSON);
        // appendQueryParameter percent-encodes the term, so spaces and symbols in user input reach
        // the server as one q value.
        builder.appendQueryParameter("q", term);
        // A paging search sends mode e; any other search sends p.
        builder.appendQueryParameter("t", isPaging ? "e" : "p");
        builder.appendQueryParameter("eid", editionId);
        return builder.build();
    }

    @Override
    public Uri getEditionEndpoint(PageCollection editionCollection) {
        return getEditionEndpoint(editionCollection.getEditionGuid());
    }

    /**
     * Decodes BASE_URL and returns a new builder on each call, so callers can append segments
     * without affecting one another.
     */
    public Uri.Builder getBaseUrl() {
        return Uri.parse(Uri.decode(BASE_URL)).buildUpon();
    }

    @Override
    public Uri getEditionEndpoint(String editionId) {
        //{BASE_URL}/edition/{EDITION_ID}/pages
        Uri.Builder builder = getBaseUrl();
        builder.appendPath(EDITION_PATH);
        builder.appendPath(editionId);
        builder.appendPath(PAGES_PATH);
        return builder.build();
    }

    @Override
    public Uri getInitEndpoint() {
        //NOTE completely different API endpoint
        Uri.Builder builder = Uri.parse("https://api.sollario.com/v1").buildUpon();
        builder.appendPath(INIT_PATH);
        return builder.build();
    }

    @Override
    public Uri getArticleEndpoint(PageCollection editionCollection, ArticlePage articlePage) {
        return null;
    }

    @Override
    public Uri getPopupListEndpoint(PageCollection editionCollection) {
        //{BASE_URL}/edition/{EDITION_ID}/articles
        Uri.Builder builder = getBaseUrl();
        builder.appendPath(EDITION_PATH);
        builder.appendPath(editionCollection.getEditionGuid());
        builder.appendPath(ARTICLES_PATH);
        return builder.build();
    }

    public Uri getEditionZipEndpoint(String publicationId, String editionId) {
        //{BASE_URL_PAGES_HTTPS}/SDKZipsV2/{publicationId}/{editionId}_and.zip
        return Uri.parse(BASE_URL_PAGES_HTTPS + "/SDKZipsV2/" + publicationId + "/" + editionId + "_and.zip");
    }

    @Override
    public Uri getConfigEndpoint(String appId) {
        //NOTE the appId is not used
        return getConfigEndpoint();
    }

    @Override
    public Uri getConfigEndpoint() {
        // Read from a string resource through the ReaderManager singleton's application context,
        // so the manager must be set up before this call. The appId and PageCollection overloads
        // both resolve to this same Uri.
        return Uri.parse(ReaderManager.getInstance().getApplicationContext().getString(R.string.urls_endPoints_config));
    }

    @Override
    public Uri getConfigEndpoint(PageCollection editionCollection) {
        return getConfigEndpoint();
    }

    @Override
    public Uri getZonesEndpoint(String publicationId, Date date) {
        //{api.core}/publications/{publicationId}/zones?date={yyyy-MM-dd}
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Uri.Builder builder = Uri.parse(Uri.decode("https://api.core.sollario.com")).buildUpon();
        builder.appendPath(PUBLICATIONS_PATH);
        builder.appendPath(publicationId);
        builder.appendPath(ZONES_PATH);
        builder.appendQueryParameter("date", sdf.format(date));
        return builder.build();
    }

    @Override
    public Uri getShareLink(String editionId, int pageNum) {
        // Converts the int to its decimal string, so page 3 becomes pnum=3.
        return getShareLink(editionId, String.valueOf(pageNum));
    }

    @Override
    public Uri getShareLink(String editionGuid, String pageNum) {
        //{BASE_URL_EDITION}/html5/reader/production/default.aspx?edid={editionGuid}&pnum={pageNum}
        Uri.Builder builder = Uri.parse(Uri.decode(BASE_URL_EDITION)).buildUpon();
        builder.appendPath(HTML5_PATH);
        builder.appendPath(READER_PATH);
        builder.appendPath(PRODUCTION_PATH);
        builder.appendPath("default.aspx");
        builder.appendQueryParameter("edid", editionGuid);
        builder.appendQueryParameter("pnum", pageNum);
        return builder.build();
    }

    public Uri getPageJpgEndpoint(String guid, Size size) {
        return getPageJpgEndpoint(guid);
    }

    @Override
    public Uri getPageJpgEndpoint(String guid) {
        // Defaults to the unencrypted page image.
        return getPageJpgEndpoint(guid, false);
    }


    @Override
    public Uri getPageJpgEndpoint(String guid, boolean isEncrypted) {
        String page = isEncrypted ? ENCRYPTED : PAGE;
        Uri.Builder builder = Uri.parse(Uri.decode(BASE_URL_PAGES_HTTPS)).buildUpon();
        // Pages are sharded by the first two guid characters: guid ab12 gives /a/b/ab12/page.jpg,
        // or /a/b/ab12/encrypted.jpg when encrypted. A guid shorter than two characters makes
        // substring throw StringIndexOutOfBoundsException.
        builder.appendPath(guid.substring(0, 1));
        builder.appendPath(guid.substring(1, 2));
        builder.appendPath(guid);
        builder.appendPath(page + JPG_EXT);
        return builder.build();
    }


    @Override
    public Uri getPdfEndpoint(BaseReaderPage page) {
        // Takes the encryption flag from the page itself, so encrypted pages get the folder form
        // with encrypted.pdf.
        return getPdfEndpoint(page.getEditionGuid(), page.getPageId(), page.isEncrypted());
    }

    @Override
    public Uri getPdfEndpoint(String editionId, String guid) {
        // Defaults to the unencrypted file name.
        return getPdfEndpoint(editionId, guid, false);
    }

    @Override
    public Uri getPdfEndpoint(String editionId, String guid, boolean isEncrypted) {
        //{BASE_URL_PAGES_MOBILE_HTTPS}/zip/{editionId}/pages/{guid}.pdf
        //{BASE_URL_PAGES_MOBILE_HTTPS}/zip/{editionId}/pages/{guid}/encrypted.pdf when encrypted
        Uri.Builder builder = Uri.parse(Uri.decode(BASE_URL_PAGES_MOBILE_HTTPS)).buildUpon();
        builder.appendPath(ZIP_PATH);
        builder.appendPath(editionId);
        builder.appendPath(PAGES_PATH);
        String pdfFileName = guid;
        // Every encrypted PDF has the fixed name encrypted.pdf, so the guid becomes a folder that
        // keeps each page's file distinct. Edition e1 with guid g1 gives
        // /zip/e1/pages/g1/encrypted.pdf instead of /zip/e1/pages/g1.pdf.
        if (isEncrypted) {
            builder.appendPath(guid);
            pdfFileName = ENCRYPTED;
        }
        builder.appendPath(pdfFileName + PDF_EXT);
        return builder.build();
    }

    @Override
    public Uri getPXMLEndpoint(BaseReaderPage page) {
        //{BASE_URL_EDITION}/reader6/get_pxml.aspx?edid={editionGuid}&pnum={pageNum}
        Uri.Builder builder = Uri.parse(Uri.decode(BASE_URL_EDITION)).buildUpon();
        builder.appendPath(READER6_PATH);
        builder.appendPath(GET_PXML);
        builder.appendQueryParameter("edid", page.getEditionGuid());
        // The page number is sent as its decimal string.
        builder.appendQueryParameter("pnum", String.valueOf(page.getPageNum()));
        return builder.build();
    }

    @Override
    public Uri getImageByPguidEndpoint(String editionId, String pageGuid, String height) {
        // Passing null for the page number means only pguid is sent.
        return getImageEndpoint(editionId, null, pageGuid, height);
    }

    @Override
    public Uri getImageByPnumEndpoint(String editionId, String pageNum, String height) {
        // Passing null for the guid means only pnum is sent.
        return getImageEndpoint(editionId, pageNum, null, height);
    }

    @Override
    public Uri getImageEndpoint(String editionId, String pageNum, String pageGuid, String height) {
        //{BASE_URL_EDITION}/get_image.aspx?h={height in px}&eid={edition id}&pnum={page number}&pguid={page guid}
        Uri.Builder builder = Uri.parse(BASE_URL_EDITION).buildUpon();
        // The height and edition id are always appended. pnum and pguid are added only when
        // non-null and non-empty, so a direct call with both set sends both.
        builder.appendPath(GET_IMAGE);
        builder.appendQueryParameter("h", height);
        builder.appendQueryParameter("eid", editionId);
        if (!TextUtils.isEmpty(pageNum)) {
            builder.appendQueryParameter("pnum", pageNum);
        }
        if (!TextUtils.isEmpty(pageGuid)) {
            builder.appendQueryParameter("pguid", pageGuid);
        }
        return builder.build();
    }


    @Override
    public Uri getMediaFileEndpoint(MediaObject mediaObject) {
        try {
            String fileName = mediaObject.getFile();
            if (!TextUtils.isEmpty(fileName)) {
                // Absolute links, whether http or https, are returned unchanged and get no
                // extension.
                if (fileName.startsWith("http")) {
                    return Uri.parse(fileName);
                }
                String source = mediaObject.getSource();
                // A custom source is used as the base unless it is null or on the sollario media
                // or source hosts. Those, and a missing source, fall back to the "/media" path on
                // the pages host.
                Uri parsed = source != null && !source.contains("media.sollario.com") && !source.contains("source.sollario.com") ?
                        Uri.parse(source) : Uri.parse(BASE_URL_PAGES_HTTPS).buildUpon().appendPath(MEDIA_PATH).build();
                Uri.Builder builder = parsed.buildUpon();
                // Media is sharded by the first two characters of the file name. For example, file
                // ab12 with extension mp4 and no source gives /media/a/b/ab12.mp4 on the pages
                // host, and an empty extension adds no dot. A one-character name throws here and
                // falls to the catch.
                builder.appendPath(String.valueOf(fileName.charAt(0)));
                builder.appendPath(String.valueOf(fileName.charAt(1)));
                builder.appendPath(fileName + (!TextUtils.isEmpty(mediaObject.getFileExt()) ? "." + mediaObject.getFileExt() : ""));
                return builder.build();
            }
        } catch (Exception ex) {
            // Any failure is reported through ReaderManager with Reason.EXCEPTION and the caught
            // exception attached, and the method then returns null. A null or empty file name also
            // yields null, but is not reported.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(ex);
            ReaderManager.getInstance().reportError(exception);
        }
        return null;
    }

    @Override
    public Uri getMediaObjectsEndpoint(BaseReaderPage page) {
        return null;
    }
}
