/*
 * An Html.TagHandler that turns custom list tags into indented paragraphs: ol numbers its items,
 * ql prefixes each with "Q. ", and al indents answers without a prefix. Opening a qi or ai tag
 * records where the item starts, and closing it applies the marker of the innermost open list.
 * Items therefore take effect only inside one of those lists.
 */
package app.prefs;

import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.style.LeadingMarginSpan;

import java.util.Vector;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {
    // Open list tags; the last element is the innermost list.
    private Vector<String> listStack = new Vector<String>( );
    private float density;
    private float scale;
    private int itemNumber = 0;
    private int numberIndent;
    private boolean hangingIndent = false;
    private int questionIndent;
    private int itemStart;

    /**
     * Indents are text widths measured with a default Paint and scaled by density, scale and a
     * factor. The question indent also serves as the hanging indent for numbers inside ql or al.
     */
    public ListTagHandler(float scale, float density) {
        this.density = density;
        this.scale = scale;

        Paint paint = new Paint();
        float qWidth = paint.measureText("Q. ");
        questionIndent =(int)(qWidth * density * scale * 1.5f);

        paint = new Paint();
        float nWidth = paint.measureText("1.");
        numberIndent = (int)(nWidth * density * scale * 1.7f);

    }

    private void applyListMarker(Editable out) {
        if (listStack.isEmpty())
            return;

        if (listStack.lastElement().equals("ol")) {
            out.append("\n");

            int hangingIndentSize = 0;
            if (hangingIndent) {
                hangingIndentSize = questionIndent;
            }
            // itemNumber is pre-incremented, so the first item reads "1. ". Wrapped lines are
            // indented a further numberIndent so they sit under the text.
            out.insert(itemStart, ++itemNumber + ". " );
            out.setSpan(new LeadingMarginSpan.Standard(hangingIndentSize, hangingIndentSize + numberIndent),
                    itemStart, out.length(), 0);
        } else if (listStack.lastElement().equals("ql") ) {
            out.insert(itemStart, "Q. " );
            out.setSpan(new LeadingMarginSpan.Standard(0, questionIndent),
                    itemStart, out.length(), 0);
        } else if (listStack.lastElement().equals("al") ) {
            out.append("\n");
            out.setSpan(new LeadingMarginSpan.Standard(questionIndent),
                    itemStart, out.length(), 0);
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Opening or closing ol both add a line break and restart numbering at 1.
        if (tag.equals("ol")){
            if(opening){
                listStack.add(tag);
            } else {
                listStack.remove(tag);
            }
            output.append("\n");
            itemNumber = 0;
        } else if (tag.equals("ql") || tag.equals("al") ) {
            if(opening){
                listStack.add(tag);
                hangingIndent = true;
            } else {
                listStack.remove(tag);
                hangingIndent = false;
            }
        } else if (tag.equals("qi") || tag.equals("ai") ) {
            if (opening) {
                itemStart = output.length();
            } else {
                applyListMarker(output);
            }
        }
    }
}
