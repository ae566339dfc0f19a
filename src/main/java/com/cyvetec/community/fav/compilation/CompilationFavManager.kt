/*
 * Sends the subscribe and unsubscribe requests for a group post and reports the outcome as the
 * builder asks: toast text, callback and UI context all come from the builder's fields.
 * Subscribing first checks login; when the user is not logged in it starts the account service's
 * login task and sends no request. On success both paths post two EventBus events and then call
 * the callback with true; on failure they show a toast and call the callback with false. The
 * single instance is created lazily on first use.
 */
package com.cyvetec.community.fav.compilation

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.community.bean.remote.EmptyResponse
import com.cyvetec.community.ugc.grouppost.event.GroupPostSubOperationEvent
import com.cyvetec.community.ugc.grouppost.event.GroupPostSubscribeEvent
import com.cyvetec.community.ugc.grouppost.event.GroupPostUnSubOPerationEvent
import com.cyvetec.community.ugc.grouppost.event.GroupPostUnSubscribeEvent
import com.cyvetec.community.utils.com.cyvetec.comic.social.biz.utils.KKSocialBizManager
import com.cyvetec.library.account.api.CompleteTask
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.toast.KKToast
import org.greenrobot.eventbus.EventBus

/**
 * 合集订阅管理
 */
class CompilationFavManager private constructor() {

    /**
     * 订阅合集，未登录时先走登录任务
     */
    fun doFav(builder: CompilationFavBuilder) {
        // When the user is not logged in, no request is sent and no toast is shown, and the
        // callback is not called for this attempt.
        if (!KKSocialBizManager.isLoggedIn()) {
            doCompleteTask(builder)
            return
        }
        val netCallback = object : UiCallBack<EmptyResponse> {
            override fun onSuccessful(response: EmptyResponse) {
                if (builder.isToastEnabled) {
                    KKToast.makeTextString(builder.subscribeSuccessMessage).show()
                }
                // Both events are posted before the callback runs, with the same group post id the
                // callback receives.
                EventBus.getDefault().post(GroupPostSubscribeEvent(builder.groupPostId))
                EventBus.getDefault().post(GroupPostSubOperationEvent(builder.groupPostId))

                // twinsNotify is the inverse of isSilent, so a builder that called setSilent(true)
                // reports false here.
                builder.callback?.onFavBack(true, !builder.isSilent, builder.groupPostId)
            }

            override fun onFailure(e: NetException) {
                if (builder.isToastEnabled) {
                    KKToast.makeTextString(builder.subscribeFailureMessage).show()
                }
                builder.callback?.onFavBack(false, !builder.isSilent, builder.groupPostId)
            }
        }

        // The request is tied to a UI context found from the builder's context, which may already
        // be null if the weak reference was cleared.
        SocialBizAPIRestClient.subscribeGroupPost(builder.groupPostId).enqueueWith(netCallback, NetUtil.findUiContext(builder.context))

    }

    private fun doCompleteTask(builder: CompilationFavBuilder) {
        val task = object : CompleteTask {}
        // Returns without showing the login prompt if the Context has been collected.
        val activity = builder.context ?: return
        // The account service is looked up through ARouter; if the lookup returns null, the safe
        // call skips the login task.
        val accountOperation = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
        accountOperation?.executeTask(activity, task, builder.title, builder.description)
    }

    /**
     * 取消订阅合集
     */
    fun doCancelFav(builder: CompilationFavBuilder) {
        // Unlike doFav there is no login check, so this request is sent whatever the login state.
        val netCallback = object : UiCallBack<EmptyResponse> {
            override fun onSuccessful(response: EmptyResponse) {
                if (builder.isToastEnabled) {
                    KKToast.makeTextString(builder.cancelSubscribeSuccessMessage).show()
                }
                EventBus.getDefault().post(GroupPostUnSubscribeEvent(builder.groupPostId))
                EventBus.getDefault().post(GroupPostUnSubOPerationEvent(builder.groupPostId))
                builder.callback?.onFavBack(true, !builder.isSilent, builder.groupPostId)
            }

            override fun onFailure(e: NetException) {
                if (builder.isToastEnabled) {
                    KKToast.makeTextString(builder.cancelSubscribeFailureMessage).show()
                }
                builder.callback?.onFavBack(false, !builder.isSilent, builder.groupPostId)
            }
        }
        SocialBizAPIRestClient.unsubscribeGroupPost(builder.groupPostId).enqueueWith(netCallback, NetUtil.findUiContext(builder.context))
    }

    companion object {

        /**
         * Built on first access; SYNCHRONIZED mode makes concurrent first calls share one
         * instance.
         */
        val instance: CompilationFavManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CompilationFavManager()
        }
    }
}
