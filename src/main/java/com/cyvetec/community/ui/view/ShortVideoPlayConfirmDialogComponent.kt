/*
 * Builds the view tree for a dialog that asks the user to confirm playing short video over the
 * mobile network. The dialog is a 280dp card with a title, a message, a "won't show again"
 * checkbox row and one or two action rows, with a close icon centred below the card. The host sets
 * the three callback properties and reads isChecked. Every click goes through clickListener, which
 * applies the TeenageAspect check and the tracking hooks. The checkBox reference is captured in
 * createView, so the isChecked setter updates the icon only after the view has been built.
 */
package com.cyvetec.community.ui.view

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.utils.alignParentTop
import com.cyvetec.community.utils.centerHorizontally
import com.cyvetec.library.freeflow.FreeFlowFactory
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout

class ShortVideoPlayConfirmDialogComponent : AnkoComponent<ViewGroup> {
    /**
     * Backing flag, false by default; the checkbox icon is always created unchecked, so a value
     * set before createView stays in the flag but is not shown until the next set.
     */
    private var checked = false
    /**
     * Null until createView runs, which is why the setter uses a safe call and only updates the
     * flag before then.
     */
    private var checkBox: ImageView? = null
    var isChecked: Boolean
        get() {
            return checked
        }
        set(value) {
            checked = value
            checkBox?.setImageResource(if (checked) R.drawable.ic_checkbox_checked_orange else R.drawable.ic_checkbox_normal_orange)
        }

    /**
     * A null callback turns its click into a no-op, but the tracking hooks still fire around it.
     */
    var onFreeFlowClick: (() -> Unit)? = null
    var onPlayContinueClick: (() -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null

    // 点击前先经过青少年模式拦截，并在点击前后埋点
    private fun clickListener(onClick: (View) -> Unit) = View.OnClickListener {
        // When TeenageAspect.isClickAllowed returns true, the listener returns here, so neither
        // the tracking hooks nor the handler run.
        if (TeenageAspect.isClickAllowed(it)) {
            return@OnClickListener
        }
        // The hooks bracket the handler, so an exception thrown by onClick skips onViewClickAfter.
        TrackAspect.onViewClickBefore(it)
        onClick(it)
        TrackAspect.onViewClickAfter(it)
    }

    /**
     * with(ui) makes the Anko builders add views to this context; the root vertical layout is the
     * returned view.
     */
    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            constraintLayout {
                backgroundResource = R.drawable.bg_feedback_menu_item_normal
                textView(R.string.title_network_flow_alert) {
                    id = R.id.title
                    textSizeDimen = R.dimen.dimens_20sp
                    textColorResource = R.color.color_333333
                    gravity = Gravity.CENTER
                    typeface = Typeface.DEFAULT_BOLD
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerHorizontally()
                    alignParentTop()
                    topMargin = dip(20)
                }
                textView {
                    id = R.id.desc
                    gravity = Gravity.CENTER
                    textSizeDimen = R.dimen.dimens_16sp
                    setText(R.string.content_network_flow_alert)
                    textColorResource = R.color.color_333333
                    setLineSpacing(dip(4).toFloat(), 1f)
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = dip(11)
                    // Constraint chaining depends on ids: the message is anchored to R.id.title,
                    // and the row below it is anchored to R.id.desc.
                    topToBottom = R.id.title
                    centerHorizontally()
                }
                linearLayout {
                    // This id is the anchor for the action block further down (topToBottom), so it
                    // must stay set.
                    id = R.id.networkflow_alert_wont_visible
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setOnClickListener(clickListener {
                        // Toggling through the property keeps the flag and the icon in sync.
                        isChecked = !isChecked
                    })
                    // Kept so the isChecked setter can swap the drawable later.
                    checkBox = imageView(R.drawable.ic_checkbox_normal_orange) {
                    }.lparams(width = dip(14), height = dip(14))
                    textView(R.string.networkflow_alert_wont_visible) {
                        textColorResource = R.color.color_999999
                        textSizeDimen = R.dimen.dimens_14sp
                    }.lparams {
                        leftMargin = dip(7)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = dip(20)
                    topToBottom = R.id.desc
                    centerHorizontally()
                }
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_VERTICAL
                    // Read once at build time; if availability changes later, the rows are not
                    // rebuilt until createView runs again.
                    val freeFlowAvailable = FreeFlowFactory.isFreeFlowPlatformAvailable()
                    // When free flow is available, the block holds two 56dp rows, each under a
                    // 0.5dp divider: 2 × 56.5 = 113dp, inside the fixed 115dp height.
                    if (freeFlowAvailable) {
                        view {
                            backgroundColorResource = R.color.color_EEEEEE
                        }.lparams(width = matchParent, height = dip(0.5f))
                        textView(R.string.user_want_free_networkflow) {
                            id = R.id.tv_button1
                            textSizeDimen = R.dimen.dimens_16sp
                            textColorResource = R.color.color_FF751A
                            gravity = Gravity.CENTER
                            setOnClickListener(clickListener {
                                onFreeFlowClick?.invoke()
                            })
                        }.lparams(width = matchParent, height = dip(56))
                    }
                    view {
                        backgroundColorResource = R.color.color_EEEEEE
                    }.lparams(width = matchParent, height = dip(0.5f))
                    textView(R.string.play_continue) {
                        id = R.id.tv_button2
                        textSizeDimen = R.dimen.dimens_16sp
                        // Continue is orange only when it is the sole action; next to the
                        // free-flow row it is grey.
                        textColorResource = if (!freeFlowAvailable)
                            R.color.color_FF751A else R.color.color_999999
                        gravity = Gravity.CENTER
                        setOnClickListener(clickListener {
                            onPlayContinueClick?.invoke()
                        })
                    }.lparams(width = matchParent, height = dip(56))
                }.lparams(width = wrapContent, height = dip(115)) {
                    topMargin = dip(20)
                    topToBottom = R.id.networkflow_alert_wont_visible
                    centerHorizontally()
                }
            }.lparams(width = dip(280), height = wrapContent) {
                bottomMargin = dip(20)
            }
            // The close icon is centred under the card by the root layout's CENTER_HORIZONTAL
            // gravity.
            imageView(R.drawable.ic_close_normal_vip) {
                setOnClickListener(clickListener {
                    onCloseClick?.invoke()
                })
            }.lparams(width = dip(27), height = dip(27))
        }
    }
}
