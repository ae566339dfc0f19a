/*
 * Shows level gift dialogs one at a time from a list given beforehand and tells a listener when
 * the chain ends. showLevelGift takes a zero-based index. It opens a MemberUpgradeDialog for that
 * gift and hands this manager to the dialog. When there is no gift at that index, it calls the
 * dismiss listener instead.
 */
package com.cyvetec.pay.member.present

import android.content.Context
import com.cyvetec.library.arch.base.BaseActivity
import com.cyvetec.pay.member.membercenter.IMemberCenterDialogDismissListener
import com.cyvetec.pay.member.model.LevelGift
import com.cyvetec.pay.member.ui.view.MemberUpgradeDialog

/**
 * 功能描述：等级礼包弹窗链式管理器
 */
class GiftChainManager(private val ctx: Context) {

    private var levelGifts: List<LevelGift>? = null
    private var dismissListener: IMemberCenterDialogDismissListener? = null

    fun setLevelGifts(gifts: List<LevelGift>?) {
        this.levelGifts = gifts
    }

    fun setDismissListener(listener: IMemberCenterDialogDismissListener?) {
        this.dismissListener = listener
    }

    fun showLevelGift(level: Int) {
        // Example: with three gifts, level 2 shows the third gift labelled 3, while level 3 or a
        // null list ends the chain. The context must be a BaseActivity, or the cast fails.
        val gift = levelGifts?.getOrNull(level)
        if (gift != null) {
            val dialog = MemberUpgradeDialog()
            dialog.setData(gift, level + 1, this)
            dialog.showAllowingStateLoss(ctx as BaseActivity)
        } else {
            notifyDismiss()
        }
    }

    fun notifyDismiss() {
        dismissListener?.onDismiss()
    }

}
