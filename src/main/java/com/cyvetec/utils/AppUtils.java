/*
 * Static app helpers. getInstalledPackages lists non-system installed packages as a JSON array.
 * canShowPopup checks that an activity can still host a pop-up. isFirstStartToday gives a
 * once-per-day signal kept in private SharedPreferences.
 */
package com.cyvetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.PackageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    public static JSONArray getInstalledPackages() {
        // Each entry has the form {"pkg_name": name, "version": versionCode}. If an exception
        // stops the loop, the entries added so far are returned.
        JSONArray array = new JSONArray();
        List<PackageInfo> allInstalledPkg = PackageUtils.getInstalledNonSystemPackages();
        try {
            for (PackageInfo packageInfo : allInstalledPkg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pkg_name", packageInfo.packageName);
                jsonObject.put("version", packageInfo.versionCode);
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public static String cachedValue;

    /** A pop-up needs a live activity: none, finishing or destroyed cannot host one. */
    public static boolean canShowPopup(Activity activity) {
        return !ActivityUtils.isActivityInvalid(activity);
    }


    /**
     * 判断是否是当日第一次启动应用
     *
     * @return true:应用第一次在当日启动
     */
    public static boolean isFirstStartToday(Context context) {
        // Compares the stored date with today's date. When they differ, today is saved and true is
        // returned, so later calls on the same day return false. Any exception also returns true.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "NB_TODAY_FIRST_START_APP", Context.MODE_PRIVATE);

            // 上次启动日期
            String lastStartDate = sharedPreferences.getString("startAppTime", "2020-01-08");
            // Uses the default time zone, so a new day starts at local midnight.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = sdf.format(new Date());

            if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(lastStartDate)
                    && !lastStartDate.equals(currentDate)) {
                // commit writes synchronously, so a call made right after this one already sees
                // today's date.
                sharedPreferences.edit().putString("startAppTime", currentDate).commit();
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }
}
