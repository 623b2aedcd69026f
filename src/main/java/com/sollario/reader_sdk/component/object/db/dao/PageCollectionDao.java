/*
 * Builds SELECT statements for a collection table named by the subclass and passes them to
 * abstract raw-query methods that return a row, a list, or LiveData. Lookups are by id and by the
 * isDownloaded flag, which is stored as 1 or 0. The placeholders helper is package-visible, and
 * BaseReaderPageDao uses it for its IN lists as well.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.PageCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries on a table of page collections (editions), written once over the raw-query methods
 * that the generated class implements. Values are bound as parameters.
 */
public abstract class PageCollectionDao<T extends PageCollection> implements BaseDao<T> {

    /** The table the collections are kept in. */
    protected abstract String tableName();

    abstract T get(SupportSQLiteQuery query);

    abstract List<T> getList(SupportSQLiteQuery query);

    abstract LiveData<T> getLive(SupportSQLiteQuery query);

    abstract LiveData<List<T>> getLiveList(SupportSQLiteQuery query);

    abstract boolean delete(SupportSQLiteQuery query);

    /** Inserts the collection, or updates it when a row with its id exists. */
    public void upsert(T collection) {
        // A return of -1 from insert is read as the row already existing, and the collection is
        // then updated in place.
        long id = insert(collection);
        if (id == -1) {
            update(collection);
        }
    }

    public T getEdition(String id) {
        return get(new SimpleSQLiteQuery("SELECT * FROM " + tableName() + " WHERE id=?", new Object[] {id}));
    }

    public LiveData<T> getLiveEdition(String id) {
        return getLive(new SimpleSQLiteQuery("SELECT * FROM " + tableName() + " WHERE id=?", new Object[] {id}));
    }

    public List<T> getEditions() {
        // There is no WHERE and no ORDER BY, so the rows come in whatever order SQLite returns
        // them.
        return getList(new SimpleSQLiteQuery("SELECT * FROM " + tableName()));
    }

    public LiveData<List<T>> getLiveAllEditions() {
        return getLiveList(new SimpleSQLiteQuery("SELECT * FROM " + tableName()));
    }

    public List<T> getEditions(Boolean downloaded) {
        // A downloaded value of true binds 1, and false binds 0.
        return getList(new SimpleSQLiteQuery("SELECT * FROM " + tableName() + " WHERE isDownloaded=?",
                new Object[] {downloaded ? 1 : 0}));
    }

    public List<T> getEditions(List<String> ids) {
        // The ids are copied into a List<Object> so the argument array holds exactly one value per
        // ? in the IN list.
        List<Object> args = new ArrayList<>(ids);
        return getList(new SimpleSQLiteQuery("SELECT * FROM " + tableName() + " WHERE id IN(" + placeholders(ids.size()) + ")",
                args.toArray()));
    }

    public List<T> getEditions(List<String> ids, Boolean downloaded) {
        List<Object> args = new ArrayList<>(ids);
        // The flag is appended after the ids because its ? follows the IN list.
        args.add(downloaded ? 1 : 0);
        return getList(new SimpleSQLiteQuery("SELECT * FROM " + tableName() + " WHERE id IN(" + placeholders(ids.size())
                + ") AND isDownloaded=?", args.toArray()));
    }

    /**
     * Returns count question marks joined by commas. For example, 3 gives "?,?,?" and 0 gives an
     * empty string.
     */
    static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }
}
