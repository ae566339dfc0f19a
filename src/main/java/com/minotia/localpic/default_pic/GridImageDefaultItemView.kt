/*
 * Builds a square grid cell in code: a ConstraintLayout holding the image drawee, a full-size
 * highlight view, a small top-right number badge inside a padded frame, and a full-size
 * translucent overlay that starts hidden. Each child gets a small integer id from Ids so callers
 * can find it with findViewById. Children are drawn in the order added, so the overlay, added
 * last, covers the image, highlight and badge when shown.
 */
package com.minotia.localpic.default_pic

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.luck.picture.lib.R
import com.cyvetec.library.base.utils.ScreenUtils
import org.jetbrains.kuaikan.anko.CustomLayoutPropertiesKt
import org.jetbrains.kuaikan.anko.CustomViewPropertiesKt
import org.jetbrains.kuaikan.anko.Sdk15PropertiesKt
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.topPadding
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.textView

class GridImageDefaultItemView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Screen width in dp, less 6, split into four columns; a 360 dp screen gives about 88 dp,
     * which dip() turns back into pixels for each full-size child. It must stay above init, since
     * initializers run in textual order and init reads it.
     */
    private var itemSize = ((ResourcesUtils.px2dp(ScreenUtils.getScreenWidth(context)) - 6) / 4).toFloat()

    init {
        constraintLayout {
            id = Ids.baseView
            ankoView({ ctx -> KKSimpleDraweeView(ctx) }, 0) {
                id = Ids.image
            }.lparams(dip(itemSize), dip(itemSize)) {
                // constrain to the parent
                topToTop = 0
                bottomToBottom = 0
                leftToLeft = 0
                rightToRight = 0
            }

            textView {
                id = Ids.current
                backgroundResource = R.drawable.bg_image_selected
            }.lparams(dip(itemSize), dip(itemSize)) {
                topToTop = 0
                bottomToBottom = 0
                leftToLeft = 0
                rightToRight = 0
            }

            frameLayout {
                id = Ids.select
                textView {
                    id = Ids.selectTxt
                    backgroundResource = R.drawable.ic_pic_choose
                    textSizeDimen = R.dimen.mediapicker_dimens_12sp
                    typeface = Typeface.DEFAULT_BOLD
                    textColorResource = R.color.color_442509
                    gravity = Gravity.CENTER
                }.lparams(dip(20), dip(20)) {
                    // applied to the enclosing frame, not to the text view
                    this@frameLayout.rightPadding = dip(4)
                    // With 4 dp right and top and 15 dp left and bottom, the frame spans 39 x 39
                    // dp around the 20 dp badge.
                    this@frameLayout.topPadding = dip(4)
                    this@frameLayout.leftPadding = dip(15)
                    this@frameLayout.bottomPadding = dip(15)
                }
            }.lparams(wrapContent, wrapContent) {
                // Only top and right are constrained, pinning the wrap-content frame to the cell's
                // top-right corner.
                topToTop = 0
                rightToRight = 0
            }
            textView {
                id = Ids.canSelect
                // GONE takes no layout space until the overlay is made visible.
                visibility = View.GONE
                backgroundColorResource = R.color.color_FFFFFF_60
            }.lparams(dip(itemSize), dip(itemSize)) {
                topToTop = 0
                bottomToBottom = 0
                leftToLeft = 0
                rightToRight = 0
            }
        }
    }

    companion object {
        /**
         * Fixed ids repeat in every cell; lookups work because findViewById searches only within
         * the view it is called on and its descendants.
         */
        private object Ids {
            const val baseView = 0x0
            const val image = 0x1
            const val select = 0x2
            const val current = 0x3
            const val canSelect = 0x4
            const val selectTxt = 0x5
        }
    }
}
