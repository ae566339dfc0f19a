/*
 * Collects loading-overlay options through chained setters and copies them onto a KKLoadingView in
 * applyTo. Subclasses implement build and buildAndShow, which create the view, call applyTo and,
 * for buildAndShow, show it. Options that have no setter here are passed on with their starting
 * values, such as a finishDelayMs of 0 and an imageRes of -1.
 */
package com.cyvetec.library.ui.loading

import android.content.Context
import android.graphics.drawable.Drawable

abstract class BaseKKLoadingBuilder(private val context: Context) {
    private var title: String? = null
    private var description: String? = null
    private var finishDelayMs = 0L
    private var cancelable = false
    private var canTouchCancelOutside = false

    private var stateListener: IKKLoadingStateListener? = null
    private var closeBtnClickListener: IKKLoadingCloseBtnClickListener? = null

    private var imageDrawable: Drawable? = null
    /**
     * -1 means no image resource; KKLoadingView shows a resource image only when this is above 0.
     */
    private var imageRes = -1
    /**
     * -1 equals BACKGROUND_STYLE_UNSET, which leaves the view's background as it is.
     */
    private var backgroundStyle = -1

    private var closeIconEnable = false
    private var hideIcLoading = false

    private var lottieAssetName: String? = null

    fun getContext(): Context {
        return context
    }

    fun setCancelable(cancelable: Boolean): BaseKKLoadingBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setCanTouchCancelOutside(canTouchCancelOutside: Boolean): BaseKKLoadingBuilder {
        this.canTouchCancelOutside = canTouchCancelOutside
        return this
    }

    fun setTitle(title: String?): BaseKKLoadingBuilder {
        this.title = title
        return this
    }

    fun setLottieAssetName(lottieAssetName: String): BaseKKLoadingBuilder {
        this.lottieAssetName = lottieAssetName
        return this
    }

    /**
     * The caller chooses T, and the implementation casts its view to it.
     */
    abstract fun <T> build(): T
    abstract fun <T> buildAndShow(): T

    /**
     * Does nothing for a null view. It must run before show, because show reads these fields in
     * setupViews. Listeners are added rather than replaced, so applying the builder twice to one
     * view registers them twice.
     */
    fun applyTo(view: KKLoadingView?) {
        if (view != null) {
            view.closeIconEnable = closeIconEnable
            view.description = description
            view.title = title
            view.finishDelayMs = finishDelayMs
            view.cancelable = cancelable
            view.canTouchCancelOutside = canTouchCancelOutside
            view.backgroundStyle = backgroundStyle
            view.imageRes = imageRes
            view.imageDrawable = imageDrawable
            view.hideIcLoading = hideIcLoading
            view.lottieAssetName = lottieAssetName
            if (stateListener != null) {
                view.addStateListener(stateListener)
            }
            if (closeBtnClickListener != null) {
                view.addCloseBtnClickListener(closeBtnClickListener)
            }
        }
    }
}
