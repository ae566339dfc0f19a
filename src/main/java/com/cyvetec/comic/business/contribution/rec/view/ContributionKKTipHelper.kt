/*
 * Builds rotating tip bubbles from InteractiveBar items and shows them in a ViewGroup through
 * KKTipAniBuilder, keeping the builder and the returned KKTipsOperation as shared state.
 * showInteractiveBars always replaces both with a new repeating set. showWorkTip instead binds one
 * new tip to the existing operation when builder and operation are both set, and otherwise creates
 * them. dismiss and hide act only on the stored operation, so they do nothing before a show call
 * has stored one.
 */
package com.cyvetec.comic.business.contribution.rec.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.contribution.rec.model.InteractiveBar
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.tips.KKTipAniBuilder
import com.cyvetec.library.ui.tips.KKTips
import com.cyvetec.library.ui.tips.KKTipsOperation
import com.cyvetec.library.ui.tips.style.KKTipStyle

class ContributionKKTipHelper {

    private var builder: KKTipAniBuilder? = null
    /**
     * Set by either show method; showWorkTip reuses it only when builder is also non-null.
     */
    private var operation: KKTipsOperation? = null

    companion object {}

    /**
     * 点赞栏
     */
    fun showInteractiveBars(viewGroup: ViewGroup, bars: List<InteractiveBar>?, position: Int = Gravity.CENTER) {
        // A null list shows nothing and leaves any earlier builder and operation in place.
        bars?.let { data ->
            val context = viewGroup.context
            builder = KKTipAniBuilder.create(context)
            builder?.let { b ->
                for (it in data) {
                    it?.let {
                        b.addTip(createTips(context, it, position))
                    }
                }
                // Auto-start is on only for a non-CENTER position; with the default CENTER it is
                // off.
                operation = b.setRepeat(true).setAutoStart(isNotDefaultPosition(position)).show(viewGroup)
            }
        }
    }

    /**
     * Returns null only for a null bar; the text comes from the bar and the left icon from its
     * user's avatar, if any.
     */
    private fun createTips(context: Context, interactiveBar: InteractiveBar?, position: Int): KKTips? {
        interactiveBar?.let {
           return KKTips(context).also { tip ->
               tip.withMessage(it.text).withLeftIconUrl(it.user?.avatar_url, true)
               styleTips(position, tip)
           }
        }
        return null
    }

    private fun styleTips(position: Int, tip: KKTips) {
        tip.withTextColor(UIUtil.getColorById(R.color.color_FF999999)).withSingleLine(true)
        // Only CENTER and 34 set a size and style; any other position keeps just the grey
        // single-line text.
        when(position) {
            Gravity.CENTER -> {
                tip.withTextSize(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12sp).toFloat())
                tip.withStyle(KKTipStyle.TIP_STYLE_2)
            }
            34 -> {
                tip.withTextSize(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_13sp).toFloat())
                tip.withStyle(KKTipStyle.TIP_STYLE_1)
            }
        }

    }

    /**
     * 作品
     */
    fun showWorkTip(group: ViewGroup?, workName: String, position: Int = Gravity.CENTER) {
        group?.let {
            if (builder != null && operation != null) {
                // With an existing operation the new tip is bound to it rather than building a
                // second animation.
                createTips(it.context, createWorkBar(workName), position)?.let { tips -> operation?.bind(tips) }
                return
            } else {
                builder = KKTipAniBuilder.create(it.context)
                builder?.addTip(createTips(it.context, createWorkBar(workName), position))
                // Unlike showInteractiveBars, no setAutoStart call is made here.
                operation = builder?.setRepeat(true)?.show(group)
            }
        }
    }


    private fun createWorkBar(workName: String): InteractiveBar {
        // Looks up the account provider through ARouter; if the provider or signed-in user is
        // null, the nickname and avatar come out null.
        val userService = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
        var signUserInfo = userService?.getSignUserInfo()
        val name = signUserInfo?.nickname + "刚刚给《$workName》发射了小心心*1"
        val user = CMUser()
        user.avatar_url = signUserInfo?.avatar_url
        return InteractiveBar(name, user)
    }


    fun dismiss() {
        operation?.dismiss()
    }

    fun hide() {
        operation?.show()
    }

    private fun isNotDefaultPosition(position: Int) : Boolean {
        return position != Gravity.CENTER
    }

}
