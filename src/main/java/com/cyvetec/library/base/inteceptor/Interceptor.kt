package com.cyvetec.library.base.inteceptor

/**
 *
 * Function：拦截器接口定义
 *
 * @param DATA 业务数据
 *
 */
interface Interceptor<DATA> {

    /**
     * 拦截器处理入口，在此方法中，业务方应当做好线程切换
     * @param chain 拦截器链
     * @param data 业务数据
     */
    fun intercept(chain:  Chain<DATA>, data: DATA)
}
