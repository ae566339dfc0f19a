/*
 * Row that offers to manage or to open VIP auto-renewal, and shows or hides itself based on login
 * state and the cached VIP info. refresh decides visibility and which text to show (type), then
 * applies the color scheme (style) last, because style 3 and the gray style read the type that was
 * just set. refresh runs from the constructor when XML attributes exist, on every attach, on each
 * account change and on each UserVipSyncEvent. The EventBus subscription and the account listener
 * are added on attach and removed on detach, so they are active only while the view is in a
 * window.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.setMinHeight
import com.cyvetec.pay.comic.event.UserVipSyncEvent
import com.cyvetec.pay.member.present.MemberRedPointPresent
import com.cyvetec.pay.member.util.KKVipManager
import kotlinx.android.synthetic.main.view_vip_auto_continue_layout.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.dip

class VipAutoContinueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val TAG = "VipAutoContinueView"

    // 0:管理自动续费 1:开通自动续费
    var type = 0
        set(type) {
            // The views are updated before the field is stored, and values other than 0 and 1
            // change no view but are still stored. Type 1 also clears the layout background, which
            // undoes the background of a style applied earlier until style is set again.
            when (type) {
                0 -> {
                    autoContinueText.text = UIUtil.getStringById(R.string.manager_auto_continue)
                    autoContinueText.setPadding(UIUtil.dpToPx(5f), 0, 0, 0)
                }
                1 -> {
                    autoContinueText.text = UIUtil.getStringById(R.string.open_auto_continue)
                    autoContinueText.setPadding(0, 0, 0, 0)
                    vipAutoContinueLayout.background = null
                }
            }
            field = type
        }
    /**
     * Page kind read from the CurPage attribute; for users without auto-pay, refresh shows the
     * open text when it is 0 and hides the view when it is 1.
     */
    var mCurPageType = 0
    /**
     * Style read from the Style attribute and reapplied by every refresh; the style setter also
     * updates it.
     */
    var mCurStyle = 0

    // 0:蓝色 1:白色 2:灰色 3:随type变化
    var style = 0
        set(style) {
            // Any value outside 0 to 3 falls back to the white style.
            when (style) {
                0 -> {
                    applyBlueStyle()
                }
                1 -> {
                    applyWhiteStyle()
                }
                2 -> {
                    applyGrayStyle()
                }
                3 -> {
                    applyTypeStyle()
                }
                else -> {
                    applyWhiteStyle()
                }
            }
            mCurStyle = style
            field = style
        }

    private fun applyTypeStyle() {
        // Reads the stored type, so type has to be set before style for style 3 to match it.
        if (type == 0) {
            applyManagerTipStyle()
        } else {
            applyWhiteStyle()
        }
    }

    private fun applyManagerTipStyle() {
        vipAutoContinueLayout.background = UIUtil.getDrawableById(R.drawable.bg_vip_auto_continue_manager_tip)
        arrow.setImageDrawable(UIUtil.getDrawableById(R.drawable.white_arrow_blue_bg))
        autoContinueText.setTextColor(UIUtil.getColorById(R.color.white))
    }

    private fun applyGrayStyle() {
        // For type 0 the gray style looks the same as the manager tip style; only type 1 gets the
        // gray arrow and gray text.
        if (type == 0) {
            applyManagerTipStyle()
        } else {
            vipAutoContinueLayout.background = null
            arrow.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_member_card_info_arrow_gray))
            autoContinueText.setTextColor(UIUtil.getColorById(R.color.color_FF666666))
        }
    }

    private fun applyBlueStyle() {
        vipAutoContinueLayout.background = UIUtil.getDrawableById(R.drawable.bg_vip_auto_continue_layout_viprecharge)
        arrow.setImageDrawable(UIUtil.getDrawableById(R.drawable.blue_arrow))
        autoContinueText.setTextColor(UIUtil.getColorById(R.color.color_5B29F4))
    }

    private fun applyWhiteStyle() {
        vipAutoContinueLayout.background = null
        arrow.setImageDrawable(UIUtil.getDrawableById(R.drawable.white_arrow_blue_bg))
        autoContinueText.setTextColor(UIUtil.getColorById(R.color.white))
    }

    init {
        View.inflate(context, R.layout.view_vip_auto_continue_layout, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Without XML attributes no refresh runs here, so mCurStyle and mCurPageType stay 0 until
        // the first refresh on attach. The typed array is recycled only after refresh has run.
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.VipAutoContinueView)
            mCurStyle = attributes.getInt(R.styleable.VipAutoContinueView_Style, 0)
            mCurPageType = attributes.getInt(R.styleable.VipAutoContinueView_CurPage, 0)
            refresh()
            attributes.recycle()
        }
    }

    private fun refresh() {
        // When the user is logged out, only the final check runs and hides the view; no VIP info
        // or red point is requested.
        val isLoggedIn = KKPayManager.isLoggedIn()
        if (isLoggedIn) {
            val userVipInfo = KKVipManager.getUserVipInfo2(Global.getApplication())
            // The callback may arrive later. INVISIBLE keeps the red point's space in the row,
            // unlike GONE.
            MemberRedPointPresent.getMemberRedPointInfo(context) { isShow -> redPoint.visibility = if (isShow) VISIBLE else INVISIBLE }
            // When the VIP info is null, the visibility is left as it was.
            if (userVipInfo != null) {
                val hasShow = !userVipInfo.isVipBanned
                if (!hasShow) {
                    this@VipAutoContinueView.visibility = GONE
                }
                if (hasShow) {
                    this@VipAutoContinueView.visibility = VISIBLE
                    // Converts 44 dp to pixels, for example 132 px at density 3.
                    this@VipAutoContinueView.setMinHeight(context.dip(44))
                    LogUtil.logTagged(TAG, "userVipInfo: $userVipInfo")
                    if (userVipInfo.autoPay) {
                        type = 0
                    } else {
                        // For example, autoPay false with mCurPageType 1 hides the view, yet the
                        // style below is still applied. Page types other than 0 and 1 leave type
                        // unchanged.
                        when (mCurPageType) {
                            0 ->
                                type = 1
                            1 ->
                                visibility = GONE
                        }
                    }
                    // Applied after type so that style 3 and the gray style read the updated type.
                    style = mCurStyle
                }
            }
        }
        if (!isLoggedIn) {
            this@VipAutoContinueView.visibility = GONE
        }
    }

    /**
     * Every account action, including logout, triggers a full refresh.
     */
    private val accountChangeListener = object : KKAccountChangeListener {
        override fun onChange(action: KKAccountAction) {
            refresh()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reverses both registrations from onAttachedToWindow, so events and account changes no
        // longer refresh a detached view.
        EventBus.getDefault().unregister(this)
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)
            ?.removeAccountChangeListener(accountChangeListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Refreshes once on attach so the row shows the current state even if no event arrives.
        refresh()
        EventBus.getDefault().register(this)
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.addAccountChangeListener(accountChangeListener)
    }

    /**
     * Delivered on the main thread, so refresh can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipSyncEvent(event: UserVipSyncEvent) {
        refresh()
    }
}
