/*
 * Shows a row of member-card items in a five-column grid and opens a help page when the privilege
 * area is tapped. The constructor builds the grid and its adapter once. bindBanner only passes new
 * banner children to that adapter. The click handler records a tracking event, then launches a
 * hybrid web page whose address is the configured web host plus a fixed path, between the before
 * and after click hooks.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.legal.MemberCardLegalAdapter
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class VipRechargerLegalBanner10ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        // A span count of 5 lays the items out five per row, so a sixth item starts a second row.
        itemView.findViewById<RecyclerView>(R.id.memberCenterLegalRv).layoutManager = GridLayoutManager(itemView.context, 5)
        // The adapter is created once per holder, and bindBanner reaches it again by casting the
        // grid's adapter back to MemberCardLegalAdapter.
        itemView.findViewById<RecyclerView>(R.id.memberCenterLegalRv).adapter = MemberCardLegalAdapter(1, 1)

        itemView.findViewById<RelativeLayout>(R.id.memberPrivilegeLayout).setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                // When TeenageAspect.isClickAllowed reports true, the click ends here, before
                // either tracking hook or the page launch runs.
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            MemberTrack.TrackMemberClickBuilder.create()
                .setButtonName(UIUtil.getStringById(R.string.track_vip_more))
                .setPage("BeMembership")
                .track(itemView.context)
            // The page address is built on every click, so it follows whatever web host
            // INetEnvironmentService returns at that moment.
            KKWebAgentManager.launch(
                itemView.context,
                LaunchHybrid.create(
                    ARouter.getInstance().navigation(INetEnvironmentService::class.java).getWebHost() +
                        "anim/vip/help.html?origin=BeMembership&type=1"
                )
            )
            TrackAspect.onViewClickAfter(view)
        }
    }

    /**
     * A null banner passes null children to the adapter. If the grid's adapter is not a
     * MemberCardLegalAdapter, the safe cast makes the call do nothing.
     */
    fun bindBanner(banner: Banner?) {
        (itemView.findViewById<RecyclerView>(R.id.memberCenterLegalRv).adapter as? MemberCardLegalAdapter)?.setBanners(banner?.bannerChildren)
    }
}
