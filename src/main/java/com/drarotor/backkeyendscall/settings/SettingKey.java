/*
 * Lists the setting names; SettingsReader passes a constant's toString text to SettingsStore as
 * the stored row name.
 */
package com.drarotor.backkeyendscall.settings;

    /** Application settings keys */
    public enum SettingKey
    {
        SERVICE_IS_FOREGROUND,
        IS_LOCK_ON_END_CALL,
        IS_VIBRATE_ON_END_CALL,
        SHOW_TOAST_ON_END_CALL,
        BEEP_ON_END_CALL,
        USED_TIMES_COUNT,
        TRIAL_FREE_COUNT,
        TURN_OFF_SERVICE,
        EULA_SHOWN,
        SHOW_HOME_SCREEN_ON_END_CALL,
        HOME_BUTTON_ENDS_CALL,
    }
