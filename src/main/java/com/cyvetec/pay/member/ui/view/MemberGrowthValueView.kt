/*
 * Shows a member's growth-value progress between the previous and next VIP level as a bar with a
 * moving value label, level icons and scores, plus a promo label chosen by daily score.
 * setUserVipLevelInfo stores the data and calls refreshLevelProgress, which needs both data and a
 * measured bar width. If the width is not known yet, a one-time global layout listener measures it
 * and refreshes again. Only the first successful refresh animates; later ones set the bar
 * directly. Taps open login when logged out, otherwise a VIP grade web page; the promo label opens
 * VIP recharge.
 */
package com.cyvetec.pay.member.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.pay.ext.WebUrlConfigManager
import com.cyvetec.pay.member.model.UserVipLevelInfo
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack.TrackMemberClickBuilder
import com.cyvetec.pay.member.util.KKVipManager

class MemberGrowthValueView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Null until setUserVipLevelInfo receives non-null data; refreshLevelProgress does nothing
     * while it is null.
     */
    private var userVipLevelInfo: UserVipLevelInfo? = null
    /**
     * Measured width of the progress bar in pixels; 0 means not measured yet.
     */
    private var progressWidth = 0
    /**
     * Kept so cancelAnimator can stop a running animation.
     */
    private var animator: ValueAnimator? = null
    /**
     * Set to false after the first animation starts, so later refreshes skip the animation.
     */
    private var shouldAnimate = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.pay_member_center_growth_value_view_new, this)
        this.setOnClickListener(this)
        findViewById<TextView>(R.id.banner_growth_more).setOnClickListener(this)
        // Registers a callback with MemberDataContainer that cancels any running bar animation.
        MemberDataContainer.addPendingCallback {
            cancelAnimator()
        }
        this.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Runs after a layout pass, when the bar has a real width; refreshing here
                    // covers data that arrived before the view was measured.
                    progressWidth = findViewById<ProgressBar>(R.id.vipProgressbar).width
                    refreshLevelProgress()
                    // The listener removes itself, so this measure-and-refresh happens only after
                    // the first layout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        this@MemberGrowthValueView.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                    } else {
                        this@MemberGrowthValueView.viewTreeObserver
                            .removeGlobalOnLayoutListener(this)
                    }
                }
            })
        findViewById<TextView>(R.id.growth_value_admin)
            .setOnClickListener {
                onAdminClicked()
            }
    }

    override fun onClick(v: View?) {
        // Both the whole card and the "more" button share this handler; logged-out users go to
        // login and nothing is tracked.
        if (!KKPayManager.isLoggedIn()) {
            KKPayManager.launchLogin(context, LaunchLogin.create(false))
        } else {
            // Only the tracked button name differs per source; both then open the same grade page.
            if (v?.id == R.id.banner_growth_more) {
                TrackMemberClickBuilder.create()
                    .setButtonName(context.getString(R.string.pay_member_center_growth_button_more))
                    .track(context)
            } else {
                TrackMemberClickBuilder.create().setButtonName("会员卡会员成长值").track(context)
            }

            KKWebAgentManager.instance.launch(
                context,
                LaunchHybrid.create(WebUrlConfigManager.getVipGradeUrl())
            )

        }
    }

    private fun onAdminClicked() {
        TrackMemberClickBuilder.create().setPage("MembershipCenter")
            .setButtonName(context.getString(R.string.pay_member_center_item_bottom))
            .setItemName("会员成长值").track(context)
        LaunchVipRecharge.createEmpty().withTitle("会员成长值").withTrackerKey("MembershipCenter")
            .onLaunchEnd(context)
    }

    private fun refreshLevelProgress() {
        if (userVipLevelInfo == null) return
        // Tries to measure again; if the bar still has no width, waits for the layout listener to
        // call back.
        if (progressWidth == 0) {
            progressWidth = findViewById<ProgressBar>(R.id.vipProgressbar).width
            if (progressWidth == 0) return
        }

        // Only a known previous level without a next level counts as the top level
        if (!userVipLevelInfo!!.lastLevel
                ?.levelIcon
                .isNullOrEmpty() && userVipLevelInfo!!.nextLevel?.levelIcon.isNullOrEmpty()
        ) {
            showMaxLevelProgress()
        } else {
            updateGrowthProgress()
        }
        updateAdminText()
    }

    /**
     * 成长值广告位文案
     */
    private fun updateAdminText() {
        // Despite its name, this holds the current level's daily score; thresholds are checked
        // from highest down, so 13 picks the first label and 9 the third.
        val level: Int = userVipLevelInfo?.currentLevel?.scorePerDay ?: 0
        if (level >= 12) {
            findViewById<TextView>(R.id.growth_value_admin)
                .setText("VIP高速成长中")
        } else if (level >= 10) {
            findViewById<TextView>(R.id.growth_value_admin)
                .setText("开通年卡,赠2000点成长值")
        } else if (level >= 8) {
            findViewById<TextView>(R.id.growth_value_admin)
                .setText("开通自动续费,加速VIP升级")
        } else {
            findViewById<TextView>(R.id.growth_value_admin)
                .setText("开通VIP享等级奖励")
        }
    }

    private fun updateGrowthProgress() {
        val growthValue = userVipLevelInfo!!.currentLevel?.growthScore ?: 0
        val levelStart = userVipLevelInfo!!.lastLevel?.grouthScore ?: 0
        val levelEnd = userVipLevelInfo!!.nextLevel?.grouthScore ?: 0
        var progress: Int
        // Clamps the score into the level range: with start 1000 and end 3000, a score of 3500
        // gives 2000, 800 gives 0 and 1500 gives 500.
        progress = if (growthValue > levelEnd) {
            levelEnd - levelStart
        } else if (growthValue < levelStart) {
            0
        } else {
            growthValue - levelStart
        }
        val span = levelEnd - levelStart
        // A zero span would divide by zero in positionCurrentValue, so the whole card is hidden
        // instead.
        if (span == 0 || levelEnd == 0) {
            hide()
            return
        }
        if (growthValue == 0) {
            findViewById<TextView>(R.id.vipCurrentValue).visibility = View.INVISIBLE
        }

        val paint = findViewById<TextView>(R.id.vipCurrentValue).paint
        paint.textSize = findViewById<TextView>(R.id.vipCurrentValue).textSize

        findViewById<ProgressBar>(R.id.vipProgressbar).max = span
        // Overshoot of one twentieth of the span: with span 2000 and progress 500 the bar animates
        // to 600 and then settles back to 500.
        var moreProgress = progress + span / 20
        // Only non-VIP users with a non-zero growth score get the overshoot, capped at the span;
        // VIP users and a zero score animate straight to progress.
        if (!KKVipManager.isUserVip(context)) {
            val currentLevel = userVipLevelInfo!!.currentLevel
            if (currentLevel == null || currentLevel.growthScore != 0) {
                moreProgress = if (moreProgress > span) span else moreProgress
            } else {
                moreProgress = progress
            }
        } else {
            moreProgress = progress
        }
        if (shouldAnimate) {
            // Animates 0 to moreProgress to progress over 1.5 seconds, updating bar, label text
            // and label position on each frame.
            animator = ObjectAnimator.ofInt(0, moreProgress, progress).apply {
                duration = 1500
                addUpdateListener {
                    val cur = it?.animatedValue as Int
                    findViewById<ProgressBar>(R.id.vipProgressbar).progress = cur
                    findViewById<TextView>(R.id.vipCurrentValue).text =
                        (levelStart + cur).toString()
                    positionCurrentValue(paint, cur, span)
                }
            }
            animator?.start()
            shouldAnimate = false
        } else {
            // Without animation the label shows the current level's upTips instead of a number.
            findViewById<ProgressBar>(R.id.vipProgressbar).progress = progress
            findViewById<TextView>(R.id.vipCurrentValue).text =
                userVipLevelInfo!!.currentLevel?.upTips ?: ""
            positionCurrentValue(paint, progress, span)
        }
        // Left side shows the previous level's icon and score; right side shows the next level's.
        FrescoImageHelper.create().load(userVipLevelInfo!!.lastLevel?.levelIcon)
            .forceNoPlaceHolder()
            .into(findViewById(R.id.leftLevelPic))
        findViewById<TextView>(R.id.leftLevelValue).text =
            (userVipLevelInfo!!.lastLevel?.grouthScore ?: 0).toString()
        findViewById<TextView>(R.id.bottomLevelTip).text =
            userVipLevelInfo!!.currentLevel?.downTips ?: ""
        findViewById<TextView>(R.id.rightLevelValue).text =
            (userVipLevelInfo!!.nextLevel?.grouthScore ?: 0).toString()
        FrescoImageHelper.create().load(userVipLevelInfo!!.nextLevel?.levelIcon)
            .forceNoPlaceHolder()
            .into(findViewById(R.id.rightLevelPic))
    }

    private fun positionCurrentValue(textPaint: TextPaint, progress: Int, span: Int) {
        // Uses the label's laid-out width, so the centering is only exact once the label has been
        // measured.
        val textWidth = findViewById<TextView>(R.id.vipCurrentValue).width
        val layoutParams =
            findViewById<TextView>(R.id.vipCurrentValue).layoutParams as LayoutParams

        // Center the value label over the current progress position
        setIndicatorLeftMargin(layoutParams, (progressWidth * 1.0 * progress / span).toInt() - textWidth / 2
        )

        findViewById<TextView>(R.id.vipCurrentValue).layoutParams = layoutParams
    }

    private fun setIndicatorLeftMargin(layoutParams: LayoutParams, left: Int) {
        val progressParams =
            findViewById<ProgressBar>(R.id.vipProgressbar).layoutParams as LayoutParams
        // Adds the bar's own left margin so the label offset is measured from where the bar
        // starts, e.g. 110 + 20 = 130.
        layoutParams.leftMargin = left + progressParams.leftMargin
    }

    private fun showMaxLevelProgress() {
        val paint = findViewById<TextView>(R.id.vipCurrentValue).paint
        paint.textSize = findViewById<TextView>(R.id.vipCurrentValue).textSize
        // A fixed max with progress equal to it simply fills the bar; the number itself only sets
        // animation granularity.
        val maxProgress = 40000
        findViewById<TextView>(R.id.vipCurrentValue).visibility = View.VISIBLE
        findViewById<TextView>(R.id.vipCurrentValue).text =
            userVipLevelInfo!!.currentLevel?.upTips ?: ""

        findViewById<ProgressBar>(R.id.vipProgressbar).max = maxProgress
        if (shouldAnimate) {
            // Top-level animation fills the bar from 0 to full with no overshoot; the label text
            // stays as upTips.
            animator = ObjectAnimator.ofInt(0, maxProgress).apply {
                duration = 1500
                addUpdateListener {
                    val cur = it?.animatedValue as Int
                    findViewById<ProgressBar>(R.id.vipProgressbar).progress = cur
                    positionCurrentValue(paint, cur, maxProgress)
                }
            }
            animator?.start()
            shouldAnimate = false
        } else {
            findViewById<ProgressBar>(R.id.vipProgressbar).progress = maxProgress
            positionCurrentValue(paint, maxProgress, maxProgress)
        }

        FrescoImageHelper.create().load(userVipLevelInfo!!.lastLevel?.levelIcon)
            .forceNoPlaceHolder()
            .into(findViewById(R.id.leftLevelPic))
        findViewById<TextView>(R.id.leftLevelValue).text =
            (userVipLevelInfo!!.lastLevel?.grouthScore ?: 0).toString()
        findViewById<TextView>(R.id.bottomLevelTip).text =
            userVipLevelInfo!!.currentLevel?.downTips ?: ""
        // With no next level, the right-side score and icon are hidden.
        findViewById<TextView>(R.id.rightLevelValue).visibility = View.GONE
        findViewById<KKSimpleDraweeView>(R.id.rightLevelPic).visibility = View.GONE
    }

    fun setUserVipLevelInfo(userVipLevelInfo: UserVipLevelInfo?) {
        // Null hides the card but leaves any previously stored info in place.
        if (userVipLevelInfo == null) {
            hide()
            return
        }
        this.userVipLevelInfo = userVipLevelInfo
        // Made visible before refreshing, because updateGrowthProgress may hide it again for a
        // zero level range.
        visibility = View.VISIBLE
        refreshLevelProgress()
    }

    fun hide() {
        visibility = GONE
    }

    private fun cancelAnimator() {
        // Clearing the reference drops the canceled animator; shouldAnimate is unchanged, so a
        // canceled first animation is not replayed.
        animator?.cancel()
        animator = null
    }

}
