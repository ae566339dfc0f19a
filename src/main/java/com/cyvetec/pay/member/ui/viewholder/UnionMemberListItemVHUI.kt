/*
 * Builds one clickable cover image with rounded corners for a child entry of a member banner, and
 * fills it in later through bind. createView must run first, because it sets the lateinit context
 * and coverImage that bind reads. bind stores the banner, the chosen child and the tracking values
 * in fields, and a click reads those fields to send its event and run the child's action.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.cyvetec.client.library.pay.ext.openMembershipCenter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.modularization.FROM
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.utils.UIHelperUtil

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.sdk25.listeners.onClick
import org.jetbrains.kuaikan.anko.verticalLayout

class UnionMemberListItemVHUI : AnkoComponent<ViewGroup> {
    private var title: String? = null
    private var position = 0
    private var banner: Banner? = null
    private var childBanner: ChildBanner? = null
    private lateinit var coverImage: KKSimpleDraweeView
    private var ratio: Float? = 0f
    private lateinit var context: Context
    private var source: String? = null
    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        // Kept so that bind can convert dp sizes and the click handler can track, since both run
        // after createView returns.
        context = ui.ctx
        verticalLayout {
            coverImage = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                hierarchy.setActualImageScaleType(KKScaleType.FIT_XY)
                hierarchy.roundingParams = KKRoundingParam.ofRadius(dip(6))
            }.lparams {
                rightMargin = dip(4)
            }
            // The listener is on the enclosing vertical layout, not on the image itself. The page
            // name falls back to BeMembership when bind was given a null source.
            onClick {
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName("$title-图$position")
                    .setItemName(banner?.bannerTypeName)
                    .setActivityName(banner?.title)
                    .setPage(source?:"BeMembership")
                    .track(context)
                // The lambda opens the child's action target. It does nothing when the child or
                // its action target is null.
                MemberCenterActionHelper.handleActionTargetBehavior(context, childBanner?.behaviorView) {
                    childBanner?.actionTarget?.openMembershipCenter(ctx, banner)
                }
            }
        }

    }


    fun bind(banner: Banner?, index: Int, position: Int, ratio: Float, s: String?) {
        this.banner = banner
        // An index past the end of bannerChildren gives null, so the view keeps the size and image
        // from its last bind.
        this.childBanner = banner?.bannerChildren?.getOrNull(index)
        this.ratio = ratio
        this.title = banner?.title
        this.position = position
        source = s
        childBanner?.let {
            coverImage.layoutParams.apply {
                width = 140.dpToPx(context)
                // Width is fixed at 140dp and height follows the ratio, truncated to an integer
                // before the dp conversion: ratio 1.5 gives 210dp, and ratio 0.33 gives 46dp.
                height = (140 * ratio).toInt().dpToPx(context)
                coverImage.layoutParams = this
            }
            UIHelperUtil.loadImage(
                it.coverImage,
                coverImage,
                FROM.AUTHOR_TOPIC_ITEM
            )
        }
    }
}
