/*
 * Serializable record for an image entry: names, label, description, MIME type, sort order,
 * subtitle, selection flag and a bounds rectangle. Several setters at the end accept values but
 * store nothing, so that state cannot be read back.
 */
package pdf.render;

import android.graphics.Rect;

import java.io.Serializable;

public class ImageInfo implements Serializable
{
    /**
     * Public as well as reachable through getLabel and setLabel; it defaults to null, while
     * description, mimeType and subtitle default to "" and stay non-null until set to null.
     */
    public String               label = null;
    private String              name;
    private String              name2;
    private String              description = "";
    private String              mimeType = "";
    /**
     * Starts at 0; nothing in this class orders by it.
     */
    private int                 sortOrder = 0;
    /**
     * Stored by reference, so later changes to a Rect passed to setBounds or returned by getBounds
     * show up here.
     */
    private Rect                bounds;

    private String              subtitle = "";

    /**
     * Starts false until setSelected is called.
     */
    private boolean             selected;

    public String getName2()
    {
        return name2;
    }

    public void setName2(String name2)
    {
        this.name2 = name2;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public Rect getBounds()
    {
        return bounds;
    }

    public void setBounds(Rect bounds)
    {
        this.bounds = bounds;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPageNo(int pageNo)
    {
    }

    public void setThumbLoaded(boolean thumbLoaded)
    {
    }

    public void setLarge(boolean large)
    {
    }

    public void setAdvertisement(boolean advertisement)
    {
    }

    public void setVisible(boolean visible)
    {
    }

    public void setPinned(boolean pinned)
    {
    }

    public void setLocalPath(String localPath)
    {
    }

    public void setEnabled(boolean enabled)
    {
    }
}
