/*
 * Queries a comic's ad payment state over the network and reduces it to an Int for the caller's
 * action. Each branch invokes action once: 0 with no comic or on failure, 1 when paid, 2 when not
 * paid.
 */
package com.cyvetec.ad.controller.biz

import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.client.ad.abs.net.KKAdAPIRestClient
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.model.ComicAdPayInfoResponse

/**
 * 管理会员漫ad支付状态, 请求网络
 *
 */
object AdPayInfoHelper {
    /**
     * Null stands for no answer, so a failed request and a missing comic both map to 0.
     */
    private fun mapPayStatus(response: ComicAdPayInfoResponse?): Int {
        return when {
            response == null -> 0
            response.isPayed -> 1
            else -> 2
        }
    }

    fun loadPayInfo(activity: BaseActivity?, mComicDetail: ComicDetailResponse?, action: (Int) -> Unit) {
        if (mComicDetail != null) {
            KKAdAPIRestClient.queryForbiddenProgramAdv(mComicDetail.comicId).enqueueWith(object : UiCallBack<ComicAdPayInfoResponse> {
                override fun onSuccessful(response: ComicAdPayInfoResponse) {
                    action.invoke(mapPayStatus(response))
                }

                override fun onFailure(e: NetException) {
                    action.invoke(mapPayStatus(null))
                }
            }, activity)
        } else {
            action.invoke(mapPayStatus(null))
        }
    }
}
