/*
 * Builds a ReaderPublication from either form of input. A JSON array is treated as a list of
 * editions and parsed again through a ListParser of ReaderEditionParser, while a JSON object
 * supplies the publication's own metadata. The editions list is always set, and it is empty when
 * there is no array or the list parse gives no List. Exceptions are reported and the partly filled
 * publication is returned.
 */
package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.parser.BasicParser;
import com.sollario.reader_sdk.component.parser.ListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>{@link BasicParser} implementation that provides {@link ReaderPublication} from JSON String.</p>
 * 
 */
public class ReaderPublicationParser extends BasicParser<ReaderPublication>
{
    private final static String TAG = ReaderPublicationParser.class.getSimpleName();
    private String mPublicationGuid;
    
    /**
     * <p>Creates a new {@link ReaderPublicationParser} with the given {@link ReaderPublication} unique identifier.</p>
     * 
     * @param publicationGuid the {@link ReaderPublication} unique identifier
     */
    public ReaderPublicationParser(String publicationGuid)
    {
        mPublicationGuid = publicationGuid;
    }
    
    @Override
    public ReaderPublication parse(Object input, int index)
    {
        super.parse(input, index);
        mResult = new ReaderPublication();

        try
        {
            mResult.setId(mPublicationGuid);

            int editionsSize = 0;
            if(mRootArray != null)
            {
                editionsSize = mRootArray.length();
            }
            List<ReaderEdition> readerEditions = new ArrayList<ReaderEdition>();
            if(editionsSize > 0)
            {
                // The whole original input is parsed again as a list; an empty edition guid is
                // passed, so each edition takes its guid from its own JSON, and the publication
                // guid fills in any missing "publicationGuid".
                Object returnedData = getParserManager().parse(new ListParser<ReaderEdition>(new ReaderEditionParser("", mPublicationGuid)), input, null);

                if(returnedData instanceof List)
                {
                    readerEditions = (List<ReaderEdition>)returnedData;
                    mResult.setEditions(readerEditions);
                }
                else
                {
                    mResult.setEditions(readerEditions);
                }
            }
            else
            {
                mResult.setEditions(readerEditions);
            }

            // Object input carries the metadata; for array input this block is skipped and only
            // the id and editions are set.
            if(mRootJson != null)
            {
                mResult.setName(mRootJson.optString("publicationName", mRootJson.optString("publication")));
                mResult.setDisplayName(mRootJson.optString("zoneDisplayName", mResult.getName()));
                // The id is lowercased; a null constructor guid together with a missing JSON key
                // makes toLowerCase throw, which the catch below reports.
                mResult.setId(mRootJson.optString("publicationGuid", mResult.getId()).toLowerCase());
                mResult.setPublishDate(mRootJson.optString("publishDate"));
                mResult.setProcessedDate(mRootJson.optString("processedDate"));
                mResult.setLastModified(mRootJson.optString("lastModified"));
                mResult.setIsLive(mRootJson.optBoolean("isLive"));
                mResult.setHasProcessed(mRootJson.optBoolean("hasProcessed"));
                // An empty default keeps toLowerCase from running on null when "editionGuid" is
                // absent.
                mResult.setLatestEditionGuid(mRootJson.optString("editionGuid", "").toLowerCase());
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
