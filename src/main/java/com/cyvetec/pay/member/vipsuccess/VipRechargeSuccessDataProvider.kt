/*
 * Holds the success page's state: the launch parameters read from the intent on init, the
 * pay-success response, the list items, and a content offset used to size items. The response,
 * items and offset arrive through setters, and the getters return them unchanged.
 */
package com.cyvetec.pay.member.vipsuccess

import android.view.View
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.pay.member.model.MemberPaySuccessResponse
import com.cyvetec.pay.member.vipsuccess.basemodule.model.VipSuccessDataItem

class VipRechargeSuccessDataProvider: BaseDataProvider() {
    private var launchParam: LaunchVipRechargeSuccess? = null
    private var paySuccessResponse: MemberPaySuccessResponse? = null
    private var dataItems: List<VipSuccessDataItem>? = null
    private var contentOffset: Int = 0

    fun getLaunchParam() = launchParam

    fun setPaySuccessResponse(paySuccessResponse: MemberPaySuccessResponse?) {
        this.paySuccessResponse = paySuccessResponse
    }

    fun getPaySuccessResponse() = paySuccessResponse

    fun setDataItems(dataItems: List<VipSuccessDataItem>?) {
        this.dataItems = dataItems
    }

    fun getDataItems() = dataItems

    fun setContentOffset(contentOffset: Int) {
        this.contentOffset = contentOffset
    }

    /**
     * Half of the screen width left after contentOffset, floored at zero. For example, a width of
     * 1080 and an offset of 40 give (1080 - 40) / 2 = 520.
     */
    fun getItemWidth() = ((ScreenUtils.getScreenWidth().minus(contentOffset)) / 2f).toInt().coerceAtLeast(0)

    override fun onInit(view: View) {
        super.onInit(view)
        loadLaunchParam()
    }

    private fun loadLaunchParam() {
        launchParam = archView?.uiContext()?.activity()?.intent?.getParcelableExtra("_intent_extra_param_")
        // A missing parameter closes the page at once, and the event is logged only in debug
        // builds.
        if (launchParam == null) {
            archView?.uiContext()?.activity()?.finish()
            if (LogUtils.isDebug) {
                LogUtils.d(TAG, "会员开通成功页传递数据为空")
            }
        }
    }

    companion object {
        private const val TAG = "VipRechargeSuccessDataProvider"
    }

}
