/*
 * Places the device in fixed test buckets derived from its Android ID. The absolute hashCode is
 * taken mod 1000 and mod 100, and a ratio check passes when the bucket is below the ratio. For
 * example, a hash of 123456 gives bucket1000 456 and bucket100 56, so isWithinRatio1000(500) is
 * true and isWithinRatio100(50) is false.
 */
package com.cyvetec.library.cloud.cloudconfig;

import android.provider.Settings;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.LazyObject;

public class UserTestGroup {
    /**
     * 千分组
     */
    public static boolean isWithinRatio1000(int ratio) {
        // Ratio 50 admits bucket1000 values 0 through 49, and a ratio of 0 admits none.
        return bucket1000 < ratio;
    }

    /**
     * 百分组
     */
    public static boolean isWithinRatio100(int ratio) {
        return bucket100 < ratio;
    }

    /**
     * ANDROID ID算法
     */
    private static final LazyObject<String> androidIdHolder = new LazyObject<String>() {
        @Override
        protected String onInit() {
            return loadAndroidId();
        }

        protected String loadAndroidId() {
            String androidId = Settings.Secure.getString(Global.getContext()
                    .getContentResolver(), "android_id");
            return (androidId != null) ? androidId : "";
        }
    };
    /**
     * Static fields initialize in textual order, so androidIdHolder must stay declared above this
     * line or get() would run on a null field.
     */
    private static int bucketHash = Math.abs(androidIdHolder.get().hashCode());
    private static int bucket1000 = bucketHash % 1000;
    private static int bucket100 = bucketHash % 100;

    /**
     * ALL's 1000 is above every value bucket1000 can take, since a mod-1000 result never reaches
     * 1000.
     */
    public enum Group {
        XX_SMALL(5),
        X_SMALL(10),
        SMALL(50),
        HALF(500),
        ALL(1000);

        int ratio;

        Group(int ratio) {
            this.ratio = ratio;
        }
    }
}
