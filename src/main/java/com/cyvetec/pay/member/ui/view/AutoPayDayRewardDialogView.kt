/*
 * Shows a full-screen overlay that presents an auto-renew reward offer. setData fills images,
 * texts and a progress view from a VipBannerModel, and attachToGroup places the view over a parent
 * group, first removing an earlier instance found by tag. A tap on the root plays a
 * fade-and-shrink animation toward the lower left. When the animation ends, the view saves the
 * leftText toggle to key-value storage, removes itself on a later message and calls the dismiss
 * listener. Every child lookup goes through findViewCached, which keeps found views in a lazily
 * built map.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.mvp.BaseMvpFrameLayout
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.membercenter.IMemberCenterDialogDismissListener
import java.util.HashMap

class AutoPayDayRewardDialogView : BaseMvpFrameLayout<BasePresent> {
    /**
     * Set by setData. Its desc becomes the message of the activity-introduction dialog, and a null
     * model or desc gives an empty message.
     */
    private var bannerModel: VipBannerModel? = null
    /**
     * Kept so destroyPresents can cancel a hide animation that is still running.
     */
    private var animStream: IViewAnimStream? = null
    /**
     * Created on the first findViewCached call. It maps a view id to the child found for that id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Flipped by taps on leftText. It is written to storage under the key
     * "AutoPayDayRewardDialogView" when the hide animation ends.
     */
    private var selected = false
    /**
     * Called only after the hide animation finishes and removal has been posted.
     */
    private var dismissListener: IMemberCenterDialogDismissListener? = null

    constructor(context: Context) : super(context) {
        // The layout must be inflated before the findViewCached calls below, or those lookups find
        // no children.
        LayoutInflater.from(context).inflate(R.layout.dialog_auto_continue_vip_day_reward, this)

        // Taps on the root that no child consumes start the dismissal.
        setOnClickListener {
            playHideAnimation()
        }

        // The selected state is mirrored onto the text view so its look matches the value that
        // will be saved.
        findViewCached<TextView>(R.id.leftText).setOnClickListener {
            this@AutoPayDayRewardDialogView.selected = !this@AutoPayDayRewardDialogView.selected
            findViewCached<TextView>(R.id.leftText).isSelected = this@AutoPayDayRewardDialogView.selected;
        }

        findViewCached<TextView>(R.id.activityDesc).setOnClickListener {
            // Returns early when the click-interval check with 1000 fails, so rapid taps cannot
            // open several dialogs.
            if (!UIUtil.isClickIntervalElapsed(1000)) {
                return@setOnClickListener
            }

            val message = SpannableString(bannerModel?.desc ?: "")
            // Back and outside taps cannot cancel this dialog; the option button dismisses it.
            KKDialog.Builder(this@AutoPayDayRewardDialogView.context)
                .setTitle("自动续费奖励活动介绍")
                .setMessage(message)
                .setCancelable(false)
                .setCloseButton(true)
                .addOptionButton("知道了", true) { dialog, _ ->
                    dialog.dismiss()
                }.show2()
        }

    }

    /**
     * Repeats the one-argument constructor's inflation and click wiring.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.dialog_auto_continue_vip_day_reward, this)

        setOnClickListener {
            playHideAnimation()
        }
        findViewCached<TextView>(R.id.leftText).setOnClickListener {
            selected = !selected
            findViewCached<TextView>(R.id.leftText).isSelected = selected;
        }
        findViewCached<TextView>(R.id.activityDesc).setOnClickListener {
            if (!UIUtil.isClickIntervalElapsed(1000)) {
                return@setOnClickListener
            }

            val message = SpannableString(bannerModel?.desc ?: "")
            KKDialog.Builder(this@AutoPayDayRewardDialogView.context)
                .setTitle("自动续费奖励活动介绍")
                .setMessage(message)
                .setCancelable(false)
                .setCloseButton(true)
                .addOptionButton("知道了", true) { dialog, _ ->
                    dialog.dismiss()
                }.show2()
        }
    }

    /**
     * Same inflation and click wiring as the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.dialog_auto_continue_vip_day_reward, this)
        setOnClickListener {
            playHideAnimation()
        }
        findViewCached<TextView>(R.id.leftText).setOnClickListener {
            selected = !selected
            findViewCached<TextView>(R.id.leftText).isSelected = selected;
        }
        findViewCached<TextView>(R.id.activityDesc).setOnClickListener {
            if (!UIUtil.isClickIntervalElapsed(1000)) {
                return@setOnClickListener
            }

            val message = SpannableString(bannerModel?.desc ?: "")
            KKDialog.Builder(this@AutoPayDayRewardDialogView.context)
                .setTitle("自动续费奖励活动介绍")
                .setMessage(message)
                .setCancelable(false)
                .setCloseButton(true)
                .addOptionButton("知道了", true) { dialog, _ ->
                    dialog.dismiss()
                }.show2()
        }
    }

    /**
     * Looks up the cloud config service through ARouter and asks whether bucket 1 is hit for the
     * renew-tip key. It yields false when the service is unavailable.
     */
    private fun getConfigSwitch(): Boolean {
        return ARouter.getInstance().navigation(ICloudConfigService::class.java)
            ?.isHitBucket("ACKPayVipCenterRenewTipSwitchKey", 1) ?: false
    }

    fun setDismissListener(dismissListener: IMemberCenterDialogDismissListener?) {
        this.dismissListener = dismissListener
    }

    /**
     * The model is stored before the views are filled, so a later tap on the activity description
     * reads this model's desc.
     */
    fun setData(data: VipBannerModel) {
        bannerModel = data

        //设置顶部彩带的样式
        KKImageRequestBuilder.newBuilder()
            .setWidthOption(ImageWidth.HALF_SCREEN)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setUriFromString(data.pic)
            .display(findViewCached<KKSimpleDraweeView>(R.id.title))

        // 设置顶部kkb载体样式
        KKImageRequestBuilder.newBuilder()
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setUriFromString(data.icon)
            .display(findViewCached<KKSimpleDraweeView>(R.id.kkbIcon))

        val bannerChildren: List<ChildBanner>? = data.bannerChildren
        // An empty or null child list skips the progress view, which then keeps whatever data it
        // had before.
        if (!CollectionUtils.isEmpty(bannerChildren)) {
            findViewCached<RewardProgressView>(R.id.rewardProgress).setData(bannerChildren!!)
        }

        //设置内容文字
        findViewCached<TextView>(R.id.content).text = data.title
        findViewCached<TextView>(R.id.desc).text = data.mainText
        findViewCached<TextView>(R.id.button).text = data.buttonText

        //检查一键续费的开关
        if (getConfigSwitch()) {
            // This line only shows leftText and never hides it, so if an earlier call showed it,
            // it stays visible.
            findViewCached<TextView>(R.id.leftText).visibility = View.VISIBLE
        }
        //设置图标文字
        findViewCached<TextView>(R.id.iconText).text = data.iconText
    }

    /**
     * Does nothing for a null group.
     */
    fun attachToGroup(group: ViewGroup?) {
        if (group == null) {
            return
        }
        // Removes an earlier instance carrying this tag, so repeated calls do not stack overlays.
        val view = group.findViewWithTag<View>("AutoPayDayRewardDialogView")
        if (view is AutoPayDayRewardDialogView) {
            group.removeView(view)
        }


        // MATCH_PARENT in both directions makes the overlay and its root click area cover the
        // whole group.
        val lpram = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        group.addView(this, lpram)

    }

    private fun playHideAnimation() {
        // The background fades from 1 to 0.1 while the container shrinks from scale 1 to 0 over
        // 300 ms. On a 1920 px-tall screen, the container moves down by 960 px minus 30dp and left
        // by half the width minus 20dp.
        animStream = ViewAnimStream.create()
            .target(findViewCached<ImageView>(R.id.bgView))
            .alpha(1f, 0.1f)
            .duration(300L)
            .target(findViewCached<LinearLayout>(R.id.container))
            .duration(300L)
            .translationY(0f, (ScreenUtils.getScreenHeight() / 2) * 1f - dp2px(30))
            .translationX(0f, (ScreenUtils.getScreenWidth() / 2) * -1f + dp2px(20))
            .scale(1f, 0f)
            .interpolator(LinearInterpolator())
            .onAnimationEnd { animation, _ ->
                KvManager.getDefaultOperation()
                    .putBoolean("AutoPayDayRewardDialogView", this@AutoPayDayRewardDialogView.selected)
                    .commit()
                // The selection is committed before removal, so it is saved even if the view is
                // detached right after.
                removeFromParentAsync()
                dismissListener?.onDismiss()
            }
        animStream?.startAnimations()
    }

    private fun removeFromParentAsync() {
        // Removal is posted to run on a later message, not inside the animation-end callback.
        post {
            if (parent != null) {
                (parent as? ViewGroup)?.removeView(this)
            }
        }
    }

    /**
     * Cancelling stops an unfinished hide animation from running its end callback after the
     * presenters are destroyed.
     */
    override fun destroyPresents() {
        super.destroyPresents()
        animStream?.cancelAnimations()
    }

    // 按 id 缓存查找到的子 View
    fun <T : View> findViewCached(id: Int): T {
        var views = viewCache
        if (views == null) {
            views = hashMapOf()
            viewCache = views
        }
        var cacheView: View? = views[id]
        // A null result is stored but still counts as a miss, so a missing id is looked up again
        // on every call.
        if (cacheView == null) {
            cacheView = findViewById<T>(id)
            views[id] = cacheView
        }
        // The cast is unchecked, so a mismatched T fails only where the caller uses the result.
        return cacheView as T
    }

    companion object {}
}
