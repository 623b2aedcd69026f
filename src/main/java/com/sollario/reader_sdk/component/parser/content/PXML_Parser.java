/*
 * Walks an XML document with an Android pull parser and turns each start tag that carries a type
 * attribute into a MediaObject, whatever the tag's name or depth. Position and size attributes are
 * read as doubles, with missing or empty ones becoming 0, and target, file and source are copied
 * as text. A malformed document or number is reported as a PARSE_FAILED ContentException. The
 * objects collected before the error stay in the returned list.
 */
package com.sollario.reader_sdk.component.parser.content;

import android.util.Xml;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.parser.BasicParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the media objects of a page from its XML form (.pxml): every element that has a "type"
 * attribute is one media object, with the same attributes as the JSON overlays.
 */
public class PXML_Parser extends BasicParser<List<MediaObject>> {
    private static final String TAG = PXML_Parser.class.getSimpleName();

    private final String mEditionGuid;

    public PXML_Parser(String editionGuid, String pageGuid, String url, String contentDir) {
        mEditionGuid = editionGuid;
    }

    @Override
    public List<MediaObject> parse(Object input) {
        super.parse(input);
        try {
            if (mXmlString != null) {
                // A new list is made for each parse with XML, so media objects from an earlier
                // input are not carried over.
                mResult = new ArrayList<>();
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(mXmlString));
                // Every event is visited until END_DOCUMENT, and only START_TAG events are
                // examined, so text and end tags are passed over.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // Tags without a type attribute are skipped, but their children are still
                    // visited by the loop.
                    if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "type") != null) {
                        MediaObject media = new MediaObject();
                        media.setMediaType(parser.getAttributeValue(null, "type"));
                        media.setX(number(parser.getAttributeValue(null, "xpos")));
                        media.setY(number(parser.getAttributeValue(null, "ypos")));
                        media.setWidth(number(parser.getAttributeValue(null, "width")));
                        media.setHeight(number(parser.getAttributeValue(null, "height")));
                        media.setTarget(parser.getAttributeValue(null, "target"));
                        media.setFile(parser.getAttributeValue(null, "file"));
                        media.setSource(parser.getAttributeValue(null, "source"));
                        mResult.add(media);
                    }
                }
            }
        } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.PARSE_FAILED, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
        }
        return mResult;
    }

    /**
     * For example, "12.5" gives 12.5, null or "" gives 0, and "abc" throws NumberFormatException,
     * which ends the parse and is reported.
     */
    private static double number(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }
}
