/*
 * Draws one level of a cumulative recharge award as a card with a title, an award image, a claim
 * state and its segment of a progress bar. bind takes the activity and an index into its
 * totalLevelList, keeps that level in currentLevelInfo, picks one of three claim states and then
 * sizes the segment from the activity's rechargeValue. Every item computes the same midpoints
 * between levels, and each one fills only its own span. Clicks on the claim button or the comic
 * icon are throttled and tracked. They then either open the award URL or request the award from
 * the server before opening it.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.API.KKBAccumActivity
import com.cyvetec.comic.rest.model.API.KKBtotalLevelInfo
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.pay.kkb.recharge.event.RefreshRechargeActivityEvent
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.pay.net.PayInterface

import org.greenrobot.eventbus.EventBus

class KKBAwardItemView : RelativeLayout, View.OnClickListener {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // The layout has to be inflated before the views below are looked up
    init {
        inflate(context, R.layout.pay_kkb_multi_recharge_multi_present_card_item, this)
    }

    private val awardTitle: TextView = findViewById(R.id.awardTitle)
    private val awardImage: KKSimpleDraweeView = findViewById(R.id.awardImage)
    private val topRightIcon: KKSimpleDraweeView = findViewById(R.id.topRightIcon)
    private val assignedTips: TextView = findViewById(R.id.assignedTips)
    private val assignButton: TextView = findViewById(R.id.assignButton)
    private val levelProgressBar: ProgressBar = findViewById(R.id.awardKkbLevelView)
    private val rewardTips: TextView = findViewById(R.id.rewardTips)
    private val queryTopicsIcon: ImageView = findViewById(R.id.queryTopicsIcon)
    private val maskView: ImageView = findViewById(R.id.maskView)
    /**
     * The level shown by the last bind that found one. It is read by the icon, the tip text and
     * the click handlers, and it stays null until bind finds a level.
     */
    private var currentLevelInfo: KKBtotalLevelInfo? = null

    init {
        assignButton.setOnClickListener(this)
        queryTopicsIcon.setOnClickListener(this)
    }

    /**
     * Shows the level at position in the activity's totalLevelList. A null activity, a null list
     * or an out-of-range position leaves every view unchanged.
     */
    fun bind(kkbAccumActivity: KKBAccumActivity?, position: Int) {
        kkbAccumActivity?.totalLevelList?.getOrNull(position)?.apply {
            currentLevelInfo = this

            awardTitle.text = rechargeBubbleText ?: ""
            KKImageRequestBuilder.newBuilder()
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setScaleType(KKScaleType.FIT_XY)
                .setUriFromString(awardImage)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .display(this@KKBAwardItemView.awardImage)

            // canAssign is checked before assigned. A claimable level shows the claim button and
            // mask and hides the comic icon. A claimed level shows the assigned tip instead of the
            // top-right icon. Any other level shows the recharge icon and, if it has a topic
            // award, the comic icon.
            if (canAssign) {
                queryTopicsIcon.isVisible = false
                assignButton.isVisible = true
                maskView.isVisible = true

                showRechargeIcon()
            } else if (assigned) {
                queryTopicsIcon.isVisible = isHasTopicAward
                assignButton.isVisible = false
                maskView.isVisible = false

                assignedTips.isVisible = true
                topRightIcon.isVisible = false
            } else {
                queryTopicsIcon.isVisible = isHasTopicAward
                assignButton.isVisible = false
                maskView.isVisible = false

                showRechargeIcon()
            }
            updateProgress(kkbAccumActivity, position)
        }
    }

    private fun showRechargeIcon() {
        assignedTips.isVisible = false
        topRightIcon.isVisible = true
        KKImageRequestBuilder.newBuilder()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setUriFromString(currentLevelInfo?.rechargeIconImage)
            .display(this@KKBAwardItemView.topRightIcon)
    }

    /**
     * A null rechargeValue counts as 0. A null level list skips both the margin and the progress
     * update.
     */
    private fun updateProgress(kkbAccumActivity: KKBAccumActivity, position: Int) {
        val realPresentKkbCount = kkbAccumActivity.rechargeValue ?: 0

        kkbAccumActivity.totalLevelList?.run {
            val listCount = CollectionUtils.sizeOf(this)
            setProgressRightMargin(position == listCount - 1)
            updateLevelProgress(realPresentKkbCount, this, position, listCount)
        }

    }

    /**
     * Each level owns the span from the previous midpoint to its own. For example, levels 100, 200
     * and 300 give midpoints 150, 250 and 350, and a value of 180 first fits under 250. So item 0
     * is full at 132, item 1 gets (180-150)*62/(200-150)=37, and item 2 stays at 0.
     */
    private fun updateLevelProgress(value: Int, infoList: List<KKBtotalLevelInfo>, index: Int, size: Int) {
        val isStart = index == 0
        val isEnd = index == size - 1
        // Each entry is the midpoint between a level and the next one. The last level extends past
        // itself by half its gap to the previous level, so 300 after 200 gives 350.
        val midValue = mutableListOf<Float>().apply {
            infoList.forEachIndexed { itemIndex, item ->
                add(if (itemIndex < size - 1) {
                    val nextItem = infoList[itemIndex + 1]
                    item.levelValue.toFloat() + (nextItem.levelValue.toFloat() - item.levelValue.toFloat()) / 2
                } else {
                    // Reached only for the last item; a single-level list has no previous item and
                    // measures its gap from 0.
                    val preValue = infoList.getOrNull(itemIndex - 1)?.levelValue?.toFloat() ?: 0f
                    item.levelValue.toFloat() + (item.levelValue.toFloat() - preValue) / 2
                })
            }
        }

        // This is the first item whose midpoint is not below value, which is the item whose
        // segment holds value. A result of -1 means value is past the last midpoint.
        val nextIndex = midValue.indexOfFirst { it >= value  }
        val beyondMax = nextIndex == -1
        // The last item uses a shorter scale, so its full state is 85 of 124 rather than 132 of
        // 132.
        levelProgressBar.max = if (isEnd) 124 else PROGRESS_ANIMATE_FULL
        infoList.getOrNull(index)?.run {
            // Past every midpoint, all items are full, each with the drawable for its place in the
            // row, and every tip shows as reached.
            if (beyondMax) {
                if (isEnd) {
                    levelProgressBar.progressDrawable =
                        ResourcesUtils.getDrawable(R.drawable.vip_progress_bar_bg_left_no_radius)
                    levelProgressBar.progress = PROGRESS_ANIMATE_BUY_FULL
                } else {
                    if (isStart) {
                        levelProgressBar.progressDrawable =
                            ResourcesUtils.getDrawable(R.drawable.vip_progress_bar_bg_right_no_radius)
                        levelProgressBar.progress = PROGRESS_ANIMATE_FULL
                    } else {
                        levelProgressBar.progressDrawable =
                            ResourcesUtils.getDrawable(R.drawable.vip_progress_bar_bg_no_radius)
                        levelProgressBar.progress = PROGRESS_ANIMATE_FULL
                    }
                }
                setAwardLevelTipsView(buyFinish = true)
            } else {
                // Items after the segment holding value stay empty, and items before it are full.
                if (index > nextIndex) {
                    levelProgressBar.progressDrawable =
                        ResourcesUtils.getDrawable(R.drawable.vip_progress_bar_bg_no_radius)
                    levelProgressBar.progress = 0
                    setAwardLevelTipsView(buyFinish = false)
                } else if (index < nextIndex) {
                    if (isStart) {
                        levelProgressBar.progressDrawable =
                            ResourcesUtils.getDrawable(R.drawable.vip_progress_bar_bg_right_no_radius)
                    } else {
                        levelProgressBar.progressDrawable =
                            ResourcesUtils.getDrawable(R.drawable.vip_progress_bar_bg_no_radius)
                    }
                    levelProgressBar.progress = PROGRESS_ANIMATE_FULL
                    setAwardLevelTipsView(buyFinish = true)
                } else {
                    levelProgressBar.progressDrawable =
                        ResourcesUtils.getDrawable(R.drawable.vip_progress_bar_bg_left_no_radius)
                    // The lower edge of this segment is the previous midpoint, or 0 for the first
                    // item.
                    val start = if (index == 0) 0f else midValue[index - 1]
                    // Below the level, the bar goes linearly from 0 at start to 62 at the level,
                    // and it is exactly 62 at the level. Above it, a non-last item starts at 100
                    // and adds up to 70 at its midpoint. For example, level 200 with midpoint 250
                    // and a value of 220 gives 100+20*70/50=128.
                    if (value < levelValue) {
                        setAwardLevelTipsView(buyFinish = false)
                        levelProgressBar.progress = ((value - start) * PROGRESS_ANIMATE_BUY / (levelValue - start)).toInt()
                    } else if (value == levelValue) {
                        setAwardLevelTipsView(buyFinish = true)
                        levelProgressBar.progress = PROGRESS_ANIMATE_BUY
                    } else {
                        setAwardLevelTipsView(buyFinish = true)
                        if (isEnd) {
                            levelProgressBar.progress = PROGRESS_ANIMATE_BUY_FULL
                        } else {
                            levelProgressBar.progress = 100 + ((value - levelValue) * PROGRESS_PAY / (midValue[index] - levelValue)).toInt()
                        }
                    }
                }
            }
        }

    }

    /**
     * The tip always shows the bound level's value, or 0 if there is none. Reached levels get
     * white text on orange, and unreached ones get orange text on white.
     */
    private fun setAwardLevelTipsView(buyFinish: Boolean) {
        rewardTips.text = UIUtil.getFormattedString(
            R.string.kkb_recharge_level_tip, currentLevelInfo?.levelValue ?: 0
        )
        rewardTips.setTextColor(
            ResourcesUtils.getColor(
                if (buyFinish)
                    R.color.color_ffffff
                else
                    R.color.color_FF771B
            )
        )
        rewardTips.background = ResourcesUtils.getDrawable(
            if (buyFinish)
                R.drawable.bg_rounded_ff771b_10dp
            else
                R.drawable.bg_rounded_ffffff_8dp)
    }

    /**
     * Only the last item gets an 8dp end margin. Layout params of any other type leave the bar
     * untouched.
     */
    private fun setProgressRightMargin(isLastItem: Boolean) {
        val layoutParams = levelProgressBar.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.marginEnd = if (isLastItem) 8.dp else 0
            // Reassigning the params makes the view request a new layout with the changed margin.
            levelProgressBar.layoutParams = layoutParams
        }
    }

    override fun onClick(view: View?) {
        // Clicks that UIUtil.isNotFastClick(1000L) rejects are dropped before any tracking or
        // request.
        if (!UIUtil.isNotFastClick(1000L)) {
            return
        }
        when (view?.id) {
            R.id.assignButton -> {
                RechargeTracker.trackClickRechargeGift(context, "领取", currentLevelInfo?.id)
                // 点击领取奖励
                claimAward()
            }
            R.id.queryTopicsIcon -> {
                RechargeTracker.trackClickRechargeGift(context, "查看漫画按钮", currentLevelInfo?.id)
                // Opens the level's award URL through AwardViewHelper; the URL may be null.
                AwardViewHelper.openUrl(currentLevelInfo?.rechargeAwardUrl, context)
            }
            else -> {

            }
        }
    }


    /**
     * Levels that need no server claim just open the award URL. Others need a non-empty id, show a
     * loading dialog and call getKKBAward.
     */
    private fun claimAward() {
        currentLevelInfo?.run {
            if (!needFetchAward) {
                AwardViewHelper.openUrl(this.rechargeAwardUrl, context)
            } else {
                if (TextUtils.isEmpty(id)) {
                    // run is inline, so this return exits claimAward itself, and an empty id does
                    // nothing.
                    return
                }
                val loading = KKLoadingBuilder.NormalLoadingBuilder(context).buildAndShow<IKKLoading>()
                // id!! holds because the empty check above rules out null.
                PayInterface.inst.getKKBAward(id!!)
                    .enqueueWith(object :
                        UiCallBack<EmptyResponse> {
                        override fun onSuccessful(response: EmptyResponse) {
                            loading.dismiss()
                            // Posts RefreshRechargeActivityEvent, then shows the level's success
                            // text as a toast, or a fixed default when that text is null.
                            EventBus.getDefault()
                                .post(RefreshRechargeActivityEvent())


                            UIUtil.showToastWithDefaultDuration(
                                context,
                                awardSuccessText ?: "领取成功"
                            )

                            // The award URL opens 2000 ms later, posted on this view.
                            this@KKBAwardItemView.postDelayed(
                                Runnable {
                                    AwardViewHelper.openUrl(rechargeAwardUrl, context)
                                },
                                2000
                            )
                        }

                        // A failed claim only closes the loading dialog; no message is shown.
                        override fun onFailure(e: NetException) {
                            loading.dismiss()
                        }
                    }, NetUtil.findUiContext(context))
            }
        }
    }

    /**
     * These are progress values on the bar's scale: a full segment, the value at exactly a level,
     * a full last item, and the span added above 100 between a level and its midpoint.
     */
    companion object {
        private const val PROGRESS_ANIMATE_FULL = 132
        private const val PROGRESS_ANIMATE_BUY = 62
        private const val PROGRESS_ANIMATE_BUY_FULL = 85
        private const val PROGRESS_PAY = 70
    }
}
