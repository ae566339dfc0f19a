/*
 * Decides whether a media call may run based on membership. beforeInvoke looks up IKKMemberService
 * through ARouter and asks it whether the user is a member. For a member it returns true so the
 * call proceeds. Otherwise it first pushes a state change to the shared VideoPlayStatePresent,
 * then returns false to block the call. afterInvoke adds nothing after the call.
 */
package com.cyvetec.community.video.interceptor

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import com.cyvetec.video.player.core.intercept.MediaInterceptor
import com.cyvetec.video.player.present.VideoPlayStatePresent
import java.lang.reflect.Method

/**
 * 付费视频拦截器
 */
class PayVideoFeedInterceptor constructor(
    // 上下文
    private val context: Context,
    // 当前播放视频相关状态管理
    private val videoPlayStatePresent: VideoPlayStatePresent
) : MediaInterceptor {
    override fun beforeInvoke(proxy: Any?, target: Any?, method: Method, args: Array<out Any>?): Boolean {
        // If navigation finds no service and returns null, the elvis default makes the user count
        // as a non-member, so the call is blocked.
        val isMember = ARouter.getInstance().navigation(IKKMemberService::class.java)
            ?.isMember(context)
            ?: false
        if (isMember) {
            return true
        }
        // 非会员时更新播放状态并拦截
        videoPlayStatePresent.requestStateChange(6, 4)
        return false
    }

    override fun afterInvoke(proxy: Any?, target: Any?, method: Method, args: Array<out Any>?) {
    }
}
