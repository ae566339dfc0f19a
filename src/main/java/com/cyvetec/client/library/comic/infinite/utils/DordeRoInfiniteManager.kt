/*
 * Gives callers plain values for login, user id, teenager mode and membership. Each method looks
 * up the matching provider through ARouter on every call. Nothing is cached. When a lookup returns
 * null, each query falls back to false or 0, and the event report does nothing.
 */
package com.cyvetec.client.library.comic.infinite.utils

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.base.Global
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService

/**
 *KKComic组件化管理类
 */
object DordeRoInfiniteManager {
    /**
     * 是否登录
     */
    fun isLoggedIn():Boolean{
        val service = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java);
        return service?.isLoggedIn()?:false
    }

    /**
     * 获取用户id
     */
    fun getUserId():Long{
        val service = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java);
        // Callers get 0 when no account provider resolves, so they must treat 0 as having no user
        // id.
        return service?.getUserId()?:0
    }

    /**
     * 青少年模式下开开
     * @return yes：青少年模式下开开
     */
    fun isTeenagerMode():Boolean{
        val service =  ARouter.getInstance().navigation(ITeenagerService::class.java)
        return service?.isTeenagerMode()?:false
    }

    /**
     * 是否是付费会员
     */
    fun isMember(context: Context): Boolean {
        val service = ARouter.getInstance().navigation(IKKMemberService::class.java)
        return service?.isMember(context)?:false
    }

    /**
     * 获取会员时间
     */
    fun getMemberRemainTime(): Long {
        val service = ARouter.getInstance().navigation(IKKMemberService::class.java)
        // Uses the global context instead of a parameter. Returns the provider's
        // getMemberStartTime value, or 0 when no provider resolves.
        return service?.getMemberStartTime(Global.getContext())?:0
    }

    /**
     *上报一个触发事件
     */
    fun reportTeenagerEvent(event:Any){
        val service = ARouter.getInstance().navigation(ITeenagerService::class.java)
        service?.setTeenagerListener(event)
    }

}
