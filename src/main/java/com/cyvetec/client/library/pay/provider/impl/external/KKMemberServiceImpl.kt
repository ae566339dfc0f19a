/*
 * Answers member queries for IKKMemberService by passing each call and its context straight to
 * KKVipManager, keeping no state of its own. The class is open, so subclasses can override these
 * lookups.
 */
package com.cyvetec.client.library.pay.provider.impl.external

import android.content.Context
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService
import com.cyvetec.pay.member.util.KKVipManager

open class KKMemberServiceImpl : IKKMemberService {


    override fun init(context: Context?) {
    }


    /**
     * 是否是KK会员
     */
    override fun isMember(context: Context): Boolean {
        // Membership is whatever KKVipManager.isUserVip reports for this context.
        return KKVipManager.isUserVip(context)
    }

    /**
     * 获取会员徽标
     */
    override fun getMemberTitle(context: Context): String {
        return KKVipManager.getMemberIdentityLabel(context)
    }

    /**
     * 获取会员过期时间
     */
    override fun getMemberExpireTime(context: Context): Long {
        return KKVipManager.getVipLevelValue(context)
    }

    /**
     * 获取会员开始时间
     */
    override fun getMemberStartTime(context: Context): Long {
        return KKVipManager.getRemainedTime(context)
    }

    /**
     * 是否开通过会员
     */
    override fun isVipUser(context: Context): Boolean {
        return KKVipManager.isFirstOpenVip(context)
    }
}
