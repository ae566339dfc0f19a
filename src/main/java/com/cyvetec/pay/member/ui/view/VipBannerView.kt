/*
 * Shows the top banner of the membership page in one of three layouts and turns taps on it into
 * navigation. The base class calls initView while the view is being constructed. The host then
 * calls bindData with a VipBannerModel. bindData tracks a visit, stores the model and picks a
 * layout from its type. The bind methods only switch the visibility of views in one shared
 * inflated layout, so a view one bind shows stays shown until another bind hides it. onClick reads
 * the same stored model to track the tap, record it with VipOperationFrequencyHelper and start
 * navigation.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.bindNavActionHandler
import com.cyvetec.comic.librarybusinesscomicbase.VipRefreshBottomViewEvent
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.image.callback.KKImageLoadCallback
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus

class VipBannerView(context: Context) : VipBaseBannerView(context), View.OnClickListener {
    /**
     * Holds the last model passed to bindData and is read by each bind method and by onClick. It
     * is null until the first bindData, so taps before that send null or 0 values.
     */
    private var bannerModel: VipBannerModel? = null

    /**
     * Runs from the base class init block, before this class's own fields are initialized, so it
     * must not read bannerModel. The two clickable roots share onClick, which tells them apart by
     * id.
     */
    override fun initView() {
        inflate(getContext(), R.layout.listitem_vip_recharge_banner, this)
        isFocusableInTouchMode = true
        orientation = VERTICAL
        findViewById<RelativeLayout>(R.id.vip_banner).setOnClickListener(this)
        findViewById<KKSimpleDraweeView>(R.id.vip_ad_banner).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // When isClickAllowed returns true, the tap ends here, with no tracking, frequency record
        // or navigation.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        // Paired with onViewClickAfter at the end of the method, so the tracking aspect brackets
        // the navigation work for either banner id.
        TrackAspect.onViewClickBefore(v)
        MemberTrack.TrackMemberClickBuilder.create()
            .setItemName("开通页顶部Banner")
            .setActivityName(bannerModel?.bannerTitle)
            .setPage("BeMembership")
            .track(context)
        // A missing model records show-times type 0 and id 0 under the top-banner business type.
        VipOperationFrequencyHelper.recordClick(
            bannerModel?.showTimesType ?: 0,
            VipCenterBizType.BIZ_TYPE_TOP_BANNER.typeValue,
            bannerModel?.id ?: 0
        )
        // The text-style banner opens actionTarget directly. The image banner passes the whole
        // model to bindNavActionHandler and does nothing if no model is bound.
        when (v?.id) {
            R.id.vip_banner -> NavActionHandler
                .Builder(context, bannerModel?.actionTarget)
                .putExtra("nav_action_triggerPage", "BeMembership")
                .putExtra("nav_action_entrance", "会员开通banner").execute()
            R.id.vip_ad_banner -> {
                bannerModel?.let {
                    bindNavActionHandler(
                        it,
                        context,
                        NavActionHandler.Builder(context, it.actionTarget)
                            .putExtra("nav_action_triggerPage", "BeMembership")
                            .putExtra("nav_action_entrance", "会员开通banner")
                    )
                }
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    override fun bindData(data: Any?, time: Long?) {
        // Any other type, including null, returns before tracking, so nothing changes and no visit
        // is recorded.
        if (data !is VipBannerModel) return
        // The visit is tracked with no parameters when there is no recharge launch.
        val param = MemberDataContainer.vipRechargeLaunch
            ?.toRechargeTrackParam()
            ?.apply {
                itemName = "开通页顶部Banner"
                activityName = data.bannerTitle
            }
        MemberTrack.trackVisitMembershipCenter(context, param, "BeMembership")

        // Stored before the branch, because the bind methods read the field rather than a
        // parameter.
        bannerModel = data
        // Types 4 and 5 and every unlisted or null type take the image layout. For example, type 7
        // gives the red-pack layout and type 3 gives the image layout.
        when (bannerModel?.type) {
            4, 5 -> {
                bindImageBanner()
            }
            6, 7 -> {
                bindRedPackBanner()
            }
            8, 9 -> {
                bindExclusiveBanner()
            }
            else -> {
                bindImageBanner()
            }
        }
    }

    /**
     * 图片banner, 没有背景和文字, 只是一张图片
     */
    private fun bindImageBanner() {
        // With no picture, only the image view is hidden. vip_banner keeps whatever visibility an
        // earlier bind gave it.
        if (TextUtils.isEmpty(bannerModel?.pic)) {
            findViewById<KKSimpleDraweeView>(R.id.vip_ad_banner).visibility = View.GONE
            return
        }
        findViewById<RelativeLayout>(R.id.vip_banner).visibility = View.GONE
        findViewById<KKSimpleDraweeView>(R.id.vip_ad_banner).visibility = View.VISIBLE
        KKImageRequestBuilder.newBuilder(true)
            .setWidthOption(ImageWidth.FULL_SCREEN)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .setUriFromString(bannerModel!!.pic)
            .setCallback(object : KKImageLoadCallback {
                override fun onStart(success: Boolean) {

                }

                override fun onRelease() {

                }

                override fun onImageSet(success: Boolean, info: KKImageInfo?, animationInfo: KKAnimationInformation?) {
                    info?.let {
                        // Height over width keeps the image's aspect ratio across the full screen
                        // width. A 1080×320 image on a 1080 px wide screen gives a ratio of about
                        // 0.296 and a height of 320 px. The fixed ratio is used only when the
                        // reported height is 0.
                        val ratio = if (it.getHeight() != 0) 1.0f * it.getHeight() / it.getWidth() else 0.29333332f
                        findViewById<KKSimpleDraweeView>(R.id.vip_ad_banner).apply {
                            val layoutParams = layoutParams
                            layoutParams.width = ScreenUtils.getScreenWidth()
                            layoutParams.height = (ScreenUtils.getScreenWidth() * ratio).toInt()
                            // Assigning layoutParams again, not just mutating the object, makes
                            // the view request a new layout with the new size.
                            findViewById<KKSimpleDraweeView>(R.id.vip_ad_banner)
                                .layoutParams = layoutParams
                            // Posted on every image set that carries info, after the height has
                            // changed. Subscribers to VipRefreshBottomViewEvent on the default bus
                            // hear of it each time.
                            EventBus.getDefault().post(
                                VipRefreshBottomViewEvent()
                            )
                        }
                    }
                }

                override fun onEnd(success: Boolean) {

                }

                override fun onFailure(throwable: Throwable?) {

                }

            })
            .display(findViewById<KKSimpleDraweeView>(R.id.vip_ad_banner))
    }

    /**
     * Shows only the exclusive layout inside vip_banner. vip_banner_label is not touched, so it
     * keeps its state from any earlier red-pack bind.
     */
    private fun bindExclusiveBanner() {
        findViewById<KKSimpleDraweeView>(R.id.vip_ad_banner).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.vip_banner).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.vip_banner_text_lay).visibility = View.GONE
        findViewById<ImageView>(R.id.backGroundImage).visibility = View.GONE
        findViewById<KKSimpleDraweeView>(R.id.vip_banner_topic_img).visibility = View.GONE
        findViewById<KKSimpleDraweeView>(R.id.vip_banner_mask).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.vipBannerExclusiveLayout).visibility = View.VISIBLE
        // Reused for the background corners and for the label image's rounded corners.
        val round = 8.dpToPx()
        val drawable = GradientDrawable() //创建drawable
        drawable.shape = GradientDrawable.RECTANGLE
        // A left-to-right linear gradient between the two colors, set as exclusiveBg's background.
        drawable.colors = intArrayOf(
            UIUtil.parseColorSafe("#F2EBFF"),
            UIUtil.parseColorSafe("#E7E8FF")
        )
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT //线性渐变
        drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT

        drawable.cornerRadius = round.toFloat()
        findViewById<ImageView>(R.id.exclusiveBg).background = drawable

        KKImageRequestBuilder.newBuilder()
            .setWidthOption(ImageWidth.TWO_THIRDS_SCREEN)
            .setUriFromString(bannerModel?.icon)
            .display(findViewById<KKSimpleDraweeView>(R.id.labelImage))

        // The rounding is set on the view's hierarchy after the request starts. The 8 dp radius
        // goes in the first and third positions and 0 in the other two.
        findViewById<KKSimpleDraweeView>(R.id.labelImage).hierarchy.apply {
            roundingParams = KKRoundingParam.ofCornersRadii(
                round.toFloat(), 0f, round.toFloat(), 0f
            )
        }

        // The exclusive layout shows nonrpTitle as its main title and content as its subtitle. pic
        // and icon go to the two images without emptiness checks.
        findViewById<KKTextView>(R.id.mainTitle).text = bannerModel?.nonrpTitle
        findViewById<KKTextView>(R.id.subTitle).text = bannerModel?.content

        KKImageRequestBuilder.newBuilder()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(bannerModel?.pic)
            .display(findViewById<KKSimpleDraweeView>(R.id.topicImage))

        findViewById<KKSimpleDraweeView>(R.id.topicImage).hierarchy.apply {
            roundingParams = KKRoundingParam.ofRadius(4.dpToPx())
        }
    }

    /**
     * Reverses the exclusive layout's visibility choices, then hides the text and images whose
     * data is empty.
     */
    private fun bindRedPackBanner() {
        findViewById<KKSimpleDraweeView>(R.id.vip_ad_banner).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.vip_banner).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.vip_banner_text_lay).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.backGroundImage).visibility = View.VISIBLE
        findViewById<KKSimpleDraweeView>(R.id.vip_banner_topic_img).visibility = View.VISIBLE
        findViewById<KKSimpleDraweeView>(R.id.vip_banner_mask).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.vipBannerExclusiveLayout).visibility = View.GONE
        // A positive amount wins over nonrpTitle. For example, amount 5 shows
        // current_voucher_balance formatted with 5. Amount 0 with an empty nonrpTitle hides the
        // line.
        if (bannerModel!!.amount > 0) {
            findViewById<TextView>(R.id.vip_banner_redpack_num).text = UIUtil.getFormattedString(
                R.string.current_voucher_balance,
                bannerModel!!.amount
            )
            findViewById<TextView>(R.id.vip_banner_redpack_num).visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(bannerModel!!.nonrpTitle)) {
            findViewById<TextView>(R.id.vip_banner_redpack_num).text = bannerModel!!.nonrpTitle
            findViewById<TextView>(R.id.vip_banner_redpack_num).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.vip_banner_redpack_num).visibility = View.GONE
        }
        // The topic line appears only when title is non-empty, formatted into
        // expire_topic_ticket_name.
        if (!TextUtils.isEmpty(bannerModel!!.title)) {
            findViewById<TextView>(R.id.vip_banner_redpack_topic).text = UIUtil.getFormattedString(
                R.string.expire_topic_ticket_name,
                bannerModel!!.title
            )
            findViewById<TextView>(R.id.vip_banner_redpack_topic).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.vip_banner_redpack_topic).visibility = View.GONE
        }
        // content is set with no emptiness check, so the tips text always takes it, even when it
        // is null.
        findViewById<TextView>(R.id.vip_banner_redpack_tips).text = bannerModel!!.content

        // The topic image was made visible above. It stays so only if there is a picture to load.
        if (!TextUtils.isEmpty(bannerModel!!.pic)) {
            KKImageRequestBuilder.newBuilder(false)
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setUriFromString(bannerModel!!.pic)
                .setScaleType(KKScaleType.CENTER_CROP)
                .display(findViewById<KKSimpleDraweeView>(R.id.vip_banner_topic_img))

            findViewById<KKSimpleDraweeView>(R.id.vip_banner_topic_img).visibility = View.VISIBLE
        } else {
            findViewById<KKSimpleDraweeView>(R.id.vip_banner_topic_img).visibility = View.GONE
        }
        // The label image is shown only when an icon URL is present and is loaded at half screen
        // width.
        if (!TextUtils.isEmpty(bannerModel!!.icon)) {
            KKImageRequestBuilder.newBuilder(false)
                .setWidthOption(ImageWidth.HALF_SCREEN)
                .setUriFromString(bannerModel!!.icon)
                .setScaleType(KKScaleType.CENTER_CROP)
                .display(findViewById<KKSimpleDraweeView>(R.id.vip_banner_label))
            findViewById<KKSimpleDraweeView>(R.id.vip_banner_label).visibility = View.VISIBLE
        } else {
            findViewById<KKSimpleDraweeView>(R.id.vip_banner_label).visibility = View.GONE
        }
    }

    companion object {}
}
