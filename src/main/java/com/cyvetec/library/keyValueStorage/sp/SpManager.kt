/*
 * Opens the platform SharedPreferences file for a name and mode and wraps it in
 * SpKeyValueOperation; each call returns a new wrapper.
 */
package com.cyvetec.library.keyValueStorage.sp

import android.content.Context
import com.cyvetec.library.base.Global
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode

object SpManager {
    fun getKeyValueOperation(filename: String?, mode: KvMode): IKvOperation {
        val pref = Global.getContext().getSharedPreferences(
            filename,
            keyValueMode2SpMode(mode)
        )
        return SpKeyValueOperation(pref)
    }

    /**
     * Single-process maps to MODE_PRIVATE and multi-process to MODE_MULTI_PROCESS; the when is
     * exhaustive over both modes.
     */
    private fun keyValueMode2SpMode(mode: KvMode): Int {
        return when (mode) {
            KvMode.SINGLE_PROCESS_MODE -> Context.MODE_PRIVATE
            KvMode.MULTI_PROCESS_MODE -> Context.MODE_MULTI_PROCESS
        }
    }
}
