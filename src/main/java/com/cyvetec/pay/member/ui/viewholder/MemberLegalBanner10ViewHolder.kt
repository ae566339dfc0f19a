/*
 * Shows a fixed grid of legal-benefit cells and a help entry for the membership centre. The
 * constructor sets up the five-column grid and its adapter and wires the privilege row to open the
 * help page. After that, bindBanner only passes a banner's children to the adapter that is already
 * installed.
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

class MemberLegalBanner10ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        // Five cells per row, so cell N is in row N / 5, counting from 0.
        itemView.findViewById<RecyclerView>(R.id.memberCenterLegalRv).layoutManager = GridLayoutManager(itemView.context, 5)
        itemView.findViewById<RecyclerView>(R.id.memberCenterLegalRv).adapter = MemberCardLegalAdapter(1)
        // Each tap records the click first and then opens the help page. The page address is the
        // web base URL from the net-environment service with a fixed relative path added to it.
        itemView.findViewById<RelativeLayout>(R.id.memberPrivilegeLayout).setOnClickListener {
            MemberTrack.TrackMemberClickBuilder.create()
                .setButtonName(UIUtil.getStringById(R.string.track_vip_more))
                .setPage("MembershipCenter")
                .track(itemView.context)
            KKWebAgentManager.launch(itemView.context,
                LaunchHybrid.create(ARouter.getInstance().navigation(INetEnvironmentService::class.java).getWebBaseUrl() + "anim/vip/help.html?origin=BeMembership&type=1")
            )
        }
    }

    /**
     * If the adapter is not a MemberCardLegalAdapter, the safe cast leaves the call without
     * effect. A null banner passes null children on to setBanners.
     */
    fun bindBanner(banner: Banner?) {
        (itemView.findViewById<RecyclerView>(R.id.memberCenterLegalRv).adapter as? MemberCardLegalAdapter)?.setBanners(banner?.bannerChildren)
    }
}
