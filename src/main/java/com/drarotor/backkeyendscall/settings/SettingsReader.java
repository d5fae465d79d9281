/*
 * Turns stored setting strings into typed values, applying a default when SettingsStore returns an
 * empty string for a missing key. Each getter reads one key, named by its SettingKey constant's
 * text, so every call runs a separate provider query.
 */
package com.drarotor.backkeyendscall.settings;

import android.content.Context;

import com.drarotor.backkeyendscall.R;
import com.drarotor.backkeyendscall.contentprovider.SettingsStore;

/**
 * Helper class to get some BackService settings
 */
public final class SettingsReader {

    private SettingsStore store;
    private Context context;

    public SettingsReader(Context context, SettingsStore store)
    {
        this.store = store;
        this.context = context;
    }

    /**
     * Is service is running in "foreground" mode
     */
    public final boolean isServiceForeground()
    {
        String isForegroundValue = store.getSetting(SettingKey.SERVICE_IS_FOREGROUND.toString());
        // Boolean.valueOf is true only for "true" ignoring case, so an unrecognised stored value
        // reads as false while a missing one defaults to true.
        return isForegroundValue.equals("") ? true : Boolean.valueOf(isForegroundValue);
    }

    /**
     * Does it vibrate when call ends
     */
    public final boolean isVibrateOnEndCall()
    {
        String value = store.getSetting(SettingKey.IS_VIBRATE_ON_END_CALL.toString());
        return value.equals("") ? true : Boolean.valueOf(value);
    }

    public final boolean isShowToastOnEndCall()
    {
        String value = store.getSetting(SettingKey.SHOW_TOAST_ON_END_CALL.toString());
        return value.equals("") ? true : Boolean.valueOf(value);
    }

    public final boolean isTurnOffService()
    {
        String value = store.getSetting(SettingKey.TURN_OFF_SERVICE.toString());
        // Defaults to false, unlike the foreground, vibrate and toast flags, which default to
        // true.
        return value.equals("") ? false : Boolean.valueOf(value);
    }

    public final int getUsedTimesCount()
    {
        String value = store.getSetting(SettingKey.USED_TIMES_COUNT.toString());
        // Integer.valueOf throws NumberFormatException on a non-numeric stored value; for example
        // "12" gives 12, and a missing value gives 0.
        return value.equals("") ? 0 : Integer.valueOf(value);
    }

    public final int getTrialFreeCount()
    {
        String value = store.getSetting(SettingKey.TRIAL_FREE_COUNT.toString());
        if (!value.equals("")) {
            return Integer.valueOf(value);
        } else {
            // With no stored count, the default comes from the string resource
            // default_trial_count, which must hold an integer or parseInt throws.
            return Integer.parseInt(context.getText(R.string.default_trial_count).toString());
        }
    }

    public final boolean isShowHomeScreenOnEndCall()
    {
        String value = store.getSetting(SettingKey.SHOW_HOME_SCREEN_ON_END_CALL.toString());
        return value.equals("") ? false : Boolean.valueOf(value);
    }

    public final boolean isBeepOnEndCall()
    {
        String value = store.getSetting(SettingKey.BEEP_ON_END_CALL.toString());
        return value.equals("") ? false : Boolean.valueOf(value);
    }


}
