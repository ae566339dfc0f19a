package com.cyvetec.app;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.LazyObject;

public class UserTestGroup {

    // Groups and their maximum probability(out of 1000)
    public enum Group {
        /**
         * Ratios are out of 1000, matching the bucket out of 1000 that isInGroup compares against.
         */
        XX_SMALL(5), X_SMALL(10), SMALL(50), HALF(500), ALL(1000);

        int ratio;

        Group(int ratio) {
            this.ratio = ratio;
        }

    }

    private static LazyObject<String> androidIdLazy = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return readAndroidId();
        }

        @SuppressLint("HardwareIds")
        protected String readAndroidId() {
            String androidId;
            androidId = Settings.Secure.getString(Global.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        }
    };

    /**
     * The hash is fixed for the lifetime of the process. Math.abs(Integer.MIN_VALUE) stays
     * negative, which would make both buckets negative.
     */
    private static int userHash = Math.abs(getAndroidIdKey().hashCode());
    /**
     * For example, with userHash 123457, bucket1000 is 457 and bucket100 is 57.
     */
    private static int bucket1000 = userHash % 1000;
    private static int bucket100 = userHash % 100;

    public static String getAndroidIdKey() {
        return "A:" + androidIdLazy.get();
    }

    /**
     * whether the userGroup is in the group
     * the ratio is compared with the user's bucket out of 1000
     *
     * @param ratio likes {@link UserTestGroup.Group}'s ratio
     * @return true when in group, or false otherwise;
     */
    public static boolean isInGroup(int ratio) {
        // Returns true for a ratio of 500 when bucket1000 is 457, so roughly ratio per mille of users
        // are in the group, for ratios from 0 to 1000.
        return ratio > bucket1000;
    }
}
