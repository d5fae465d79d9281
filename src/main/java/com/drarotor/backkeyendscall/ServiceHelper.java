/*
 * Two helpers for BackService. endCall hangs up the current call through reflection on platform
 * telephony classes. isServiceRunning scans the running services for BackService by class name.
 */
package com.drarotor.backkeyendscall;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import java.lang.reflect.Method;

public final class ServiceHelper {

    private static final String TAG = BackService.class.getSimpleName();
    private Context context;

    public ServiceHelper(Context context) {

        this.context = context;
    }

    /**
     * Loads ITelephony by name and takes its first member class, whose asInterface wraps a binder.
     * It builds a service manager from a new Binder through ServiceManagerNative.asInterface,
     * fetches the "phone" service binder, wraps it, and invokes endCall. Its boolean result is
     * returned, and any exception is printed and gives false.
     */
    public static boolean endCall() {

        try {

            Class<?> telephonyInterfaceClass = Class.forName("com.android.internal.telephony.ITelephony");
            Class<?> phoneStubClass = telephonyInterfaceClass.getClasses()[0];
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Class<?> serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            Method tempInterfaceMethod = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);
            Binder tmpBinder = new Binder();
            tmpBinder.attachInterface(null, "fake");
            Object serviceManagerObject = tempInterfaceMethod.invoke(null, tmpBinder);
            IBinder retbinder = (IBinder) getService.invoke(serviceManagerObject, "phone");
            Method serviceMethod = phoneStubClass.getMethod("asInterface", IBinder.class);
            Object phoneObject = serviceMethod.invoke(null, retbinder);
            Method callMethod = telephonyInterfaceClass.getMethod("endCall");
            return (boolean) callMethod.invoke(phoneObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Check if BackService is running
     *
     * @return true if BackService is running
     */
    public final boolean isServiceRunning() {

        boolean serviceRunning = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests every running service. The loop stops at the first one whose
        // class name matches BackService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (BackService.class.getName().equals(service.service.getClassName())) {

                serviceRunning = true;
                break;
            }
        }

        return serviceRunning;
    }
}
