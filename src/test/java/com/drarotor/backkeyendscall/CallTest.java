/*
 * Robolectric tests of call handling. The first group sends phone-state and outgoing-call
 * broadcasts and changes the shadow call state, then checks which BackService starts and stops
 * were recorded. The second group creates BackService during an active or idle call, presses back
 * on the dialog it shows and checks toast, vibration, tone and home-screen launch against stored
 * settings. Settings are written through SettingsStore before the broadcast or service creation
 * that reads them.
 */
package com.drarotor.backkeyendscall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.drarotor.backkeyendscall.contentprovider.SettingsStore;
import com.drarotor.backkeyendscall.settings.SettingKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowTelephonyManager telephony =
            shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));

    /**
     * Idling the main looper delivers the queued broadcast, so receivers have run before the next
     * assertion.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertServiceStarted(boolean started) {
        // Each call consumes one recorded start; null means none is left.
        Intent intent = shadowApp.getNextStartedService();
        if (started) {
            assertEquals(BackService.class.getName(), intent.getComponent().getClassName());
        } else {
            assertNull(intent);
        }
    }

    @Test
    public void incomingCallStartsServiceOnRingingAndStopsItOnIdle() {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Each listener hears the current state, IDLE, as soon as it is registered.
        assertNotNull(shadowApp.getNextStoppedService());
        assertNotNull(shadowApp.getNextStoppedService());

        // Only the last broadcast's listener is left to start the service.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The first check takes the single start, the second proves no listener started the
        // service again.
        assertServiceStarted(true);
        assertServiceStarted(false);

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Back to IDLE stops the service that ringing started.
        assertEquals(BackService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void turnedOffServiceIsNotStartedByRingingOrOutgoingCall() {
        // Stored before any broadcast, so the setting is in place when the call handling reads it.
        new SettingsStore(app).putSetting(SettingKey.TURN_OFF_SERVICE.toString(), "true");
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // An ordinary number, which starts the service in the next test, still starts nothing
        // here.
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
        assertServiceStarted(false);
    }

    @Test
    public void outgoingCallStartsServiceUnlessNumberEndsWithHash() {
        // Ends in '#', so no start is expected; the plain number after it does start the service.
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "*21#"));
        assertServiceStarted(false);

        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
        assertServiceStarted(true);
    }


    /**
     * Down then up, as a real press sends them.
     */
    private static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyEndsCallWithEveryFeedbackSwitchedOn() {
        SettingsStore store = new SettingsStore(app);
        store.putSetting(SettingKey.BEEP_ON_END_CALL.toString(), "true");
        store.putSetting(SettingKey.SHOW_HOME_SCREEN_ON_END_CALL.toString(), "true");
        // Set before the service is created, so its tracker reports an active call and endCall
        // goes ahead.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ServiceController<BackService> controller = Robolectric.buildService(BackService.class).create();
        // The dialog shown by the service's onCreate.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BackKeyDialog);
        assertTrue(dialog.isShowing());
        // show() leaves a window that takes key focus, not a system overlay.
        BackKeyDialog shown = new BackKeyDialog(controller.get(), 0);
        shown.show();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, shown.getWindow().getAttributes().type);
        shown.dismiss();
        // No foreground setting was stored, so the reader's default puts the service in the
        // foreground.
        assertTrue(shadowOf(controller.get()).isLastForegroundNotificationAttached());

        pressBack(dialog);

        // One press ends the call once: down and up give one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.call_ended_toast), ShadowToast.getTextOfLatestToast());
        // Vibration and toast were left unset too and are on by default.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Destroying runs onDestroy, which dismisses the dialog and leaves the foreground.
        controller.destroy();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
    }

    @Test
    public void backKeyGivesNoFeedbackThatIsSwitchedOff() {
        SettingsStore store = new SettingsStore(app);
        store.putSetting(SettingKey.SHOW_TOAST_ON_END_CALL.toString(), "false");
        store.putSetting(SettingKey.IS_VIBRATE_ON_END_CALL.toString(), "false");
        store.putSetting(SettingKey.SERVICE_IS_FOREGROUND.toString(), "false");
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ServiceController<BackService> controller = Robolectric.buildService(BackService.class).create();
        // Foreground switched off, so no notification was attached.
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());

        pressBack(ShadowDialog.getLatestDialog());

        // Beep and home screen stay unset here and are off by default, so all four feedbacks are
        // absent.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void backKeyOutsideCallEndsNothing() {
        // With the call idle, endCall returns before ending anything or giving feedback.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        Robolectric.buildService(BackService.class).create();

        pressBack(ShadowDialog.getLatestDialog());

        assertEquals(0, ShadowToast.shownToastCount());
    }
}
