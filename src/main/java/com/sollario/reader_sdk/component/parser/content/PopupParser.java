/*
 * Builds one popup page from a JSON object: after super.parse, the JSON fields fill a new
 * PopupPage, the guids and cache/zip flags come from the constructor, and the type is fixed as an
 * html popup. Any exception is reported through ReaderManager and the current mResult is still
 * returned.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.parser.BasicParser;

public class PopupParser extends BasicParser<PopupPage>
{
    private final static String TAG = PopupParser.class.getSimpleName();
    private boolean mIsFromCache;
    private boolean mIsFromZip;
    private String mEditionGuid;
    private String mPubGuid;

    public PopupParser(String pubGuid, String editionGuid)
    {
        mEditionGuid = editionGuid;
        mPubGuid = pubGuid;
        mIsFromCache = false;
        mIsFromZip = false;
    }

    public PopupParser(String pubGuid, String editionGuid, boolean isFromCache, boolean isFromZip)
    {
        mEditionGuid = editionGuid;
        mPubGuid = pubGuid;
        mIsFromCache = isFromCache;
        mIsFromZip = isFromZip;
    }

    @Override
    public PopupPage parse(Object input, int index)
    {
        super.parse(input, index);

        try
        {
            if(mRootJson != null)
            {
                mResult = new PopupPage();
                mResult.setId(mRootJson.optString("id"));
                mResult.setEditionGuid(mEditionGuid);
                mResult.setPubGuid(mPubGuid);
                mResult.setName(mRootJson.optString("headline"));
                // Relies on setName running first, so a missing "displayName" falls back to the
                // headline.
                mResult.setDisplayName(mRootJson.optString("displayName", mResult.getName()));
                mResult.setParentPage(mRootJson.optInt("parentpage"));
                String PopupPageUrl = mRootJson.optString("url");
                // Article links are left as they are; guid links get the sdk marker once
                if (!PopupPageUrl.contains("?artguid=") && !PopupPageUrl.contains("&artguid=") && (PopupPageUrl.contains("?guid=") || PopupPageUrl.contains("&guid=")) && !PopupPageUrl.contains("v=sdk"))
                {
                    // For example "page?guid=abc" becomes "page?guid=abc&v=sdk", while
                    // "page?artguid=abc&guid=1" and a URL already holding "v=sdk" stay unchanged.
                    PopupPageUrl = PopupPageUrl + "&v=sdk";
                }
                mResult.setUrl(PopupPageUrl);
                mResult.setFileName(mRootJson.optString("filename"));
                mResult.setThumbnailUrl(mRootJson.optString("image"));
                // The list index is zero-based, so index 0 gives page number 1.
                mResult.setPageNum(index + 1);
                mResult.setPageType("popup");
                mResult.setContentType("html");
                mResult.setIsFromCache(mIsFromCache);
                mResult.setIsFromZip(mIsFromZip);
            }

        }
        catch(Exception e)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }

        return mResult;
    }
}
