/*
 * Reads share-related flags from the default key-value store, which is fetched lazily so nothing
 * touches it until a flag is first queried.
 */
package com.cyvetec.library.share.biz.kv

import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation

class KvUtil {
    companion object {

        /**
         * Kv Operation
         */
        private val kvOperation: IKvOperation by lazy {
            KvManager.getDefaultOperation()
        }

        fun isShareHintSwitchOn(): Boolean {
            // Returns false when the key has never been written.
            return kvOperation.getBoolean("key_share_hint_switch", false)
        }
    }

}
