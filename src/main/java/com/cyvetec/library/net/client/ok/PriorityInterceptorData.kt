package com.cyvetec.library.net.client.ok

import com.cyvetec.library.net.interceptor.INetInterceptor

/**
 * 拦截器优先级数据
 *
 */

class PriorityInterceptorData(val priority: Int, val interceptor: INetInterceptor)
