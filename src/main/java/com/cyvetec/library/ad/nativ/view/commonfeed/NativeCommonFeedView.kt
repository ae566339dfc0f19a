/*
 * Renders a self-drawn feed ad from a template. applyTemplate sets the orientation of the info
 * container and rebuilds its menu view, and onRecycle fills the platform label, loads the cover
 * image and attaches the primary view. Both read shared state from the inherited builder and
 * templateModel. The video container and cover image are resolved lazily from rootView, so
 * rootView must already be inflated from the layout chosen by getLayoutId before either is first
 * read. onRecycle does nothing when templateModel is null, and it requires builder.adResult to be
 * set.
 */
package com.cyvetec.library.ad.nativ.view.commonfeed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ad.R
import com.cyvetec.library.ad.nativ.AdViewStyle
import com.cyvetec.library.ad.nativ.view.AbsNativeView
import com.cyvetec.library.ad.nativ.view.INativeViewOperation
import com.cyvetec.library.ad.nativ.view.NativeViewOperationType
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKResizeSizeOption
import com.cyvetec.library.base.utils.ScreenUtils

class NativeCommonFeedView : AbsNativeView(), INativeViewOperation {

    companion object {}

    /**
     * Resolved on first access and then cached, so a later change of rootView is not reflected
     * here or in imageViewLazy.
     */
    private val videoViewLazy: ViewGroup by lazy { rootView.findViewById(R.id.videoContainer) }

    private val imageViewLazy: KKSimpleDraweeView by lazy { rootView.findViewById(R.id.coverImage) }

    override fun applyTemplate() {
        super.applyTemplate()
        // The whole step is skipped when the layout has no ad_info_container; otherwise the view
        // tagged MENU_TAG by an earlier call is removed first, so repeated applyTemplate calls do
        // not stack menu views.
        rootView.findViewById<LinearLayout>(R.id.ad_info_container)?.let { layout ->
            layout.removeView(layout.findViewWithTag("MENU_TAG"))
            setOrientationByStyle(builder.viewStyle, layout)
            // Only a non-null secondary view is tagged and appended, after the existing children,
            // filling the container in both directions.
            builder.secondaryView?.let { view ->
                AdLogger.info("PQR", "HORIZONTAL ，，，，，，add menuView: ${builder.secondaryView}")
                // This tag is what the removal at the top of this method matches on the next call.
                view.tag = "MENU_TAG"
                layout.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
    }

    /**
     * The SOCIAL_DETAIL and FAV_SMALL styles lay the row out horizontally with vertically centered
     * children; every other style stacks it vertically and leaves the gravity as it was.
     */
    private fun setOrientationByStyle(style: AdViewStyle, layout: LinearLayout) {
        when (style) {
            AdViewStyle.AD_VIEW_STYLE_SOCIAL_DETAIL,
            AdViewStyle.AD_VIEW_STYLE_FAV_SMALL -> {
                AdLogger.info("PQR", "HORIZONTAL ，，，，，，")
                layout.orientation = LinearLayout.HORIZONTAL
                layout.gravity = Gravity.CENTER_VERTICAL
            }
            else -> {
                AdLogger.info("PQR", "VERTICAL ，，，，，，")
                layout.orientation = LinearLayout.VERTICAL
            }
        }
    }

    /**
     * Both delegate to the lazy lookups, so the first call must come after rootView exists.
     */
    override fun getVideoContainer(): ViewGroup = getVideoView()

    override fun getCoverView(): View = getImageView()

    override fun getViewOperationType(): NativeViewOperationType {
        return NativeViewOperationType.SELF_DRAWING_FEED
    }

    /**
     * Every adResult access uses !!, so a null adResult throws here; text-only models skip the
     * image request, but the logo text and primary view are still handled.
     */
    override fun onRecycle() {
        templateModel?.let { model ->
            initLogoView().text = template.getPlatformName(builder)
            if (!model.isTextOnly()) {
                // The start callback runs before the request is built, with the same URL the
                // request then loads.
                builder.imageStartLoadCallback?.invoke(builder.adResult!!.nativeAdModel.imageUrl)
                // Animated URLs skip suffix resolution, the builder's imageLoadCallback is passed
                // as the request callback, and getDimension caps decoding at the screen width, for
                // example 1080 px on a 1080-wide screen.
                KKImageRequestBuilder.createForType(true)
                    .setUriFromString(builder.adResult!!.nativeAdModel.imageUrl)
                    .setWidthOption(ImageWidth.FULL_SCREEN)
                    .setSkipSuffixResolve(AdUtils.isAnimatedImageUrl(builder.adResult!!.nativeAdModel.imageUrl))
                    .setFadeEnabled(true)
                    .setCallback(builder.imageLoadCallback)
                    .setResizeOption(getDimension())
                    .display(getImageView())
            }
            // Runs for text-only models too; addToAdContainer itself decides whether anything is
            // added.
            addToAdContainer(builder.primaryView)
        }
    }

    /**
     * ASPECT_WITH_IMAGE and BANNER use the layout with the place view at the bottom; any other
     * style falls back to the default feed template.
     */
    override fun getLayoutId(): Int {
        return when (builder.viewStyle) {
            AdViewStyle.AD_VIEW_STYLE_ASPECT_WITH_IMAGE,
            AdViewStyle.AD_VIEW_STYLE_BANNER ->
                R.layout.ad_template_with_place_view_bottom
            else -> R.layout.ad_feed_template
        }
    }

    /**
     * Looked up on every call rather than cached; when builder.visible is false the label is
     * hidden and the watermark is not applied.
     */
    private fun initLogoView(): TextView {
        return rootView.findViewById<TextView>(R.id.view_template_sdk_logo_tv).apply {
            if (builder.visible) {
                visibility = View.VISIBLE
                // The cast requires the logo's direct parent to be a ConstraintLayout, otherwise a
                // ClassCastException is thrown.
                builder.watermark?.let { applyWaterMark(this, parent as ConstraintLayout) }
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Repositions the view by copying its parent's constraints, dropping its right and bottom
     * anchors, and connecting one horizontal and one vertical edge to the parent. For example,
     * alignLeft false with marginRight 8 anchors its right edge to the parent's right at dp2px(8)
     * pixels, and alignTop true uses the top edge with marginTop. The margin for the unused side
     * is ignored.
     */
    private fun applyWaterMark(view: View, layout: ConstraintLayout) {
        builder.watermark?.run {
            ConstraintSet().apply {
                // Cloning first keeps the constraints of every other child, since applyTo writes
                // this whole set back.
                this.clone(layout)
                // Only right and bottom are cleared; the two connects below then set the chosen
                // horizontal and vertical edges.
                this.clear(view.id, ConstraintSet.RIGHT)
                this.clear(view.id, ConstraintSet.BOTTOM)
                this.connect(view.id, if (this@run.alignLeft) ConstraintSet.LEFT else ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    if (this@run.alignLeft) ConstraintSet.LEFT else ConstraintSet.RIGHT,
                    if (this@run.alignLeft) ResourcesUtils.dp2px(this@run.marginLeft)
                    else ResourcesUtils.dp2px(this@run.marginRight))
                this.connect(view.id, if (this@run.alignTop) ConstraintSet.TOP else ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    if (this@run.alignTop) ConstraintSet.TOP else ConstraintSet.BOTTOM,
                    if (this@run.alignTop) ResourcesUtils.dp2px(this@run.marginTop)
                    else ResourcesUtils.dp2px(this@run.marginBottom))
                // Nothing changes on screen until the set is applied to the layout.
                this.applyTo(layout)
            }
        }
    }

    /**
     * The view is added only for VIP-referral results. It gets zero width with leftToLeft and rightToRight set to the
     * parent, and WRAP_CONTENT height.
     */
    private fun addToAdContainer(view: View?) {
        // A null view or a non-referral result leaves the container untouched, including any
        // primary view added earlier.
        if (builder.adResult!!.isVipReferral && view != null) {
            // The view is detached from its current parent before addView, which otherwise throws
            // for a view that already has a parent.
            val container = rootView.findViewById<ConstraintLayout>(R.id.ad_container)
            // Any primary view added on an earlier pass is removed by its tag before this one is added.
            container.removeView(container.findViewWithTag("PRIMARY_TAG"))
            (view.parent as? ViewGroup)?.removeView(view)
            // This tag lets the next call find and remove this view.
            view.tag = "PRIMARY_TAG"
            container
                .addView(view, ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    .also { it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID; it.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID })
        }
    }

    private fun getVideoView(): ViewGroup = videoViewLazy

    /**
     * Public accessor sharing the same cached lookup that getCoverView returns.
     */
    fun getImageView(): KKSimpleDraweeView = imageViewLazy

    // 素材按屏宽解码
    private fun getDimension(): KKResizeSizeOption? = KKResizeSizeOption.ofSize(ScreenUtils.getScreenWidth())

}
