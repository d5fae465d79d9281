/*
 * Service that lives for the length of a call. onCreate reads settings, shows a BackKeyDialog,
 * registers a CallStateTracker for call-state changes and, when the setting asks for it, runs in
 * the foreground with a notification. endCall consults the tracker before ending anything and then
 * reads each feedback setting anew. onDestroy undoes onCreate: it dismisses the dialog,
 * unregisters the same tracker, leaves the foreground and frees the tone generator, so every field
 * it touches except the tone generator must have been set in onCreate.
 */
package com.drarotor.backkeyendscall;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.drarotor.backkeyendscall.contentprovider.SettingsStore;
import com.drarotor.backkeyendscall.settings.SettingsReader;

/**
 * Runs during a call. It shows the transparent BackKeyDialog, whose back key ends the call, and
 * gives the feedback that the settings ask for.
 */
public class BackService extends Service {

    private static final String TAG = BackService.class.getSimpleName();
    /**
     * Any non-zero id works for startForeground; the notification shown under it is removed by
     * stopForeground(true) in onDestroy.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final long VIBRATE_MILLIS = 200;
    private static final int BEEP_MILLIS = 200;

    private SettingsReader settingsReader;
    private BackKeyDialog dialog;
    private CallStateTracker callStateTracker;
    private TelephonyManager telephonyManager;
    /**
     * Created on the first beep only and released in onDestroy, so it stays null when no beep was
     * played.
     */
    private ToneGenerator toneGenerator;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding: the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        settingsReader = new SettingsReader(this, new SettingsStore(this));

        dialog = new BackKeyDialog(this, 0);
        dialog.show();

        callStateTracker = new CallStateTracker(this);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(callStateTracker, PhoneStateListener.LISTEN_CALL_STATE);

        // Read once per creation; a later change of this setting takes effect the next time the
        // service is created.
        if (settingsReader.isServiceForeground()) {
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.sym_action_call)
                    .setContentTitle(getText(R.string.app_name))
                    .setContentText(getText(R.string.service_notification_text))
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Ends the current call, then gives the feedback that the settings switch on, whatever the
     * phone service answered. Does nothing while no call is active.
     */
    public void endCall() {

        if (callStateTracker.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            return;
        }

        Log.d(TAG, "end call: " + ServiceHelper.endCall());

        if (settingsReader.isVibrateOnEndCall()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_MILLIS);
        }
        if (settingsReader.isShowToastOnEndCall()) {
            Toast.makeText(this, R.string.call_ended_toast, Toast.LENGTH_SHORT).show();
        }
        if (settingsReader.isBeepOnEndCall()) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MILLIS);
        }
        if (settingsReader.isShowHomeScreenOnEndCall()) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // A Service has no task of its own, so starting an activity from it needs NEW_TASK.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
    }

    @Override
    public void onDestroy() {
        dialog.dismiss();
        telephonyManager.listen(callStateTracker, PhoneStateListener.LISTEN_NONE);
        // Passing true also removes the notification; when the service never went foreground this
        // has no visible effect.
        stopForeground(true);
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        super.onDestroy();
    }
}
