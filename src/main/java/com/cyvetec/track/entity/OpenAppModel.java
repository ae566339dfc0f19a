/*
 * App-open event model. build fetches an instance for EventType.OpenApp from the KKTrackAgent
 * singleton, and the way* and storage setters fill it in a chain. track then fills FirstOpen and
 * IsPushOn just before handing off to the base track. FirstOpen is decided per calendar day in
 * GMT+8, by comparing today's date with one stored in preferences.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.base.utils.SystemUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.util.PreferenceStorageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 描述： 激活App时打点实体类 <br>
 */

public class OpenAppModel extends BaseModel {

    //  是否首次打开
    public boolean FirstOpen = false;
    //  打开方式
    public int OpenWay = 0;

    //  渠道
    public String channels = "无";
    //  总内存大小
    public String TotalStorage = "无";
    //  剩余内存大小
    public String LeftStorage = "无";
    //  推送是否打开
    public boolean IsPushOn = false;

    public OpenAppModel(EventType eventType) {
        super(eventType);
    }

    public static OpenAppModel build() {
        return (OpenAppModel) KKTrackAgent.getInstance().getModel(EventType.OpenApp);
    }

    /**
     * Each way* method overwrites OpenWay with one fixed code, so the last one called wins. If
     * none is called, OpenWay stays 0.
     */
    public OpenAppModel wayDeskShortcut() {
        OpenWay = 1;
        return this;
    }

    public OpenAppModel wayShortcut() {
        OpenWay = 6;
        return this;
    }

    public OpenAppModel wayForeground() {
        OpenWay = 2;
        return this;
    }

    public OpenAppModel wayDeepLink() {
        OpenWay = 3;
        return this;
    }

    public OpenAppModel wayPush() {
        OpenWay = 4;
        return this;
    }

    public OpenAppModel channels(String channels) {
        this.channels = channels;
        return this;
    }

    public OpenAppModel totalStorage(String totalStorage) {
        TotalStorage = totalStorage;
        return this;
    }

    public OpenAppModel leftStorage(String leftStorage) {
        LeftStorage = leftStorage;
        return this;
    }

    @Override
    public void track() {
        // Computing FirstOpen also records today's date. A second track call on the same day
        // therefore yields false.
        FirstOpen = !hasOpenDateTime(getDateString());
        IsPushOn = SystemUtils.isPushEnabled();
        super.track();
    }

    /**
     * Formats the current time as yyyy-MM-dd in GMT+8. For example, 23:30 UTC is 07:30 the next
     * day in GMT+8, so the next day's date is returned. If formatting throws, the empty initial
     * value is returned.
     */
    private String getDateString() {
        String DateString = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            DateString = simpleDateFormat.format(new Date());
        } catch (Throwable ignored) {
        }
        return DateString;
    }

    private static final String OPEN_APP_DATE_TIME = "kk_open_app_date_time";

    // 判断当天是否已经打开过，未打开过时记录当天日期
    private boolean hasOpenDateTime(String dateTime) {
        String storageDate = PreferenceStorageUtil.getStringValue(OPEN_APP_DATE_TIME, "");
        boolean result = dateTime != null && dateTime.equals(storageDate);
        // Writes only when the dates differ, so repeated calls on one day leave the stored value
        // unchanged.
        if (!result) {
            PreferenceStorageUtil.setValue(OPEN_APP_DATE_TIME, dateTime);
        }
        return result;
    }
}
