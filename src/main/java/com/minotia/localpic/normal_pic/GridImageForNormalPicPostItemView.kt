/*
 * Builds a square picture cell for a grid in code with Anko: a ConstraintLayout holding an image,
 * a full-size overlay with a selected-state background, a small badge frame pinned to the top-end
 * corner, and a translucent full-size mask that starts hidden. The image, overlay and mask all
 * take their edge from cellSize, which splits the screen width into four columns. Both
 * constructors build the same view tree, and nothing here changes it after construction. Children
 * are drawn in the order they are added, so the mask, added last, covers everything once it is
 * shown.
 */
package com.minotia.localpic.normal_pic

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.luck.picture.lib.R
import com.cyvetec.library.base.utils.ScreenUtils

import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.topPadding
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * Grid cell for a picture: child view ids are 1 (image), 3 (selected overlay),
 * 2 (check box container), 5 (check box text) and 4 (mask, hidden by default).
 */
class GridImageForNormalPicPostItemView : FrameLayout {

    companion object {}

    // Cell edge length in dp
    private var cellSize: Float = ((ResourcesUtils.px2dp(ScreenUtils.getScreenWidth(context)) - 6) / 4).toFloat()

    /**
     * cellSize is already set when this body runs, because Kotlin runs property initializers after
     * the super call and before the constructor body. For example, a screen that px2dp turns into
     * 360 gives (360 - 6) / 4, which is 88 if px2dp returns an integer and 88.5 if it returns a
     * float. dip(cellSize) then turns that dp value back into pixels for each square child.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        constraintLayout {
            // The root ConstraintLayout gets id 0 and is added to this FrameLayout with Anko's
            // default layout params.
            id = 0
            // A theme of 0 makes Anko inflate the view with the plain context and apply no themed
            // wrapper.
            ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = 1
            }.lparams(width = dip(cellSize), height = dip(cellSize)) {
                // These four parent constraints centre the fixed-size square in the root, so the
                // image and the same-sized views after it line up exactly.
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            textView {
                id = 3
                // This overlay has the same size and constraints as the image and is added after
                // it, so its selected background draws on top of the picture.
                backgroundResource = R.drawable.bg_image_selected
            }.lparams(width = dip(cellSize), height = dip(cellSize)) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // The badge frame wraps its content and is pinned only to the top and end, so it sits
            // in the corner above the image and overlay.
            frameLayout {
                id = 2
                textView {
                    id = 5
                    backgroundResource = R.drawable.ic_pic_choose
                    textSizeDimen = R.dimen.mediapicker_dimens_12sp
                    typeface = Typeface.DEFAULT_BOLD
                    textColorResource = R.color.color_442509
                    gravity = Gravity.CENTER
                }.lparams(width = dip(20), height = dip(20)) {
                    topPadding = dip(4)
                    rightPadding = dip(4)
                    leftPadding = dip(15)
                    bottomPadding = dip(15)
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            textView {
                id = 4
                // GONE takes the mask out of layout and drawing until its visibility is changed.
                visibility = View.GONE
                // The colour name suggests translucent white, which would leave the picture
                // faintly visible under the mask.
                backgroundColorResource = R.color.color_FFFFFF_60
            }.lparams(width = dip(cellSize), height = dip(cellSize)) {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
    }

    /**
     * The third argument goes to FrameLayout as its default style attribute. The body repeats the
     * tree from the two-argument constructor, so any change to the layout has to be made in both
     * places.
     */
    constructor(context: Context, attributeSet: AttributeSet?, int: Int) : super(context, attributeSet, int) {
        constraintLayout {
            id = 0
            ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = 1
            }.lparams(width = dip(cellSize), height = dip(cellSize)) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            textView {
                id = 3
                backgroundResource = R.drawable.bg_image_selected
            }.lparams(width = dip(cellSize), height = dip(cellSize)) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }

            frameLayout {
                id = 2
                textView {
                    id = 5
                    backgroundResource = R.drawable.ic_pic_choose
                    textSizeDimen = R.dimen.mediapicker_dimens_12sp
                    typeface = Typeface.DEFAULT_BOLD
                    textColorResource = R.color.color_442509
                    gravity = Gravity.CENTER
                }.lparams(width = dip(20), height = dip(20)) {
                    topPadding = dip(4)
                    rightPadding = dip(4)
                    leftPadding = dip(15)
                    bottomPadding = dip(15)
                }
            }.lparams(width = wrapContent, height = wrapContent) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            textView {
                id = 4
                visibility = View.GONE
                backgroundColorResource = R.color.color_FFFFFF_60
            }.lparams(width = dip(cellSize), height = dip(cellSize)) {
                // The constraints here are listed in a different order from the first constructor,
                // but they give the same centred square.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }

    }

}
