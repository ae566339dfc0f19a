package com.cyvetec.app;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.LazyObject;

public class UserTestGroup {

    // Groups and their maximum probability(out of 1000)
    public enum Group {
        /**
         * Ratios are out of 1000, but isInGroup compares against a bucket out of 100, so SMALL
         * (50) and larger always return true.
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
     * the ratio is compared with the user's bucket out of 100
     *
     * @param ratio likes {@link UserTestGroup.Group}'s ratio
     * @return true when in group, or false otherwise;
     */
    public static boolean isInGroup(int ratio) {
        // Returns true for a ratio of 60 when bucket100 is 57, so roughly ratio percent of users
        // are in the group, for ratios from 0 to 100.
        return ratio > bucket100;
    }
}
