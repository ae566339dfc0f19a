/*
 * Builds one cell of a cover template picker: a square cover image centred inside a constraint
 * layout with a 6dp margin, and a small indicator pinned to its top-right corner. Each of the
 * three constructors builds the same view tree and keeps a reference to the indicator.
 * setIsSelected and getIsSelected write and read the indicator's selected flag only, not this
 * frame's.
 */
package com.minotia.localpic.normal_cover

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.luck.picture.lib.R
import com.cyvetec.library.base.utils.ScreenUtils

import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.margin

class SelectTemplateItemView : FrameLayout {
    companion object {
    }

    // Edge length of the square cover image, in dp
    private var coverSize: Float = ((ResourcesUtils.px2dp(ScreenUtils.getScreenWidth(context)) - 44) / 2).toFloat()

    /**
     * Stays null until a constructor assigns the indicator, so the accessors below use safe calls.
     */
    private var imageView: ImageView? = null

    constructor(context: Context) : super(context) {
        constraintLayout {
            lparams {
                margin = dip(6)
            }
            // dip(coverSize) converts the dp size to pixels, and constraining all four edges to
            // the parent centres the cover.
            ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = 1
            }.lparams(dip(coverSize), dip(coverSize)) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // This is added after the cover, so it is drawn on top of it, inset 4dp from the top
            // and right edges.
            imageView = imageView {
                id = 2
                backgroundResource = R.drawable.selecter_default_pic
            }.lparams {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = dip(4)
                rightMargin = dip(4)
            }
        }

    }

    /**
     * Builds the same tree as the single-argument constructor, so any layout change must be
     * repeated in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        constraintLayout {
            lparams {
                margin = dip(6)
            }
            ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = 1
            }.lparams(dip(coverSize), dip(coverSize)) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            imageView = imageView {
                id = 2
                backgroundResource = R.drawable.selecter_default_pic
            }.lparams {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = dip(4)
                rightMargin = dip(4)
            }
        }
    }

    /**
     * Builds the same tree again; defStyleAttr only goes to the FrameLayout super constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        constraintLayout {
            lparams {
                margin = dip(6)
            }
            ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = 1
            }.lparams(dip(coverSize), dip(coverSize)) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            imageView = imageView {
                id = 2
                backgroundResource = R.drawable.selecter_default_pic
            }.lparams {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = dip(4)
                rightMargin = dip(4)
            }
        }
    }

    /**
     * This flips the indicator's selected state, which its background drawable can react to; it
     * does nothing if the indicator is missing.
     */
    fun setIsSelected(selected: Boolean) {
        imageView?.isSelected = selected
    }
    /**
     * This returns null only when the indicator was never assigned; after any constructor it
     * returns true or false.
     */
    fun getIsSelected():Boolean?{
       return imageView?.isSelected
    }
}
