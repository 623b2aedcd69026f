/*
 * Builds SELECT and DELETE statements for a page table whose name each subclass supplies, and
 * hands them to abstract raw-query methods that return one row, a list, or LiveData of either. The
 * where clauses are fixed text with ? placeholders. Values are passed as bind arguments, so only
 * the table name and the number of placeholders change the SQL. Booleans are stored as 1 or 0 and
 * go through flag before binding. The writes come from BaseDao, and upsertPage adds
 * insert-then-update on top of them; insertPages and upsert both call it.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries on a table of pages (ReaderPage, PopupPage), written once over the raw-query methods
 * that the generated class implements. Values are bound as parameters; lists come in page order.
 */
public abstract class BaseReaderPageDao<T extends BaseReaderPage> implements BaseDao<T> {

    /** The table the pages are kept in. */
    protected abstract String tableName();

    /**
     * The five raw-query methods below run whatever statement the builders in this class produce.
     * Their row mapping therefore has to fit SELECT * of tableName().
     */
    abstract T get(SupportSQLiteQuery query);

    abstract List<T> getList(SupportSQLiteQuery query);

    abstract LiveData<T> getLive(SupportSQLiteQuery query);

    abstract LiveData<List<T>> getLiveList(SupportSQLiteQuery query);

    abstract boolean delete(SupportSQLiteQuery query);

    /**
     * Joins the table name and the caller's where clause. The args must match the ? marks in where
     * one for one and in the same order.
     */
    private SimpleSQLiteQuery query(String where, Object... args) {
        return new SimpleSQLiteQuery("SELECT * FROM " + tableName() + " WHERE " + where, args);
    }

    private SimpleSQLiteQuery orderedQuery(String where, Object... args) {
        // The same as query but sorted by pageNum ascending. This is why every list getter here
        // returns pages in page order.
        return new SimpleSQLiteQuery("SELECT * FROM " + tableName() + " WHERE " + where + " ORDER BY pageNum", args);
    }

    /**
     * The isBookmarked and isDownloaded columns are compared against 1 or 0, since SQLite has no
     * boolean type.
     */
    private static int flag(boolean value) {
        return value ? 1 : 0;
    }

    /** Inserts the page, or updates it when a row with its id exists. */
    public void upsertPage(T page) {
        // A return of -1 is taken to mean the row was not added, for example because its id
        // already exists, and the page is then written with update. Any other value is the new row
        // id.
        long id = insert(page);
        if (id == -1) {
            update(page);
        }
    }

    public void upsert(T page) {
        upsertPage(page);
    }

    public void insertPages(List<? extends T> pages) {
        for (T page : pages) {
            upsertPage(page);
        }
    }

    /** One distinct-until-changed LiveData for each page of an edition with the page type. */
    public List<LiveData<T>> getDistinctPages(String editionGuid, String type) {
        // Pages are read once, at call time. The list has one entry per page that exists then, and
        // pages added later get no LiveData.
        List<LiveData<T>> result = new ArrayList<>();
        for (T page : getPages(editionGuid, type)) {
            // distinctUntilChanged lets an observer hear a value only when it differs (by equals)
            // from the last one delivered.
            result.add(Transformations.distinctUntilChanged(getLivePage(page.getId())));
        }
        return result;
    }

    /**
     * Deletes the pages of an edition; a null page type or page id, or a page number below 1,
     * matches every page.
     */
    public boolean deletePages(String editionGuid, String pageType, String pageId, int pageNum) {
        // Each optional filter binds its value twice: once for the match and once for the null or
        // below-1 test. For example, pageType null, pageId "p1" and pageNum 0 delete row p1 of the
        // edition whatever its type or number. The seven arguments must stay in the order of the ?
        // marks.
        return delete(new SimpleSQLiteQuery("DELETE FROM " + tableName()
                + " WHERE editionGuid=? AND (pageType=? OR ? IS NULL) AND (id=? OR ? IS NULL) AND (pageNum=? OR ? < 1)",
                new Object[] {editionGuid, pageType, pageType, pageId, pageId, pageNum, pageNum}));
    }

    public T getPage(String id) {
        return get(query("id=?", id));
    }

    public T getPage(String editionGuid, String pageType, String id) {
        return get(query("editionGuid=? AND pageType=? AND id=?", editionGuid, pageType, id));
    }

    public T getPage(String editionGuid, String pageType, int pageNum) {
        return get(query("editionGuid=? AND pageType=? AND pageNum=?", editionGuid, pageType, pageNum));
    }

    public List<T> getPages(List<String> ids) {
        // The IN list gets one ? per id, so three ids give id IN(?,?,?). An empty list gives id
        // IN(), which SQLite accepts and which matches nothing.
        return getList(orderedQuery("id IN(" + PageCollectionDao.placeholders(ids.size()) + ")", ids.toArray()));
    }

    public List<T> getPages(String editionGuid) {
        return getList(orderedQuery("editionGuid=?", editionGuid));
    }

    /** The pages of every edition with the page type (any type when null). */
    public List<T> getPagesOfType(String pageType) {
        // pageType is bound twice, so a null type matches every row and a value matches only rows
        // of that type.
        return getList(orderedQuery("(pageType=? OR ? IS NULL)", pageType, pageType));
    }

    public List<T> getPages(String editionGuid, String pageType) {
        return getList(orderedQuery("editionGuid=? AND pageType=?", editionGuid, pageType));
    }

    public List<T> getPages(String editionGuid, String pageType, boolean isBookmarked) {
        return getList(orderedQuery("editionGuid=? AND pageType=? AND isBookmarked=?", editionGuid, pageType, flag(isBookmarked)));
    }

    public List<T> getPages(List<String> ids, String pageType) {
        // The ids go first and pageType last, matching the order of the placeholders in the
        // clause.
        List<Object> args = new ArrayList<>(ids);
        args.add(pageType);
        return getList(orderedQuery("id IN(" + PageCollectionDao.placeholders(ids.size()) + ") AND pageType=?",
                args.toArray()));
    }

    public List<T> getPages(List<String> editionGuids, String pageType, int pageNum) {
        // Arguments run edition guids, then pageType, then pageNum, in the order their ? marks
        // appear. For example, two guids and page 1 bind [g1, g2, type, 1].
        List<Object> args = new ArrayList<>(editionGuids);
        args.add(pageType);
        args.add(pageNum);
        return getList(orderedQuery("editionGuid IN(" + PageCollectionDao.placeholders(editionGuids.size())
                + ") AND pageType=? AND pageNum=?", args.toArray()));
    }

    public List<T> getPages2(String pageType, boolean isBookmarked) {
        // As in getPagesOfType, a null pageType drops the type filter, while the bookmark filter
        // always applies.
        return getList(orderedQuery("(pageType=? OR ? IS NULL) AND isBookmarked=?", pageType, pageType, flag(isBookmarked)));
    }

    public List<T> getDownloadedPages(boolean downloaded) {
        // Searches across all editions; true binds 1 and selects downloaded pages, false binds 0
        // and selects the rest.
        return getList(orderedQuery("isDownloaded=?", flag(downloaded)));
    }

    public List<T> getDownloadedPages(String editionGuid, boolean downloaded) {
        return getList(orderedQuery("editionGuid=? AND isDownloaded=?", editionGuid, flag(downloaded)));
    }

    /**
     * The live forms of the getPage lookups, which run through getLive instead of get.
     */
    public LiveData<T> getLivePage(String id) {
        return getLive(query("id=?", id));
    }

    public LiveData<T> getLivePage(String editionGuid, String pageType, String id) {
        return getLive(query("editionGuid=? AND pageType=? AND id=?", editionGuid, pageType, id));
    }

    public LiveData<T> getLivePage(String editionGuid, String pageType, int pageNum) {
        return getLive(query("editionGuid=? AND pageType=? AND pageNum=?", editionGuid, pageType, pageNum));
    }

    public LiveData<List<T>> getLivePages(String editionGuid, String pageType) {
        return getLiveList(orderedQuery("editionGuid=? AND pageType=?", editionGuid, pageType));
    }

    public LiveData<List<T>> getLivePages(String editionGuid, String pageType, Boolean isBookmarked) {
        return getLiveList(orderedQuery("editionGuid=? AND pageType=? AND isBookmarked=?", editionGuid, pageType, flag(isBookmarked)));
    }

    public LiveData<List<T>> getLivePages2(String pageType, Boolean isBookmarked) {
        // The live form of getPages2, with the same rule that a null type matches every type.
        return getLiveList(orderedQuery("(pageType=? OR ? IS NULL) AND isBookmarked=?", pageType, pageType, flag(isBookmarked)));
    }
}
