/*
 * Builds one square cell of a four-column video grid in code. The cell has an image sized to a
 * quarter of the screen width and a 20dp bar pinned to its bottom edge. The bar holds a link icon
 * and a duration label. SelectVideoGridForStructHolder finds the image and the label by the ids
 * R.id.imageView and R.id.tvDuration set here.
 */
package com.minotia.localvideo.struct_video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.luck.picture.lib.R
import org.jetbrains.kuaikan.anko.*
import org.jetbrains.kuaikan.anko.constraint.layout.*

class GridImageForStructVideoItemView : FrameLayout {

    private var itemSize: Float

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Takes the screen width in dp, subtracts 6 for spacing and splits the rest four ways, and
        // dip converts the result back to pixels below. For example, a 362dp screen gives (362 -
        // 6) / 4 = 89dp per side.
        itemSize = ((ResourcesUtils.px2dp(ScreenUtils.getScreenWidth(context)) - 6) / 4).toFloat()

        constraintLayout {
            id = 0

            simpleDraweeView {
                id = R.id.imageView
            }.lparams(width = dip(itemSize), height = dip(itemSize))

            relativeLayout {
                backgroundResource = R.drawable.bg_mask_select_video_bottom

                imageView {
                    imageResource = R.drawable.ic_videolink
                    padding = dip(4)
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = right
                    // Keeps the icon just left of the duration label, which is pinned to the right
                    // edge of the bar.
                    leftOf(R.id.tvDuration)
                    centerVertically()
                }

                textView {
                    id = R.id.tvDuration
                    textColorResource = R.color.white
                    textSize = 10f
                }.lparams(width = wrapContent, height = wrapContent) {
                    rightMargin = dip(4)
                    alignParentRight()
                    centerVertically()
                }
            }.lparams(width = matchParent, height = dip(20)) {
                // Anchors the bar to the bottom and end of the cell, so it sits over the lower
                // part of the image.
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
    }

    companion object {}
}
