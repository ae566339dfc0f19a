/*
 * Feeds the child banners of one Banner to MemberAlienCrossSlidItemVH as a horizontal list. It
 * also updates button states when a claim event arrives. setBanner replaces the data and redraws
 * every item. handleBtnStatusEvent changes the same children in place, setting buttonStatus and
 * order, and bind later reads these to choose each button's text and opacity.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.event.MemberItemBtnStatusEvent
import com.cyvetec.pay.comic.model.Banner

/**
 * ClassName: MemberAlienCrossSlidAdapter
 * Description:异形横向滑动广告
 *
 **/
class MemberAlienCrossSlidAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var banner: Banner? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = ViewHolderUtils.inflate(parent, R.layout.itemlist_member_alien_cross_slide)
        return MemberAlienCrossSlidItemVH(inflate)
    }

    override fun getItemCount(): Int {
        // Stays at 0 until setBanner is called.
        return banner?.bannerChildren?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MemberAlienCrossSlidItemVH)?.bind(
            banner,
            banner?.bannerChildren?.getOrNull(position),
            banner?.bannerColor
        )
    }

    fun setBanner(banner: Banner) {
        this.banner = banner
        notifyDataSetChanged()
    }

    // 领取福利按钮点击之后，自动切换按钮状态
    fun handleBtnStatusEvent(event: MemberItemBtnStatusEvent?) {
        // With no banner the id counts as 0L, so only an event with bannerId 0L would match.
        val bannerId = banner?.bannerId?:0L
        if(event !=null &&  bannerId==event.bannerId){
            val bannerChildren = banner?.bannerChildren
            LogUtil.logWarn("MemberItemBtnStatusEvent", "receive event");
            bannerChildren?.forEach {
                if(event.childBannerId ==it.id){
                    LogUtil.logWarn("MemberItemBtnStatusEvent", "receive event btn 2");
                    // A claimed child gets status 2 and order 2, so its holder shows the
                    // after-claim text at half opacity.
                    it.buttonTarget?.buttonStatus=2
                    it.setOrder(2)
                }
            }
            // When no further claims are allowed, every child still at status 1 moves to order 3
            // and shows the other-action text.
            if(!event.canReceiveOthers){
                bannerChildren?.forEach {
                    if(it.buttonTarget?.buttonStatus == 1){
                        it.setOrder(3)
                    }
                }
            }
            // Redraws all items, because several children may have changed.
            notifyDataSetChanged()
        }else {
            LogUtil.logWarn("MemberItemBtnStatusEvent", "reject the receive event");
        }

    }

}
