/*
 * Shows a gift overlay on a comic page in one of two forms, chosen by the gift's display status.
 * The big form is a Lottie animation placed against a curve view inserted behind the layer
 * container. The small form is an animated image with text and an optional countdown. showGift is
 * the entry point; for the big form it waits 100 ms so the curve view's position can be measured,
 * then starts the animation and installs a touch handler. Both forms send clicks through
 * handleGiftClick, which navigates, tracks the click, stops the countdown and posts refresh
 * events. The countDownTime field is shared by the small countdown, removeCurrentGiftView and
 * handleGiftClick.
 */
package com.cyvetec.pay.comic.layer.gift.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.ui.CountDownTime
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.pay.comic.event.RefreshPayLayerImmediatelyEvent
import com.cyvetec.pay.comic.event.RefreshPayLayerWhenStartEvent
import com.cyvetec.pay.comic.layer.gift.task.BaseComicGift
import com.cyvetec.pay.comic.layer.gift.viewmodel.ComicGiftVO
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam
import com.cyvetec.pay.tripartie.param.VipSource

import org.greenrobot.eventbus.EventBus

/**
 * 漫画页天降礼包。小礼盒和大礼盒
 *
 */
class ComicGiftView : FrameLayout {

    /**
     * Set by showSmallGiftCountDown; while it is non-null a second countdown is not started. It is
     * stopped on a click or when the gift view is removed.
     */
    private var countDownTime: CountDownTime? = null
    /**
     * Multiplied by the screen height, e.g. 0.4 on a 2000 px screen gives 800 px, the line the big
     * gift's text and translation are measured against.
     */
    private var giftTranslateRatio = 0.4f //大礼盒ferButton需要动态确定距离底部高度比例
    private var bottomOffset = 30f  //ferButton底部偏移量，单位：dp
    /**
     * Used only when the big gift must move up (needGiftTranslateY < 0), where it is added to the
     * curve top to place the bottom text.
     */
    private var bigGiftOffset = -35f //ferButton底部偏移量，单位：dp
    /**
     * Added to the curve view's top both for the gift's translation and for the touch threshold
     * passed to bindTouchDismiss.
     */
    private var lottieOffset = -70f  //礼盒偏移量，单位：dp

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // init has an empty body, so construction adds nothing beyond FrameLayout's own.
        init()
    }

    fun init() {

    }


    /**
     *@param comicGiftVO 要展示的数据
     * @param giftContainer 礼包展示所在容器
     *@param layerContainer 大礼盒时隐藏，并在其父容器中加入曲线视图
     */
    fun showGift(comicGiftVO: ComicGiftVO, giftContainer: ViewGroup?, layerContainer: ViewGroup?) {
        val gift = comicGiftVO.createBaseComicGift()
        // Status 1 selects the big gift and 2 the small gift; any other value, including a null
        // gift, only makes the layer container visible again.
        when (gift?.getDisplayStatus()) {
            1 -> {
                LogUtil.d(TAG, "big_type_git")
                // The curve view must be inserted before postShowBigGift reads child 0 of the
                // container's parent, because toggleCurveView adds it at index 0. With a null
                // layerContainer no curve is added, and postShowBigGift receives null and shows
                // nothing.
                toggleCurveView(true, layerContainer)
                postShowBigGift(layerContainer?.parent?.let { (it as? ViewGroup)?.getChildAt(0) },
                    comicGiftVO, gift)
            }
            2 -> {
                toggleCurveView(false, layerContainer)
                LogUtil.d(TAG, "small_type_git")
                // Passing this as root attaches the small layout to this view, so the findViewById
                // calls below resolve its children.
                inflate(
                    context,
                    R.layout.pay_comic_layer_gift_small_view,
                    this
                )
                KKGifPlayer.with(context)
                    .setUrl(comicGiftVO.comicGiftResponse.smallGift?.pic)
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .into(findViewById<KKSimpleDraweeView>(R.id.gift_small))
                val bottomText = comicGiftVO.comicGiftResponse.smallGift?.bottomText ?: ""
                findViewById<TextView>(R.id.smallGiftBottomText).text = bottomText
                // With a countdown, the top text is a template filled with the remaining time;
                // otherwise it is shown as given, or empty if missing.
                if (comicGiftVO.comicGiftResponse.needCountDown) {
                    showSmallGiftCountDown(comicGiftVO, giftContainer)
                } else {
                    val leftTopText = comicGiftVO.comicGiftResponse.smallGift?.topText ?: ""
                    findViewById<TextView>(R.id.smallGiftLeftTopText).text =
                        leftTopText
                }
                findViewById<ConstraintLayout>(R.id.smallGiftLayout).setOnClickListener {
                    handleGiftClick(comicGiftVO, false)
                    gift.recordClick()
                }
            }
            else -> {
                toggleCurveView(false, layerContainer)
                LogUtil.d(TAG, "show_none_git")
            }
        }
    }

    private fun postShowBigGift(
        curveLineView: View?,
        comicGiftVO: ComicGiftVO,
        gift: BaseComicGift?
    ) {
        // The 100 ms delay lets the curve view be laid out before its visible rect is read; a null
        // curve view means nothing is inflated or shown.
        curveLineView?.postDelayed({
            //获取空视图在屏幕上可以的top
            val rectF = Rect()
            curveLineView?.getGlobalVisibleRect(rectF)
            val curveLineViewTop = rectF.top
            LogUtil.d(TAG, "post ..getGlobalVisibleRect.: $rectF, curveLineViewTop.top.: $curveLineViewTop")

            inflate(context,
                R.layout.pay_comic_layer_gift_big_view_lottie, this)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            //转页导致的里ferButton的距离差
            val needGiftTranslateY =
                curveLineViewTop + UIUtil.dpToPx(lottieOffset) - giftTranslateRatio * ScreenUtils.getScreenHeight(
                    context
                )

            findViewById<TextView>(R.id.giftBottomTv).text = comicGiftVO.comicGiftResponse.bigGift?.text
                ?: context.getString(R.string.pay_comic_layer_gift_big_tv)
            if (needGiftTranslateY < 0) {
                //移动礼盒布局的距离差
                findViewById<LottieAnimationView>(R.id.payComicBigGiftView).translationY =
                    needGiftTranslateY
                //移动ferButton到指定位置
                findViewById<TextView>(R.id.giftBottomTv).translationY =
                    curveLineViewTop.toFloat() + UIUtil.dpToPx(bigGiftOffset)
            } else {
                // Example: 0.4 × 2000 + 30 dp (90 px at density 3) puts the text at 890 px.
                findViewById<TextView>(R.id.giftBottomTv).translationY =
                    giftTranslateRatio * ScreenUtils.getScreenHeight(context) + UIUtil.dpToPx(bottomOffset)
            }
            LogUtil.d(
                TAG,
                "needGiftTranslateY $needGiftTranslateY: ${findViewById<TextView>(R.id.giftBottomTv).translationY}"
            )

            startBigGiftAnimation()
            // The threshold is the curve top raised by lottieOffset, e.g. 900 - 210 = 690 px;
            // touches below it are not treated as gift clicks.
            bindTouchDismiss(curveLineViewTop.toFloat() + UIUtil.dpToPx(lottieOffset), comicGiftVO, gift)
        }, 100)
    }

    private fun startBigGiftAnimation() {
        // The first play runs once (repeatCount 0). Its end is caught by animatorListener, which
        // switches to looping the second half.
        findViewById<LottieAnimationView>(R.id.payComicBigGiftView).setAnimation("pay/pay_comic_gift.json")
        findViewById<LottieAnimationView>(R.id.payComicBigGiftView).playAnimation()
        findViewById<LottieAnimationView>(R.id.payComicBigGiftView).repeatCount = 0
        findViewById<LottieAnimationView>(R.id.payComicBigGiftView).addAnimatorListener(
            animatorListener
        )
    }

    /**
     * Only onAnimationEnd acts; it fires after the single first play.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            resetLottieAnimation(findViewById(R.id.payComicBigGiftView))
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {

        }

    }


    private fun bindTouchDismiss(
        threshold: Float,
        comicGiftVO: ComicGiftVO,
        gift: BaseComicGift?
    ) {
        // Only ACTION_DOWN events are consumed, and only when they fall between the toolbar plus
        // status bar and the threshold. With a 200 px header and a 690 threshold, y=400 opens the
        // gift, while y=100 or y=800 returns false and passes through.
        setOnTouchListener { _, event ->
            if (event != null) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        LogUtil.d(TAG, "event.y: ${event.y}")
                        val handle = event.y > UIUtil.getDimensionPixelSizeById(R.dimen.toolbar_height) +
                                UIUtil.getStatusBarHeight(context) && event.y < threshold
                        if (handle) {
                            handleGiftClick(comicGiftVO, true)
                            gift?.recordBigGiftClick()
                        }
                        handle
                    }
                    else -> {
                        false
                    }
                }
            } else {
                false
            }
        }
    }

    /**
     * The listener is removed first so the looping playback below is not reset again. From then
     * on, playback restarts at progress 0.5 and repeats without end.
     */
    private fun resetLottieAnimation(lottieAnimationView: LottieAnimationView?) {
        if (lottieAnimationView == null) {
            return
        }
        lottieAnimationView.removeAnimatorListener(animatorListener)
        lottieAnimationView.setMinProgress(0.5f)
        lottieAnimationView.playAnimation()
        lottieAnimationView.repeatCount = ValueAnimator.INFINITE
    }


    private fun showSmallGiftCountDown(comicGiftVO: ComicGiftVO, container: ViewGroup?) {
        // Guards against stacking a second countdown on repeated calls.
        if (countDownTime != null) {
            return
        }
        // The lookup can be null when the small layout has not been inflated into this view.
        if (findViewById<TextView>(R.id.smallGiftLeftTopText) != null) {
            findViewById<TextView>(R.id.smallGiftLeftTopText).text =
                comicGiftVO.comicGiftResponse.smallGift?.topText?.replace(
                    "%time",
                    DateUtil.getMinuteTimeText(comicGiftVO.comicGiftResponse.remainingTime)
                )
        }
        // Both callbacks post their work through the text view so that the view updates run from
        // its message queue.
        countDownTime =
            CountDownTime(comicGiftVO.comicGiftResponse.remainingTime, object :
                CountDownTime.OnCountDownTimeListener {
                // When time runs out, the whole gift view is taken out of the container that was
                // passed to showGift.
                override fun onFinish(time: CountDownTime) {
                    findViewById<TextView>(R.id.smallGiftLeftTopText).post {
                        removeCurrentGiftView(container)
                    }
                }

                // The template is re-applied on every tick, so topText must keep its %time
                // placeholder for the text to change.
                override fun onTick(time: CountDownTime) {
                    findViewById<TextView>(R.id.smallGiftLeftTopText).post {
                        if (findViewById<TextView>(R.id.smallGiftLeftTopText) != null) {
                            findViewById<TextView>(R.id.smallGiftLeftTopText).text =
                                comicGiftVO.comicGiftResponse.smallGift?.topText?.replace(
                                    "%time",
                                    time.minuteTimeText
                                )
                        }
                    }
                }
            })
        countDownTime?.start()
    }

    /**
     * Removes whichever child of container carries GIFT_VIEW_TAG, then stops the countdown; with a
     * null container it only stops the countdown.
     */
    private fun removeCurrentGiftView(container: ViewGroup?) {
        val oldGiftView = container?.findViewWithTag<ComicGiftView>(GIFT_VIEW_TAG)
        if (oldGiftView != null) {
            LogUtil.d(TAG, " removeCurrentGiftView remove gift view...")
            container?.removeView(oldGiftView)
        }
        countDownTime?.stop()
    }

    private fun handleGiftClick(comicGiftVO: ComicGiftVO, isBigGift: Boolean) {
        // The big or small label becomes the tracked pageSource.
        val source = if (isBigGift) context.getString(R.string.pay_comic_gift_big) else
            context.getString(R.string.pay_comic_gift_small)

        NavActionHandler
            .Builder(
                context,
                comicGiftVO.comicGiftResponse.actionTarget
            )
            .putExtra("nav_action_triggerPage", "漫画页天降礼包")
            .putExtra(
                "nav_action_vipExtraInfo", VipExtraInfo().apply {
                    setChannelName(comicGiftVO.comicGiftResponse.activityName)
                    sourcePage = comicGiftVO.layerData?.payNoteOrDefault
                    vipSource = VipSource.VIP_SOURCE_COMIC_GIFT.vipSource
                })
            .execute()
            .apply {
                // Tracking runs after execute has started the navigation, using the same layer
                // data.
                val layerData = comicGiftVO.layerData
                val trackParam = ComicLayerTrackParam()
                trackParam.pageSource = source
                trackParam.pageTarget = comicGiftVO.comicGiftResponse.activityName
                ComicLayerTrack.trackLayerClick(layerData, trackParam)
            }

        // Stops the countdown so the small gift text no longer updates after the click.
        countDownTime?.stop()

        //天降礼包点击，取出位置
        EventBus.getDefault().post(RefreshPayLayerWhenStartEvent())
        EventBus.getDefault().post(RefreshPayLayerImmediatelyEvent())
        ComicRetainHelper.isShown = true

    }

    /**
     * 大礼盒时隐藏 group，并在其父容器最底层加入曲线视图；
     * 否则显示 group，并移除曲线视图
     */
    private fun toggleCurveView(isBigGift: Boolean, group: ViewGroup?) {
        // A null group leaves the curve view and its visibility untouched.
        if (group == null) {
            return
        }
        val parent = group.parent as? ViewGroup
        if (isBigGift) {
            group.visibility = View.GONE
            // Any existing curve view is removed first, so repeated calls leave at most one tagged
            // curve under the parent.
            removeViewByTag(parent, CURVE_VIEW_TAG)
            val curveView = inflate(
                context,
                R.layout.pay_comic_layer_gift_big_bottom_curve_view,
                null
            )
            curveView.tag = CURVE_VIEW_TAG
            // Index 0 places the curve beneath its siblings in drawing order and is the child that
            // postShowBigGift measures.
            parent?.addView(curveView, 0)
        } else {
            group.visibility = View.VISIBLE
            removeViewByTag(parent, CURVE_VIEW_TAG)
        }
    }

    private fun removeViewByTag(parent: ViewGroup?, tag: String) {
        val curveView = parent?.findViewWithTag<View>(tag)
        if (curveView != null) {
            parent?.removeView(curveView)
        }
    }

    companion object {
        private const val TAG = "ComicGiftView"
        /**
         * Holds the same string as TAG, but this one is used to look up the gift view in a
         * container, not for logging.
         */
        private const val GIFT_VIEW_TAG = "ComicGiftView"
        private const val CURVE_VIEW_TAG = "curveTag"
    }

}
