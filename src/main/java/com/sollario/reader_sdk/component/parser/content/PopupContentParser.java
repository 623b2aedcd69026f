/*
 * Builds a PopupContentObject from an article JSON object. The feed given to the constructor is
 * added to it, the raw JSON text is kept as its content, and a few fields are read with fallback
 * keys. Errors are reported as a PARSE_FAILED ContentException, and mResult is returned either
 * way.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.parser.BasicParser;

/**
 * Reads an article (popup) JSON into a PopupContentObject that keeps where the feed came from.
 */
public class PopupContentParser extends BasicParser<PopupContentObject> {
    private static final String TAG = PopupContentParser.class.getSimpleName();

    private final Feed mFeed;

    public PopupContentParser(Feed feed) {
        mFeed = feed;
    }

    @Override
    public PopupContentObject parse(Object input) {
        super.parse(input);
        try {
            if (mRootJson != null) {
                mResult = new PopupContentObject();
                if (mFeed != null) {
                    mResult.addContent(mFeed);
                }
                mResult.setContent(mRootJson.toString());
                // optString returns its fallback when the key is missing, so id falls back to
                // articleId and headline falls back to title.
                mResult.setId(mRootJson.optString("id", mRootJson.optString("articleId")));
                mResult.setHeadline(mRootJson.optString("headline", mRootJson.optString("title")));
                mResult.setAuthor(mRootJson.optString("author"));
                mResult.setBody(mRootJson.optString("body"));
                mResult.setShareLink(mRootJson.optString("shareLink"));
                mResult.setImageUrl(mRootJson.optString("imageUrl"));
                // parentPage falls back to pageNum, and to 0 when neither key holds a number.
                mResult.setParentPage(mRootJson.optInt("parentPage", mRootJson.optInt("pageNum")));
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.PARSE_FAILED, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return mResult;
    }
}
