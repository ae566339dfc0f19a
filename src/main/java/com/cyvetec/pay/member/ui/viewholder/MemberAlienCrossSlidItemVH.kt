/*
 * Shows one child banner as a cover image over a coloured title strip, with an optional action
 * button, sized so about four fit across the screen. init sizes the cover and attaches the click
 * listeners once. bind stores the banner and child that those listeners read, so each click acts
 * on whichever child was bound last. The button's text and opacity follow the order and
 * buttonStatus values that the adapter's event handler changes.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.handleTargetExtra
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.comic.model.MemberCommonNavActionModel
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper

/**
 * ClassName: MemberAlienCrossSlidItemVH
 **/
class MemberAlienCrossSlidItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val topicImage: KKSimpleDraweeView by bindView(R.id.topicImage);

    private val desc: TextView by bindView(R.id.desc);

    private val button: TextView by bindView(R.id.button);

    private var banner: Banner? = null
    private var childBanner: ChildBanner? = null

    // 封面尺寸及点击事件
    init {
        // Example: a 1080px screen at density 3 gives (1080 - 111) / 4 = 242.25, so the width is
        // 242 and the height is 100 * 242.25 / 85 = 285, an 85:100 cover.
        val itemWidth =
            (ScreenUtils.getScreenWidth() - ResourcesUtils.dp2px(
                37
            )) / 4f
        val params = topicImage.layoutParams
        params.width = itemWidth.toInt()
        params.height = (100 * itemWidth / 85).toInt()

        topicImage.layoutParams = params
        button.setOnClickListener {

                MemberTrack.TrackMemberClickBuilder.create()
                    .setActivityName(banner?.title)
                    .setButtonName("异形横滑-按钮")
                    .setItemName(banner?.bannerTypeName)
                    .setTopicName(childBanner?.title)
                    .track()

                val buttonTarget = childBanner?.buttonTarget
                var actionTarget: MemberCommonNavActionModel? = null
                // Status 1 means the welfare has not been claimed yet and uses the before target;
                // any other status uses the after target, and a missing buttonTarget leaves no
                // action.
                if(buttonTarget!=null && buttonTarget.buttonStatus==1){
                    //领取福利前的点击
                    actionTarget = buttonTarget.beforeActionTarget
                }else{
                    actionTarget = buttonTarget?.afterActionTarget
                }

                // A missing status is passed as 0 and missing ids as 0L; the trailing callback
                // does nothing.
                actionTarget?.handleTargetExtra(banner, buttonTarget?.buttonStatus?:0, buttonTarget?.mapParam, banner?.bannerId ?: 0L,childBanner?.id ?: 0L){}
        }

        topicImage.setOnClickListener {
                // 按子横幅配置的跳转动作跳转
                MemberCenterActionHelper.openMemberCenter(itemView.context, childBanner?.actionTarget, "MembershipCenter")

                MemberTrack.TrackMemberClickBuilder.create()
                    .setActivityName(banner?.title)
                    .setButtonName("异形横滑-封面")
                    .setItemName(banner?.bannerTypeName)
                    .setTopicName(childBanner?.title)
                    .track()
        }
    }


    fun bind(banner: Banner?, childBanner: ChildBanner?, bannerColor: String?) {
        // Returns early without touching the fields or views, so a reused holder keeps whatever it
        // showed before.
        if(childBanner==null || bannerColor==null){
            return
        }
        this.banner = banner
        this.childBanner = childBanner

        // Falls back to white when the colour string can't be parsed.
        val color = UIUtil.parseColorOrDefault(bannerColor, Color.WHITE)

        val cornersRadius = ResourcesUtils.dp2px(6).toFloat()
        KKImageRequestBuilder.createForType(true).setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .setUriFromString(childBanner.coverImage)
            .display(topicImage)
        // Only the image's top corners are rounded, and the title strip below rounds the bottom
        // ones, so together they form one 6dp-radius card.
        topicImage.hierarchy.roundingParams =
            KKRoundingParam.ofCornersRadii(cornersRadius, cornersRadius, 0f, 0f)
        desc.background = GradientDrawable().apply {
            this.setColor(color)
            //设置四个角的弧度
            this.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, cornersRadius, cornersRadius, cornersRadius, cornersRadius)
        }
        desc.text= childBanner.title

        // Order 2 shows the after-claim text, order 3 the other-action text, and any other order
        // the before-claim text, matching the orders the adapter sets on events.
        val buttonText = when(childBanner.getOrder()){
            2->{
                childBanner.buttonTarget?.afterActionTarget?.targetGuideName
            }
            3->{
                childBanner.buttonTarget?.otherActionTarget?.targetGuideName
            }
            else->{
                childBanner.buttonTarget?.beforeActionTarget?.targetGuideName
            }
        }

        // The button is hidden when the chosen target has no guide name or it is empty.
        button.visibility = if(!buttonText.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Both text colours are white, so '#'-split parts look the same.
        KKTextSpanBuilder.create(buttonText)
            .addFilterChar('#')
            .addSplitCharacter('#')
            .setSelectedTextColor(R.color.color_white)
            .setUnselectedTextColor(R.color.color_white)
            .applyTo(button)

        // Claimed buttons are shown at half opacity; alpha is reset otherwise, because holders are
        // reused across children.
        if(childBanner.buttonTarget?.buttonStatus==2){
            button.alpha= 0.5f
        }else{
            button.alpha = 1.0f
        }
    }
}
