/*
 * Turns raw source codes back into VipSource meaning, using a range check for membership entry
 * points and a lookup for display names.
 */
package com.cyvetec.pay.tripartie.param

object VipSourceHelper {

    @JvmStatic
    fun isMemberSource(vipSource: Int): Boolean {
        // Inclusive range 102..116: for example 101 and 117 give false, while 102 and 116 give
        // true.
        return VipSource.VIP_SOURCE_MEMBER_CENTER.vipSource <= vipSource && VipSource.VIP_SOURCE_COMIC_GIFT.vipSource >= vipSource
    }

    @JvmStatic
    fun getSourceName(vipSource: Int): String {
        for (vip in VipSource.values()) {
            if (vip.vipSource == vipSource) {
                return vip.vipSourceName
            }
        }
        // Unknown codes fall back to the same name as the code-0 default.
        return "其他页面"
    }


}
