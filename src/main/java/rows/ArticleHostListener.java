package rows;

/**
 * Marks the activity that hosts the article pages (ArticlePagerActivity, DeepLinkedArticleActivity).
 */
public interface ArticleHostListener {
}
