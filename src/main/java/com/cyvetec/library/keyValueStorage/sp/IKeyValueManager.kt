/*
 * Declares the contract for obtaining a key-value operation object for a named file; the process
 * mode defaults to single-process when callers omit it.
 */
package com.cyvetec.library.keyValueStorage.sp

import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode

interface IKeyValueManager {
    /**
     * 获取KeyValue操作类
     *
     * @param filename 文件名
     * @param mode 进程模式
     * */
    fun getKeyValueOperation(
        filename: String?,
        mode: KvMode = KvMode.SINGLE_PROCESS_MODE
    ): IKvOperation
}
