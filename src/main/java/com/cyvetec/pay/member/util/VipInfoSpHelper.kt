/*
 * Stores and returns the VIP info JSON and the VIP level as plain strings in the account store
 * under vip_info and vip_level. The getters do not use their context and yield an empty string
 * when nothing is saved.
 */
package com.cyvetec.pay.member.util

import android.content.Context

/**
 * Description : VIP信息 SharePreference缓存
 */
object VipInfoSpHelper {

    fun saveVipInfo(vipInfoJson: String) {
        VipPreferenceUtil.getAccountKvAlias().putString("vip_info", vipInfoJson).apply()
    }

    fun saveVipLevel(vipLevel: String) {
        VipPreferenceUtil.getAccountKvAlias().putString("vip_level", vipLevel).apply()
    }

    fun getVipLevel(context: Context): String {
        return VipPreferenceUtil.getAccountKvAlias().getString("vip_level", "") ?: ""
    }

    fun getVipInfo(context: Context): String {
        return VipPreferenceUtil.getAccountKvAlias().getString("vip_info", "") ?: ""
    }
}
