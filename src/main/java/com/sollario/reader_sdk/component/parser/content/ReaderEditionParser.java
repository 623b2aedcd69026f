/*
 * Turns one edition JSON object into a ReaderEdition. It fills scalar fields with fallbacks
 * between alternative keys, then hands the "sections" and "pages" arrays to child parsers through
 * the parser manager, and derives the page count last. Values that the JSON lacks (URL, content
 * dir, file name, key, cache and zip flags) come from the Feed passed to the constructor.
 * Sub-parse failures are reported without discarding the edition, and any other exception is
 * reported while the partly filled result is still returned.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.parser.BasicParser;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.ListParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>{@link BasicParser} implementation that provides {@link ReaderEdition} from JSON String.</p>
 */
public class ReaderEditionParser extends BasicParser<ReaderEdition>
{
	protected final static String TAG = ReaderEditionParser.class.getSimpleName();
    /**
     * The 'Z' is a quoted literal, so the zone is not read from the text; the GMT zone set in each
     * constructor makes the parsed time UTC.
     */
    public static final String LAST_MODIFIED_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * SimpleDateFormat keeps mutable state, so each parser instance owns its own formatter and
     * should not be parsing on two threads at once.
     */
    private SimpleDateFormat mLastModifiedFormatter = new SimpleDateFormat(LAST_MODIFIED_PATTERN, Locale.getDefault());
    private String mExtEditionGuid;
    private String mExtPublicationGuid;
    private String mExtContentType;
    private String mExtUrl;
    private String mExtContentLocation;
    private String mExtFileName;
    private String mExtKey;
    private boolean mExtIsFromCache;
    private boolean mExtIsFromZip;
    /**
     * When false, the "pages" array is skipped and the page count can only come from "pageCount".
     */
    private boolean mParsePages = true;

    /**
     * <p>Creates a new {@link ReaderEditionParser}.</p>
     *
     * @param editionGuid the edition unique identifier
     */
    public ReaderEditionParser(String editionGuid)
    {
        mLastModifiedFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        mExtEditionGuid = editionGuid;
    }

    /**
     * <p>Creates a new {@link ReaderEditionParser}.</p>
     *
     * @param editionGuid the edition unique identifier
     * @param publicationGuid the publication unique identifier, used when the JSON has none
     */
    public ReaderEditionParser(String editionGuid, String publicationGuid)
    {
        mLastModifiedFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        mExtEditionGuid = editionGuid;
        mExtPublicationGuid = publicationGuid;
    }

    /**
     * <p>Creates a new {@link ReaderEditionParser} from the given {@link Feed}.</p>
     *
     * @param feed the feed supplying the edition identifier, location and cache details
     */
    public ReaderEditionParser(Feed feed)
    {
        mLastModifiedFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        init(feed);
    }

    private void init(Feed feed)
    {
        mExtEditionGuid = feed.getId();
        mExtUrl = feed.getUrl();
        mExtContentLocation = feed.getContentDir();
        mExtFileName = feed.getFileName();
        mExtKey = feed.getKey();
        mExtIsFromCache = feed.isFromCache();
        mExtIsFromZip = feed.isFromZip();
    }

    /**
     * <p>If <code>true</code> pages will be parsed. Defaults to <code>true</code> when not set</p>
     *
     * @param parsePages if <code>true</code> pages will be parsed
     */
    public void setParsePages(boolean parsePages)
    {
        mParsePages = parsePages;
    }

    /**
     * <p>Parses {@link ReaderEdition}.</p>
     *
     * @param input the {@link JSONObject} or string representation
     * @return the parsed {@link ReaderEdition} or <code>null</code>
     */
    @Override
    public ReaderEdition parse(Object input)
    {
        // -1 marks a parse that has no list position.
        return parse(input, -1);
    }

    /**
     * <p>Parses {@link ReaderEdition} with the given index value.</p>
     *
     * @param input the {@link JSONObject} or string representation
     * @param index the index value
     * @return the parsed {@link ReaderEdition} or <code>null</code>
     */
    @Override
    public ReaderEdition parse(Object input, int index)
    {
        super.parse(input, index);
        try
        {
            mResult = new ReaderEdition();
            IParserManager parserManager = getParserManager();
            // Reads "isencrypted", then "hasEncryption", then false; the value is passed on to
            // every page parser below.
            mResult.setIsEncrypted(mRootJson.optBoolean("isencrypted", mRootJson.optBoolean("hasEncryption", false)));
            mResult.setPublicationName(mRootJson.optString("publicationName", mRootJson.optString("publication")));
            mResult.setPublicationId(mRootJson.optString("publicationGuid", mExtPublicationGuid));
            mResult.setName((String) parseValue(mRootJson.optString("editionName", mRootJson.optString("name"))));
            // The display name defaults to the edition name set on the line before, so these two
            // lines must stay in this order.
            mResult.setDisplayName((String) parseValue(mRootJson.optString("displayName", mResult.getName())));
            mResult.setDate((String) parseValue(mRootJson.optString("date")));
            String lastModified = (String) parseValue(mRootJson.optString("lastmodified"));
            mResult.setLastModifiedString(lastModified);
            // A malformed lastmodified value is only logged, so the raw string is still stored and
            // the numeric value is left unset.
            try
            {
                if (!TextUtils.isEmpty(lastModified))
                {
                    mResult.setLastModified(mLastModifiedFormatter.parse(lastModified).getTime());
                }
            }
            catch (ParseException e)
            {
                Log.w(TAG, "Error - Unable to parse [" + lastModified + "]");
            }
            mResult.setEditionGuid(mRootJson.optString("editionGuid", mRootJson.optString("editionguid")));
            if(TextUtils.isEmpty(mResult.getId()))
            {
                mResult.setEditionGuid(mExtEditionGuid);
            }
            // These values are null unless the Feed constructor was used.
            mResult.setUrl((String) parseValue(mExtUrl));
            mResult.setContentDir((String) parseValue(mExtContentLocation));
            mResult.setFileName((String) parseValue(mExtFileName));
            mResult.setKey((String) parseValue(mExtKey));
            String zipUrl = mRootJson.optString("andZipUrl");
            mResult.setZipUrl((String) parseValue(zipUrl));
            if (mEndpointManager != null)
            {
                // The popup list endpoint is built from the edition itself, so it must come after
                // the guids and other fields above are set.
                mResult.setPopupListUrl(mEndpointManager.getPopupListEndpoint(mResult).toString());
            }
            mResult.setIsFromCache(mExtIsFromCache);
            mResult.setIsFromZip(mExtIsFromZip);
            ReaderSectionParser readerSectionParser = new ReaderSectionParser();
            try
            {
                // getJSONArray throws JSONException when "sections" is missing or is not an array;
                // in that case the sections are simply left unset.
                List<ReaderSection> readerSections = parserManager.parse(readerSectionParser, mRootJson.getJSONArray("sections"), null);
                mResult.setSections(readerSections);
            }
            catch (JSONException jse)
            {
                // No sections in this edition
            }
            catch (Exception e)
            {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.getInstance().reportError(ce);
            }
            if(mParsePages)
            {
                try
                {
                    JSONArray pagesArray = mRootJson.getJSONArray("pages");
                    // The page parser takes the publication id, edition guid and encryption flag
                    // from mResult, so this must run after those are set.
                    Object returnedData = getParserManager().parse(new ListParser<ReaderPage>(new ReaderPageParser(mResult.getPublicationId(), mResult.getEditionGuid(), mExtIsFromCache, mExtIsFromZip, mResult.isEncrypted())), pagesArray, null);
                    // Pages are stored only when the manager returns a List; any other result
                    // leaves them unset.
                    if (returnedData instanceof List)
                    {
                        List<ReaderPage> readerPages = (List<ReaderPage>) returnedData;
                        mResult.setPages(readerPages);
                    }
                }
                catch (JSONException jse)
                {
                    // No pages in this edition
                }
                catch (Exception e)
                {
                    ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ce.setInternalException(e);
                    ReaderManager.getInstance().reportError(ce);
                }
            }
            else
            {
                Log.d(TAG, "Skipping parsing of pages...");
            }

            String pageCountStr = mRootJson.optString((String)parseValue("pageCount"));
            // An explicit "pageCount" wins over the list size; when both are absent, the count is
            // left untouched.
            if(!(TextUtils.isEmpty(pageCountStr)))
            {
                // A non-numeric count throws NumberFormatException, which the outer catch reports
                // while keeping every field set so far.
                mResult.setPageCount(Integer.parseInt(pageCountStr));
            }
            else
            {
                if(mResult.getPages() != null)
                {
                    mResult.setPageCount(mResult.getPages().size());
                }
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
