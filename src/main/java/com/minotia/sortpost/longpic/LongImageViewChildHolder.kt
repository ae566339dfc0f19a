/*
 * Shows one long-picture item as a RegionImageView on a black frame, sized to the bean's stored
 * width and height and filled by loadRegion. The image view never consumes touches, so taps reach
 * the frame, whose click listener fires clickCallback. A null bean makes bind return without
 * changes, so a recycled row keeps its old content.
 */
package com.minotia.sortpost.longpic

import android.content.Context
import android.view.MotionEvent
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.R
import com.minotia.resultbean.SortLongPicBean
import com.minotia.sortpost.longpic.region.view.RegionImageView

import org.jetbrains.kuaikan.anko._FrameLayout
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent

class LongImageViewChildHolder private constructor(
        layout: _FrameLayout
) : RecyclerView.ViewHolder(layout) {

    private lateinit var mRegionImageView: RegionImageView
    var clickCallback: (() -> Unit)? = null

    init {
        layout.setOnClickListener { clickCallback?.invoke() }
        layout.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        layout.backgroundColorResource = R.color.black
        layout.apply {

            // Returning false from onTouchEvent lets the parent frame's click listener handle taps
            // on the image.
            mRegionImageView = ankoView({ ctx ->
                object : RegionImageView(ctx) {
                    // Never consumes touch events
                    override fun onTouchEvent(event: MotionEvent): Boolean = false
                }
            }, 0) {
                backgroundResource = R.drawable.bg_post_detail_image_bg_placeholder
                scaleType = ImageView.ScaleType.FIT_XY
                // setupView runs after the placeholder background and FIT_XY scale type are
                // applied.
                setupView()
            }.lparams(matchParent, wrapContent)

        }
    }

    constructor(context: Context) : this(_FrameLayout(context))

    fun bind(bean: SortLongPicBean?) {
        bean ?: return

        // The size is set before loadRegion so the view already has its final dimensions when the
        // region load starts.
        updateImageSize(bean)

        mRegionImageView.loadRegion(bean)
    }

    private fun updateImageSize(bean: SortLongPicBean) {

        val v = mRegionImageView
        val lp = v.layoutParams
        // The stored values are used directly as pixels, so width 1080 and height 3000 give a 1080
        // x 3000 px view whatever the screen width. A missing imageBean gives 0 x 0.
        lp.width = bean.imageBean?.width ?: 0
        lp.height = bean.imageBean?.height ?: 0

        v.layoutParams = lp
    }

}
