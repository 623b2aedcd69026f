package com.sollario.reader_sdk.component.parser.content;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.parser.BasicParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>{@link BasicParser} implementation that provides a list of {@link MediaObject} from JSON String.</p>
 */
public class ReaderPageOverlayParser extends BasicParser<List<MediaObject>>
{
	private static final String TAG = ReaderPageOverlayParser.class.getSimpleName();

	/**
	 * <p>Parses the page overlays into {@link MediaObject} items.</p>
	 * 
	 * @param input the {@link JSONObject}, {@link JSONArray} or string representation
	 * @return the parsed list of {@link MediaObject} or <code>null</code>
	 */
	@Override
	public List<MediaObject> parse(Object input)
	{
		super.parse(input);
		
		try
		{
			// A single overlay object is wrapped in a one-element array, so both input shapes go
			// through the same loop.
			if(mRootArray == null && mRootJson != null)
			{
				mRootArray = new JSONArray();
				mRootArray.put(mRootJson);
			}
			if(mRootArray != null)
			{		
				int overlayArrSize = mRootArray.length();
				// An empty array gives null, not an empty list.
				if(overlayArrSize > 0)
				{
					mResult = new ArrayList<MediaObject>();
						
					MediaObject overlayChild;
					JSONObject overlayData;
					for(int i = 0; i < overlayArrSize; i++)
					{						
						// Entries that are not JSON objects are skipped.
						overlayData = mRootArray.optJSONObject(i);
						if(overlayData != null)
						{
							overlayChild = new MediaObject();							
							overlayChild.setMediaType(overlayData.optString("type"));
							// Positions and sizes arrive as strings; missing, null or empty values
							// give 0. A non-numeric value throws, and the catch below discards the
							// whole list, not just that overlay.
							overlayChild.setX(parseNumber(overlayData, "xpos"));
							overlayChild.setY(parseNumber(overlayData, "ypos"));
							overlayChild.setWidth(parseNumber(overlayData, "width"));
							overlayChild.setHeight(parseNumber(overlayData, "height"));
							overlayChild.setBgAlpha(overlayData.optString("bgAlpha"));
							overlayChild.setBgColour(overlayData.optString("bgColour"));
							overlayChild.setBorderAlpha(overlayData.optString("borderAlpha"));
							overlayChild.setBorderColour(overlayData.optString("borderColour"));
							overlayChild.setBorder("true".equalsIgnoreCase(overlayData.optString("border")));
							overlayChild.setTracking(overlayData.optString("tracking"));
                            overlayChild.setTarget(overlayData.optString("target"));
							overlayChild.setFile(overlayData.optString("file"));
							overlayChild.setSource(overlayData.optString("source"));
							overlayChild.setFile(overlayData.optString("file"));
							overlayChild.setFileExt(overlayData.optString("fileExt"));

							// Video overlays carry their target in param1
							if("VIDEO".equalsIgnoreCase(overlayChild.getMediaType()) || "VIMEO".equalsIgnoreCase(overlayChild.getMediaType()))
                            {
                                // param1 replaces the "target" read above, but only when the key
                                // is present.
                                if(overlayData.has("param1"))
                                {
                                    overlayChild.setTarget(overlayData.optString("param1"));
                                }
                            }

							mResult.add(overlayChild);
						}
					}
					
					((ArrayList<MediaObject>)mResult).trimToSize();
					return mResult;
				}
			}
		}
		catch(Exception e)
		{
			ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			ce.setInternalException(e);
			ReaderManager.getInstance().reportError(ce);
		}
		
		// Null covers no input, an empty array and any failure.
		return null;
	}

	private static double parseNumber(JSONObject data, String key)
	{
		String value = data.isNull(key) ? "" : data.optString(key, "0");
		return value.length() == 0 ? 0 : Double.parseDouble(value);
	}

}
