package com.cyvetec.library.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationManagerCompat;

import com.cyvetec.library.base.Global;

import java.lang.reflect.Method;

/**
 * Device and system facts: build values, ids the app may read, system properties and whether
 * notifications are allowed.
 */
public class SystemUtils {

    /** A one-line description of the device and OS. */
    public static String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + "); " + Build.DISPLAY;
    }

    public static String getOsBuild() {
        return Build.DISPLAY;
    }

    /** The hardware serial number, or "" when the app may not read it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialNo() {
        try {
            // From API 26 the serial needs a permission; without it getSerial throws
            // SecurityException, caught below.
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            // Build.UNKNOWN is reported as "", the same as a missing value.
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI, or "" when there is none or the app may not read it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without permission; the catch turns that into
            // "".
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The ANDROID_ID of this app on this device. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String id = Settings.Secure.getString(Global.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null is mapped to "" so callers never get null.
        return id == null ? "" : id;
    }

    /** A system property, or "" when it is not set or cannot be read. */
    public static String getProp(String key) {
        try {
            // android.os.SystemProperties is a hidden class reached by reflection; any failure to
            // find or call it yields "".
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // The "" default is what get returns for an unset key.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        // A null context falls back to the context from Global.
        return NotificationManagerCompat.from(context != null ? context : Global.getContext()).areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled() {
        return isNotificationEnabled(Global.getContext());
    }

    public static boolean areNotificationsEnabled() {
        return isNotificationEnabled();
    }

    public static boolean isPushEnabled() {
        return isNotificationEnabled();
    }
}
