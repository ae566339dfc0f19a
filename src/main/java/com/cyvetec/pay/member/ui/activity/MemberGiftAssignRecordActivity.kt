/*
 * Hosts GiftAssignRecordFragment under a toolbar. start launches the screen with an Intent that
 * carries no extras. On create the layout is set, the toolbar is configured and the fragment is
 * added, in that order, because the fragment is placed into R.id.main_layout from that layout.
 */
package com.cyvetec.pay.member.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.pay.member.ui.fragment.GiftAssignRecordFragment

/**
 * 常规礼包赠送记录
 */
@ModelTrack(modelName = "MemberGiftAssignRecordActivity")
class MemberGiftAssignRecordActivity : GestureBaseActivity() {

    companion object {
        /**
         * The Intent carries no extras, so the screen needs no input from the caller.
         */
        fun start(context: Context) {
            val intent = Intent(context, MemberGiftAssignRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        // Set before showRecordFragment so the R.id.main_layout container exists when the fragment
        // is added.
        setContentView(R.layout.activity_member_gift_assign_record)
        setupToolBar()
        showRecordFragment()
    }

    private fun setupToolBar() {
        // When getToolBar returns null the whole setup is skipped; otherwise the title is set
        // before show is called.
        getToolBar()?.apply {
            setTheme(1)
            setBackgroundAlpha(1f)
            setTitle(UIUtil.getStringById(R.string.title_activity_member_gift_assign_record))
            show()
        }
    }

    /**
     * The fragment is added only when the container holds none, so a recreated activity keeps
     * the restored one.
     */
    private fun showRecordFragment() {
        if (supportFragmentManager.findFragmentById(R.id.main_layout) != null) return
        val fragment = GiftAssignRecordFragment()
        supportFragmentManager.beginTransaction().add(R.id.main_layout, fragment).commit()
    }
}
