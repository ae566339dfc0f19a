/*
 * Wipes every entry from one fixed key-value store, opened in single-process mode, whenever
 * clear() is called.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.db

import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode

object AccountDBManager {

    private fun getKvOperation(): IKvOperation {
        return KvManager.getKeyValueOperation(
            "com_cyvetec_google_comic_account",
            KvMode.SINGLE_PROCESS_MODE
        )
    }

    fun clear() {
        getKvOperation().clear()
    }
}
