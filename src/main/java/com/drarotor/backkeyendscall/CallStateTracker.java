/*
 * Records the most recent call state passed to it, for callers that poll getCallState.
 */
package com.drarotor.backkeyendscall;

import android.telephony.PhoneStateListener;

/**
 * Specifies current state of phone call.
 */
public final class CallStateTracker extends PhoneStateListener {

    final BackService service;

    public CallStateTracker(BackService service) {
        super();
        this.service = service;
    }


    /**
     * Holds -1 until the first callback, a value that matches none of the TelephonyManager call
     * state constants.
     */
    private int callState = -1;

    public final int getCallState() {
        return callState;
    }

    @Override
    public final void onCallStateChanged(int state, String number) {

        callState = state;
    }

}
