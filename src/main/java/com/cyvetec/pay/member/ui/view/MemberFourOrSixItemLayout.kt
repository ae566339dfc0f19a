/*
 * Renders one child entry of a Banner as a card: a rounded cover image with an optional corner
 * icon, then a bold title and an optional description below. initViews builds the view tree once
 * during construction and assigns the lateinit view fields. bindBanner must then be called to fill
 * those views and size the image frame. bindBanner stores the banner and the chosen child in
 * fields that the click handler reads later, so a click always acts on the latest binding.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.openMembershipCenter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.getColor
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.modularization.FROM
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.utils.UIHelperUtil
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.onClick
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout

class MemberFourOrSixItemLayout : LinearLayout {
    /**
     * Holds both images; bindBanner overwrites its size from realRect, so the matchParent set here
     * only lasts until the first bind.
     */
    lateinit var frameLayout: FrameLayout
    lateinit var coverImage: KKSimpleDraweeView
    lateinit var tipView: KKSimpleDraweeView
    lateinit var description: TextView
    lateinit var title: TextView
    /**
     * Set by bindBanner and read by the click handler; null when the banner is null or the
     * position lies outside its children.
     */
    var childBanner: ChildBanner? = null
    var banner: Banner? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Runs in the three-argument constructor, which the other two delegate to, so every
        // lateinit view exists before any bind.
        initViews()
    }

    private fun initViews() = AnkoContext.createDelegate(this).apply {
        orientation = LinearLayout.VERTICAL
        frameLayout = frameLayout {
            lparams(width = matchParent, height = matchParent)
            // 图片
            coverImage = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                hierarchy.setRoundingParams(KKRoundingParam.ofRadius(dip(6f)))
                hierarchy.actualImageScaleType = KKScaleType.FIT_XY
            }
            // 图标
            tipView = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                hierarchy.actualImageScaleType = KKScaleType.FIT_XY
            }.lparams {
                gravity = Gravity.RIGHT or Gravity.TOP
            }

            // 点击
            onClick {
                // With no bound child or no actionTarget nothing opens, but the click is still
                // tracked below, with null names where fields are null.
                childBanner?.run {
                    this.actionTarget?.let { it.openMembershipCenter(ctx, banner) }
                }
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName(childBanner?.title)
                    .setItemName(banner?.bannerTypeName)
                    .setActivityName(banner?.title)
                    .setPage("MembershipCenter")
                    .track(context)
            }
        }
        //文字布局
        verticalLayout {
            //主标题
            title = textView {
                textSize = 15f
                typeface = Typeface.DEFAULT_BOLD
                textColor = getColor(R.color.color_222222)
                includeFontPadding = false
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }.lparams { topMargin = dip(6) }
            //副标题
            description = textView {
                textSize = 13f
                includeFontPadding = false
                textColor = getColor(R.color.color_FF999999)
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }.lparams { topMargin = dip(2) }
        }
    }

    fun bindBanner(banner: Banner?, position: Int, realRect: IntArray, showDescription: Boolean) {
        this.banner = banner
        // getOrNull gives null for an out-of-range position, e.g. position 5 with four children,
        // and the block below is then skipped, leaving whatever an earlier bind showed.
        childBanner = banner?.bannerChildren?.getOrNull(position)
        childBanner?.run {
            // Inside run, this.coverImage is the child's image value, so the qualified name is
            // needed to reach the view field with the same name.
            UIHelperUtil.loadImage(this.coverImage, this@MemberFourOrSixItemLayout.coverImage, FROM.NEW_TOPIC)
            // The icon is set to GONE when iconImage is null or empty, so a reused view does not
            // keep an earlier icon.
            if (!TextUtils.isEmpty(this.iconImage)) {
                tipView.visibility = View.VISIBLE
                UIHelperUtil.loadImage(this.iconImage, tipView, FROM.MSG_PIC)
            } else {
                tipView.visibility = View.GONE
            }

            if (showDescription) {
                this@MemberFourOrSixItemLayout.description.visibility = View.VISIBLE
                this@MemberFourOrSixItemLayout.description.text = this.description
            } else {
                // GONE removes the description from the column's layout entirely instead of only
                // hiding it.
                this@MemberFourOrSixItemLayout.description.visibility = View.GONE
            }
            this@MemberFourOrSixItemLayout.title.text = this.title

            // 设置尺寸
            frameLayout.layoutParams = frameLayout.layoutParams.apply {
                // realRect needs at least two entries: index 0 is the width and index 1 the height
                // in pixels, e.g. {300, 400} gives a 300 by 400 frame, while the text column is
                // not resized.
                width = realRect[0]
                height = realRect[1]
            }
        }
    }
}
