package com.drarotor.backkeyendscall.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.drarotor.backkeyendscall.BackService;

import java.util.HashMap;

/**
 * Proxy to Settings database
 */
public class BackContentProvider extends ContentProvider
{

    /**
     * SettingsDatabaseHelper also uses this tag. It reuses BackService's simple name, so the
     * service and provider logs share one tag.
     */
    final static String TAG = BackService.class.getSimpleName();

    /**
     * Only the "settings" path under the authority matches. Every other URI makes each operation
     * throw IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher;
    private static HashMap<String, String> projectionMap;
    private SettingsDatabaseHelper dbHelper;

    // The incoming URI matches the main table URI pattern
    private static final int MAIN = 1;

    static {
        // Create and initialize URI matcher.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(ProviderContract.AUTHORITY, "settings", MAIN);

        // Creates a new projection map instance. The map returns a column name
        // given a string. The two are usually equal.
        projectionMap = new HashMap<>();
        // With a projection map set, SQLiteQueryBuilder accepts only these four columns and
        // rejects a projection naming any other.
        projectionMap.put(SettingsContract._ID, SettingsContract._ID);
        projectionMap.put(SettingsContract.SETTING_NAME, SettingsContract.SETTING_NAME);
        projectionMap.put(SettingsContract.SETTING_VALUE, SettingsContract.SETTING_VALUE);
        projectionMap.put(SettingsContract.SETTING_ACTIVE, SettingsContract.SETTING_ACTIVE);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs)
    {
        // A null where deletes every row. Listeners are notified even when nothing was deleted.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case MAIN:
                count = db.delete(
                        SettingsDatabaseHelper.TABLE_NAME,  // The database table name.
                        where,                     // The incoming where clause column names.
                        whereArgs                  // The incoming where clause values.
                );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notify of the change
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri)
    {
        switch (uriMatcher.match(uri)) {
            case MAIN:
                return "vnd.android.cursor.dir/vnd.backkeyendscall.settings";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues)
    {
        // Unknown URIs are rejected before the database is opened.
        if (uriMatcher.match(uri) != MAIN) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values;
        if (initialValues != null) {
            // The caller's values are copied, so the caller's object is left unchanged.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        Uri resultUri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case MAIN:
                long rowId = db.insert(SettingsDatabaseHelper.TABLE_NAME, "", values);
                // If the insert succeeded, the row ID exists.
                if (rowId > 0) {
                    resultUri = ContentUris.withAppendedId(SettingsContract.CONTENT_URI, rowId);

                    // Notifies listeners of the data change
                    getContext().getContentResolver().notifyChange(resultUri, null);
                }
                break;
        }

        // If the insert didn't succeed, then the rowID is <= 0. Throws an exception.
        if (resultUri != null) {
            return resultUri;
        }
        // This is reached only when the insert failed, so callers never receive a null URI.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate()
    {
        // Creates a new database helper object
        dbHelper = new SettingsDatabaseHelper(getContext());
        // The helper does not open the database here. The file is created on the first
        // getReadable/WritableDatabase call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        // Constructs a new query builder and sets its table name
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        Cursor c;
        // Choose the table and projection based on URI pattern-matching.
        switch (uriMatcher.match(uri)) {
            case MAIN:
                qb.setTables(SettingsDatabaseHelper.TABLE_NAME);
                // If the incoming URI is for main table
                qb.setProjectionMap(projectionMap);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                c = qb.query(
                        db,            // The database to query
                        projection,    // The columns to return from the query
                        selection,     // The columns for the where clause
                        selectionArgs, // The values for the where clause
                        null, // don't group the rows
                        null, // don't filter by row groups
                        sortOrder      // sort order
                );
                // Tells the Cursor what URI to watch, so it knows when its source data
                // changes
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            default:
                // If the URI doesn't match any of the known patterns, throw an exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case MAIN:
                // All rows matching where get the new values. As with delete, listeners are
                // notified even if no row changed.
                count = db.update(
                        SettingsDatabaseHelper.TABLE_NAME,
                        values,
                        where,
                        whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notify of the change
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
