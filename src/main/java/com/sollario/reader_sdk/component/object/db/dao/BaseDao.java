package com.sollario.reader_sdk.component.object.db.dao;

import java.util.List;

/**
 * The writes every DAO of the SDK offers for its entity.
 */
public interface BaseDao<T> {
    long insert(T obj);

    void update(T obj);

    void delete(T obj);

    long[] insert(List<T> obj);

    void update(List<T> obj);

    void delete(List<T> obj);
}
