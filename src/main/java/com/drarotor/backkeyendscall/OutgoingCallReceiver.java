/*
 * Starts BackService when a NEW_OUTGOING_CALL broadcast arrives. It skips starting when the dialed
 * number ends with "#", when the service is already running, or when the settings turn it off.
 * Other actions are ignored.
 */
package com.drarotor.backkeyendscall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drarotor.backkeyendscall.contentprovider.SettingsStore;
import com.drarotor.backkeyendscall.settings.SettingsReader;

public class OutgoingCallReceiver extends BroadcastReceiver {

    private static final String TAG = BackService.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if("android.intent.action.NEW_OUTGOING_CALL".equals(action)) {

            Log.d(TAG, "outgoing call");

            // The dialed number comes from the broadcast's EXTRA_PHONE_NUMBER extra.
            String outNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);

            // Do not start the service when the dialed number ends with #
            if(outNumber.endsWith("#")) {
                return;
            }

            ServiceHelper serviceHelper = new ServiceHelper(context);

            SettingsStore settingsStore = new SettingsStore(context);
            SettingsReader settingsReader = new SettingsReader(context, settingsStore);
            // Same gate as for ringing calls: a running service is not started twice, and the
            // turn-off setting blocks starting.
            if(!serviceHelper.isServiceRunning() && !settingsReader.isTurnOffService()) {
                Log.d(TAG, "Start BackService");
                Intent serviceIntent = new Intent();
                serviceIntent.setClassName(context, BackService.class.getName());
                context.startService(serviceIntent);
            }
        }
    }
}
