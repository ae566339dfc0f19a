/*
 * Shows a vertical block with a title and a horizontal RecyclerView of benefit cards. initView
 * inflates the layout and installs a BenefitAdapter with a horizontal LinearLayoutManager.
 * bindData then records a membership-center visit and pushes the card list and the title into that
 * view. BenefitAdapter holds the list and hands each item to a BenefitBannerViewHolder. That
 * holder picks a background by the item's type and fills texts and an image; on click it posts a
 * BenefitBannerItemClickEvent on the default EventBus and runs the item's action target. initView
 * must run before bindData or setBenefitBanners, because both read the adapter it installs.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.pay.comic.model.BenefitBanner
import com.cyvetec.pay.comic.model.BenefitChildBanner
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import kotlinx.android.synthetic.main.listitem_vip_recharge_benefit_banner.view.*

import org.greenrobot.eventbus.EventBus

/**
 *
 * 描述：会员充值福利banner
 */
class VipBenefitBannerView(context: Context) : VipBaseBannerView(context) {

    override fun initView() {
        View.inflate(context, R.layout.listitem_vip_recharge_benefit_banner, this)
        isFocusableInTouchMode = true
        orientation = LinearLayout.VERTICAL
        // setBenefitBanners casts this adapter back to BenefitAdapter, so installing any other
        // adapter type here would make that cast throw.
        benefit_banner_rv.adapter = BenefitAdapter()
        benefit_banner_rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Data that is not a BenefitBanner, null included, is ignored and nothing is tracked.
     * Otherwise the visit is tracked on every bind, before the list and title are set.
     */
    override fun bindData(data: Any?, contentId: Long?) {
        if (data !is BenefitBanner) {
            return
        }
        // rechargeParam is null when MemberDataContainer.vipRechargeLaunch is null, so the
        // entrance name and topic id are skipped and the track call gets null. A null contentId is
        // stored as topic 0.
        val rechargeParam = MemberDataContainer.vipRechargeLaunch?.toRechargeTrackParam()
        rechargeParam?.setEntranceName("作品开通福利")
        rechargeParam?.topicId = contentId ?: 0L

        MemberTrack.trackVisitMembershipCenter(context, rechargeParam, "BeMembership")

        data.let {
            setBenefitBanners(it.banners)
            benefit_banner_main_title.text = it.extra
        }
    }

    /**
     * Replaces the whole list and redraws every item. A null list shows no cards, because
     * getItemCount then returns 0.
     */
    fun setBenefitBanners(banners: List<BenefitChildBanner>?) {
        (benefit_banner_rv.adapter as BenefitAdapter).setBanners(banners)
        (benefit_banner_rv.adapter as BenefitAdapter).notifyDataSetChanged()
    }

    class BenefitAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Null until setBanners is called; getItemCount counts null as empty.
         */
        private var banners: List<BenefitChildBanner>? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createBannerViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindBannerViewHolder(holder as BenefitBannerViewHolder, position)
        }

        fun setBanners(banners: List<BenefitChildBanner>?) {
            this.banners = banners
        }

        fun createBannerViewHolder(parent: ViewGroup, viewType: Int): BenefitBannerViewHolder {
            return BenefitBannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.listitem_vip_recharge_benefit_banner_item, parent, false))
        }

        override fun getItemCount(): Int {
            return banners?.size ?: 0
        }

        fun bindBannerViewHolder(holder: BenefitBannerViewHolder, position: Int) {
            // The !! relies on RecyclerView binding only positions below getItemCount, which is 0
            // while the list is null.
            holder.bindBanner(this.banners!![position])
        }
    }

    class BenefitBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set in bindBanner and read by the click listener, so a click acts on the item last bound
         * to this recycled holder. Before the first bind, the title and target passed on are null.
         */
        private var banner: BenefitChildBanner? = null

        init {
            // The listener is attached once per holder, not once per bind, which is why it reads
            // the banner field at click time instead of capturing an item.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Returns before any tracking, event or navigation whenever
                    // TeenageAspect.isClickAllowed reports true for the view.
                    if (TeenageAspect.isClickAllowed(v)) return
                    TrackAspect.onViewClickBefore(v)

                    EventBus.getDefault().post(BenefitBannerItemClickEvent(banner?.title))
                    NavActionHandler.Builder(itemView.context, banner?.actionTarget).execute()
                    TrackAspect.onViewClickAfter(v)
                }

            })
        }

        fun bindBanner(benefitBanner: BenefitChildBanner) {
            banner = benefitBanner
            val benefitBannerBg = itemView.findViewById<ImageView>(R.id.benefit_banner_bg)
            benefitBannerBg.alpha = 0.8f
            // Each listed type code picks one background drawable. Any other code only prints a
            // message and leaves the background as it was.
            when (banner!!.type) {
                11 -> benefitBannerBg.setBackgroundResource(R.drawable.vip_benefit_banner_bg_egg_card)
                8 -> benefitBannerBg.setBackgroundResource(R.drawable.vip_benefit_banner_bg_time_free)
                9 -> benefitBannerBg.setBackgroundResource(R.drawable.vip_benefit_banner_bg_aheadview)
                12 -> benefitBannerBg.setBackgroundResource(R.drawable.vip_benefit_banner_bg_love_card)
                13 -> benefitBannerBg.setBackgroundResource(R.drawable.vip_benefit_banner_bg_kkb)
                14 -> benefitBannerBg.setBackgroundResource(R.drawable.vip_benefit_banner_bg_growth)
                7 -> benefitBannerBg.setBackgroundResource(R.drawable.vip_benefit_banner_bg_85_discount)
                6 -> benefitBannerBg.setBackgroundResource(R.drawable.vip_benefit_banner_bg_85_voucher)
                15 -> benefitBannerBg.setBackgroundResource(R.drawable.vip_benefit_banner_bg_present_vip)
                else -> println("error_type: ${benefitBanner.type}")
            }

            val benefitTopic = itemView.findViewById<KKSimpleDraweeView>(R.id.benefit_banner_topic)

            itemView.findViewById<TextView>(R.id.benefit_banner_title).text = benefitBanner.title

            // content is read as '#'-separated fields. For "x#30#days" the number view shows "30"
            // and the text view shows "days". With no '#', the number view is empty and the text
            // view shows the whole content. A null content gives an empty number and a null text.
            val contentParam = benefitBanner.content?.split("#")
            val contentNum = itemView.findViewById<TextView>(R.id.benefit_banner_content_num)
            val content = itemView.findViewById<TextView>(R.id.benefit_banner_content)
            contentNum.text = contentParam?.getOrNull(1) ?: ""
            content.text = contentParam?.getOrNull(2) ?: benefitBanner.content

            // The sign image loads into the topic view without a placeholder.
            FrescoImageHelper.create().load(benefitBanner.sign).forceNoPlaceHolder().into(benefitTopic)
        }

    }
}
