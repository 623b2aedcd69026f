/*
 * Points the edition queries of PageCollectionDao at the ReaderEdition table and adds two
 * single-column lookups keyed by edition guid.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

/**
 * The editions of the content database (table ReaderEdition).
 */
public abstract class ReaderEditionDao extends PageCollectionDao<ReaderEdition> {

    @Override
    protected String tableName() {
        return "ReaderEdition";
    }

    public abstract String getPopupListUrlForEditionGuid(String editionGuid);

    public abstract String getPubGuidForEditionGuid(String editionGuid);
}
