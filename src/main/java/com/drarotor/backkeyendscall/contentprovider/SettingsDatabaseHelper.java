package com.drarotor.backkeyendscall.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Lightweight class to handle database creating/updating for provider.
 */
final class SettingsDatabaseHelper extends SQLiteOpenHelper
{

    final static String DATABASE_NAME = "appback.db";
    /**
     * Raising this number runs onUpgrade, which drops every stored setting.
     */
    final static int DATABASE_VERSION = 1;
    final static String TABLE_NAME = "settings";

    SettingsDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * setting_name has no UNIQUE constraint. One row per name depends on SettingsStore.putSetting
     * updating rows that already exist.
     */
    @Override
    public final void onCreate(SQLiteDatabase database)
    {
        // Creates the main table
        database.execSQL("CREATE TABLE " + TABLE_NAME + " (" + SettingsContract._ID + " INTEGER PRIMARY KEY,"
                + SettingsContract.SETTING_NAME + " TEXT," + SettingsContract.SETTING_VALUE + " TEXT,"
                + SettingsContract.SETTING_ACTIVE + " INTEGER);");
    }

    /**
     * Called anytime DATABASE_VERSION is increased. It won't preserve settings.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Logs that the database is being upgraded
        Log.w(BackContentProvider.TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");

                /*
                 * Kills the table and existing data
                 */
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

                /*
                 * Recreates the database with a new version
                 */
        onCreate(db);
    }

}
