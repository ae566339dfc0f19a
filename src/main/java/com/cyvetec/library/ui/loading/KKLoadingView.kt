/*
 * Full-screen loading overlay that attaches itself to the host activity's content view. Callers
 * set its public fields, usually through BaseKKLoadingBuilder.applyTo, and then call show. show
 * runs setupViews to push those fields into the inflated layout, registers for back presses when
 * the context is a BackPressedRegistry, and adds the view to android.R.id.content. dismiss removes
 * the view, unregisters the back handler and notifies state listeners. showingStatus guards both
 * calls, so repeating either one does nothing.
 */
package com.cyvetec.library.ui.loading

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.cyvetec.library.base.ui.BackPressedListener
import com.cyvetec.library.base.ui.BackPressedRegistry
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.view.RoundProgressBar

import java.util.concurrent.CopyOnWriteArrayList

open class KKLoadingView @JvmOverloads constructor(
    context: Context
) : BaseKKLoadingView(context), BackPressedListener, IKKLoading, IKKProgressLoading {

    /**
     * Only STYLE_PROGRESS selects the progress bar; any other value shows the spinner.
     */
    var style = STYLE_SPINNER

    var title: String? = null

    var description: String? = null

    var cancelable = false

    var canTouchCancelOutside = false

    /**
     * A value of 0 or below keeps the layout's own background. BACKGROUND_STYLE_SOLID_LIGHT gives
     * the light drawable, and any other positive value gives the dark one.
     */
    var backgroundStyle = -1

    var imageRes = -1

    var imageDrawable: Drawable? = null

    var closeIconEnable = false

    var hideIcLoading = false

    /**
     * When above 0, setupViews schedules an automatic dismiss this many milliseconds later.
     */
    var finishDelayMs = 0L

    /**
     * Copied into the progress bar's max only when the progress style is shown.
     */
    var progressMaxValue = 0L

    /**
     * When set, the Lottie animation takes the place of the staticContent block.
     */
    var lottieAssetName:String? = null

    /**
     * Volatile, so a read on another thread sees the latest value written by show or dismiss.
     */
    @Volatile
    var showingStatus = false

    /**
     * Copy-on-write lists let listeners be added while a notification loop is iterating, without a
     * concurrent modification error.
     */
    private val stateListeners = CopyOnWriteArrayList<IKKLoadingStateListener>()

    private val closeBtnClickListeners = CopyOnWriteArrayList<IKKLoadingCloseBtnClickListener>()

    init {
        View.inflate(context, R.layout.kk_loadding_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        style = STYLE_SPINNER
        imageRes = -1
        backgroundStyle = BACKGROUND_STYLE_UNSET
    }

    /**
     * Reads the public fields, so it must run after they are set; show calls it each time the view
     * goes from hidden to shown. Making the overlay clickable lets it take touches before the
     * views underneath get them. Taps on rootLayout dismiss the overlay only when
     * canTouchCancelOutside is true.
     */
    fun setupViews() {
        isClickable = true

        findViewById<FrameLayout>(R.id.rootLayout).setOnClickListener {
            if (canTouchCancelOutside) {
                dismiss()
            }
        }

        updateLoadingStyle()
        setupCloseIcon()
        updateTexts()
        scheduleAutoFinish()
        applyBackground()
        updateIconVisibility()
        setupLottie()
    }

    /**
     * The when is used only for its side effects; apply then runs updateImage after either branch.
     */
    private fun updateLoadingStyle() = when (style) {
        STYLE_PROGRESS -> {
            showProgress()
        }
        else -> {
            showSpinner()
        }
    }.apply {
        updateImage()
    }

    private fun showSpinner() {
        findViewById<ImageView>(R.id.icLoading).visibility = VISIBLE
        findViewById<RoundProgressBar>(R.id.roundProgressBar).visibility = GONE
        //然后伪装成progress一样的加载样式
        startRotateAnimation(findViewById<ImageView>(R.id.icLoading))
    }

    /**
     * For example, backgroundStyle -1 returns early, 2 uses the light drawable and 5 uses the dark
     * one.
     */
    private fun applyBackground() {
        if (backgroundStyle <= 0) {
            return
        }
        when (backgroundStyle) {
            BACKGROUND_STYLE_SOLID_LIGHT -> findViewById<FrameLayout>(R.id.contentLayout).setBackgroundResource(R.drawable.bg_kk_loading_view_light)
            else -> findViewById<FrameLayout>(R.id.contentLayout).setBackgroundResource(R.drawable.bg_kk_loading_view_dark)
        }
    }

    private fun showProgress() {
        findViewById<ImageView>(R.id.icLoading).visibility = GONE
        findViewById<RoundProgressBar>(R.id.roundProgressBar).visibility = VISIBLE
        //设置progress最大值
        findViewById<RoundProgressBar>(R.id.roundProgressBar).max = progressMaxValue
    }

    /**
     * Runs after updateLoadingStyle in setupViews, so hideIcLoading overrides the spinner
     * visibility set there.
     */
    private fun updateIconVisibility() {
        findViewById<ImageView>(R.id.icLoading).visibility = if (hideIcLoading || style == STYLE_PROGRESS) GONE else VISIBLE
    }

    /**
     * Does nothing when lottieAssetName is null. Otherwise it loads the named asset, plays it and
     * hides staticContent.
     */
    private fun setupLottie() {
        lottieAssetName?.also {lottieAssetNameOri->
            findViewById<LottieAnimationView>(R.id.lottieContent).setAnimation(lottieAssetNameOri)
            findViewById<LottieAnimationView>(R.id.lottieContent).playAnimation()
            findViewById<LottieAnimationView>(R.id.lottieContent).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.staticContent).visibility = GONE
        }
    }

    override fun isShowing(): Boolean {
        return showingStatus
    }

    /**
     * Null is ignored. Duplicates are kept, and each copy is notified.
     */
    open fun addStateListener(listener: IKKLoadingStateListener?) {
        listener?.also {
            stateListeners.add(it)
        }
    }

    fun addCloseBtnClickListener(listener: IKKLoadingCloseBtnClickListener?) {
        listener?.also {
            closeBtnClickListeners.add(it)
        }
    }

    /**
     * If the overlay is already dismissed when the delay ends, dismiss returns early.
     */
    private fun scheduleAutoFinish() {
        if (finishDelayMs > 0) {
            postDelayed({
                dismiss()
            }, finishDelayMs)
        }
    }

    /**
     * A null or empty string hides its TextView. The surrounding textLayout is hidden only when
     * both strings are empty.
     */
    private fun updateTexts() {

        if(TextUtils.isEmpty(title)){
            findViewById<TextView>(R.id.loadingTitle).visibility = GONE
        }else{
            findViewById<TextView>(R.id.loadingTitle).visibility = VISIBLE
            findViewById<TextView>(R.id.loadingTitle).text = title
        }

        if(TextUtils.isEmpty(description)){
            findViewById<TextView>(R.id.loadingDescription).visibility = GONE
        }else{
            findViewById<TextView>(R.id.loadingDescription).visibility = VISIBLE
            findViewById<TextView>(R.id.loadingDescription).text = description
        }

        if(hasText()){
            findViewById<LinearLayout>(R.id.textLayout).visibility = VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.textLayout).visibility = GONE
        }
    }

    private fun hasText():Boolean {
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(description)
    }

    /**
     * With text, the top area gets 12 dp above and 0 below; without text, it gets 24 dp above and
     * 24 dp below. The cast requires topLayout to sit inside a LinearLayout.
     */
    private fun updateTopMargin() {
        val topLayout = findViewById<FrameLayout>(R.id.topLayout)
        val param = topLayout.layoutParams as LinearLayout.LayoutParams
        param.topMargin = ResourcesUtils.dpToPx(if (hasText()) 12 else 24)
        param.bottomMargin = if (hasText()) 0 else ResourcesUtils.dpToPx(24)
        findViewById<FrameLayout>(R.id.topLayout).layoutParams = param
    }

    /**
     * imageRes takes precedence over imageDrawable when both are set. With an imageRes of -1 and a
     * null drawable, the image stays hidden. This also restarts the spinner rotation, replacing
     * the one that showSpinner started.
     */
    private fun updateImage() {
        updateTopMargin()
        findViewById<ImageView>(R.id.loadingImage).visibility = GONE
        startRotateAnimation(findViewById<ImageView>(R.id.icLoading))
        if (imageRes > 0) {
            findViewById<ImageView>(R.id.loadingImage).visibility = VISIBLE
            findViewById<ImageView>(R.id.loadingImage).setImageResource(imageRes)
        } else if (imageDrawable != null) {
            findViewById<ImageView>(R.id.loadingImage).visibility = VISIBLE
            findViewById<ImageView>(R.id.loadingImage).setImageDrawable(imageDrawable)
        }
    }

    /**
     * Close listeners are notified before dismiss, so they run while showingStatus is still true.
     */
    private fun setupCloseIcon() {
        findViewById<ImageView>(R.id.closeIcon).visibility = if (closeIconEnable) VISIBLE else GONE
        findViewById<ImageView>(R.id.closeIcon).setOnClickListener {
            for (closeBtnClickListener in closeBtnClickListeners) {
                closeBtnClickListener.onCloseClicked()
            }

            dismiss()
        }
    }

    /**
     * Returns early if the overlay is already showing. If the context resolves to no Activity, or
     * to an invalid one, the view is not attached and showingStatus stays false.
     */
    override fun show() {
        if (showingStatus) {
            return
        }

        setupViews()
        registerBackPress()

        val activity = ActivityUtils.getActivity(context)
        if (activity is Activity) {
            if (ActivityUtils.isActivityInvalid(activity)) {
                return
            }

            val parent = activity.findViewById<ViewGroup>(android.R.id.content)
            parent.addView(this, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            showingStatus = true
        }
    }

    /**
     * Clears state and notifies listeners only when the view has a ViewGroup parent. Listeners run
     * after showingStatus becomes false, so calling show from a listener can show the overlay
     * again.
     */
    override fun dismiss() {
        if (!showingStatus) {
            return
        }

        val parentView = parent

        if (parentView is ViewGroup) {
            parentView.removeView(this)
            unregisterBackPress()
            showingStatus = false

            for (stateListener in stateListeners) {
                stateListener.onDismissed()
            }
        }
    }

    /**
     * Returns true in either case. When cancelable is false, the overlay stays and nothing
     * changes.
     */
    override fun onBackPressed(): Boolean {
        if (!cancelable) return true

        dismiss()
        return true
    }

    /**
     * Checks the raw context rather than the activity found in show, so registration happens only
     * when the context itself implements BackPressedRegistry.
     */
    private fun registerBackPress() {
        if (context is BackPressedRegistry) {
            val backPressedRegister = context as BackPressedRegistry
            backPressedRegister.registerBackPressListener(this)
        }
    }

    private fun unregisterBackPress() {
        if (context is BackPressedRegistry) {
            val backPressedRegister = context as BackPressedRegistry
            backPressedRegister.unRegisterBackPressListener(this)
        }
    }

}
