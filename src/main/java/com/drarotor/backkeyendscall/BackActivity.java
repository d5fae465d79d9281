/*
 * Builds the settings screen in code rather than from XML. onCreate reads every current value
 * through a SettingsReader over the SettingsStore, adds one switch per SettingKey with addSwitch,
 * and only then installs the screen. Each later toggle reaches onPreferenceChange, which writes
 * the new value under that switch's key.
 */
package com.drarotor.backkeyendscall;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.drarotor.backkeyendscall.contentprovider.SettingsStore;
import com.drarotor.backkeyendscall.settings.SettingKey;
import com.drarotor.backkeyendscall.settings.SettingsReader;

/**
 * Settings screen: one switch for each boolean setting, stored through BackContentProvider as
 * soon as it changes.
 */
public class BackActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

    private SettingsStore store;
    /**
     * Created in onCreate before any addSwitch call, because addSwitch adds each switch to it.
     */
    private PreferenceScreen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        store = new SettingsStore(this);
        SettingsReader reader = new SettingsReader(this, store);
        screen = getPreferenceManager().createPreferenceScreen(this);

        addSwitch(SettingKey.SERVICE_IS_FOREGROUND, R.string.setting_service_is_foreground,
                reader.isServiceForeground());
        addSwitch(SettingKey.IS_VIBRATE_ON_END_CALL, R.string.setting_vibrate_on_end_call,
                reader.isVibrateOnEndCall());
        addSwitch(SettingKey.SHOW_TOAST_ON_END_CALL, R.string.setting_show_toast_on_end_call,
                reader.isShowToastOnEndCall());
        addSwitch(SettingKey.BEEP_ON_END_CALL, R.string.setting_beep_on_end_call,
                reader.isBeepOnEndCall());
        addSwitch(SettingKey.SHOW_HOME_SCREEN_ON_END_CALL, R.string.setting_show_home_screen_on_end_call,
                reader.isShowHomeScreenOnEndCall());
        addSwitch(SettingKey.TURN_OFF_SERVICE, R.string.setting_turn_off_service,
                reader.isTurnOffService());

        setPreferenceScreen(screen);
    }

    private void addSwitch(SettingKey key, int titleId, boolean checked) {
        BackCheckBoxPreference preference = new BackCheckBoxPreference(this, null);
        // This key string is what onPreferenceChange passes to the store, so it must equal the
        // SettingKey's string form that the readers and tests use.
        preference.setKey(key.toString());
        preference.setTitle(titleId);
        // Stored in the content provider, not in SharedPreferences.
        preference.setPersistent(false);
        // Setting the initial state does not call the change listener, so showing a value that was
        // just read writes nothing back.
        preference.setChecked(checked);
        preference.setOnPreferenceChangeListener(this);
        screen.addPreference(preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // For a switch the new value is a Boolean, so the store gets "true" or "false"; returning
        // true lets the switch take the new state.
        store.putSetting(preference.getKey(), newValue.toString());
        return true;
    }
}
