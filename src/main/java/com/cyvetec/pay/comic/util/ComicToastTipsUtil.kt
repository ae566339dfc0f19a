/*
 * Picks which membership or free-read toast to show for a comic detail response. An invalid
 * context, a null response, or a response whose isCanView is false shows nothing. A VIP-exclusive
 * toast can show first, then the if-else chain below shows at most one more, so one call can
 * produce two toasts.
 */
package com.cyvetec.pay.comic.util

import android.content.Context
import android.text.TextUtils
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.utils.DordeRoInfiniteManager
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.util.ToastUitls
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.modularization.constant.KKBizConstant

object ComicToastTipsUtil {

    /**
     * 显示Vip才Toast提示
     */
    @JvmStatic
    fun showVipToast(context: Context?, response: ComicDetailResponse?) {
        if (ActivityUtils.isInvalid(context)) {
            return
        }
        if (response != null) {
            val hasFreeText = !TextUtils.isEmpty(response.allFreeText)
            val hasVipRemind = !TextUtils.isEmpty(response.vipRemindText)
            val hasVipExclusiveText = !TextUtils.isEmpty(response.vipExclusiveText)
            val hasFreeReadToast = !TextUtils.isEmpty(response.freeReadToast)
            if (response.isCanView) {
                // This check stands apart from the chain below, so a VIP-exclusive comic that also
                // has free or remind text shows two toasts in a row. The boolean argument is true
                // for the VIP texts and false for the free texts throughout this method.
                if (hasVipExclusive(context!!, response) && hasVipExclusiveText) {
                    ToastUitls.showToast(
                            context,
                            R.layout.members_advance_toast,
                            R.id.membet_toast_img,
                            true,
                            R.id.member_toast_text,
                            response.vipExclusiveText
                    )
                }

                // Emptiness decides the branch. With allFreeText set and vipRemindText empty, the
                // free text shows; the reverse shows the remind text; with both set, membership
                // decides; with neither set, the check falls through to freeReadToast.
                if (hasFreeText && !hasVipRemind) { //只有全免时
                    ToastUitls.showToast(
                            context,
                            R.layout.members_advance_toast,
                            R.id.membet_toast_img,
                            false,
                            R.id.member_toast_text,
                            response.allFreeText
                    )
                } else if (hasVipRemind && !hasFreeText) { // 只有vip提醒
                    ToastUitls.showToast(
                            context,
                            R.layout.members_advance_toast,
                            R.id.membet_toast_img,
                            true,
                            R.id.member_toast_text,
                            response.vipRemindText
                    )
                } else if (hasFreeText && hasVipRemind) { // 既有vip提醒也有限免，根据用户是不是vip来展示content
                    // Members see vipRemindText; everyone else sees allFreeText.
                    if (DordeRoInfiniteManager.isMember(context)) {
                        ToastUitls.showToast(
                                context,
                                R.layout.members_advance_toast,
                                R.id.membet_toast_img,
                                true,
                                R.id.member_toast_text,
                                response.vipRemindText
                        )
                    } else {
                        ToastUitls.showToast(
                                context,
                                R.layout.members_advance_toast,
                                R.id.membet_toast_img,
                                false,
                                R.id.member_toast_text,
                                response.allFreeText
                        )
                    }
                } else if (hasFreeReadToast && !KKBizConstant.getFlag()) {
                    KKBizConstant.setFlag(false)
                    // Reached only when both the free and remind texts are empty, freeReadToast is
                    // non-empty and KKBizConstant.getFlag() returns false.
                    ToastUitls.showToast(
                            context,
                            R.layout.members_advance_toast,
                            R.id.membet_toast_img,
                            false,
                            R.id.member_toast_text,
                            response.freeReadToast
                    )
                }
            }
        }
    }

    /**
     * 是否是VIP专享漫画
     *
     * @param response ComicDetailResponse
     * @return boolean
     */
    private fun hasVipExclusive(context: Context, response: ComicDetailResponse?): Boolean {
        // A null response or a null vipExclusive object yields false instead of throwing.
        return response?.let {
            it.vipExclusive != null && it.vipExclusive.isVipExclusive
        } ?: false

    }
}
