/*
 * Defines the column names and content URI that callers use to read and write settings through the
 * provider.
 */
package com.drarotor.backkeyendscall.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * API definition for settings storage
 */
public final class SettingsContract implements BaseColumns
{

    public static final String SETTING_NAME = "setting_name";
    public static final String SETTING_VALUE = "setting_value";
    public static final String SETTING_ACTIVE = "active_status";

    /**
     * Built from the provider authority plus the settings path that its URI matcher accepts.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://" + ProviderContract.AUTHORITY + "/settings");

}
