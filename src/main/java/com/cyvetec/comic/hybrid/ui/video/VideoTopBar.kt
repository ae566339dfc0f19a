/*
 * Builds a header strip holding a single back arrow, pinned to the top-left and pushed below the
 * status bar. Taps on the arrow are passed to a listener that the host assigns. All three
 * constructors build the same button with the same size and margins, so any layout change has to
 * be repeated in each of them.
 */
package com.cyvetec.comic.hybrid.ui.video

import android.util.AttributeSet
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView

class VideoTopBar : RelativeLayout, VideoPlayerViewInterface<FeedUIWidgetModel> {

    /**
     * Read at click time, so the host may assign or replace it after construction; while it is
     * null, taps on the arrow do nothing.
     */
    var videoTopBarListener: VideoTopBarListener? = null
    private lateinit var backButton: View


    constructor(context: Context?) : super(context) {

        imageView {
            // 33 dp converted to pixels for the display density, used for both width and height.
            val size = dip(33f)
            // Assigned before the layout params are built because the apply block below reads it,
            // and reading a lateinit property before assignment would throw.
            backButton = this
            // Inside apply the receiver is the LayoutParams, which has no dip, so the margins
            // convert dp through backButton instead.
            layoutParams = RelativeLayout.LayoutParams(size, size).apply {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                // below the status bar
                topMargin = backButton.dip(9f) + UIUtil.getStatusBarHeight(backButton.context)
                leftMargin = backButton.dip(4f)
            }
            setImageResource(com.cyvetec.comic.social.biz.R.drawable.ic_arrow_back_white)
            // Stretches the arrow drawable to fill the whole 33 dp square, whatever its own aspect
            // ratio.
            scaleType = ImageView.ScaleType.FIT_XY
            setOnClickListener {
                videoTopBarListener?.onBackClick()
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        imageView {
            val size = dip(33f)
            backButton = this
            layoutParams = RelativeLayout.LayoutParams(size, size).apply {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                // below the status bar
                topMargin = backButton.dip(9f) + UIUtil.getStatusBarHeight(backButton.context)
                leftMargin = backButton.dip(4f)
            }
            setImageResource(com.cyvetec.comic.social.biz.R.drawable.ic_arrow_back_white)
            scaleType = ImageView.ScaleType.FIT_XY

            setOnClickListener {
                videoTopBarListener?.onBackClick()
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        imageView {
            val size = dip(33f)
            backButton = this
            layoutParams = RelativeLayout.LayoutParams(size, size).apply {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                // below the status bar
                topMargin = backButton.dip(9f) + UIUtil.getStatusBarHeight(backButton.context)
                leftMargin = backButton.dip(4f)
            }
            setImageResource(com.cyvetec.comic.social.biz.R.drawable.ic_arrow_back_white)
            scaleType = ImageView.ScaleType.FIT_XY
            setOnClickListener {
                videoTopBarListener?.onBackClick()
            }
        }
    }

    override fun bindPlayerView(view: BaseVideoPlayerView?) {

    }

    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {

    }
}
