/*
 * Shows a row of member privilege cells, each an icon and a title taken from a ChildBanner, sized
 * so that five cells span the screen. setBanners stores the list and redraws every row. Each
 * holder keeps the banner it last bound, so a tap can send a click event and then run that
 * banner's actionTarget through NavActionHandler. showIconType and mode only change the tracking
 * text and page name, never the layout.
 */
package com.cyvetec.pay.member.ui.legal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 开通会员页及购买会员页的会员专属权益adapter
 */
class MemberCardLegalAdapter(
    val showIconType: Int,
    val mode: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setBanners is called, and a null list counts as zero items.
     */
    private var banners: List<ChildBanner>? = null

    /**
     * 更新数据
     */
    fun setBanners(banners: List<ChildBanner>?) {
        this.banners = banners
        // Every call redraws all rows, whatever changed in the list.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.listitem_member_card_legal_rights, parent, false
        )
        // All cells share one layout, so viewType is ignored.
        return MemberCardLegalViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return banners?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MemberCardLegalViewHolder).bindBanner(banners?.get(position))
    }

    inner class MemberCardLegalViewHolder(itemView: View) : ButterKnifeViewHolder(itemView), View.OnClickListener {

        init {
            // The width depends only on the screen, so it is set once when the holder is created
            // rather than on every bind.
            adjustItemWidth()
            itemView.setOnClickListener(this)
        }

        /**
         * Holds the banner most recently bound to this recycled row, so onClick acts on the row's
         * current content.
         */
        private var banner: ChildBanner? = null

        fun bindBanner(banner: ChildBanner?) {
            this.banner = banner
            // With a null banner, both the image URI and the title text are null.
            KKImageRequestBuilder.newBuilder()
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setUriFromString(banner?.iconImage)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.member_card_legal_icon))
            itemView.findViewById<TextView>(R.id.member_card_legal_name_tv).text = banner?.title
        }


        override fun onClick(view: View?) {
            // When this check returns true, the click ends here, before tracking, navigation and
            // the after-click hook.
            if (TeenageAspect.isClickAllowed(view)) {
                return
            }
            TrackAspect.onViewClickBefore(view)

            // showIconType 1 picks the ten-image wording for both names; any other value,
            // including 0, picks the five-image wording.
            val bannerName =
                when (showIconType) {
                    1 -> {
                        banner?.title + "(10图)"
                    }

                    else -> {
                        banner?.title + "(5图)"
                    }
                }

            val itemName =
                when (showIconType) {
                    1 -> {
                        itemView.context.getString(R.string.pay_member_center_legal_itemname_10)
                    }

                    else -> {
                        itemView.context.getString(R.string.pay_member_center_legal_itemname_5)
                    }
                }

            // In buy mode the button name is a fixed privilege title and the page is BeMembership;
            // otherwise the banner-based name is reported for MembershipCenter.
            if (mode == MODE_BUY) {
                trackClick(
                    UIUtil.getStringById(R.string.title_member_privilege),
                    itemName,
                    "BeMembership"
                )
            } else {
                trackClick(bannerName, itemName, "MembershipCenter")
            }
            // Navigation runs only after the click is tracked, using the target of the last bound
            // banner.
            NavActionHandler.Builder(itemView.context, banner?.actionTarget).execute()

            TrackAspect.onViewClickAfter(view)
        }

        private fun trackClick(buttonName: String, itemName: String, pageName: String) {
            MemberTrack.TrackMemberClickBuilder.create()
                .setButtonName(buttonName)
                .setPage(pageName)
                .setItemName(itemName)
                .track(itemView.context)
        }

        private fun adjustItemWidth() {
            // Takes the screen width minus a 10dp margin and splits it five ways; for example, a
            // 1080px screen where 10dp is 30px gives (1080 - 30) / 5 = 210px per cell.
            val width = (UIUtil.getScreenWidth(itemView.context) - 10f.dpToPx()).toFloat() / 5
            // The cast relies on the parent RecyclerView having supplied these params when the
            // view was inflated with attachToRoot set to false.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = width.toInt()
            itemView.layoutParams = layoutParams
        }
    }

    companion object {
        /**
         * 开通会员模式
         */
        const val MODE_BUY = 1
    }
}
