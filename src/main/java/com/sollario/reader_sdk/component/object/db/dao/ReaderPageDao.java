package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.ReaderPage;

/**
 * The pages of the content database (table ReaderPage).
 */
public abstract class ReaderPageDao extends BaseReaderPageDao<ReaderPage> {
    @Override
    protected String tableName() {
        return "ReaderPage";
    }
}
