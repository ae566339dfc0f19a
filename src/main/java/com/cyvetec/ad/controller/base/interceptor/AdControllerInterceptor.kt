package com.cyvetec.ad.controller.base.interceptor

import com.cyvetec.ad.controller.base.AdInterceptorParam
import com.cyvetec.library.base.inteceptor.Interceptor

/**
 * 广告插入、删除、替换策略链上的一环：满足条件时 chain.proceed(data)，否则就此拦下
 */
abstract class AdControllerInterceptor : Interceptor<AdInterceptorParam>
