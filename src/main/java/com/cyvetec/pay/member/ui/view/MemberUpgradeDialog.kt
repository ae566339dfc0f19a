/*
 * Shows upgradeView in a full-screen dimmed dialog for a member level gift. Call setData before
 * the view is created, because onViewCreated passes the stored gift, level and chain manager to
 * upgradeView. It then sets upgradeView's onDismiss to close the dialog and starts the enter
 * animation.
 */
package com.cyvetec.pay.member.ui.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.mvp.BaseMvpDialogFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.pay.member.model.LevelGift
import com.cyvetec.pay.member.present.GiftChainManager
import kotlinx.android.synthetic.main.pay_dialog_member_upgrade.*

class MemberUpgradeDialog : BaseMvpDialogFragment<BasePresent>() {
    private var levelGift: LevelGift? = null
    private var level: Int = 0
    // Stays null until setData runs, and is passed on as is.
    private var giftChainManager: GiftChainManager? = null

    // Sets up the base dialog with no title, a dimmed background and a match-parent size in both
    // directions.
    override fun initFragment() {
        configParam.apply {
            noTitle = true
            dimBehind = true
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            paddingEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        upgradeView.setLevelGift(levelGift, level = level, chainManager = giftChainManager)
        // Lets upgradeView close the whole dialog when it finishes.
        upgradeView.onDismiss = {
            dismiss()
        }
        upgradeView.playEnterAnimation()
    }

    fun setData(levelGift: LevelGift?, level: Int, manager: GiftChainManager) {
        this.levelGift = levelGift
        this.level = level
        this.giftChainManager = manager
    }

    override fun getLayoutId(): Int = R.layout.pay_dialog_member_upgrade

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
