package com.cyvetec.ad.controller.base

import com.cyvetec.ad.model.KKAdControllerDataItem
import com.cyvetec.ad.param.AdScrollParam

/**
 * 广告拦截器参数
 */
class AdInterceptorParam {
    /***
     * 广告信息
     */
    lateinit var controllerDataItem: KKAdControllerDataItem

    /***
     * 广告位置信息
     */
    lateinit var adScrollParam: AdScrollParam

    /***
     * 广告控制器， ad 操作接口呢
     */
    lateinit var kkAdController: IAdControllerOperation

    /***
     * 广告内部处理接口， 供插入等实现使用， 通过 kkAdController 获取 没有权限
     */
    lateinit var adOperation: IAdInnerOperation
}
