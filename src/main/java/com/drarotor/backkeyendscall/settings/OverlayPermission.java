package com.drarotor.backkeyendscall.settings;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Contains helper to get the "Android 6 overlay permission"
 */
public final class OverlayPermission {

    /**
     * Below API 23 no runtime check exists, so this returns true without asking the system.
     */
    @TargetApi(23)
    public static boolean hasOverlayPermission(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true; // always has the permission on Android lower than 6

        boolean hasOverlayPermission;
        // If canDrawOverlays is missing at run time, the NoSuchMethodError sends the check to the
        // reflective app-op path instead of crashing.
        try {
            hasOverlayPermission = Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError e) {
            // fall back to checking the appops manually
            hasOverlayPermission = checkOverlayOp(context);
        }
        return hasOverlayPermission;
    }

    @TargetApi(21)
    private static boolean checkOverlayOp(Context context)
    {
        boolean overlayOp = false;

        // op 24 is the "draw over other apps" app op
        try {
            AppOpsManager appOpsMgr = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            // Any failure here (method not found, invocation error, null result) is swallowed and
            // leaves the answer false.
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            // Outside a binder call, getCallingUid returns this process's own uid.
            Integer result = (Integer)checkOp.invoke(appOpsMgr, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            overlayOp = result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }

        return overlayOp;
    }

}
