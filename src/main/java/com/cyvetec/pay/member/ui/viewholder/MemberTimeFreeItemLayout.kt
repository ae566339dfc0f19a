/*
 * Builds and binds one card for a member limited-free banner entry: a cover image with an
 * overlaid, toggleable list of comic titles, a title line and an action text that becomes a
 * button. The view tree is created once in init, then bindBanner copies one child banner and its
 * parent banner into fields that every later click handler reads. bindBanner must run before any
 * click, since sizing, texts and navigation all depend on childBanner. Clicks on the cover or
 * title go to tracking and payment or navigation, clicks on the action text follow the child's
 * order, and clicks on the overlay or tip toggle the title list.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.openMembershipCenter
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.comic.model.MemberNavActionModel
import com.cyvetec.pay.member.model.MemberTimeFreeTopicDialogVO
import com.cyvetec.pay.member.present.MemberTimeFreeHelper
import com.cyvetec.pay.member.topic.VipRechargeDirectPayHelper
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.MemberAssignConfirmDialog
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView
import org.jetbrains.kuaikan.anko.sdk15.listeners.onClick
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

class MemberTimeFreeItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Kept so applyLayoutSizes can resize the cover area to the caller's measured size.
     */
    private lateinit var frameLayout: FrameLayout
    private lateinit var topicImage: KKSimpleDraweeView
    private lateinit var topicTitle: TextView
    private lateinit var descTextView: TextView
    private lateinit var timeTipText: TextView
    private lateinit var iconImage: ImageView
    private lateinit var recyclerView: RecyclerView
    /**
     * Same adapter instance the RecyclerView uses; held here so updateExpandedState can push the
     * title list into it.
     */
    private var adapter: CommonListAdapter<String>? = null
    private var position = 0
    /**
     * Holds the parent banner's bannerId, which showConfirmDialog passes on when a gift is
     * assigned.
     */
    private var topicId = 0L
    private var navAction: MemberNavActionModel? = null
    private var banner: Banner? = null
    private var childBanner: ChildBanner? = null
    /**
     * True when the banner has no enabled first child target; it switches the cover click from
     * plain navigation to the pay flow.
     */
    private var payRequired = false
    /**
     * Pointer position from the previous intercepted event, updated on every move so each delta
     * covers only one step.
     */
    private var touchX: Float = 0f
    private var touchY: Float = 0f
    private var deltaX: Float = 0f
    private var deltaY: Float = 0f
    /**
     * Current open state of the title list; reset to collapsed on each bind so a reused view
     * doesn't show the previous item's list.
     */
    private var expanded = false

    init {
        buildUi()
    }

    /**
     * Stacks four views inside the frame, in drawing order: the cover, the full-size list overlay
     * (hidden at start), the tip bar along the bottom and an 8dp icon in the bottom-right corner.
     * The title and action text sit below the frame.
     */
    private fun buildUi(): AnkoContext<MemberTimeFreeItemLayout> {
        return AnkoContext.createDelegate(this).apply {
            orientation = LinearLayout.VERTICAL
            frameLayout {
                topicImage = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    hierarchy.actualImageScaleType = KKScaleType.FIT_CENTER
                    hierarchy.roundingParams = KKRoundingParam.ofRadius(2.dp)
                    onClick {
                        trackClickAndNavigate()
                    }
                }
                recyclerView = recyclerView {
                    onClick {
                        toggleTopicList()
                    }
                    background = UIUtil.getDrawableById(R.drawable.bg_pay_member_time_free_topic_cover_70_black)
                    setPadding(dip(6), dip(6), dip(6), dip(20))
                    visibility = View.GONE
                    // The adapter is handed to both the list and the field through also, so both
                    // refer to the same object.
                    adapter = CommonListAdapter<String>(ViewHolderType.MemberTimeItemTopicInfo)
                            .also {
                                this@MemberTimeFreeItemLayout.adapter = it
                            }
                    layoutManager = LinearLayoutManager(this@apply.ctx, RecyclerView.VERTICAL, false)
                    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                            when (e.actionMasked) {
                                // The list claims the gesture at touch-down so the parent can't
                                // take a vertical scroll before the list gets it.
                                MotionEvent.ACTION_DOWN -> {
                                    touchX = e.x
                                    touchY = e.y
                                    rv.parent.requestDisallowInterceptTouchEvent(true)
                                }
                                MotionEvent.ACTION_MOVE -> {
                                    deltaX = e.x - touchX
                                    deltaY = e.y - touchY
                                    // Horizontal drags go back to the parent, vertical ones stay with the list
                                    val yFlag = Math.abs(deltaY) < Math.abs(deltaX)
                                    // For example, a move of dx=10, dy=3 gives yFlag true, so the
                                    // parent may intercept again; dx=2, dy=8 keeps the gesture
                                    // with the list.
                                    rv.parent.requestDisallowInterceptTouchEvent(!yFlag)
                                    touchX = e.x
                                    touchY = e.y
                                }
                                MotionEvent.ACTION_CANCEL -> {
                                    // On cancel or lift the parent gets its interception back, so
                                    // later gestures start from the default state.
                                    rv.parent.requestDisallowInterceptTouchEvent(false)
                                }
                                MotionEvent.ACTION_UP -> {
                                    rv.parent.requestDisallowInterceptTouchEvent(false)
                                }
                            }


                            // The listener only adjusts the parent's interception and never
                            // consumes the event, so the list still scrolls and gets clicks.
                            return super.onInterceptTouchEvent(rv, e)
                        }
                    })
                }.lparams(width = matchParent, height = matchParent)

                timeTipText = textView {
                    textSize = 10f
                    textColor = UIUtil.getColorById(R.color.color_ffffff)
                    includeFontPadding = false
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    maxWidth = dip(60)
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dip(6), 0, 0, 0)
                    onClick {
                        toggleTopicList()
                    }
                }.lparams(width = matchParent, height = dip(20)) {
                    gravity = Gravity.BOTTOM
                }

                // The icon swaps between open and close drawables in updateExpandedState to show
                // the list state.
                iconImage = imageView().lparams(width = dip(8), height = dip(8)) {
                    gravity = Gravity.BOTTOM or Gravity.RIGHT
                    bottomMargin = dip(6)
                    rightMargin = dip(6)
                }
            }.also {
                frameLayout = it
            }

            topicTitle = textView {
                textSize = 14f
                textColor = UIUtil.getColorById(R.color.color_333333)
                includeFontPadding = false
                singleLine = true
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                onClick {
                    trackClickAndNavigate()
                }
            }

            descTextView = textView {
                textSize = 12f
                textColor = UIUtil.getColorById(R.color.color_5B29F4)
                singleLine = true
                includeFontPadding = false
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
                onClick {
                    handleNavClick()
                }
            }
        }
    }

    /**
     * position selects the child banner from bannerChildren; getOrNull leaves childBanner null
     * when position is out of range, and then applyLayoutSizes, bindButtonState and the click
     * handlers do nothing.
     */
    fun bindBanner(banner: Banner, realRect: IntArray, position: Int) {
        expanded = false
        this.position = position
        this.banner = banner
        this.childBanner = banner.bannerChildren?.getOrNull(position)
        topicId = banner.bannerId
        navAction = banner.actionTarget
        // The state fields must be set before the two calls below, which read childBanner.
        payRequired = !banner.hasEnabledFirstChildTarget()
        applyLayoutSizes(realRect)
        bindButtonState()
    }

    /**
     * realRect is destructured into its first two entries, width then height, and those entries
     * size the frame. The title and action text are capped at the same width so they don't grow
     * wider than the cover.
     */
    private fun applyLayoutSizes(realRect: IntArray) {
        childBanner?.let { childBanner ->
            val (viewWidth, viewHeight) = realRect
            val params = frameLayout.layoutParams as LinearLayout.LayoutParams
            params.width = viewWidth
            params.height = viewHeight
            params.bottomMargin = UIUtil.dp2px(8f)
            frameLayout.layoutParams = params
            topicTitle.maxWidth = viewWidth
            descTextView.maxWidth = viewWidth
            KKImageRequestBuilder.with()
                    .setWidthOption(ImageWidth.THREE_QUARTERS_SCREEN)
                    .setUriFromString(childBanner.coverImage)
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .display(topicImage)
            topicTitle.text = childBanner.title
        }
    }

    /**
     * Picks among three looks for the action text. An inactive or missing button target gives
     * plain purple text without a button background, with the tip shown. Orders 2 and 3 give a
     * bold, centered 96x28dp button in a lighter color, with the tip and list hidden. Any other
     * order, including 1, gives the purple button with the tip shown. Every branch removes '#'
     * characters from the displayed text.
     */
    private fun bindButtonState() {
        val buttonText: String?
        childBanner?.let { childBanner ->
            val actionTarget = childBanner.buttonTarget
            if (actionTarget?.isButtonActive != true) {
                setTimeTipState(false)
                buttonText = childBanner.description?.filterNot { it == '#' }
                styleDescText(buttonText, UIUtil.getColorById(R.color.color_5B29F4), false, false, 0f, 0f, topMargin = 5f)
                // Leaves only the let block, so none of the order branches run for an inactive
                // button.
                return@let
            }
            when (childBanner.getOrder()) {
                2 -> {
                    setTimeTipState(true)
                    buttonText = actionTarget.afterActionTarget?.targetGuideName?.filterNot { it == '#' }
                    styleDescText(buttonText, UIUtil.getColorById(R.color.color_CFC6E9), true, true, 96f, 28f, 8f)
                }
                3 -> {
                    setTimeTipState(true)
                    buttonText = actionTarget.otherActionTarget?.targetGuideName?.filterNot { it == '#' }
                    styleDescText(buttonText, UIUtil.getColorById(R.color.color_CFC6E9), true, true, 96f, 28f, 8f)
                }
                else -> {
                    setTimeTipState(false)
                    buttonText = actionTarget.beforeActionTarget?.targetGuideName?.filterNot { it == '#' }
                    styleDescText(buttonText, UIUtil.getColorById(R.color.color_5B29F4), true, true, 96f, 28f, 8f)
                }
            }
        }
    }

    /**
     * When hide is false the tip and icon are shown and the list is forced into its collapsed
     * look. When hide is true all three are hidden. The expanded field is left unchanged in both
     * cases.
     */
    private fun setTimeTipState(hide: Boolean) {
        childBanner?.apply {
            if (hide) {
                recyclerView.visibility = View.GONE
                timeTipText.visibility = View.GONE
                this@MemberTimeFreeItemLayout.iconImage.visibility = View.GONE
            }
            if (!hide) {
                timeTipText.visibility = View.VISIBLE
                this@MemberTimeFreeItemLayout.iconImage.visibility = View.VISIBLE
                updateExpandedState(false)
            }
        }
    }

    /**
     * A width or height of 0f means wrapContent, and any other value is taken as dp and converted.
     * So 96f, 28f gives a fixed 96x28dp box, while 0f, 0f lets the text size itself.
     */
    private fun styleDescText(buttonText: String?, color: Int, bold: Boolean, centerButton: Boolean, width: Float, height: Float, topMargin: Float) {
        descTextView.apply {
            text = buttonText
            textColor = color
            typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // centerButton controls both the button background and horizontal centering; without
            // it the text is left-aligned on a transparent background.
            background = UIUtil.getDrawableById(if (centerButton) R.drawable.bg_pay_member_center_time_free_topic_btn else R.drawable.bg_translate_color)
            val params = layoutParams as LinearLayout.LayoutParams
            params.width = if (width == 0f) wrapContent else UIUtil.dp2px(width)
            params.height = if (height == 0f) wrapContent else UIUtil.dp2px(height)
            params.topMargin = UIUtil.dp2px(topMargin)
            params.gravity = if (centerButton) Gravity.CENTER_HORIZONTAL else Gravity.LEFT
            layoutParams = params
        }
    }

    /**
     * The click is always tracked first, with one of two button names chosen by payRequired. When
     * payment is required, a pay target that allows direct payment pays in place; otherwise the
     * member center opens with the banner's action target. Without a pay requirement, the child's
     * own action target is opened.
     */
    private fun trackClickAndNavigate() {
        MemberTrack.TrackMemberClickBuilder.create()
                .setPage("MembershipCenter")
                .setButtonName(if (payRequired) "点击封面开通(定向限免)" else "点击封面查看(定向限免)")
                .setItemName(banner?.bannerTypeName ?: VipTriggerItemConstants.getDirectedFreeName())
                .setTopicName(childBanner?.title.toString()).track(context)
        if (payRequired) {
            val payTarget = banner?.memberPayTarget
            if (payTarget != null && payTarget.canDirectPay()) {
                VipRechargeDirectPayHelper.payMemberTarget(context, payTarget, banner?.activityName, banner?.title)
                return
            }
            MemberCenterActionHelper.openMemberCenter(context, banner?.actionTarget, "MembershipCenter",
                    channelName = "定向限免",
                    businessKey = banner?.bannerTypeName ?: VipTriggerItemConstants.getDirectedFreeName(),
                    userInfoKey = banner?.title)
            return
        }
        childBanner?.actionTarget?.openMembershipCenter(context, banner)
    }

    /**
     * Mirrors the branches of bindButtonState. An inactive button target and orders 2 and 3 open
     * the child's action target. Order 1 asks for confirmation first. Any other order does
     * nothing.
     */
    private fun handleNavClick() {
        childBanner?.let {
            val actionTarget = it.buttonTarget
            if (actionTarget?.isButtonActive != true) {
                it.actionTarget?.openMembershipCenter(context, banner)
            } else {
                when (it.getOrder()) {
                    1 -> {
                        showConfirmDialog()
                    }
                    2, 3 -> {
                        it.actionTarget?.openMembershipCenter(context, banner)
                    }
                    else -> {}
                }
            }

        }

    }

    private fun showConfirmDialog() {
        // The dialog is only shown for a context whose activity is still valid.
        if (ActivityUtils.isActivityInvalid(context)) return

        childBanner?.let {
            val id = it.id
            // The id and the encrypted string are read before the dialog opens, so the callback
            // uses the values from when it was opened.
            val encryptStr = it.buttonTarget?.mapParam?.get("free_encrypt_str") as? String
            MemberAssignConfirmDialog(context, MemberTimeFreeTopicDialogVO().apply {
                this.title = it.coverImage
                this.subtitle = "要领取《${it.title}》吗"
                val titleList = it.activityInfo?.comicTitleList
                // Joins the first and last comic titles; for example ["A","B","C"] gives "从A——C"
                // and a single ["A"] gives "从A——A".
                this.buttonText = "从${titleList?.getOrNull(0) ?: ""}——${titleList?.getOrNull(titleList.lastIndex)}"
            }) {
                // Here it is the dialog's callback value, not the child banner. Only the value 2
                // triggers the gift assignment, passing the encrypted string, the child id and
                // topicId.
                if (it == 2) {
                    MemberTimeFreeHelper.assignMemberTopicGift(context, encryptStr, id, topicId)
                }
            }.show()

        }

    }

    private fun toggleTopicList() {
        val topicList = childBanner?.activityInfo?.comicTitleList
        // With no titles to show, the list never opens, and taps on the overlay or tip are
        // ignored.
        if (CollectionUtils.isEmpty(topicList)) {
            return
        }
        expanded = !expanded
        updateExpandedState(expanded)
    }

    /**
     * The list data is loaded only when expanding, so the adapter holds the titles from the last
     * expansion. Both branches set the same tip text and differ only in visibility and in the open
     * or close drawables.
     */
    private fun updateExpandedState(expand: Boolean) {
        if (expand) {
            recyclerView.visibility = View.VISIBLE
            // Nested scrolling is switched on as the list opens so it can scroll inside its
            // scrolling parent.
            recyclerView.isNestedScrollingEnabled = true
            adapter?.setData(childBanner?.activityInfo?.comicTitleList)
            timeTipText.text = childBanner?.activityInfo?.topicTip
            timeTipText.background = UIUtil.getDrawableById(R.drawable.bg_pay_member_time_free_time_tip_close)
            iconImage.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_member_time_free_close))
        } else {
            recyclerView.visibility = View.GONE
            timeTipText.background = UIUtil.getDrawableById(R.drawable.bg_pay_member_time_free_time_tip)
            iconImage.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_member_time_free_open))
            timeTipText.text = childBanner?.activityInfo?.topicTip
        }
    }

}
