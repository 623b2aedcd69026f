package com.sollario.reader_sdk.component.parser.content;

import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.parser.BasicParser;
import com.sollario.reader_sdk.util.PSUtils;

import org.json.JSONException;

/**
 * <p>{@link BasicParser} implementation that provides {@link ReaderPage} from JSON String.</p>
 */
public class ReaderPageParser extends BasicParser<ReaderPage>
{
	private static final String TAG = "PS_" + ReaderPageParser.class.getSimpleName();
	private String mEditionGuid;
	private String mPublicationGuid;
	private boolean mIsFromCache;
	private boolean mIsFromZip;
	private boolean mEncrypted;

	/**
	 * <p>Creates a new {@link ReaderPageParser}.</p>
	 */
	public ReaderPageParser(String publicationGuid, String editionGuid)
	{
		mEditionGuid = editionGuid;
		mPublicationGuid = publicationGuid;
		mIsFromCache = false;
		mIsFromZip = false;
	}

	/**
	 * <p>Creates a new {@link ReaderPageParser}.</p>
	 */
	public ReaderPageParser(String publicationGuid, String editionGuid, boolean isFromCache, boolean isFromZip, boolean encrypted)
	{
		mEditionGuid = editionGuid;
		mPublicationGuid = publicationGuid;
		mIsFromCache = isFromCache;
		mIsFromZip = isFromZip;
		mEncrypted = encrypted;
	}
	
	
	/**
	 * <p>Parses {@link ReaderPage}.</p>
	 * 
	 * @param input the {@link JSONObject} or string representation
	 * @return the parsed {@link ReaderPage} or <code>null</code>
	 */
	@Override
	public ReaderPage parse(Object input)
	{
	    // -1 means the page has no position in a list.
	    return parse(input, -1);
	}
	
	/**
     * <p>Parses {@link ReaderPage}.</p>
     * 
     * @param input the {@link JSONObject} or string representation
     * @param index the index value
     * @return the parsed {@link ReaderPage} or <code>null</code>
     */
	@Override
	public ReaderPage parse(Object input, int index)
    {
	    super.parse(input, index);
		mResult = new ReaderPage();
		mResult.setIsFromCache(mIsFromCache);
		mResult.setIsFromZip(mIsFromZip);
		mResult.setIsEncrypted(mEncrypted);
		try
		{
			// "andpid" and "type" are required: getString throws when either is missing, and the
			// page is dropped by returning null. The other fields fall back to empty strings or 0.
			mResult.setPageId(mRootJson.getString("andpid"));
			mResult.setIosPid(mRootJson.optString("pid"));
			// The type is stored in lower case, so "PDF" becomes "pdf".
			mResult.setContentType(mRootJson.getString("type").toLowerCase());
			mResult.setDisplayName(mRootJson.optString("displayName"));
			mResult.setPageNum(mRootJson.optInt("pageNumber"));
			mResult.setPageFileName(mRootJson.optString("pageFilename"));
			mResult.setThumbnailUrl(mRootJson.optString("thumbnailUrl"));
			mResult.setThumbnailFileName(mRootJson.optString("thumbnailFilename"));
			mResult.setMediaObjectsUrl(mRootJson.optString("mediaObjectsURL"));
			mResult.setMediaObjectsFileName(mRootJson.optString("mediaObjectsFilename"));
			mResult.setPageType("normal");
			// Empty guids leave the page's own values untouched.
			if(!TextUtils.isEmpty(mEditionGuid))
			{
				mResult.setEditionGuid(mEditionGuid);
			}
			if(!TextUtils.isEmpty(mPublicationGuid))
			{
				mResult.setPubGuid(mPublicationGuid);
			}
			if (mEndpointManager != null)
            {
                // The PDF URL is derived from the page, so the ids and guids above must be set
                // first. Without an endpoint manager the URL stays unset.
                mResult.setUrl(mEndpointManager.getPdfEndpoint(mResult).toString());
            }
		}
		catch(JSONException e)
		{
			// The cause is logged only in debug builds.
			if(PSUtils.isDebug())
			{
				Log.e(TAG, e.getMessage());
			}
			return null;
		}

		return mResult;	
	}

}
