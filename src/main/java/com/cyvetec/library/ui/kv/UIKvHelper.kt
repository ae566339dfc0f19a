/*
 * Exposes one shared key-value store named "lib_ui_kv", opened by KvManager in multi-process mode.
 */
package com.cyvetec.library.ui.kv

import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode

object UIKvHelper {
    val kvOperation : IKvOperation = KvManager.getKeyValueOperation("lib_ui_kv", KvMode.MULTI_PROCESS_MODE)
}
