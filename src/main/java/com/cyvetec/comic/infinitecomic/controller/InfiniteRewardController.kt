/*
 * After a reward is consumed, fetches the top reward users again for the current topic and stores
 * them on the current comic's recommend response. The event handler waits one second on a
 * main-thread Handler, then calls requestReward, which sends the event message as the reward uuid
 * along with the topic id and the value 4. The response is delivered on the UI context and written
 * into dataProvider's recommend data. A failed request leaves that data as it was.
 */
package com.cyvetec.comic.infinitecomic.controller

import android.content.Context
import android.os.Handler
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient
import com.cyvetec.comic.business.reward.consume.event.RewardConsumeSucceedEvent
import com.cyvetec.comic.infinitecomic.reward.RewardEntranceView
import com.cyvetec.comic.rest.model.API.RewardDataResponse
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InfiniteRewardController(context: Context?) : BaseComicDetailController(context) {
    var rewardEntranceView: RewardEntranceView? = null

    override fun onCreate() {
        super.onCreate()
        rewardEntranceView = viewAccess.findViewById(R.id.reward_entrance)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAwardSucceedEvent(event: RewardConsumeSucceedEvent?) {
        // Nothing is scheduled for a null event or an invalid context.
        if (event == null || Utility.isContextInvalid(context)) {
            return
        }
        // The no-arg Handler binds to the main looper because this subscriber runs in
        // ThreadMode.MAIN. The delayed runnable does not check the context again.
        Handler().postDelayed(Runnable { requestReward(event.message) },
            1000L)
    }

    /**
     * 请求打赏
     */
    private fun requestReward(rewardUuid: String?) {
        // A null message leaves no uuid to query with, so no request is sent.
        if (rewardUuid == null) {
            return
        }
        DordeRoInfiniteAPIRestClient.fetchComicAwardTopUser(rewardUuid, dataProvider.topicId, 4)
            .enqueueOn(NetUtil.getUiContext(context), object : UiCallBack<RewardDataResponse> {
                override fun onSuccessful(response: RewardDataResponse) {
                    handleRewardResponse(response)
                }

                private fun handleRewardResponse(response: RewardDataResponse) {
                    val recommendResponse =
                        dataProvider.getRecommendResponse(dataProvider.currentComicId)
                    // If no recommend response is stored for the current comic, the fetched reward
                    // data is dropped.
                    recommendResponse?.rewardData = response
                }

                override fun onFailure(e: NetException) {
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
