package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.PopupPage;

/**
 * The articles (popups) of the content database (table PopupPage).
 */
public abstract class PopupPageDao extends BaseReaderPageDao<PopupPage> {
    @Override
    protected String tableName() {
        return "PopupPage";
    }
}
