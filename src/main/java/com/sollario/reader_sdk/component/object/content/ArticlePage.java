package com.sollario.reader_sdk.component.object.content;

/**
 * An article of an edition, addressed by its own endpoint.
 */
public class ArticlePage extends BaseReaderPage {
    public ArticlePage() {
    }
}
