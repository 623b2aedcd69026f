package news;

import android.content.Context;

import model.Article;

/** Keeps the article that the reader's text view shows, so the view can bind it again. */
public class ArticleRepository {
    private static ArticleRepository instance;
    private Article article;

    public static synchronized ArticleRepository getInstance(Context context) {
        if (instance == null) instance = new ArticleRepository();
        return instance;
    }

    public Article getArticle() {
        return article;
    }

    public void saveArticle(Article article) {
        this.article = article;
    }
}
