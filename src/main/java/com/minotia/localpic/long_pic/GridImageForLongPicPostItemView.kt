/*
 * Builds one square cell of a picture grid in code with the Anko DSL. A ConstraintLayout stacks an
 * image view, a selection overlay, a corner frame holding a bold centred text badge, and a hidden
 * translucent white cover. Every full-size child is itemSize by itemSize and centred on the
 * parent, so they overlap exactly. Views get fixed ids 0 to 5, and any lookup by id must use these
 * numbers.
 */
package com.minotia.localpic.long_pic

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet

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

class GridImageForLongPicPostItemView : FrameLayout {

  // cell size in dp for a four-column grid
  private val itemSize = (( ResourcesUtils.px2dp(ScreenUtils.getScreenWidth(context)) -6) / 4).toFloat()

  /**
   * Both constructors take an attribute set, which may be null.
   */
  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

  constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

  /**
   * This runs after itemSize is set because it is declared below that property, so dip(itemSize)
   * sees the real value.
   */
  init {
    constraintLayout {
      id = 0
      // dip converts the dp size to pixels. For example, a 366 dp wide screen gives (366 - 6) / 4
      // = 90 dp per side.
      ankoView({ ctx -> KKSimpleDraweeView(ctx) }, 0) {
        id = 1
      }.lparams(dip(itemSize), dip(itemSize)) {
        this.topToTop = ConstraintSet.PARENT_ID
        this.bottomToBottom = ConstraintSet.PARENT_ID
        this.leftToLeft = ConstraintSet.PARENT_ID
        this.rightToRight = ConstraintSet.PARENT_ID
      }
      // Children added later draw on top, so this overlay covers the image.
      textView {
        id = 3
        backgroundResource = R.drawable.bg_image_selected
      }.lparams(dip(itemSize), dip(itemSize)) {
        this.topToTop = ConstraintSet.PARENT_ID
        this.bottomToBottom = ConstraintSet.PARENT_ID
        this.leftToLeft = ConstraintSet.PARENT_ID
        this.rightToRight = ConstraintSet.PARENT_ID
      }
      // This frame is pinned to the top-right corner and wraps the badge.
      frameLayout {
        id = 2
        textView {
          id = 5
          backgroundResource = R.drawable.ic_pic_choose
          textSizeDimen = R.dimen.mediapicker_dimens_12sp
          typeface = Typeface.DEFAULT_BOLD
          textColorResource = R.color.color_442509
          gravity = Gravity.CENTER
        }.lparams(dip(20), dip(20)) {
          // These paddings resolve to the enclosing frame (id 2), not the badge, since the
          // layout-params receiver is not a View. The frame becomes 20 + 30 = 50 dp wide and 20 +
          // 8 = 28 dp tall.
          topPadding = dip(4)
          bottomPadding = dip(4)
          leftPadding = dip(15)
          rightPadding = dip(15)
        }
      }.lparams(wrapContent, wrapContent) {
        topToTop = ConstraintSet.PARENT_ID
        rightToRight = ConstraintSet.PARENT_ID
      }

      // This view is added last, so it sits above everything, including the badge, once made
      // visible.
      textView {
        id = 4
        visibility = View.GONE
        backgroundColorResource = R.color.color_FFFFFF_60
      }.lparams(dip(itemSize), dip(itemSize)) {
        this.topToTop = ConstraintSet.PARENT_ID
        this.bottomToBottom = ConstraintSet.PARENT_ID
        this.leftToLeft = ConstraintSet.PARENT_ID
        this.rightToRight = ConstraintSet.PARENT_ID
      }

    }
  }

  companion object {}

}
