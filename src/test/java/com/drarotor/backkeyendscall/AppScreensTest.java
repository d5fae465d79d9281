/*
 * Robolectric tests of the app's screens and provider. start() launches whatever activity the
 * manifest names as launcher, expects it to finish at once and returns the class it opened, so
 * routing is checked without naming the launcher. The other tests drive the overlay-permission
 * screen, toggle a settings switch and read the stored value back, and query the provider with a
 * path it must refuse.
 */
package com.drarotor.backkeyendscall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.widget.ListView;

import com.drarotor.backkeyendscall.contentprovider.SettingsStore;
import com.drarotor.backkeyendscall.settings.SettingKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity of the manifest and returns the screen it opened. */
    private String start() throws Exception {
        // Taken from the package manager, so the test follows the manifest rather than a fixed
        // class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Only create() runs; the assertions below expect the launcher to have finished and
        // started its target by then.
        Activity activity = Robolectric.buildActivity(launcher, launch).create().get();
        assertTrue(activity.isFinishing());
        String opened = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        System.out.println(launcher.getSimpleName() + " opened " + opened);
        return opened;
    }

    @Test
    public void startOpensPermissionsOrSettingsScreen() throws Exception {
        // Without overlay permission the launcher opens PermissionsActivity; with it,
        // BackActivity.
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(PermissionsActivity.class.getName(), start());

        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(BackActivity.class.getName(), start());
    }

    @Test
    public void permissionCardRequestsOverlayPermissionAndGrantReturnsToStart() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<PermissionsActivity> controller =
                Robolectric.buildActivity(PermissionsActivity.class).setup();
        PermissionsActivity activity = controller.get();

        activity.findViewById(R.id.enable_permission_overlay_cardview).performClick();

        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        // The package URI makes the system page open for this app.
        assertEquals(Uri.parse("package:com.drarotor.backkeyendscall"), request.getData());
        assertEquals(app.getString(R.string.request_overlay_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // Pause and resume act like a return from the system settings page; with permission now
        // granted, the activity is expected to finish and open InitialActivity.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(InitialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static SwitchPreference findSwitch(BackActivity activity, SettingKey key) {
        // Looks the switch up by the same key string BackActivity gives it.
        return (SwitchPreference) activity.findPreference(key.toString());
    }

    @Test
    public void settingsSwitchStoresItsValueAndShowsItAgainOnRestart() {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        SwitchPreference toast = findSwitch(activity, SettingKey.SHOW_TOAST_ON_END_CALL);
        // Unset settings show SettingsReader's defaults.
        assertTrue(toast.isChecked());
        assertFalse(findSwitch(activity, SettingKey.BEEP_ON_END_CALL).isChecked());

        ListView list = activity.getListView();
        // The switch's order is used as its list position, which holds while the screen has only
        // the switches, added in sequence.
        int position = toast.getOrder();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        // Read straight from the store, so this checks the write, not the switch's own state.
        assertEquals("false", new SettingsStore(app).getSetting(SettingKey.SHOW_TOAST_ON_END_CALL.toString()));
        // A fresh activity reads the store again, so an unchecked switch here shows the value
        // survived.
        BackActivity restarted = Robolectric.buildActivity(BackActivity.class).setup().get();
        assertFalse(findSwitch(restarted, SettingKey.SHOW_TOAST_ON_END_CALL).isChecked());
    }

    @Test(expected = IllegalArgumentException.class)
    public void contentProviderRefusesUnknownUri() {
        // Authority of the app's provider with a path it does not serve.
        app.getContentResolver().query(Uri.parse("content://com.drarotor.backkeyendscall.contentprovider.BackContentProvider/other"),
                null, null, null, null);
    }
}
