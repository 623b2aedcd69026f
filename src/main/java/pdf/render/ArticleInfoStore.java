/*
 * Lazily created singleton that writes its ArticleInfo to the file "article_info.ser" through
 * FilePersistence.
 */
package pdf.render;

import android.content.Context;

import app.herald.FilePersistence;

public class ArticleInfoStore
{
    private Context             context;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ArticleInfoStore instance = null;

    private ArticleInfo articleInfo;

    private ArticleInfoStore(Context context)
    {
        this.context = context;
    }

    /**
     * Only the first caller's Context is kept; later arguments are ignored.
     */
    public static ArticleInfoStore getInstance(final Context context)
    {
        if (instance == null)
        {
            synchronized (ArticleInfoStore.class)
            {
                if (instance == null)
                {
                    instance = new ArticleInfoStore(context);
                }
            }
        }
        return instance;
    }

    public void saveArticleInfo()
    {
        FilePersistence.writeObject(context, articleInfo, "article_info.ser");
    }
}
