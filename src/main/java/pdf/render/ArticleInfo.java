/*
 * Serializable holder for an article's title, id, link, thumbnail, count and Issue category,
 * written whole by ArticleInfoStore. Description and source are stored but have no getters, and
 * the cache-name and create-date setters discard their arguments.
 */
package pdf.render;

import java.io.Serializable;

import model.Issue;

public class ArticleInfo implements Serializable
{
    /**
     * count starts at 0 and each reference field at null until its setter runs.
     */
    private int                 count;
    private String              id;
    private String              thumbnailUrl;
    private String              title;
    private String              url;

    /**
     * Serializing an instance with a category set also requires Issue to be Serializable.
     */
    private Issue               category;
    private String              description;
    private String              source;      // Issue ที่เก็บไว้

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public Issue getCategory()
    {
        return category;
    }

    public void setCategory(Issue category)
    {
        this.category = category;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setCacheName(String cacheName)
    {
    }

    public void setCreateDate(String createDate)
    {
    }
}
