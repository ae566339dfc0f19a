package com.cyvetec.library.kv.api

/**
 * Factory for key-value stores; callers get storage only through the returned IKvOperation.
 */
interface IKvImpl {
    /**
     * 获取一个kv管理器类对象
     *
     * @param name name
     * @param mode mode
     * @return KvOperation
     */
    fun getKvOperation(name: String?, mode: KvMode): IKvOperation
}
