/*
 * Stores timestamps in a single-process key-value store that is opened once when the class loads,
 * and checks them against a display time. saveTimeForKey builds its key as the decimal key
 * followed by keySuffix, so 42 and "_home" give "42_home". isNotExpired reads such a stored time
 * back, using 0 when none exists.
 */
package com.cyvetec.library.client.homefind.utils;

import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

public class KKHomeFindPreferenceUtils {

    private static IKvOperation kvOperation;

    static {
        kvOperation = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_android", KvMode.SINGLE_PROCESS_MODE);
    }

    public static void saveTimeForKey(long key, long time, String keySuffix) {
        kvOperation.putLong(String.valueOf(key) + keySuffix, time);
    }

    public static void saveLong(String key, long obj) {
        kvOperation.putLong(key, obj);
    }

    public static boolean isNotExpired(String countDownKey, long showTime) {
        // A key that was never saved reads as 0, and that 0 is what compareDays receives.
        long lastTime = kvOperation.getLong(countDownKey, 0l);
        return DateUtil.compareDays(lastTime, showTime) <= 0;
    }


}
