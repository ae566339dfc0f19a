/*
 * Renders one membership-center card as two panes of the same size: a left text block and a right
 * cover pager that advances on its own. The left block holds a title image, three text lines and a
 * button. Nothing is shown until refreshWithData is called. That call stores the banner and card
 * banner, picks fallback texts, a title icon and colours by activityType, and sets up the pager.
 * loadTitleIcon later reads the stored iconRes when the remote title image is missing or fails,
 * and the stored fields feed trackBannerView and the page-selected tracking.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.openMembershipCenterNav
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.orNotNullText
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonColorProfile
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonSizeOption
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.model.DoublePictureNumberCardBanner
import com.cyvetec.pay.member.model.DoublePictureTopicInfo
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.banner.adapter.CommonBannerAdapter
import com.cyvetec.pay.member.ui.view.banner.listener.OnBannerListener
import com.cyvetec.pay.member.ui.view.banner.listener.OnPageChangeListener
import com.cyvetec.pay.member.ui.view.banner.transformer.FadeInFadeOutPageTransformer
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam
import kotlinx.android.synthetic.main.pay_member_center_double_pic_card_item.view.*

class DoublePictureNumberCardItemLayout : LinearLayout {
    // Set by refreshWithData; until then trackBannerView sends nothing.
    private var banner: Banner? = null
    // The page-selected listener reads this field, not the captured parameter, so it sees
    // whichever card banner was bound last.
    private var cardBanner: DoublePictureNumberCardBanner? = null
    // -1 means no local title icon; the title image is hidden instead
    private var iconRes: Int = -1

    // Only constructors that take attributes exist, and both reach initView through the
    // three-argument one.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    // Inflates the card layout into this LinearLayout itself, so the synthetic references such as
    // rightTopicCover and buttonTV resolve to the children it adds.
    private fun initView() {
        View.inflate(context, R.layout.pay_member_center_double_pic_card_item, this)
    }

    // Sizes both panes, fills texts and colours, loads the title image and rebuilds the pager;
    // ignoreInitialDelayTime lowers the first auto-scroll delay from 2000 ms to 0.
    fun refreshWithData(
        banner: Banner,
        cardBanner: DoublePictureNumberCardBanner?,
        totalWidth: Int,
        heightRatio: Float,
        ignoreInitialDelayTime: Boolean
    ) {
        // A null card banner leaves the view and both stored fields as they were, including data
        // from an earlier bind.
        cardBanner ?: return
        // Both panes get the same size: a totalWidth of 300 with a heightRatio of 0.8 gives 240 px
        // high, with any fraction cut off by toInt.
        val totalHeight = (totalWidth * heightRatio).toInt()
        LogUtil.d(TAG, "width:$totalWidth, height:$totalHeight")
        rightTopicCover.layoutParams.width = totalWidth
        rightTopicCover.layoutParams.height = totalHeight
        leftContentLayout.layoutParams.width = totalWidth
        leftContentLayout.layoutParams.height = totalHeight
        this.banner = banner
        this.cardBanner = cardBanner
        // Types 2 and 3 pass each text through orNotNullText with a fixed fallback and pick a
        // bundled title icon; any other type shows the raw fields and stores -1, meaning no icon.
        iconRes = when (cardBanner.activityType) {
            2 -> {
                subTitle.text = cardBanner.subTitle.orNotNullText("不满意，放肆退")
                line1TV.text = cardBanner.line1.orNotNullText("可领额度")
                line2TV.text = cardBanner.line2.orNotNullText("10000")
                line3TV.text = cardBanner.line3.orNotNullText("KK币")
                R.drawable.ic_double_pic_num_card_kk
            }
            3 -> {
                subTitle.text = cardBanner.subTitle.orNotNullText("每7天可领一次")
                line1TV.text = cardBanner.line1.orNotNullText("随机抽")
                line2TV.text = cardBanner.line2.orNotNullText("？折")
                line3TV.text = cardBanner.line3.orNotNullText("折扣卡")
                R.drawable.ic_double_pic_num_card_discount
            }
            else -> {
                subTitle.text = cardBanner.subTitle
                line1TV.text = cardBanner.line1
                line2TV.text = cardBanner.line2
                line3TV.text = cardBanner.line3
                -1
            }
        }
        // Reset to visible on every bind because loadTitleIcon may have hidden it during an
        // earlier one.
        mainTitleImage.visibility = View.VISIBLE
        // The remote image wins; the bundled icon is used only when the URL is null or empty, or
        // when loading fails.
        if (cardBanner.mainTitleImage.isNullOrEmpty()) {
            loadTitleIcon()
        } else {
            KKImageRequestBuilder.newBuilder()
                .setWidth(ImageWidth.QUARTER_SCREEN.width)
                .setCornerTagSize(14.dp.toFloat())
                .setUriFromString(cardBanner.mainTitleImage)
                .setCallback(object : KKImageLoadCallbackAdapter() {
                    override fun onFailure(throwable: Throwable?) {
                        // Falls back to the icon chosen above, or hides the image for types
                        // without one.
                        LogUtil.d(TAG, "load main title image success error~")
                        loadTitleIcon()
                    }
                })
                .display(mainTitleImage)
        }

        // The fallback button text comes from a string resource.
        buttonTV.text = cardBanner.buttonText.orNotNullText(UIUtil.getStringById(R.string.get_right_now))
        // The lambda captures this bind's banner and cardBanner parameters; when bannerAction is
        // null a click is only tracked.
        leftContentLayout.setOnClickListener {
            MemberTrack.TrackMemberClickBuilder.create()
                .setPage("MembershipCenter")
                .setItemName(banner.bannerTypeName)
                .setActivityName(cardBanner.activityTypeName)
                .setButtonName(buttonTV.text.toString()).track()
            cardBanner.bannerAction?.openMembershipCenterNav(context, banner)
        }
        buttonTV.setSizeOption(KKButtonSizeOption.XSMALL)
        // This second switch on activityType gives types 2 and 3 their own tinted backgrounds and
        // button colours; every other type reuses type 2's background with its own button colours.
        when (cardBanner.activityType) {
            2 -> {
                leftContentLayout.background =
                    UIUtil.getDrawableById(R.drawable.bg_rounded_fffcf9f3_6dp)
                buttonTV.colorProfile = KKButtonColorProfile(
                    pressHasWhiteMask = false,
                    backgroundColor = UIUtil.getColorById(R.color.color_ffff7619),
                    textColor = UIUtil.getColorById(R.color.color_ffffff)
                )
            }
            3 -> {
                leftContentLayout.background =
                    UIUtil.getDrawableById(R.drawable.bg_rounded_08ff3377_6dp)
                buttonTV.colorProfile = KKButtonColorProfile(
                    pressHasWhiteMask = false,
                    backgroundColor = UIUtil.getColorById(R.color.color_ffff3377),
                    textColor = UIUtil.getColorById(R.color.color_ffffff)
                )
            }
            else -> {
                leftContentLayout.background =
                    UIUtil.getDrawableById(R.drawable.bg_rounded_fffcf9f3_6dp)
                buttonTV.colorProfile = KKButtonColorProfile(
                    backgroundColor = UIUtil.getColorById(R.color.color_FFE120),
                    pressHasWhiteMask = false,
                    textColor = UIUtil.getColorById(R.color.color_442509)
                )
            }
        }

        // An empty or missing list is replaced by one default topic so the pager always has a
        // page; this writes into the card banner object itself.
        if (CollectionUtils.isEmpty(cardBanner.imageList)) {
            cardBanner.imageList = arrayListOf(DoublePictureTopicInfo())
        }

        // Times are in milliseconds: 2000 per scroll, 6000 between pages, and an initial delay of
        // 0 or 2000, with looping off; the lifecycle observer is the activity of the top delegate
        // when one is set.
        rightTopicCover.setAdapter(
            CommonBannerAdapter<DoublePictureTopicInfo>(
                ViewHolderType.MEMBER_CENTER_DOUBLE_PIC_NUM_BANNER,
                cardBanner.imageList
            )
        )
            .addBannerLifecycleObserver(MemberDataContainer.topDelegate?.getArchActivity())
            .setScrollDuration(2000)
            .setDelayTime(6000)
            .setInitialDelay(if (ignoreInitialDelayTime) 0 else 2000)
            .setPageTransformer(FadeInFadeOutPageTransformer())
            .setLoop(false)
            .setOnBannerListener(object : OnBannerListener<Any?> {
                // The item arrives as Any?, so the safe casts skip anything that is not a topic; a
                // topic without actionTarget is only tracked.
                override fun onBannerClick(t: Any?, position: Int) {
                    LogUtil.d(TAG, "click position ==> $position")
                    val clickedTopic = (t as? DoublePictureTopicInfo)
                    MemberTrack.TrackMemberClickBuilder.create()
                        .setPage("MembershipCenter")
                        .setItemName(banner.bannerTypeName)
                        .setActivityName(cardBanner.activityTypeName)
                        .setButtonName(clickedTopic?.topicTitle)
                        .setTopicName(clickedTopic?.topicTitle).track()
                    (t as? DoublePictureTopicInfo)?.actionTarget?.openMembershipCenterNav(context, banner)
                }
            }).addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Reports a view for each newly selected page; nothing is sent while
                // MemberDataContainer has no top delegate.
                override fun onPageSelected(position: Int) {
                    val delegate = MemberDataContainer.topDelegate ?: return
                    val trackParam = MemberCenterTrackParam()
                    trackParam.sourceId = banner.bannerTypeName
                    trackParam.position = cardBanner.activityTypeName
                    // getOrNull gives a null button name when the position is outside the current
                    // image list.
                    trackParam.buttonName = (
                        this@DoublePictureNumberCardItemLayout.cardBanner?.imageList?.getOrNull(position)?.topicTitle
                    )
                    delegate.trackVisitMember(trackParam)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
    }

    // -1 means the activity type has no bundled icon, so the image view is hidden rather than left
    // empty.
    private fun loadTitleIcon() {
        if (iconRes == -1) {
            mainTitleImage.visibility = View.GONE
            return
        }
        KKImageRequestBuilder.newBuilder()
            .setWidth(ImageWidth.QUARTER_SCREEN.width)
            .setCornerTagSize(14.dp.toFloat())
            .setResourceUri(iconRes)
            .display(mainTitleImage)
    }

    // Reports the card as viewed using the first topic's title; before the first refreshWithData,
    // or without a top delegate, nothing is sent.
    fun trackBannerView() {
        banner?.let {
            val delegate = MemberDataContainer.topDelegate ?: return
            val trackParam = MemberCenterTrackParam()
            trackParam.sourceId = it.bannerTypeName
            trackParam.position = cardBanner?.activityTypeName
            trackParam.buttonName = cardBanner?.imageList?.getOrNull(0)?.topicTitle
            delegate.trackVisitMember(trackParam)
        }
    }


    // Tag for the debug logs in this class.
    companion object {
        private const val TAG = "DoublePictureNumberCardItemLayout"
    }
}
