/*
 * Routes launch on to the next screen. On API 23 and above without overlay permission it opens
 * PermissionsActivity, and otherwise BackActivity. It finishes itself in either case.
 */
package com.drarotor.backkeyendscall;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.drarotor.backkeyendscall.settings.OverlayPermission;

public class InitialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !OverlayPermission.hasOverlayPermission(this)) {

            startActivity(new Intent(this, PermissionsActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, BackActivity.class));
            finish();
        }


    }

    /**
     * Ignores the request and result codes and always goes on to BackActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        startActivity(new Intent(this, BackActivity.class));
        finish();
    }
}
