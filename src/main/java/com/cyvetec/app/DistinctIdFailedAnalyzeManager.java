/*
 * Reports through DistinctIdFailedAnalyzeModel which device identifier could be read. A serial of
 * null, empty or "0" counts as missing. If the serial is found, it is reported. If only the value
 * from DeviceIdHelper.getOaid is found, that value is reported. If neither is found, a reason
 * string built from the phone-state permission check is reported along with
 * DeviceIdHelper.getDeviceId().
 */
package com.cyvetec.app;

import android.Manifest;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.TextUtil;
import com.cyvetec.track.entity.DistinctIdFailedAnalyzeModel;

/**
 * 设备id获取结果统计
 */
public class DistinctIdFailedAnalyzeManager {

    private static class ClassHolder {
        /**
         * The holder class creates the instance when getInstance is first called, and the JVM's
         * class initialization makes that creation thread-safe.
         */
        private static final DistinctIdFailedAnalyzeManager instance = new DistinctIdFailedAnalyzeManager();
    }

    public static DistinctIdFailedAnalyzeManager getInstance() {
        return ClassHolder.instance;
    }

    /**
     * 跟踪分析设备id数据
     */
    public void trackDistinctIdFailure() {
        //设备ID
        String imei = Client.getSerialNo();
        //OAID
        String oaid = DeviceIdHelper.getOaid();

        if (TextUtil.isEmpty((CharSequence) imei) || "0".equals(imei)) {
            if (TextUtil.isEmpty((CharSequence) oaid)) {
                String imeiFailReason = "";
                try {
                    TelephonyManager tm = (TelephonyManager) Global.getSystemService("phone");
                    int checkphone = ActivityCompat.checkSelfPermission(Global.getContext(), Manifest.permission.READ_PHONE_STATE);
                    // A result of 0 means granted, so the reason string gets the numeric result
                    // only when the permission is not granted.
                    if (checkphone != 0) {
                        imeiFailReason += checkphone;
                    }
                    // The call's result is not used; it runs inside the try, so any exception it
                    // throws is caught and printed.
                    tm.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                DistinctIdFailedAnalyzeModel.create()
                        .reportImeiFailReason(imeiFailReason)
                        .reportOaidFailReason(DeviceIdHelper.getDeviceId())
                        .track();
            } else {
                // Here the serial is missing and the value from getOaid is present, so that value
                // is reported.
                if (TextUtil.isEmpty((CharSequence) imei) || "0".equals(imei)) {
                    //imei获取失败，上报oaid
                    DistinctIdFailedAnalyzeModel.create().getOaidValue(DeviceIdHelper.getOaid()).track();
                }
            }
        } else {
            // Here the serial is present and not "0", so it is reported.
            if (!TextUtil.isEmpty((CharSequence) imei) && !"0".equals(imei)) {
                //imei获取成功
                DistinctIdFailedAnalyzeModel.create().getImeiValue(imei).track();

            }
        }
    }
}
