/*
 * Process mode a caller asks for when opening a key-value store.
 */
package com.cyvetec.library.kv.api

enum class KvMode {
    /**
     * 单进程使用
     */
    SINGLE_PROCESS_MODE,

    /**
     * 多进程使用
     */
    MULTI_PROCESS_MODE,
}
