package com.drarotor.backkeyendscall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {

    private static CallStateListener lastListener;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Each broadcast registers a listener that starts or stops BackService as the call state
        // changes, in place of the one that the last broadcast registered.
        CallStateListener callStateListener = new CallStateListener(context);
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (lastListener != null) {
            telephonyManager.listen(lastListener, PhoneStateListener.LISTEN_NONE);
        }
        lastListener = callStateListener;
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

}
