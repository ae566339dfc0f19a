/*
 * Builds the trailing "more" cell for a banner row and handles taps on it. createView has to run
 * first, because it assigns frameLayout and context. bindBanner then stores the banner's
 * navigation, title, id and type name, resizes the cell and sets its top margin. The click handler
 * reads whatever the last bindBanner stored.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.getColor
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.MemberNavActionModel
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundDrawable
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView

class MemberListBannerItemMoreVHUI : AnkoComponent<ViewGroup> {

    /**
     * Assigned only in createView. bindBanner reads it, so calling bindBanner before createView
     * throws.
     */
    lateinit var frameLayout: FrameLayout
    private var navAction: MemberNavActionModel? = null
    private var title: String? = null
    private var bannerId: Long = 0L
    private var subtitle: String? = null
    /**
     * Captured from the Anko context in createView and passed to the click tracker.
     */
    private var context: Context? = null
    // 1 when the first child banner is enabled, otherwise 0
    private var moreVisible: Int = 0

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        frameLayout = frameLayout {
            this@MemberListBannerItemMoreVHUI.context = ui.ctx
            backgroundDrawable = UIUtil.getDrawableById(R.drawable.pay_member_center_banner_more_bg)
            layoutParams = FrameLayout.LayoutParams(dip(117), dip(matchParent)).apply {
                rightMargin = dip(12)
            }
            textView("更多 >") {
                textColor = getColor(R.color.color_G3)
                textSize = 12f
            }.lparams {
                gravity = Gravity.CENTER
            }
            // Before the first bindBanner, title, subtitle and navAction are null and bannerId is
            // 0, so a tap then tracks and navigates with those values.
            setOnClickListener {
                MemberTrack.TrackMemberClickBuilder.create()
                    .setPage(MemberDataContainer.currentPageName)
                    .setButtonName(UIUtil.getFormattedString(R.string.module_more, title ?: "", navAction?.targetGuideName))
                    .setItemName(subtitle)
                    .setActivityName(title)
                    .track(context)
                MemberCenterActionHelper.openMemberCenter(
                    Global.getApplication(),
                    navAction,
                    MemberDataContainer.currentPageName,
                    "",
                    "",
                    "",
                    title,
                    bannerId,
                    businessKey = subtitle,
                    userInfoKey = title,
                    status = moreVisible)
            }
        }
        frameLayout
    }

    fun bindBanner(banner: Banner?, ratio: Float) {
        navAction = banner?.topActionTarget
        title = banner?.title
        bannerId = banner?.bannerId ?: 0L
        subtitle = banner?.bannerTypeName
        // The flag is 0 when the banner, its children or its first child is missing. It is also 0
        // when the first child's flag is false.
        moreVisible = if(banner?.bannerChildren?.getOrNull(0)?.isBehaviorEnabled == true) 1 else 0

        // The two casts give a common MarginLayoutParams type, so width, height and topMargin can
        // be set either way. If neither cast matches, nothing is resized.
        val layoutParams = frameLayout.layoutParams as? FrameLayout.LayoutParams ?: frameLayout.layoutParams as? RecyclerView.LayoutParams
        layoutParams?.run {
            // The Pair from MemberListUtil.getItemSize supplies the width (first) and height
            // (second) for the banner type and ratio. A null banner uses type 0.
            MemberListUtil.getItemSize(banner?.bannerType ?: 0, ratio).apply {
                width = first
                height = second
            }
            // The margin is reset to 0 when the flag is off, so a recycled cell does not keep the
            // 20dp offset.
            topMargin = if(moreVisible != 0) 20.dp else 0
            // Assigning the params back makes the view pick up the new size and margin.
            frameLayout.layoutParams = layoutParams
        }
    }
}
