/*
 * Asks for the draw-over-other-apps permission. Tapping the card opens the system overlay settings
 * for this package and shows a hint toast. When the screen resumes with the permission granted, it
 * closes and restarts InitialActivity, which then sends the user on to BackActivity.
 */
package com.drarotor.backkeyendscall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.drarotor.backkeyendscall.settings.OverlayPermission;

public class PermissionsActivity extends Activity {

    Activity activity;
    CardView overlayCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.permissions_activity);

        overlayCardView = findViewById(R.id.enable_permission_overlay_cardview);
        overlayCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // InitialActivity opens this screen only on API 23 and above, where
                // Settings.canDrawOverlays exists. Once the permission is granted, a tap does
                // nothing.
                if(!Settings.canDrawOverlays(activity)) {
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())));
                    Toast.makeText(activity, R.string.request_overlay_toast,
                            Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so returning from the system settings screen with the
        // permission granted moves on at once.
        if(OverlayPermission.hasOverlayPermission(this)) {
            finish();
            startActivity(new Intent(this, InitialActivity.class));
            return;
        }
    }
}
