/*
 * Builds the gift-assign dialog's view tree in code with Anko. The top of the tree is a card with
 * a drawable background. It holds a bold title with an icon beside it, a subtitle, a three-column
 * gift grid, and a bottom band with a day/hour/minute countdown. A close button sits centred below
 * the card. createView must run before the lateinit view fields, hideTimeViews or showTimeViews
 * are used, because only createView assigns them. The AnkoContext owner is cast to
 * GiftAssignDialogFragment both to read the gift list and to dismiss on close, so any other owner
 * type makes those casts throw.
 */
package com.cyvetec.pay.member.ui.fragment

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.UserVipGiftInfo
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.getColor
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.viewholder.anko.BaseAnkoAdapter
import com.cyvetec.library.libraryrecycler.viewholder.anko.BaseAnkoUIHolder
import com.cyvetec.pay.member.ankoview.MemberGiftItemAnkoView

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.horizontalPadding
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView
import org.jetbrains.kuaikan.anko.sdk15.listeners.onClick
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.verticalPadding
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent

internal class GiftAssignDialogFragmentUI : AnkoComponent<Any> {
    /**
     * Plain integer ids exist only so ConstraintLayout constraints can name siblings, and they
     * must stay distinct within this layout. Several constraints name a view declared later (title
     * refers to tipIconId), which works because constraints are resolved by id at layout time.
     */
    private val titleId = 1
    private val tipIconId = 2
    private val subTitleId = 3
    private val giftRvId = 4
    private val bottomViewId = 5
    private val bottomTitleId = 6
    private val dayTimeId = 7
    private val hourTimeId = 8
    private val minuteTimeId = 9
    private val dayUnitId = 10
    private val hourUnitId = 11
    private val minuteUnitId = 12

    /**
     * Assigned only inside createView; reading one earlier throws
     * UninitializedPropertyAccessException. Callers fill the title, subtitle, icon and the three
     * number views through these fields.
     */
    lateinit var title: TextView
    lateinit var subTitle: TextView
    lateinit var tipIcon: KKSimpleDraweeView
    lateinit var dayTime: TextView
    lateinit var hourTime: TextView
    lateinit var minuteTime: TextView
    lateinit var giftRv: RecyclerView
    /**
     * Typed as plain View because code here only toggles their visibility.
     */
    lateinit var bottomView: View
    lateinit var bottomTitle: View

    lateinit var dayUnitView: View
    lateinit var hourUnitView: View
    lateinit var minuteUnitView: View

    /**
     * 隐藏 倒计时 相关视图
     */
    fun hideTimeViews() {
        // Touches the same eight views as showTimeViews, in the same set, so the countdown appears
        // or disappears as one unit; a new countdown view must be added to both methods.
        bottomTitle.visibility = View.GONE
        bottomView.visibility = View.GONE
        dayTime.visibility = View.GONE
        dayUnitView.visibility = View.GONE
        hourUnitView.visibility = View.GONE
        hourTime.visibility = View.GONE
        minuteTime.visibility = View.GONE
        minuteUnitView.visibility = View.GONE
    }

    /**
     * 显示 倒计时 相关视图
     */
    fun showTimeViews() {
        bottomTitle.visibility = View.VISIBLE
        bottomView.visibility = View.VISIBLE
        dayTime.visibility = View.VISIBLE
        dayUnitView.visibility = View.VISIBLE
        hourUnitView.visibility = View.VISIBLE
        hourTime.visibility = View.VISIBLE
        minuteTime.visibility = View.VISIBLE
        minuteUnitView.visibility = View.VISIBLE
    }

    /**
     * Created in createView and null until then; callers can reach it later to replace the grid's
     * items.
     */
    var adapter: BaseAnkoAdapter<UserVipGiftInfo>? = null
        private set

    /**
     * with(ui) puts dip, ctx and the view builders in scope; the root is a vertical stack of the
     * card and the close button.
     */
    override fun createView(ui: AnkoContext<Any>): View = with(ui) {
        verticalLayout {
            constraintLayout {
                backgroundResource = R.drawable.pay_assign_item_dialog_bg
                // The card spans the full width minus 20dp on each side and wraps its content in
                // height.
                val lp = ConstraintLayout.LayoutParams(matchParent, wrapContent)
                lp.leftMargin = dip(20)
                lp.rightMargin = dip(20)
                lp.validate()
                layoutParams = lp
                // Title and tipIcon link to each other and to both parent edges, forming a packed
                // horizontal chain, so the pair is centred together. The 300dp maxWidth with end
                // ellipsis keeps a long title on one line without pushing the icon out. Its top
                // and bottom are tied to the icon, so it is vertically centred on it.
                title = textView {
                    textSize = 14f
                    gravity = Gravity.CENTER
                    id = titleId
                    singleLine = true
                    includeFontPadding = false
                    paint.typeface = Typeface.DEFAULT_BOLD
                    ellipsize = TextUtils.TruncateAt.END
                    maxWidth = dip(300)
                    textColor = getColor(R.color.color_333333)
                }.lparams(wrapContent, wrapContent) {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = tipIconId
                    bottomToBottom = tipIconId
                    rightToLeft = tipIconId
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                }

                // Fixed 15dp height, with width following the image's aspect through
                // adjustViewBounds. Its 16dp top margin sets the card's top spacing for the whole
                // title row.
                tipIcon = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    adjustViewBounds = true
                    id = tipIconId
                    hierarchy.actualImageScaleType = KKScaleType.FIT_XY
                }.lparams(wrapContent, dip(15)) {
                    leftToRight = titleId
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftMargin = dip(3)
                    topMargin = dip(16)
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }

                // Centred horizontally under the title; the 2dp top margin separates it from the
                // title row.
                subTitle = textView {
                    textSize = 10f
                    id = subTitleId
                    textColor = getColor(R.color.color_G3)
                }.lparams(wrapContent, wrapContent) {
                    topToBottom = titleId
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomMargin = dip(3)
                    topMargin = dip(2)
                }

                // Width 0 with both sides pinned to the parent means match-constraints, so the
                // grid fills the card width in three columns. For example, 7 gifts give rows of 3,
                // 3 and 1. The adapter is stored in the field first and then attached, so the
                // field and the RecyclerView share one instance. Items come from the owner's gift
                // info through a safe call, so a null getGiftInfo() passes null to setItems.
                giftRv = recyclerView {
                    id = giftRvId
                    this@GiftAssignDialogFragmentUI.adapter = object : BaseAnkoAdapter<UserVipGiftInfo>() {
                        override fun createUIHolder(viewType: Int): BaseAnkoUIHolder<UserVipGiftInfo> {
                            return MemberGiftItemAnkoView()
                        }
                    }
                    this.adapter = this@GiftAssignDialogFragmentUI.adapter
                    layoutManager =
                            GridLayoutManager(ui.ctx, 3)
                    this@GiftAssignDialogFragmentUI.adapter?.setItems((ui.owner as GiftAssignDialogFragment).getGiftInfo()?.subGiftList)
                }.lparams(0, wrapContent) {
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = subTitleId
                }

                // A 47dp band under the grid; every countdown view constrains to bottomViewId, so
                // the band frames them.
                bottomView = view {
                    id = bottomViewId
                    backgroundResource = R.drawable.bg_vip_assign_dialog_bottom
                }.lparams(0, dip(47)) {
                    topToBottom = giftRvId
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }
                // Its top goes to the band's top and its bottom to dayTime, while dayTime's top
                // goes back to this view. That links the label and the number row into a vertical
                // chain spread within the 47dp band.
                bottomTitle = textView("距下次领取剩") {
                    this.textColor = getColor(R.color.color_333333)
                    this.textSize = 10f
                    this.includeFontPadding = false
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    maxWidth = dip(300)
                    id = bottomTitleId
                }.lparams(wrapContent, wrapContent) {
                    rightToRight = bottomViewId
                    topToTop = bottomViewId
                    leftToLeft = bottomViewId
                    bottomMargin = dip(2)
                    bottomToTop = dayTimeId
                }

                // Head of a packed horizontal chain: dayTime, 天, hourTime, 时, minuteTime, 分,
                // running from parent left to parent right. The whole countdown row is therefore
                // centred, and the packed style is read from this head view. The number views
                // start empty until callers set their text.
                dayTime = textView {
                    id = dayTimeId
                    textSize = 11f
                    gravity = Gravity.CENTER
                    paint.typeface = Typeface.DEFAULT_BOLD
                    backgroundResource = R.drawable.pay_assign_limit_time
                    textColor = getColor(R.color.color_333333)
                    horizontalPadding = dip(2)
                    verticalPadding = dip(2)
                }.lparams(wrapContent, wrapContent) {
                    topToBottom = bottomTitleId
                    rightToLeft = dayUnitId
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = bottomViewId
                }

                // Every later link in the chain repeats the same top (below bottomTitle) and
                // bottom (band bottom) constraints, so all six views share one vertical position.
                dayUnitView = textView("天") {
                    id = dayUnitId
                    this.textSize = 11f
                    textColor = getColor(R.color.color_FF999999)
                }.lparams(wrapContent, wrapContent) {
                    leftToRight = dayTimeId
                    leftMargin = dip(4.5f)
                    rightToLeft = hourTimeId
                    bottomToBottom = bottomViewId
                    topToBottom = bottomTitleId
                }

                // Same styling as dayTime and minuteTime; keep the three in step so the digits
                // match.
                hourTime = textView {
                    id = hourTimeId
                    textSize = 11f
                    backgroundResource = R.drawable.pay_assign_limit_time
                    horizontalPadding = dip(2)
                    paint.typeface = Typeface.DEFAULT_BOLD
                    verticalPadding = dip(2)
                    gravity = Gravity.CENTER
                    textColor = getColor(R.color.color_333333)
                }.lparams(wrapContent, wrapContent) {
                    bottomToBottom = bottomViewId
                    topToBottom = bottomTitleId
                    leftToRight = dayUnitId
                    leftMargin = dip(4.5f)
                    rightToLeft = hourUnitId
                }

                // Grey unit labels sit 4.5dp after their numbers, like every gap in the chain.
                hourUnitView = textView("时") {
                    id = hourUnitId
                    textSize = 11f
                    textColor = getColor(R.color.color_FF999999)
                }.lparams(wrapContent, wrapContent) {
                    leftToRight = hourTimeId
                    leftMargin = dip(4.5f)
                    rightToLeft = minuteTimeId
                    bottomToBottom = bottomViewId
                    topToBottom = bottomTitleId
                }

                minuteTime = textView {
                    id = minuteTimeId
                    textSize = 11f
                    backgroundResource = R.drawable.pay_assign_limit_time
                    paint.typeface = Typeface.DEFAULT_BOLD
                    horizontalPadding = dip(2)
                    verticalPadding = dip(2)
                    gravity = Gravity.CENTER
                    textColor = getColor(R.color.color_333333)
                }.lparams(wrapContent, wrapContent) {
                    leftToRight = hourUnitId
                    leftMargin = dip(4.5f)
                    rightToLeft = minuteUnitId
                    bottomToBottom = bottomViewId
                    topToBottom = bottomTitleId
                }

                // Tail of the chain: its right edge to the parent closes the chain so the row can
                // be centred.
                minuteUnitView = textView("分") {
                    id = minuteUnitId
                    textSize = 11f
                    textColor = getColor(R.color.color_FF999999)
                }.lparams(wrapContent, wrapContent) {
                    leftToRight = minuteTimeId
                    leftMargin = dip(4.5f)
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = bottomViewId
                    topToBottom = bottomTitleId
                }


            }

            // The close button is 33dp square, 35dp below the card and centred horizontally in the
            // vertical stack. A click casts the owner to GiftAssignDialogFragment and dismisses
            // it.
            imageView {
                imageResource = R.drawable.ic_close_normal_assign
                onClick {
                    (ui.owner as GiftAssignDialogFragment).dismiss()
                }
                scaleType = ImageView.ScaleType.FIT_XY
            }.lparams(dip(33), dip(33)) {
                topMargin = dip(35)
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }
}
