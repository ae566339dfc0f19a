/*
 * Builds one square grid cell in code. The cell is a ConstraintLayout that holds a thumbnail, a
 * full-size overlay, a mark container in the top-right corner around a 20dp number badge, and a
 * full-size mask that starts hidden. Each child gets a fixed id, the same ids the holder above
 * finds with findViewById, so the ids and the nesting here must stay in step with those lookups.
 * Both constructors run the same building steps, so any change to the tree has to be made in both.
 * The order in which children are added sets the drawing order: later children are drawn over
 * earlier ones.
 */
package com.minotia.localpic.normal_cover

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.luck.picture.lib.R
import com.cyvetec.library.base.utils.ScreenUtils
import org.jetbrains.kuaikan.anko.`$$Anko$Factories$Sdk15View`
import org.jetbrains.kuaikan.anko.`$$Anko$Factories$Sdk15ViewGroup`
import org.jetbrains.kuaikan.anko.CustomLayoutPropertiesKt
import org.jetbrains.kuaikan.anko.CustomViewPropertiesKt
import org.jetbrains.kuaikan.anko.DimensionsKt
import org.jetbrains.kuaikan.anko.Sdk15PropertiesKt
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.topPadding
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.constraint.layout.`$$Anko$Factories$ConstraintLayoutViewGroup`
import org.jetbrains.kuaikan.anko.internals.AnkoInternals

/**
 * FrameLayout only hosts the cell. The whole cell lives in the single ConstraintLayout that is
 * attached at the end of each constructor.
 */
class GridImageForNormalCoverItemView : FrameLayout {

    // Side length of one grid cell: the converted width minus 6, split into four columns
    private val itemSize: Float = ((ResourcesUtils.px2dp(ScreenUtils.getScreenWidth(context)) - 6) / 4).toFloat()

    /**
     * itemSize is computed after super() supplies context and before this body runs. For a
     * converted width of 360, (360 - 6) / 4 gives 88.5, or 88 if the conversion returns an
     * integer. dip() turns that value back into pixels for every square child.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val manager: ViewManager = this
        // The outer layout is created from this view's context but is not attached until the last
        // step, so its children are added to it first.
        val outerLayout = `$$Anko$Factories$ConstraintLayoutViewGroup`.a.a()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0))
        outerLayout.id = R.id.constraint_layout_outer
        val outerManager: ViewManager = outerLayout

        val imageView = KKSimpleDraweeView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(outerManager), 0))
        imageView.id = R.id.first_image
        AnkoInternals.addView(outerManager, imageView)
        // The image is a square of itemSize dp tied to all four parent edges (0 is the parent id),
        // so it is centred and fills the cell. validate() must run after the constraint fields are
        // set by hand.
        val imageParams = ConstraintLayout.LayoutParams(
                outerLayout.context.dip(itemSize), outerLayout.context.dip(itemSize))
        imageParams.topToTop = 0
        imageParams.bottomToBottom = 0
        imageParams.leftToLeft = 0
        imageParams.rightToRight = 0
        imageParams.validate()
        imageView.layoutParams = imageParams

        // The overlay is added after the image, so it draws on top of it. It starts with the
        // selected background.
        val currentView = `$$Anko$Factories$Sdk15View`.a.e()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(outerManager), 0))
        currentView.id = R.id.select_current_view
        currentView.backgroundResource = R.drawable.bg_image_selected
        AnkoInternals.addView(outerManager, currentView)
        val currentParams = ConstraintLayout.LayoutParams(
                outerLayout.context.dip(itemSize), outerLayout.context.dip(itemSize))
        currentParams.topToTop = 0
        currentParams.bottomToBottom = 0
        currentParams.leftToLeft = 0
        currentParams.rightToRight = 0
        currentParams.validate()
        currentView.layoutParams = currentParams

        // The mark container is added after the overlay, so it draws above it and gets touches in
        // its area before the overlay does.
        val markContainer = `$$Anko$Factories$Sdk15ViewGroup`.a.a()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(outerManager), 0))
        markContainer.id = R.id.select_mark_container
        val markManager: ViewManager = markContainer
        val numView = `$$Anko$Factories$Sdk15View`.a.e()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(markManager), 0))
        numView.id = R.id.select_num_view
        // The badge starts as the unselected choose icon. Its text is bold and centred so it can
        // show a selection number.
        numView.backgroundResource = R.drawable.ic_pic_choose
        numView.textSizeDimen = R.dimen.mediapicker_dimens_12sp
        numView.typeface = Typeface.DEFAULT_BOLD
        numView.textColorResource = R.color.color_442509
        numView.gravity = Gravity.CENTER
        AnkoInternals.addView(markManager, numView)
        val numParams = FrameLayout.LayoutParams(
                markContainer.context.dip(20), markContainer.context.dip(20))
        // The padding is 4dp on the top and right and 15dp on the left and bottom, around the 20dp
        // badge. This gives a 39 x 39dp tap area with the badge tucked into the top-right corner.
        markContainer.rightPadding = markContainer.context.dip(4)
        markContainer.topPadding = markContainer.context.dip(4)
        markContainer.leftPadding = markContainer.context.dip(15)
        markContainer.bottomPadding = markContainer.context.dip(15)
        numView.layoutParams = numParams
        AnkoInternals.addView(outerManager, markContainer)
        // The container wraps its content and is pinned only to the parent's top and right edges.
        val markParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent)
        markParams.topToTop = 0
        markParams.rightToRight = 0
        markParams.validate()
        markContainer.layoutParams = markParams

        // The mask is added last, so once it is shown it draws over the image, the overlay and the
        // badge. It starts GONE, so it takes no part in layout until it is shown.
        val cannotView = `$$Anko$Factories$Sdk15View`.a.e()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(outerManager), 0))
        cannotView.id = R.id.select_cannot_view
        cannotView.visibility = View.GONE
        cannotView.backgroundColorResource = R.color.color_FFFFFF_60
        AnkoInternals.addView(outerManager, cannotView)
        val cannotParams = ConstraintLayout.LayoutParams(
                outerLayout.context.dip(itemSize), outerLayout.context.dip(itemSize))
        cannotParams.topToTop = 0
        cannotParams.bottomToBottom = 0
        cannotParams.leftToLeft = 0
        cannotParams.rightToRight = 0
        cannotParams.validate()
        cannotView.layoutParams = cannotParams

        // The finished outer layout is attached to this FrameLayout last, so the cell is fully
        // built before it joins the hierarchy.
        AnkoInternals.addView(manager, outerLayout)
    }

    /**
     * This constructor repeats the first constructor's building steps line for line. Keep the two
     * the same when changing ids, sizes or the order of children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val manager: ViewManager = this
        val outerLayout = `$$Anko$Factories$ConstraintLayoutViewGroup`.a.a()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0))
        outerLayout.id = R.id.constraint_layout_outer
        val outerManager: ViewManager = outerLayout

        val imageView = KKSimpleDraweeView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(outerManager), 0))
        imageView.id = R.id.first_image
        AnkoInternals.addView(outerManager, imageView)
        val imageParams = ConstraintLayout.LayoutParams(
                outerLayout.context.dip(itemSize), outerLayout.context.dip(itemSize))
        imageParams.topToTop = 0
        imageParams.bottomToBottom = 0
        imageParams.leftToLeft = 0
        imageParams.rightToRight = 0
        imageParams.validate()
        imageView.layoutParams = imageParams

        val currentView = `$$Anko$Factories$Sdk15View`.a.e()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(outerManager), 0))
        currentView.id = R.id.select_current_view
        currentView.backgroundResource = R.drawable.bg_image_selected
        AnkoInternals.addView(outerManager, currentView)
        val currentParams = ConstraintLayout.LayoutParams(
                outerLayout.context.dip(itemSize), outerLayout.context.dip(itemSize))
        currentParams.topToTop = 0
        currentParams.bottomToBottom = 0
        currentParams.leftToLeft = 0
        currentParams.rightToRight = 0
        currentParams.validate()
        currentView.layoutParams = currentParams

        val markContainer = `$$Anko$Factories$Sdk15ViewGroup`.a.a()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(outerManager), 0))
        markContainer.id = R.id.select_mark_container
        val markManager: ViewManager = markContainer
        val numView = `$$Anko$Factories$Sdk15View`.a.e()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(markManager), 0))
        numView.id = R.id.select_num_view
        numView.backgroundResource = R.drawable.ic_pic_choose
        numView.textSizeDimen = R.dimen.mediapicker_dimens_12sp
        numView.typeface = Typeface.DEFAULT_BOLD
        numView.textColorResource = R.color.color_442509
        numView.gravity = Gravity.CENTER
        AnkoInternals.addView(markManager, numView)
        val numParams = FrameLayout.LayoutParams(
                markContainer.context.dip(20), markContainer.context.dip(20))
        markContainer.rightPadding = markContainer.context.dip(4)
        markContainer.topPadding = markContainer.context.dip(4)
        markContainer.leftPadding = markContainer.context.dip(15)
        markContainer.bottomPadding = markContainer.context.dip(15)
        numView.layoutParams = numParams
        AnkoInternals.addView(outerManager, markContainer)
        val markParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent)
        markParams.topToTop = 0
        markParams.rightToRight = 0
        markParams.validate()
        markContainer.layoutParams = markParams

        val cannotView = `$$Anko$Factories$Sdk15View`.a.e()
                .invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(outerManager), 0))
        cannotView.id = R.id.select_cannot_view
        cannotView.visibility = View.GONE
        cannotView.backgroundColorResource = R.color.color_FFFFFF_60
        AnkoInternals.addView(outerManager, cannotView)
        val cannotParams = ConstraintLayout.LayoutParams(
                outerLayout.context.dip(itemSize), outerLayout.context.dip(itemSize))
        cannotParams.topToTop = 0
        cannotParams.bottomToBottom = 0
        cannotParams.leftToLeft = 0
        cannotParams.rightToRight = 0
        cannotParams.validate()
        cannotView.layoutParams = cannotParams

        AnkoInternals.addView(manager, outerLayout)
    }

    companion object {}
}
