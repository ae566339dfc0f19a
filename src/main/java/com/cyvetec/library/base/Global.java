package com.cyvetec.library.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.cyvetec.app.ChannelManager;

/**
 * Process-wide access to the application, set once from the Application's attachBaseContext.
 */
public class Global {

    public static Context mContext;

    private static Application sApplication;
    private static long sAppStartTime;
    private static int sBuildVersion;
    private static String sVersionName;

    /**
     * mContext and sApplication are the same object, so getContext, getAppContext and get all
     * return it; before init, getPackageName and the other lookups throw NullPointerException.
     */
    public static void init(Application application) {
        sApplication = application;
        mContext = application;
        // Epoch milliseconds at the time init runs.
        sAppStartTime = System.currentTimeMillis();
    }

    /** Sets the build number (the version code) and the version name of this build. */
    public static void setBuildVersion(int buildVersion, String versionName) {
        // Until this runs, getVersionCode returns 0 and getVersionName returns null.
        sBuildVersion = buildVersion;
        sVersionName = versionName;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static Context get() {
        return mContext;
    }

    public static long getAppStartTime() {
        return sAppStartTime;
    }

    public static int getVersionCode() {
        return sBuildVersion;
    }

    public static String getVersionName() {
        return sVersionName;
    }

    public static String getPackageName() {
        return mContext.getPackageName();
    }

    /** Identifies this app package, e.g. in the package info handed to web pages. */
    public static String getPackageId() {
        return getPackageName();
    }

    /** Prefix that keeps this package's stored keys apart. */
    public static String getKeyPrefix() {
        // For package "com.example.app" this gives "com.example.app_".
        return getPackageName() + "_";
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getChannel() {
        return ChannelManager.getChannel();
    }

    public static Resources getResources() {
        return mContext.getResources();
    }

    public static PackageManager getPackageManager() {
        return mContext.getPackageManager();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSystemService(String name) {
        // Unknown names give null, and a wrong T fails at the caller with ClassCastException.
        return (T) mContext.getSystemService(name);
    }
}
