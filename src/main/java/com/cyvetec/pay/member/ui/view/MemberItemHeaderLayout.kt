/*
 * Builds, in code, a 56dp header row for a member-center banner: a bold title at the bottom left,
 * an optional subtitle, and a right-side link made of a text and an arrow. bindBanner copies the
 * banner's title, id, type name, top action target and first-child behavior flag into fields,
 * fills the text views, and shows or hides the subtitle and the link. The link's click handler
 * reads those fields when it runs, so a tap before any bindBanner call sees the defaults: a null
 * action, a zero flag and a no-op clickTrack. Every view is built from init, so the lateinit
 * fields are set before any public method can run.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.expandTouchArea
import com.cyvetec.library.businessbase.util.getColorCompat
import com.cyvetec.library.businessbase.util.spannableText
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.MemberNavActionModel
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * @Desc 包括标题，副标题，banner上右侧关联行为
 */
open class MemberItemHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    /**
     * Assigned once inside initViews from the constructor's init block; reading them earlier would
     * throw.
     */
    private lateinit var leftText: TextView
    private lateinit var subTitle: TextView
    /**
     * Container for the right-side text and arrow; it carries the click listener and is what gets
     * hidden, not just the text.
     */
    private lateinit var rightTextContent: LinearLayout
    private lateinit var rightText: TextView
    // banner标题
    var title: String? = null
     // banner右侧行为连接
     private var memberNavAction: MemberNavActionModel? = null
     // banner来源
     private var bannerSource: String? = null
     // 点击事件
    var clickTrack: () -> Unit = {}
    // banner id
    var bannerId = 0L
    // 首个子banner是否有点击行为
    private var hasChildBanner: Int = 0

    /**
     * Used as view ids so the subtitle's RIGHT_OF and LEFT_OF rules can point at the title and the
     * link container; they only need to differ from each other within this layout.
     */
    private val Left_Text_Id = 1
    private val Right_Text_Content_Id = 3

    init {
        initViews()
    }

    private fun initViews() = AnkoContext.createDelegate(this).apply {
        relativeLayout {
                // Every child is aligned to the bottom of this 56dp box, so bottom margins alone
                // decide the vertical placement.
                layoutParams = RelativeLayout.LayoutParams(matchParent, dip(56))
                leftText = textView {
                    id = Left_Text_Id
                    textSize = 16f
                    textColor = getColorCompat(R.color.color_G0)
                    singleLine = true
                    typeface = Typeface.DEFAULT_BOLD
                    // Capping the title at 260dp leaves horizontal room for the subtitle and link;
                    // longer titles end in an ellipsis on one line.
                    maxWidth = dip(260)
                    ellipsize = TextUtils.TruncateAt.END
                    includeFontPadding = false
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    leftMargin = dip(12)
                    bottomMargin = dip(16)
                }
                subTitle = textView {
                    textSize = 13f
                    textColor = getColorCompat(R.color.color_FF999999)
                    singleLine = true
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    includeFontPadding = false
                    // Starts hidden; bindBanner makes it visible only when the banner's subtitle
                    // is non-empty.
                    visibility = View.GONE
                }.lparams {
                    // Anchored between the title and the link container, so the subtitle takes
                    // whatever width remains and is ellipsized when that gap is narrow.
                    addRule(RelativeLayout.RIGHT_OF, Left_Text_Id)
                    addRule(RelativeLayout.LEFT_OF, Right_Text_Content_Id)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    leftMargin = dip(6)
                    bottomMargin = dip(17)
                }

                rightTextContent = linearLayout {
                    id = Right_Text_Content_Id
                    rightText = textView {
                        textSize = 12f
                        textColor = getColorCompat(R.color.color_G3)
                        singleLine = true
                        // Limits the link text to about 8 ems before it is cut with an ellipsis.
                        maxEms = 8
                        ellipsize = TextUtils.TruncateAt.END
                        includeFontPadding = false
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    imageView(R.drawable.ic_arrow_right).lparams(dip(12), dip(12)) {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // 点击事件
                    this@linearLayout.setOnClickListener {
                        // When TeenageAspect.isClickAllowed returns true, the handler exits here,
                        // skipping tracking, the callback and navigation.
                        if (TeenageAspect.isClickAllowed(this@linearLayout)) return@setOnClickListener
                        TrackAspect.onViewClickBefore(this@linearLayout)
                        // Runs the callback stored by the latest bindBanner before navigating.
                        clickTrack.invoke()
                        // 跳转
                        MemberCenterActionHelper.openMemberCenter(Global.getContext(), memberNavAction,
                                "MembershipCenter", businessKey = bannerSource, userInfoKey = title, status = hasChildBanner)
                        // Closes the tracking pair opened by onViewClickBefore, after the
                        // navigation call.
                        TrackAspect.onViewClickAfter(this@linearLayout)
                    }
                    // Passes 20dp to expandTouchArea for the link container.
                    expandTouchArea(dip(20))
                }.lparams(width = wrapContent, height = wrapContent) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    rightMargin = dip(12)
                    bottomMargin = dip(17)
                }
        }
    }

    fun getLeftText(): TextView = leftText

    /**
     * Returns the whole link container, not the rightText TextView, so callers act on both text
     * and arrow.
     */
    fun getRightText(): LinearLayout = rightTextContent

    /**
     * @description banner信息绑定
     */
    fun bindBanner(banner: Banner, clickTrack: () -> Unit) {
        // Stored in the field the click listener reads, so rebinding replaces the previous
        // callback.
        this.clickTrack = clickTrack
        // banner标题
        this.title = banner.title
        // banner id
        this.bannerId = banner.bannerId
        // banner来源
        this.bannerSource = banner.bannerTypeName

        if (title != null) {
            // The title is styled through spannableText with '#' and two colors.
            leftText.spannableText(title, '#', R.color.color_G0, R.color.color_FF7A15)
        }
        //子banner是否有点击行为
        this.hasChildBanner = if (banner.bannerChildren?.getOrNull(0)?.isBehaviorEnabled == true) 1 else 0
        // 常规banner右侧行为
        memberNavAction = banner.topActionTarget
        var topActionTarget = memberNavAction
        // When the banner has no top action target, the right-side link is hidden.
        if (topActionTarget != null) {
            rightText.text = topActionTarget?.targetGuideName
            // 如果名称为空， 则隐藏右侧位
            rightTextContent.visibility = if (TextUtils.isEmpty(topActionTarget?.targetGuideName)) View.GONE else View.VISIBLE
        } else {
            rightTextContent.visibility = View.GONE
        }

        val sub = banner.subTitle
        // Null and "" both hide the subtitle.
        if (sub.isNullOrEmpty()) {
            subTitle.visibility = View.GONE
        } else {
            subTitle.visibility = View.VISIBLE
            val builder = KKTextSpanBuilder.create(sub)
            // '#' is set as both the split and the filter character; the builder is given bold,
            // 14sp and two colors, then applied directly to the subtitle view.
            builder.addSplitCharacter('#').addFilterChar('#')
                    .setBold(true).setSelectedFontSize(14).setSelectedTextColor(R.color
                            .color_FFF5A623).setUnselectedTextColor(R.color.color_FF999999)
                    .applyTo(subTitle)
        }
    }

}
