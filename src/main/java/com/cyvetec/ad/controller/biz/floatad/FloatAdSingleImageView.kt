/*
 * Builds and animates a single-image floating ad that can dock on the left or right edge.
 * createFloatView inflates the layout, keeps the image, close icon and watermark views, and places
 * the close icon and watermark on opposite corners of the image. Side changes re-run that
 * placement. Drag removal and animateHide both dim the view, push most of it past the edge and set
 * viewModel.hidden.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil

//单图广告
class FloatAdSingleImageView : BaseFloatAdView() {

    /**
     * rootView, imageIcon, closeIcon and adWaterMark are assigned here, so the other methods rely
     * on this running first; the cast fails unless the layout's root is a DraggableView.
     */
    override fun createFloatView(viewModel: FloatAdViewModel, left: Boolean): ViewGroup {
        rootView = viewModel.mActivity.layoutInflater
            .inflate(R.layout.view_ad_pos_8, viewModel.mAttachView, false) as DraggableView
        imageIcon = rootView.findViewById(R.id.view_ad_pos_8_draweeView)
        closeIcon = rootView.findViewById(R.id.view_ad_pos_8_img_close)
        adWaterMark = rootView.findViewById(R.id.ad_watermark)

        updateAlignment(left)
        return rootView
    }

    /**
     * Left puts the close icon on the image's right edge and the watermark on its left, inset 4dp
     * from the left and bottom; right mirrors both. The opposite rule is removed first so a view
     * never keeps both alignments. The watermark cast is unchecked, unlike the close icon's.
     */
    private fun updateAlignment(left: Boolean) {
        val layout = adWaterMark.layoutParams as RelativeLayout.LayoutParams
        when (left) {
            true -> {
                if (closeIcon.layoutParams is RelativeLayout.LayoutParams) {
                    (closeIcon.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_LEFT)
                    (closeIcon.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_RIGHT, R.id.view_ad_pos_8_draweeView)
                }

                layout.removeRule(RelativeLayout.ALIGN_RIGHT)
                layout.addRule(RelativeLayout.ALIGN_LEFT, R.id.view_ad_pos_8_draweeView)
                layout.setMargins(UIUtil.dpToPx(4f), 0, 0, UIUtil.dpToPx(4f))
            }
            false -> {
                if (closeIcon.layoutParams is RelativeLayout.LayoutParams) {
                    (closeIcon.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_RIGHT)
                    (closeIcon.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_LEFT, R.id.view_ad_pos_8_draweeView)
                }

                layout.removeRule(RelativeLayout.ALIGN_LEFT)
                layout.addRule(RelativeLayout.ALIGN_RIGHT, R.id.view_ad_pos_8_draweeView)
                layout.setMargins(0, 0, UIUtil.dpToPx(4f), UIUtil.dpToPx(4f))
            }
        }
    }

    override fun onDragRemoved() {
        // Sets half opacity and passes 65% of the root width as the edge margin, e.g. a 200px-wide
        // view gives 130px.
        rootView.setAlphaAndEdgeMargin(0.5f, rootView.width * 0.65f)
        viewModel.hidden = true
        closeIcon.visibility = View.GONE
        adWaterMark.visibility = View.GONE
    }

    override fun onSideChanged(left: Boolean) {
        // Reshows the close icon that onDragRemoved hid; the watermark keeps its last visibility.
        closeIcon.visibility = View.VISIBLE
        updateAlignment(left)
    }

    override fun animateHide() {
        // Skips the animation when the ad is already tucked at the edge.
        if (viewModel.hidden) {
            return
        }

        val alphaAnimator = ObjectAnimator.ofFloat(rootView, View.ALPHA, rootView.alpha, 0.5f)
        // The target offset is 65% of the image width plus sideMargin, signed by
        // getSlideDirection; a 200px image with a 20px margin gives 150px times the direction.
        val translationXAnimator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, rootView.translationX,
            (imageIcon.width * 0.65f + sideMargin) * getSlideDirection())
        val animateSet = AnimatorSet()
        animateSet.run {
            duration = 600
            interpolator = LinearInterpolator()
            playTogether(alphaAnimator, translationXAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // hidden becomes true only at the end of the 600ms run, so a second call
                    // during it starts another animation.
                    viewModel.hidden = true
                    closeIcon.visibility = View.VISIBLE
                    adWaterMark.visibility = View.GONE
                }
            })
            start()
        }
    }

    companion object {}
}
