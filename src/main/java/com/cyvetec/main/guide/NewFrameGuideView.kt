/*
 * Shows a dimmed full-screen guide overlay that fades in, plays three Lottie animations together
 * and then fades out to notify a dismiss listener. The init block first loads each part's
 * composition from assets, then configures the three animation views, then wires the guide_skip
 * and guide_i_know buttons. findViews applies the background and status-bar padding, hides
 * guide_i_know and starts the fade-in, and two seconds later it plays all three animations. When
 * part 3 ends, guide_i_know appears. A click on either button fades the overlay out over 300 ms
 * and calls onDismiss when that fade ends.
 */
package com.cyvetec.main.guide

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieComposition
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseFrameLayout
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class NewFrameGuideView : BaseFrameLayout {

    /**
     * Filled once by loadCompositions before the setup steps read them; a null value makes the
     * matching setup step skip setComposition.
     */
    private var part1Composition: LottieComposition? = null
    private var part2Composition: LottieComposition? = null
    private var part3Composition: LottieComposition? = null
    /**
     * Receives onDismiss only when a fade-out ends; while it is null, the fade-out simply ends
     * with no callback.
     */
    private var layerDismissListener: OnGuideDismissListener? = null

    /**
     * Shared by both buttons: it wraps the fade-out in the tracking hooks, and it does nothing
     * when TeenageAspect.isClickAllowed returns true for the clicked view.
     */
    private val clickListener = View.OnClickListener {
        if (TeenageAspect.isClickAllowed(it)) {
            return@OnClickListener
        }
        TrackAspect.onViewClickBefore(it)
        animateAlpha(false)
        TrackAspect.onViewClickAfter(it)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    /**
     * Order matters: compositions must be loaded before setupAnimations reads them, and the views
     * looked up here must already exist in the inflated layout.
     */
    init {
        loadCompositions()
        setupAnimations()
        bindClickListeners()
    }

    override fun layoutId(): Int {
        return R.layout.guide_new_frame
    }

    override fun setAttrs(attrs: AttributeSet?) {}

    /**
     * Both delays count from this call, so the fade-in (starting at 1.0 s and lasting 300 ms) has
     * the overlay fully opaque by 1.3 s, before the animations start at 2 s.
     */
    override fun findViews() {
        // 背景采用透明背景进行处理
        setBackgroundColor(UIUtil.getColorById(R.color.color_B3000000))
        // 顶部留出状态栏的高度
        UIUtil.setViewTopPadding(this, ScreenUtils.getStatusBarHeight(context))
        // Stays hidden until part 3 finishes, so until then guide_skip is the only way to dismiss.
        findViewById<ImageView>(R.id.guide_i_know).visibility = View.GONE
        animateAlpha(true)

        // 延时2s触发播放
        postDelayed({
            // All three parts start together; only part 3 carries a listener, so its end alone
            // reveals guide_i_know.
            findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_1).playAnimation()
            findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_2).playAnimation()
            findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_3).playAnimation()
        }, 2000)
    }

    /**
     * Snaps alpha to the start value, then animates to the opposite value over 300 ms. Showing
     * waits 1000 ms first; hiding is posted with 0 delay. Example: show goes alpha 0, then 0→1
     * between 1.0 s and 1.3 s; hide goes alpha 1, then 1→0 by 0.3 s, then onDismiss.
     */
    private fun animateAlpha(show: Boolean) {
        alpha = if (show) 0f else 1f
        postDelayed({
            val alpha: Float = if (show) 1f else 0f
            animate()
                    .alpha(alpha)
                    .setDuration(300)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(p0: Animator?) {}
                        override fun onAnimationEnd(p0: Animator?) {
                            // Only the fade-out reports dismissal; the end of the fade-in is
                            // ignored.
                            if (!show) {
                                layerDismissListener?.onDismiss()
                            }
                        }

                        override fun onAnimationCancel(p0: Animator?) {}
                        override fun onAnimationStart(p0: Animator?) {}
                    })
                    .start()
        }, if (show) 1000L else 0)
    }

    fun setOnLayerDismissListener(listener: OnGuideDismissListener) {
        layerDismissListener = listener
    }

    /**
     * Parses each part's data.json on the calling thread, so construction waits until all three
     * files are read.
     */
    private fun loadCompositions() {
        part1Composition = LottieComposition.Factory.fromFileSync(context, "anim/new_frame/part1/data.json")
        part2Composition = LottieComposition.Factory.fromFileSync(context, "anim/new_frame/part2/data.json")
        part3Composition = LottieComposition.Factory.fromFileSync(context, "anim/new_frame/part3/data.json")
    }

    private fun setupAnimations() {
        setupPart1Animation()
        setupPart2Animation()
        setupPart3Animation()
    }

    private fun setupPart1Animation() {
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_1).apply {
            // Set before the composition so that the images it references resolve under
            // part1/images.
            setImageAssetsFolder("anim/new_frame/part1/images")
            // return@apply leaves only the apply block, so setAnimation below still runs when the
            // composition is null.
            part1Composition ?: return@apply
            findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_1).setComposition(part1Composition!!)
        }
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_1).setAnimation("anim/new_frame/part1/data.json")
    }

    private fun setupPart2Animation() {
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_2).apply {
            setImageAssetsFolder("anim/new_frame/part2/images")
        }
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_2).setAnimation("anim/new_frame/part2/data.json")

        // A plain return here: a null composition ends the method, but setAnimation above has
        // already run.
        part2Composition ?: return
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_2).setComposition(part2Composition!!)
    }

    private fun setupPart3Animation() {
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_3).apply {
            setImageAssetsFolder("anim/new_frame/part3/images")
            part3Composition ?: return@apply
            findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_3).setComposition(part3Composition!!)
        }
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_3).setAnimation("anim/new_frame/part3/data.json")
        // Revealing guide_i_know when part 3 ends gives the user a second way to dismiss, besides
        // guide_skip.
        findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.guide_lottie_animation_3).addAnimatorListener(CallbackUtil.contextProxy(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<ImageView>(R.id.guide_i_know).visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        }, context))
    }

    private fun bindClickListeners() {
        findViewById<KKTextView>(R.id.guide_skip).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.guide_i_know).setOnClickListener(clickListener)
        // Consumes every touch that reaches the overlay so it does not pass to views beneath;
        // child buttons are dispatched first and still get their clicks.
        setOnTouchListener { v, event ->
            return@setOnTouchListener true
        }
    }
}
