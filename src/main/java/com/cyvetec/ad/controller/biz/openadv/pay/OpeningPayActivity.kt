/*
 * Shows a full-screen birthday gift poster from PayBirthDayGiftCache, then forwards to the next
 * screen through IKKNavService with this activity's own intent. handleCreate builds the page only
 * for a cached banner of type 1. Otherwise it calls closePage, which forwards and finishes; the
 * close button and an 8-second timeout do the same. Tapping the poster also forwards, then runs
 * the banner's action target before finishing. adjustAvatarSize must run after setContentView,
 * because it resizes a view from that layout.
 */
package com.cyvetec.ad.controller.biz.openadv.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.ui.StatBaseActivity
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.modularization.provider.IKKNavService

import kotlinx.android.synthetic.main.pay_opening_birthday.*

class OpeningPayActivity : StatBaseActivity(), View.OnClickListener {

    // The same instance is posted in showBanner and removed in onClick, so the timeout can only be
    // cancelled through this field.
    private val closeRunnable = Runnable { closePage() }

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        UIUtil.fullScreenCutoutMode(this)
        // With no cached banner the layout is never set, so closePage runs before any view is
        // touched; return closePage() yields Unit and ends handleCreate.
        val banner = PayBirthDayGiftCache.getBanner() ?: return closePage()
        when (banner.type) {
            1 -> { //生日
                setContentView(R.layout.pay_opening_birthday)
                adjustAvatarSize()
                showBanner()
            }
            else -> closePage()
        }

    }

    /**
     * 适配头像的尺寸
     */
    private fun adjustAvatarSize() {
        val screenHeight = ScreenUtils.getScreenHeight()
        // Padding and side length both scale with screen height; a 2000 px screen gives 104 px
        // padding and a 494 px square avatar.
        val padding = (0.05214286f * screenHeight).toInt()
        val nickSize = (0.24714285f * screenHeight).toInt()
        val param = nickImg.layoutParams
        param.height = nickSize
        param.width = nickSize
        nickImg.setPadding(padding, padding, padding, padding)
        nickImg.layoutParams = param
    }

    fun showBanner() {
        val birthDayBg = PayBirthDayGiftCache.getBanner() ?: return
        // User info may be missing, which leaves the name empty and the avatar on its placeholder.
        val user = KKPayManager.getUserInfo()?.userInfo
        nickName.text = user?.userName
        KKImageRequestBuilder.obtain()
                .setWidth(UIUtil.dpToPx(106f))
                .setPlaceholderResId(R.drawable.logo_cyvetec_144x144)
                .setUriFromString(user?.avatarUrl)
                .display(nickImg)
        KKImageRequestBuilder.obtain()
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setUriFromString(birthDayBg.imageUrl)
                .display(birthdayBg)
        birthdayRoot.setOnClickListener(this)
        close.setOnClickListener(this)
        // Without a click, the page forwards and finishes by itself after 8000 ms.
        birthdayRoot.postDelayed(closeRunnable, 8000)
    }

    override fun onClick(v: View) {
        // Cancels the pending auto close first, so a click and the timeout cannot both forward and
        // finish the page.
        birthdayRoot.removeCallbacks(closeRunnable)
        when (v.id) {
            R.id.birthdayRoot -> {
                navigateToNext(this@OpeningPayActivity, intent)
                val actionTarget = PayBirthDayGiftCache.getBanner()?.actionTarget
                NavActionHandler.Builder(Global.getApplication(), actionTarget).execute()
                finish()
            }
            R.id.close -> closePage()
        }
    }

    private fun navigateToNext(activity: Activity, intent: Intent) {
        // If no navigation service is found, nothing is forwarded; the callers still finish the
        // activity.
        val navService = ARouter.getInstance().navigation(IKKNavService::class.java)
        if (navService == null) {
            return
        }
        navService.startActivityWithIntent(activity, intent)
    }

    private fun closePage() {
        //关闭自己
        navigateToNext(this@OpeningPayActivity, intent)
        finish()
    }

    companion object {}
}
