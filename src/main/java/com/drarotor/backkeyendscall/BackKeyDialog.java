package com.drarotor.backkeyendscall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen, fully transparent dialog on a system window. It turns the back key into ending the
 * current call.
 */
public class BackKeyDialog extends Dialog {

    private static final String TAG = BackKeyDialog.class.getSimpleName();
    final BackService service;
    private int dialogFlag;

    public BackKeyDialog(BackService service, int dialogFlag) {

        super(service, android.R.style.Theme_Holo_Dialog_NoActionBar);

        this.service = service;
        this.dialogFlag = dialogFlag;

    }

    @Override
    public void onAttachedToWindow() {
        // The window type must be set before the window is attached.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        super.onAttachedToWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();

        // Every key event is consumed. Only the release of back ends the call, and all other keys
        // are swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            Log.d(TAG, "key event: " + keyCode);
            service.endCall();

        }

        return true;

    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "back pressed");
        // End call on back button click
        service.endCall();
    }

    /**
     * Returning true marks these events handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void show() {

        // Attributes are applied after super.show. They replace the whole layout params, so
        // anything set on them earlier is lost. A service has no window token, so the window is
        // added as a system window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        super.show();

        WindowManager.LayoutParams params;

        Window window = getWindow();

        params = new WindowManager.LayoutParams();

        params.format = PixelFormat.TRANSLUCENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.alpha = 0.0f;

        window.setAttributes(params);

        // Set transparent background
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

    }

}
