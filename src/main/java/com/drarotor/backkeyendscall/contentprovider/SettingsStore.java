/*
 * Reads and writes name/value settings as text through the content resolver, keyed by setting
 * name. getSetting returns the first matching row's value or an empty string, and putSetting uses
 * that result to choose between inserting a new row and updating every row with the name.
 */
package com.drarotor.backkeyendscall.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drarotor.backkeyendscall.BackService;

/**
 * Storage access for Settings
 */
public final class SettingsStore
{

    private static final String TAG = BackService.class.getSimpleName();
    Context context;

    public SettingsStore(Context context)
    {
        this.context = context;
    }

    private static ContentValues createValues(String name, String value)
    {
        ContentValues values = new ContentValues();
        values.put(SettingsContract.SETTING_NAME, name);
        values.put(SettingsContract.SETTING_VALUE, value);
        values.put(SettingsContract.SETTING_ACTIVE, 1);
        return values;
    }

    public final String getSetting(String name)
    {
        // Stays empty when no row matches or the query returns null, so a missing setting and one
        // stored as an empty string both read as empty.
        String value = "";
        Cursor cursor = null;
        try {
            String[] projection = new String[]{SettingsContract.SETTING_NAME, SettingsContract.SETTING_VALUE,
                    SettingsContract.SETTING_ACTIVE};

            String selection = SettingsContract.SETTING_NAME + "=?";
            String[] selectionArgs = {name};
            String sortOrder = null;

            cursor = context.getContentResolver().query(SettingsContract.CONTENT_URI, projection, selection,
                    selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(SettingsContract.SETTING_VALUE));
            }
        } finally {
            // Closing in finally releases the cursor even if reading the column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    public final void putSetting(String name, String value)
    {
        // An empty result from getSetting, for a missing row or an empty stored value, leads to an
        // insert; otherwise all rows with this name are updated.
        if (getSetting(name).equals("")) {
            // empty setting, i.e just insert it
            ContentValues values = createValues(name, value);
            context.getContentResolver().insert(SettingsContract.CONTENT_URI, values);
        } else {
            // found setting, update
            ContentValues values = createValues(name, value);
            context.getContentResolver().update(SettingsContract.CONTENT_URI, values,
                    SettingsContract.SETTING_NAME + "=?", new String[]{name});
        }
    }


}
