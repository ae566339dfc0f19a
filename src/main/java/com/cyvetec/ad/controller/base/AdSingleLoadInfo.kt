package com.cyvetec.ad.controller.base

import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.param.AdLoadParam
import com.cyvetec.library.ad.model.AdModel

/***
 * 单广告位每次请求完成后保存的信息
 */
internal data class AdSingleLoadInfo(
    /***
     * [AdLoadParam.loadSince]
     */
    val loadSince: Long,

    /***
     * 请求结果数据
     */
    val response: AdShowResponse,

    /***
     * [response], 数据转换后的 [AdModel] 数据
     */
    val adModelList: List<AdModel>,

    /***
     * 请求参数拷贝
     */
    val adLoadParam: AdLoadParam
)
