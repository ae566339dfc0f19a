package com.cyvetec.storage.kv;

import android.content.Context;

import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

/**
 * Clears the config key-value store "com_cyvetec_comic_config_android", kept apart from the
 * general store.
 */
public class ConfigSharePrefUtil {

    //region Field
    private static IKvOperation kvOperation = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_config_android", KvMode.SINGLE_PROCESS_MODE);
    //endregion

    /**
     * 清除sp
     */
    public static void clearConfig(Context context) {
        // A null context makes this a no-op, even though the store itself never uses the context.
        if (context == null){
            return;
        }
        // apply is needed after clear, or the cleared state is not applied.
        kvOperation.clear().apply();
    }
}
