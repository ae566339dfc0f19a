package com.minotia.localpic.pic_group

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
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * Grid cell of the picture pickers, bottom to top: the thumbnail, the preview/cropped overlay,
 * the choose badge in the top-right corner, the GIF label in the bottom-left corner and the
 * can't-select mask (hidden). The holders find the children by these ids.
 */
class GridImageForGroupPicPostItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    // cell size in dp for a four-column grid
    private val itemSize = ((ResourcesUtils.px2dp(ScreenUtils.getScreenWidth(context)) - 6) / 4).toFloat()

    init {
        constraintLayout {
            ankoView({ ctx -> KKSimpleDraweeView(ctx) }, 0) {
                id = R.id.sdv_item_albumlist_thumb
            }.lparams(dip(itemSize), dip(itemSize)) {
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                leftToLeft = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
            }
            textView {
                id = R.id.btn_preview_card_item
            }.lparams(dip(itemSize), dip(itemSize)) {
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                leftToLeft = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
            }
            frameLayout {
                id = R.id.vv_isSelected
                setPadding(dip(15), dip(4), dip(4), dip(15))
                textView {
                    id = R.id.tv_isSelected
                    backgroundResource = R.drawable.ic_pic_choose
                    textSizeDimen = R.dimen.mediapicker_dimens_12sp
                    typeface = Typeface.DEFAULT_BOLD
                    textColorResource = R.color.color_442509
                    gravity = Gravity.CENTER
                }.lparams(dip(20), dip(20))
            }.lparams(wrapContent, wrapContent) {
                topToTop = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
            }
            constraintLayout {
                id = R.id.create_pic_card_gif
                visibility = View.INVISIBLE
                textView("GIF") {
                    textSizeDimen = R.dimen.mediapicker_dimens_12sp
                    typeface = Typeface.DEFAULT_BOLD
                    textColorResource = R.color.color_442509
                    backgroundColorResource = R.color.color_FFFFFF_60
                    setPadding(dip(4), 0, dip(4), 0)
                }.lparams(wrapContent, wrapContent) {
                    leftToLeft = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                }
            }.lparams(wrapContent, wrapContent) {
                leftToLeft = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                leftMargin = dip(4)
                bottomMargin = dip(4)
            }
            textView {
                id = R.id.btn_can_not_select
                visibility = View.GONE
                backgroundColorResource = R.color.color_FFFFFF_60
            }.lparams(dip(itemSize), dip(itemSize)) {
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                leftToLeft = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
            }
        }
    }
}
