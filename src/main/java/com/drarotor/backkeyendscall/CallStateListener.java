/*
 * Starts and stops BackService as the phone's call state changes. When a call rings, the service
 * is started only if it is not already running and the settings do not turn it off. When the call
 * goes idle, the service is stopped. Any other state leaves it as it is.
 */
package com.drarotor.backkeyendscall;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.drarotor.backkeyendscall.contentprovider.SettingsStore;
import com.drarotor.backkeyendscall.settings.SettingsReader;

/**
 * Listen to state of call and start/end service
 */
public final class CallStateListener extends PhoneStateListener {

    /**
     * Used to start and stop the service and to build the settings readers.
     */
    private Context context = null;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCallStateChanged(int state,String incomingNumber) {

        switch(state) {

            case TelephonyManager.CALL_STATE_IDLE:

                // Stop the service when the call ends
                context.stopService(new Intent(context, BackService.class));
                break;
            case TelephonyManager.CALL_STATE_RINGING:

                // Check if service is already running
                ServiceHelper serviceHelper = new ServiceHelper(context);

                SettingsStore settingsStore = new SettingsStore(context);
                SettingsReader settingsReader = new SettingsReader(context, settingsStore);
                // Both checks must pass: a running service is not started again, and the turn-off
                // setting blocks starting it.
                if(!serviceHelper.isServiceRunning() && !settingsReader.isTurnOffService()) {
                    Intent intent = new Intent();
                    intent.setClassName(context, BackService.class.getName());
                    context.startService(intent);
                }

                break;
            // Off-hook and any other state change nothing, so a service started while ringing
            // keeps running through the call.
            default:
                break;
        }
    }
}
