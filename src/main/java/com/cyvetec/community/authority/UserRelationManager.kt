/*
 * Sends follow and unfollow requests for a user and spreads the outcome through the app. Each
 * public entry point returns early on a null context or user. It then asks the account operation
 * service to launch login and stops if that call reports true. Otherwise it records a tracking
 * event and enqueues the network call. On success it posts a FollowEvent and updates the live
 * config service with the returned relation; on failure it either posts zeroed values (silent) or
 * shows a toast, using type code 1 for follow and 2 for unfollow.
 */
package com.cyvetec.community.authority

import android.content.Context
import com.cyvetec.account.UserTransform
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.community.bean.remote.FollowResponse
import com.cyvetec.community.eventbus.FollowEvent
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.account.track.entity.LoginSceneModel
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.common.liveconfig.ILiveConfigService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.track.entity.FollowUserModel
import com.cyvetec.track.entity.RemoveFollowUserModel
import org.greenrobot.eventbus.EventBus

object UserRelationManager {
    /**
     * 用户关注，优先登录
     */
    fun followUser(user: User, context: Context?, triggerPage: String?, callback: ((User, Boolean) -> Unit)? = null) {
        // Delegates with silent set to false, so a failed request shows a toast rather than
        // posting the zeroed event.
        followUser(user, context, triggerPage, false, callback)
    }

    /**
     * 用户关注，优先登录, 关注成功 or 失败时事件回调
     */
    fun followUser(
        user: User?,
        context: Context?,
        triggerPage: String?,
        silent: Boolean,
        callback: ((User, Boolean) -> Unit)?
    ) {
        context ?: return
        user ?: return
        // Both tracking calls run before the login check, so the follow event is recorded and the
        // login scene prepared even when login is launched and no request is sent.
        trackFollowUser(user, triggerPage)
        trackLoginScene(triggerPage)
        // A missing service or a false result falls through to the request; only an explicit true
        // ends the method here.
        if (ARouter.getInstance().navigation(IKKAccountOperation::class.java)
                ?.launchLogin(context, LaunchLogin.create(false)) == true
        ) {
            return
        }
        // Reached only when no login was launched, so the scene model prepared by trackLoginScene
        // is dropped here.
        LoginSceneModel.removeModel()
        SocialBizAPIRestClient.followUser(user.id).enqueueWith(object : UiCallBack<FollowResponse> {
            override fun onSuccessful(response: FollowResponse) {
                // The callback runs before the event is posted, and on failure it gets false
                // before any event or toast.
                callback?.invoke(user, true)
                EventBus.getDefault().post(FollowEvent(1, user.id, response.currentRelation))
                ARouter.getInstance().navigation(ILiveConfigService::class.java)
                    ?.updateConfig(1, user.id, response.currentRelation)
            }

            override fun onFailure(e: NetException) {
                callback?.invoke(user, false)
                if (silent) {
                    // In silent mode a zero user id and zero relation are posted instead of a
                    // toast, so subscribers are still notified without a visible message.
                    EventBus.getDefault().post(FollowEvent(1, 0L, 0))
                    ARouter.getInstance().navigation(ILiveConfigService::class.java)
                        ?.updateConfig(1, 0L, 0)
                } else {
                    UIUtil.showToastWithDefaultDuration(Global.getContext(), UIUtil.getStringById(R.string.attention_user_failed))
                }
            }
        }, NullUiContext)
    }

    /**
     * 取关用户
     */
    fun unFollowUser(user: User?, context: Context?, triggerPage: String?) {
        // Delegates with silent set to false, so failures show the unfollow-failed toast.
        unFollowUser(user, context, false, triggerPage)
    }

    /**
     * 取消关注用户
     */
    fun unFollowUser(user: User?, context: Context?, silent: Boolean, triggerPage: String?) {
        if (context == null || user == null) return
        // Unlike followUser, the login check comes before tracking, so no removal event is
        // recorded when login is launched.
        if (ARouter.getInstance().navigation(IKKAccountOperation::class.java)
                ?.launchLogin(context, LaunchLogin.create(false)) == true
        ) {
            return
        }
        trackRemoveFollowUser(context, triggerPage, user)
        // There is no callback here; the outcome reaches other code only through FollowEvent type
        // 2 and the config update.
        SocialBizAPIRestClient.unfollowUser(user.id)
            .enqueueWith(object : UiCallBack<FollowResponse> {
                override fun onSuccessful(response: FollowResponse) {
                    EventBus.getDefault().post(FollowEvent(2, user.id, response.currentRelation))
                    ARouter.getInstance().navigation(ILiveConfigService::class.java)
                        ?.updateConfig(2, user.id, response.currentRelation)
                }

                override fun onFailure(e: NetException) {
                    if (silent) {
                        EventBus.getDefault().post(FollowEvent(2, 0L, 0))
                        ARouter.getInstance().navigation(ILiveConfigService::class.java)
                            ?.updateConfig(2, 0L, 0)
                    } else {
                        UIUtil.showToastWithDefaultDuration(
                            Global.getContext(),
                            UIUtil.getStringById(R.string.unfollow_user_failed)
                        )
                    }
                }
            }, NullUiContext)
    }

    /**
     * 关注用户埋点
     */
    fun trackFollowUser(user: User, triggerPage: String?) {
        (KKTrackAgent.getInstance().getModel(EventType.FollowUser) as FollowUserModel).run {
            // A null or empty triggerPage leaves whatever TriggerPage the shared model already
            // holds.
            if (!triggerPage.isNullOrEmpty()) {
                this.TriggerPage = triggerPage
            }
            ReadedUID = user.id
            ReadedUName = user.nickname
            UserType = user.trackUserType
            UserFllowsNumber = user.followingCnt
            UserFansNumber = user.followers
            UserComicNumber = Utility.getSize(UserTransform.instance.transformTopic(user))
            UserJoinGroupNumber = Utility.getSize(user.userLabelModels)
            UserAddPostNumber = user.postCount
            // A positive personUserRating wins; otherwise userRating is used, e.g.
            // personUserRating 0 and userRating 5 gives getUserLevel(5).
            Userlevel = User.getUserLevel(if (user.personUserRating > 0) user.personUserRating else user.userRating)
        }
        KKTrackAgent.getInstance().track(EventType.FollowUser)
    }

    private fun trackLoginScene(triggerPage: String?) {
        // Marks scene type 2 and sets the trigger page only if none is set; followUser removes
        // this model once no login is launched.
        LoginSceneModel.obtain().setSceneType(2)
            .setTriggerPageIfAbsent(triggerPage)
    }

    /**
     * 取消关注埋点
     */
    private fun trackRemoveFollowUser(context: Context?, triggerPage: String?, user: User?) {
        (KKTrackAgent.getInstance().getModel(EventType.RemoveFollowUser) as RemoveFollowUserModel).run {
            // Unlike trackFollowUser, a null page is written as the fixed placeholder, while an
            // empty string is kept as is.
            this.TriggerPage = triggerPage ?: "无"
            // With a null user the id, name and level keep their previous values in the model,
            // though the only caller passes a non-null user.
            user?.let {
                ReadedUID = user.id
                ReadedUName = user.nickname
                Userlevel = User.getUserLevel(if (user.personUserRating > 0) user.personUserRating else user.userRating)
            }
        }
        KKTrackAgent.getInstance().track(EventType.RemoveFollowUser)
    }
}
