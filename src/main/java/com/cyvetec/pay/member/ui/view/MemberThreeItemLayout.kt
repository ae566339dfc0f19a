/*
 * Builds a vertical tile that shows one child of a banner: a cover image with an optional corner
 * icon above two single-line text rows. The parent calls bindBanner, which stores the banner,
 * picks the child at pos and hands it to updateViews along with a click callback and a size pair.
 * The click listener on the image frame reads childBanner, banner and clickTrackBack only when a
 * tap happens, so the most recent bind decides what a tap does. If the child is missing, the views
 * keep their previous contents, but taps no longer have a child to act on.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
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
import com.cyvetec.library.businessbase.util.getResColor
import com.cyvetec.library.businessbase.util.setTextColorByPoint
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.modularization.FROM
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.utils.UIHelperUtil
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * created from code or inflated from XML.
 */
class MemberThreeItemLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, style: Int = 0
) : LinearLayout(context, attributeSet, style) {
    lateinit var frameLayout: FrameLayout
    lateinit var coverImage: KKSimpleDraweeView
    lateinit var tipView: KKSimpleDraweeView
    lateinit var description: TextView
    lateinit var secDescription: TextView
    /**
     * Replaced on every bind, including with null, and read by the click listener at tap time.
     */
    var childBanner: ChildBanner? = null
    var banner: Banner? = null
    var title: String? = null
    var pos: Int = 0
    /**
     * Defaults to a no-op, so a tap before any bind tracks nothing.
     */
    var clickTrackBack: () -> Unit = {}

    init {
        initViews()
    }

    /**
     * createDelegate attaches everything built in this block as children of this layout instead of
     * returning a detached view.
     */
    private fun initViews() = AnkoContext.createDelegate(this).apply {
        linearLayout {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            frameLayout {
                frameLayout = this
                // Fills the frame's width; the frame's actual size comes from realRect in
                // updateViews.
                coverImage = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    hierarchy.setActualImageScaleType(KKScaleType.CENTER_CROP)
                }.lparams(width = matchParent)
                // Pinned 5dp in from the top-right corner over the cover, so it draws on top
                // because it is added after the cover.
                tipView = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    hierarchy.setActualImageScaleType(KKScaleType.CENTER_CROP)
                }.lparams {
                    gravity = Gravity.RIGHT or Gravity.TOP
                    rightMargin = dip(5)
                    topMargin = dip(5)
                }
                // Runs the tracking callback before the action, then passes behaviorView to the
                // helper together with a lambda that opens actionTarget with the bound banner; the
                // helper decides whether that lambda runs.
                setOnClickListener {
                    clickTrackBack.invoke()
                    MemberCenterActionHelper.handleActionTargetBehavior(
                        ctx,
                        childBanner?.behaviorView
                    ) {
                        childBanner?.actionTarget?.openMembershipCenter(ctx, banner = banner)
                    }
                }
            }
            description = textView {
                text = "我是描述"
                textSize = 12f
                textColor = getResColor(R.color.color_G0)
                singleLine = true
                gravity = Gravity.CENTER_HORIZONTAL
                ellipsize = TextUtils.TruncateAt.END
            }.lparams {
                topMargin = dip(10)
            }
            secDescription = textView {
                text = "二级描述"
                textSize = 10f
                textColor = getResColor(R.color.color_G3)
                singleLine = true
                gravity = Gravity.CENTER_HORIZONTAL
                ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    fun bindBanner(
        banner: Banner?,
        pos: Int,
        realRect: IntArray,
        clickTrack: () -> Unit
    ) {
        this.banner = banner
        // getOrNull returns null for an out-of-range index, for example pos 3 with three children,
        // so a bad index never throws here.
        updateViews(banner?.bannerChildren?.getOrNull(pos), realRect, clickTrack)
    }


    private fun updateViews(childBanner: ChildBanner?, realRect: IntArray, clickTrack: () -> Unit) {
        this.clickTrackBack = clickTrack
        this.childBanner = childBanner
        childBanner?.also {
            UIHelperUtil.loadImage(it.coverImage, coverImage, FROM.NEW_TOPIC)
            // The icon is shown only when iconImage is non-empty; otherwise it is GONE and takes
            // no space.
            if (!TextUtils.isEmpty(it.iconImage)) {
                tipView.visibility = View.VISIBLE
                UIHelperUtil.loadImage(it.iconImage, tipView, FROM.MSG_PIC)
            } else {
                tipView.visibility = View.GONE
            }
            description.text = it.title
            // Sets the text colour with '#' as the marker character: G0 is the normal colour and
            // FF7A15 is the highlight colour.
            description.setTextColorByPoint(it.title, '#', color = R.color.color_G0, highLightColor = R.color.color_FF7A15)
            // A null or empty title hides the row, so the second row moves up.
            description.visibility = if (TextUtils.isEmpty(it.title)) View.GONE else View.VISIBLE
            secDescription.text = it.description
            secDescription.setTextColorByPoint(it.description, '#', color = R.color.color_G3, highLightColor = R.color.color_FF7A15)
            secDescription.visibility = if (TextUtils.isEmpty(it.description)) View.GONE else View.VISIBLE
            // realRect[0] is the width and realRect[1] the height in pixels, for example [300,
            // 200]. The array must have at least two entries, or this throws.
            val params = frameLayout.layoutParams
            params.width = realRect[0]
            params.height = realRect[1]
            frameLayout.layoutParams = params
        }
    }

}
