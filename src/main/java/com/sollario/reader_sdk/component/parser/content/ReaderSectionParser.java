/*
 * Parses a JSON array of section objects into a list of ReaderSection, each holding a name, the
 * raw target string and a start page parsed from that target. The list parse calls
 * parseReaderSectionItem for every entry in order. A bad number affects only its own section,
 * while any other exception ends the loop and keeps the sections added so far.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.text.TextUtils;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.component.parser.BasicParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>{@link BasicParser} implementation that provides {@link ReaderSection} from JSON String.</p>
 */
public class ReaderSectionParser extends BasicParser<List<ReaderSection>>
{
	private static final String TAG = ReaderSectionParser.class.getSimpleName();

    public ReaderSectionParser()
    {

    }

    /**
     * <p> Parses {@link ReaderSection} object item with the given {@link JSONObject} (cannot be <code>null</code>).</p>
     *
     * @param sectionObj the {@link JSONObject}
     * @return the parsed {@link ReaderSection}
     */
    public ReaderSection parseReaderSectionItem(JSONObject sectionObj)
    {
        ReaderSection readerSection = new ReaderSection();

        try
        {
            readerSection.name = sectionObj.optString("sectionName");
            readerSection.target = sectionObj.optString("target");
            if(!(TextUtils.isEmpty(readerSection.target)))
            {
                // A target such as "12" gives startPage 12; a non-numeric one such as "A3" is
                // reported, and the section still keeps its name and target.
                readerSection.startPage = Integer.parseInt(readerSection.target);
            }
        }
        catch (NumberFormatException nfe)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(nfe);
            ReaderManager.getInstance().reportError(ce);
        }

        return readerSection;
    }

	@Override
	public List<ReaderSection> parse(Object input)
	{
		super.parse(input);

        try
        {
            // mRootArray is null when the input was not an array, so this throws and the catch
            // returns mResult as it stands.
            int len = mRootArray.length();
            mResult = new ArrayList<ReaderSection>(len);

            for (int i = 0; i < len; i++)
            {
                JSONObject obj = mRootArray.optJSONObject(i);
                // A non-object entry gives null from optJSONObject, and optString on it throws
                // NullPointerException, which the item method does not catch; it stops the loop
                // here.
                ReaderSection sec = parseReaderSectionItem(obj);
                if (sec != null)
                {
                    mResult.add(sec);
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
