package com.cyvetec.library.base.inteceptor

/**
 *
 * Function：责任链调用回调
 *
 * @param DATA 业务数据
 *
 */
interface ChainCallback<DATA> {

    /**
     * 所有拦截器执行成功
     * @param data 业务数据
     */
    fun onSuccess(data: DATA)

    /**
     * 任一拦截器执行失败
     * @param reason 失败原因
     */
    fun onFailed(reason: Throwable?)
}
