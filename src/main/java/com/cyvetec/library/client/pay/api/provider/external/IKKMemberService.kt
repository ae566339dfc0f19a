package com.cyvetec.library.client.pay.api.provider.external

import android.content.Context
import com.cyvetec.android.arouter.facade.template.IProvider

/** 判定vip的一些简单的api */
interface IKKMemberService : IProvider {
    /**
     * 快速判断是否vip
     *
     * true不一定为vip
     * false一定不是vip
     */
    fun isVipUser(context: Context): Boolean

    /** 判断用户是否为会员 */
    fun isMember(context: Context): Boolean

    /** 获取会员身份标题 */
    fun getMemberTitle(context: Context): String

    /** 超级vip过期时间 */
    fun getMemberExpireTime(context: Context): Long

    /** 超级vip服务时间 */
    fun getMemberStartTime(context: Context): Long
}
