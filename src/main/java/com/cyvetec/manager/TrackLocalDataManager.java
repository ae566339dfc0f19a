/*
 * Collects device, app, session and user values as static one-line getters. Each getter forwards
 * to ChannelManager, Client, VisitPageHelper, KkdidManager or TrackLocalData and returns that
 * call's result directly.
 */
package com.cyvetec.manager;

import com.cyvetec.app.ChannelManager;
import com.cyvetec.app.Client;
import com.cyvetec.comic.business.tracker.horadric.VisitPageHelper;
import com.cyvetec.library.tracker.model.GenderTypeEnum;
import com.cyvetec.track.localdata.TrackLocalData;
import com.cyvetec.user.kkdid.KkdidManager;

/**
 * The class is final and has only static methods, so callers never create an instance. Nothing is
 * cached, so every call reads its source again at the moment it is made.
 */
public final class TrackLocalDataManager {

    public static String channel() {
        return ChannelManager.getChannel();
    }

    public static String imei() {
        return Client.getSerialNo();
    }

    public static String muid() {
        return Client.getEncodedSerial();
    }

    public static String androidId() {
        return Client.getAndroidId();
    }

    /**
     * Returns Client's prefixed Android ID, whereas androidId() returns the value from
     * Client.getAndroidId.
     */
    public static String deviceId() {
        return Client.getPrefixedAndroidId();
    }

    /**
     * Delegates to VisitPageHelper.consumeColdFlag rather than to a stored field, so the result
     * depends on that helper's state when the call is made.
     */
    public static boolean isCold() {
        return VisitPageHelper.consumeColdFlag();
    }

    public static String kkdid() {
        return KkdidManager.getStoredKkdid();
    }

    public static long actTime() {
        return TrackLocalData.getActTime();
    }

    public static String sessionId() {
        return TrackLocalData.getSessionId();
    }

    public static String logId() {
        return TrackLocalData.getLogId();
    }

    public static String uuid() {
        return TrackLocalData.getUUID();
    }

    public static String versionName() {
        return TrackLocalData.getVersionName();
    }

    public static String os() {
        return TrackLocalData.getOsName();
    }

    public static String osVersion() {
        return TrackLocalData.getOsVersion();
    }

    public static String model() {
        return TrackLocalData.getOsModel();
    }

    /**
     * Reads TrackLocalData's OS product value; no separate manufacturer value is read.
     */
    public static String manufacturer() {
        return TrackLocalData.getOsProduct();
    }

    public static int versionCode() {
        return TrackLocalData.getVersionCode();
    }

    public static int screenWidth() {
        return TrackLocalData.getScreenWidth();
    }

    public static int screenHeight() {
        return TrackLocalData.getScreenHeight();
    }

    public static String netWorkType() {
        return TrackLocalData.getNetWorkType();
    }

    public static String mccMnc() {
        return TrackLocalData.getMccMnc();
    }

    public static GenderTypeEnum genderTypeEnum() {
        return TrackLocalData.getGenderTypeEnum();
    }

    public static int logVersion() {
        return TrackLocalData.getLogVersion();
    }

    /**
     * The user ID is a long, while versionCode, the screen sizes and logVersion are ints, matching
     * the TrackLocalData getters they forward to.
     */
    public static long userId() {
        return TrackLocalData.getUserId();
    }

    public static String xdevice() {
        return TrackLocalData.getXDevice();
    }

    public static String GenderToastString() {
        return TrackLocalData.getGenderToastString();
    }

}
