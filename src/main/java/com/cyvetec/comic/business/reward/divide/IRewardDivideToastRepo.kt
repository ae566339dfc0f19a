/*
 * Contract for fetching a divide message for a topic and target, and for reporting that its toast
 * was shown.
 */
package com.cyvetec.comic.business.reward.divide

import android.app.Activity

import com.cyvetec.comic.rest.model.RewardDivideMsgResponse
import com.cyvetec.library.net.callback.UiCallBack

interface IRewardDivideToastRepo {
    fun fetchDivideMessage(
        activity: Activity, topicId: Long, sourceType: Int, targetId: Long,
        callback: UiCallBack<RewardDivideMsgResponse>
    )

    /**
     * Every argument is nullable and is handed on as given.
     */
    fun confirmDivideToast(messageId: Int?, showType: Int?, targetId: Long?)
}
