/*
 * Network-backed repository that implements the divide toast contract through BizAPIRestClient
 * calls. Fetching passes its result to the caller's callback, while the show report returns
 * nothing to the caller.
 */
package com.cyvetec.comic.business.reward.divide

import android.app.Activity

import com.cyvetec.comic.rest.model.RewardDivideMsgResponse
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.net.BizAPIRestClient

class RewardDivideToastRepo : BaseDataRepository(), IRewardDivideToastRepo {

    override fun fetchDivideMessage(
        activity: Activity,
        topicId: Long,
        sourceType: Int,
        targetId: Long,
        callback: UiCallBack<RewardDivideMsgResponse>
    ) {
        // The response reaches the callback on the UI context that NetUtil resolves from the
        // activity.
        BizAPIRestClient.getDivideMsg(topicId, sourceType, targetId)
            .enqueueWith(callback, NetUtil.findUiContext(activity))
    }

    override fun confirmDivideToast(messageId: Int?, showType: Int?, targetId: Long?) {
        // No callback is attached, so the caller never learns whether the report succeeded.
        BizAPIRestClient.rewardDivideMsgShowReport(messageId, showType, targetId).enqueueAndForget()
    }
}
