/*
 * Hosts the member-opened success page. handleCreate sets the layout and an immersive status bar.
 * parse wires the controller and data provider through VipRechargeSuccessActivity_arch_binding.
 * finish plays the in-from-right and fade-out transition.
 */
package com.cyvetec.pay.member.vipsuccess

import android.os.Bundle
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.StatusBarUtil
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level

@KKTrackPage(level = Level.DYNAMIC, page = "会员开通成功页", note = "会员开通成功页")
class VipRechargeSuccessActivity: GestureBaseActivity() {

    /**
     * Both lateinit fields are assigned by VipRechargeSuccessActivity_arch_binding during parse;
     * reading either one before then throws.
     */
    lateinit var dataProvider: VipRechargeSuccessDataProvider

    lateinit var controller: VipRechargeSuccessController

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_recharge_success)
        StatusBarUtil.setStatusBarMode(this@VipRechargeSuccessActivity, 0)
        ScreenUtils.setImmersive(this@VipRechargeSuccessActivity, true)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.in_from_right, R.anim.fade_out_150ms)
    }

    override fun parse() {
        super.parse()
        VipRechargeSuccessActivity_arch_binding(this)
    }
}
