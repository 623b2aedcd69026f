/*
 * Runs queries, inserts, updates and deletes on one SQLite table whose name each subclass supplies
 * through getTableName. The convenience methods fill in default arguments and pass the call on to
 * query, update, delete or insertWithNullHack, and these four call the database directly.
 * getTableName is read again on every call.
 */
package database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

@SuppressLint("UnknownNullness")
public abstract class DatabaseTable {
    protected final SQLiteDatabase db;
    /**
     * Package-private and abstract, so only a subclass in this package can implement it.
     */
    abstract String getTableName();
    public DatabaseTable(final SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Runs a non-distinct query with no grouping, ordering or limit.
     */
    protected final Cursor queryWhere(String[] columns, String selection, String[] selectionArgs) {
        return queryFull(columns, selection, selectionArgs, null, null, null, null);
    }

    protected final Cursor queryOrdered(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return query(false, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    protected final Cursor queryFull(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return query(false, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * No arguments are bound, so the clause must not contain '?' placeholders; a null clause
     * deletes every row.
     */
    protected final int deleteWhere(String whereClause) {
        return delete(whereClause, null);
    }

    protected final int update(ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(getTableName(), values, whereClause, whereArgs);
    }

    protected final int delete(String whereClause, String[] whereArgs) {
        return db.delete(getTableName(), whereClause, whereArgs);
    }

    protected final long insert(ContentValues values) {
        return insertWithNullHack(null, values);
    }

    /**
     * The hack column is set to NULL when values is empty, because SQLite cannot insert a row with
     * no columns; the result is the new row id, or -1 on error.
     */
    protected final long insertWithNullHack(String nullColumnHack, ContentValues values) {
        return db.insert(getTableName(), nullColumnHack, values);
    }

    protected final Cursor query(
            boolean distinct,
            String[] columns,
            String selection,
            String[] selectionArgs,
            String groupBy,
            String having,
            String orderBy,
            String limit
    ) {
        return db.query(distinct, getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
