/*
 * Shows one topic welfare card, taken from a banner's card list, inside a RecyclerView row. The
 * constructor sizes the card, its cover and the cover mask from the screen width. It also sets up
 * a horizontal list for member benefits and registers the holder as click listener for the bottom
 * button and the read-more link. bindData stores the banner, picks the card at the given position
 * and calls refreshViews, which fills the cover, mask, titles, benefits and button texts. onClick
 * uses the banner and card stored by the last bindData to track the click and open the member
 * center.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.model.TopicWelfareCard
import com.cyvetec.pay.member.ui.view.NestedChildHorizotalRecyclerView
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * The banner and card fields carry state from bindData to onClick, so a click always acts on the
 * most recently bound card.
 */
class TopicWelfareCardItemVH(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val context: Context = itemView.context
    /**
     * Created once in init and reused for every bind; refreshViews only replaces its items.
     */
    private var memberLegalAdapter: TopicWelfareCardMemberLegalAdapter? = null
    private var welfareCard : TopicWelfareCard? = null
    private var banner : Banner? = null

    init {
        itemView.apply {
            // 重置 card 宽高
            layoutParams?.let {
                // Card width is the screen width minus 24dp, and its height follows a 351:219
                // cover ratio plus 44dp for the bottom row. On a 1080px screen at 3x density, the
                // width is 1008px, the cover is 1008*219/351 ≈ 628px and the card is 628+132 =
                // 760px.
                val totalWidth: Int = UIUtil.getScreenWidth(context) - dp2px(24)
                it.width = totalWidth
                val imgWidth = totalWidth
                val imgHeight = imgWidth * 219f / 351
                it.height = imgHeight.toInt() + dp2px(44)
                itemView.layoutParams = it
            }
            // 重置 封面宽高
            findViewById<KKSimpleDraweeView>(R.id.topicImageCover).apply {
                layoutParams?.let {
                    // The cover uses the same width and ratio as the card, so with the numbers
                    // above it is 628px tall and the remaining 132px hold the bottom row.
                    val totalWidth: Int = UIUtil.getScreenWidth(context) - dp2px(24)
                    val imgWidth = totalWidth
                    val imgHeight = imgWidth * 219f / 351
                    it.height = imgHeight.toInt()
                    itemView.findViewById<KKSimpleDraweeView>(R.id.topicImageCover).layoutParams = it
                }
            }
            // 重置 封面上灰色遮罩宽高
            findViewById<ImageView>(R.id.maskImageTop).apply {
                layoutParams.let {
                    // The mask covers only the upper part of the cover, at a 351:150 ratio, which
                    // is about 430px for a 1008px width.
                    val totalWidth: Int = UIUtil.getScreenWidth(context) - dp2px(24)
                    val imgWidth = totalWidth
                    val coverHeight = imgWidth * 150f / 351
                    it.height = coverHeight.toInt()
                    itemView.findViewById<ImageView>(R.id.maskImageTop).layoutParams = it
                }
            }
            // 会员权益列表
            itemView.findViewById<NestedChildHorizotalRecyclerView>(R.id.memberLegalRv).apply {
                // Benefits are laid out horizontally, left to right, in the order of the card's
                // list.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                memberLegalAdapter = TopicWelfareCardMemberLegalAdapter()
                adapter = memberLegalAdapter
            }
            // 点击监听
            findViewById<LinearLayout>(R.id.bottomButtonLayout).setOnClickListener(this@TopicWelfareCardItemVH)
            findViewById<KKTextView>(R.id.clickReadMore).setOnClickListener(this@TopicWelfareCardItemVH)
        }

    }

    /**
     * position indexes the banner's own cardList. A missing response, a missing list or an
     * out-of-range index each leave the card null.
     */
    fun bindData(banner: Banner?, position:Int){
        this.banner = banner
        this.welfareCard = banner?.topicWelfareCardResponse?.cardList?.getOrNull(position)
        refreshViews()
    }

    private fun refreshViews(){
        itemView.run {
            if(null == itemView){
                return
            }
            val welfareCardBean = this@TopicWelfareCardItemVH.welfareCard
            // With no card, refreshViews returns before touching any view. A recycled holder then
            // keeps the previous card's content, while clicks read the now-null card fields.
            if(null == welfareCardBean){
                return
            }
            // The card's banner list is handed to the benefits adapter by reference.
            memberLegalAdapter?.setItems(welfareCardBean.banners)

            // 图片封面
            findViewById<KKSimpleDraweeView>(R.id.topicImageCover).apply {
                // Rounds the cover corners by 6dp on every bind before loading the topic's cover
                // image.
                val rootParam = KKRoundingParam.ofRadius(dp2px(6))
                hierarchy.roundingParams = rootParam
                FrescoImageHelper.create().load(welfareCardBean.topicInfo?.coverImage)
                    .into(findViewById(R.id.topicImageCover))
            }
            // 灰色遮罩
            val colors = intArrayOf(
                UIUtil.adjustColorAlpha(UIUtil.parseColorSafe("#000000"),0f),
                UIUtil.adjustColorAlpha(UIUtil.parseColorSafe("#000000"),1f)
            )
            // The mask fades from fully transparent black at the top to opaque black at the
            // bottom, and a new drawable is built on each bind.
            val mask = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors)
            findViewById<ImageView>(R.id.maskImageTop).apply {
                background = mask
            }

            // 主标题
            findViewById<KKTextView>(R.id.mainTitle).apply {
                text = welfareCardBean.topicInfo?.topicTitle
            }

            // 副标题
            findViewById<KKTextView>(R.id.subTitle).apply {
                text = welfareCardBean.subTitle
            }

            // 卡片右上角超链接
            findViewById<KKTextView>(R.id.clickReadMore).apply {
                text = welfareCardBean.linkText
                // The link shows only when linkText is non-empty; GONE hides it and also frees its
                // space.
                visibility = if(!welfareCardBean.linkText.isNullOrEmpty()){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }

            // 底部按钮
            findViewById<LinearLayout>(R.id.bottomButtonLayout).apply {
                // An empty btnText hides the whole bottom button, but the highlighted text below
                // is still set.
                visibility = if(!welfareCardBean.btnText.isNullOrEmpty()){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }

            // btnText is passed to setHighlightText with '#' as its marker and two colors.
            setHighlightText(findViewById<KKTextView>(R.id.buttonText),
                welfareCardBean.btnText,
                '#',R.color.color_FF442509, R.color.color_FF6860
            )

            // 底部按钮右侧 icon
            findViewById<KKTextView>(R.id.buttonIcon).apply {
                text = welfareCardBean.btnIconText
                // The icon text follows the same rule and is hidden when btnIconText is null or
                // empty.
                visibility = if(!welfareCardBean.btnIconText.isNullOrEmpty()){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }
        }
    }
    override fun onClick(view: View?) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before the tracking
        // bracket opens.
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        TrackAspect.onViewClickBefore(view)
        // Only the two views registered in init send clicks here; any other id just passes between
        // the two tracking calls.
        when(view?.id){
            R.id.bottomButtonLayout -> {
                val topicName = welfareCard?.topicInfo?.topicTitle
                // The bottom button navigates with the card's actionTarget and reports the topic
                // title as the topic name to both navigation and tracking.
                MemberCenterActionHelper.openMemberCenter(context, welfareCard?.actionTarget, "会员中心作品福利卡片",
                    businessKey = banner?.bannerTypeName?:VipTriggerItemConstants.getWelfareCardName(),
                    userInfoKey = banner?.title, topicName = topicName)

                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName("立即开通(作品福利卡片)")
                    .setItemName(banner?.bannerTypeName?:VipTriggerItemConstants.getWelfareCardName())
                    .setActivityName(banner?.title)
                    .setTopicName(topicName)
                    .track()
            }
            R.id.clickReadMore ->{
                // The read-more link navigates with topActionTarget and passes showPoolName as the
                // topic name, while its tracking still reports the topic title.
                MemberCenterActionHelper.openMemberCenter(context, welfareCard?.topActionTarget, "MembershipCenter",
                    topicName = welfareCard?.showPoolName,
                    businessKey = banner?.bannerTypeName?:VipTriggerItemConstants.getWelfareCardName(),
                    userInfoKey = banner?.title)

                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName("查看全部(作品福利卡片)")
                    .setItemName(banner?.bannerTypeName?:VipTriggerItemConstants.getWelfareCardName())
                    .setActivityName(banner?.title)
                    .setTopicName(welfareCard?.topicInfo?.topicTitle.toString())
                    .track()
            }
            else -> {}
        }
        // Closes the click tracking bracket opened before the when block.
        TrackAspect.onViewClickAfter(view)
    }
}
