/*
 * Adds list, heading and strike formatting to Html conversion: handleTag is called at each opening
 * and closing of a tag it is given. At an opening it records the current output length, and at the
 * matching closing it applies spans from that offset to the current end. Lists keep a stack of
 * open "ul"/"ol" tags, whose size sets the indent, and a stack of saved counters so that nested
 * ordered lists number on their own. The attributes of "span-tag-handler" tags are read by
 * reflection, and a class of h1–h6 or "keyline" starts a heading or a strike. Heading and keyline
 * state are single fields, so only one of each is tracked at a time.
 */
package app.html;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.XMLReader;

import spans.StrikeSpan;

public class CustomTagHandler implements Html.TagHandler {
    /**
     * Colour given to a bullet whose item contains a link; other bullets are black.
     */
    private int bulletColor;

    /**
     * Number of the last item emitted in the innermost ordered list. It is incremented before use,
     * so the first item after an opening gets "1. ".
     */
    private int orderedIndex = 0;

    /**
     * Stack of open list tags, innermost last. Its size is the nesting depth, and that depth times
     * 15 gives each item's margin.
     */
    private Vector<String> listTags = new Vector<String>();

    /**
     * Offset where the current li opened. It is a single field, so a nested li overwrites the
     * outer item's start.
     */
    private int listItemStart;

    /**
     * -1 means no heading is open. Any other value is the offset where the heading text began.
     */
    private int headingStart = -1;
    private String headingClass = null;

    private boolean keyline;
    private int keylineStart;

    /**
     * Counters of the enclosing ordered lists. One is pushed when a list opens and popped when it
     * closes.
     */
    private Vector<Integer> savedIndexes = new Vector<Integer>();

    public CustomTagHandler(int bulletColor) {
        this.bulletColor = bulletColor;
    }

    /**
     * Walks private fields of the reader's current element through reflection to reach its
     * attribute array. On any exception the stack trace is printed and the attributes collected so
     * far are returned, which may be none. As a trace of the index rule, the second attribute (i =
     * 1) has its name at data[6] and its value at data[9].
     */
    private Map<String, String> parseAttributes(XMLReader xmlReader) {
        Map<String, String> attributes = new HashMap<String, String>();
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[])dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer)lengthField.get(atts);

            // each attribute takes five slots: the name is at offset 1, the value at offset 4
            for(int i = 0; i < len; i++)
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return attributes;
    }

    /**
     * Relative text size for a heading class. Null and unlisted classes such as "h4" give 1, and
     * "h2" gives 1.5, so the heading shows at 150% size.
     */
    private float headingScale(String headingClass) {
        if (headingClass == null) {
            return 1;
        }

        switch (headingClass) {
            case "h1":
                return 2;
            case "h2":
                return 1.5f;
            case "h3":
                return 1.17f;
            case "h5":
                return 0.83f;
            case "h6":
                return 0.67f;
            default:
                return 1;
        }
    }

    /**
     * Applies bold and a relative size from headingStart to the current end. It needs headingStart
     * to be set. The exclusive flags stop text appended later from growing the spans.
     */
    private void applyHeadingSpan(Editable output) {
        output.setSpan(new StyleSpan(Typeface.BOLD), headingStart, output.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        output.setSpan(
                new RelativeSizeSpan(headingScale(headingClass)), headingStart,
                output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The strike span starts where the keyline opened, so it covers only the tagged text.
     */
    private void applyKeylineSpan(Editable output) {
        StrikeSpan span = new StrikeSpan();
        output.setSpan(span, keylineStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Runs at each </li>. It does nothing outside a list, and it styles the item by the innermost
     * list's type.
     */
    private void applyListSpan(Editable output) {
        if(listTags.isEmpty()) return;

        if(listTags.lastElement().equals("ul")) {
            // The newline is appended before the spans are set, so the margin and bullet spans
            // cover the item's full line, including its break.
            output.append("\n");
            // Any link span overlapping the item switches the bullet to the configured colour.
            int bulletColor = output.getSpans(listItemStart, output.length(),
                    URLSpan.class).length > 0 ? this.bulletColor : Color.BLACK;

            // At depth 1 the margin is 15, and at depth 2 it is 30.
            output.setSpan(new LeadingMarginSpan.Standard(listTags.size() * 15),
                    listItemStart, output.length(), 0);
            output.setSpan(
                    new BulletSpan(listTags.size() * 15, bulletColor),
                    listItemStart, output.length(), 0);
        }
        else if(listTags.lastElement().equals("ol")) {
            output.append("\n");
            String number = ++orderedIndex + ". ";
            // The number is inserted at the item's start, which pushes the text right. The margin
            // span then runs from the number to the appended newline.
            output.insert(listItemStart, number);
            output.setSpan(new LeadingMarginSpan.Standard(listTags.size() * 15), listItemStart, output.length(), 0);
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Opening a list pushes its tag, starts a new line, saves the outer counter and resets the
        // counter to 0.
        if(tag.equals("ul") || tag.equals("ol")) {
            if (opening) {
                listTags.add(tag);
                output.append("\n");
                savedIndexes.add(orderedIndex);
                orderedIndex = 0;
            } else {
                // The innermost matching entry is dropped; the depth used for indents still
                // falls by one.
                int last = listTags.lastIndexOf(tag);
                if (last >= 0) listTags.remove(last);
                // A closing tag with nothing saved resets the counter to 0.
                orderedIndex = savedIndexes.isEmpty() ? 0 : savedIndexes.remove(savedIndexes.size() - 1);
            }

            // Numbering restarts when a list opens and resumes the outer count when it closes.
        }
        else if(tag.equals("li")) {
            if(opening) {
                // Only the start offset is recorded here; all styling happens at the closing tag.
                listItemStart = output.length();
            }
            else {
                applyListSpan(output);
            }
        } else if (tag.equals("span-tag-handler")) {
            if(opening) {
                // Only the class attribute is used. matches() needs the whole value to fit, so
                // "h1" starts a heading but "h1 big" does not, and other classes are ignored.
                Map<String, String> attributes = parseAttributes(xmlReader);
                String cls = attributes.get("class");
                if(cls != null) {
                    if(cls.matches("h[1-6]")) {
                        headingStart = output.length();
                        headingClass = cls;
                    }
                    else if (cls.equals("keyline")) {
                        keyline = true;
                        keylineStart = output.length();
                    }
                }
            }
            else {
                // A closing tag is not matched to its opening. Whichever of heading or keyline is
                // open gets finished, and the heading is checked first.
                if(headingStart != -1) {// closing a heading
                    applyHeadingSpan(output);
                    headingStart = -1;
                    headingClass = null;
                }
                else if(keyline) {
                    applyKeylineSpan(output);
                    keyline = false;
                }
            }
        }
    }
}
