/*
 * Builds the video player's view tree: a full-size frame that stacks a snapshot image, the video
 * view, a watermark row, a thumbnail image and a log text view. The video view is created at once,
 * while the other four are declared through stubs whose builder lambdas run later. The lateinit
 * fields are handed out for callers to reach these views, and reading any of them before its
 * builder has run throws. The two watermark view fields are filled only when the watermark stub's
 * builder runs the inner component.
 */
package com.cyvetec.video.player.commonui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.lib.videoplayer.R
import com.cyvetec.library.ui.view.performance.AnkoViewStub
import com.cyvetec.library.ui.view.performance.ankoViewStub
import com.cyvetec.video.player.util.UIUtil

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

internal class TransitionTxVodPlayerComponent : AnkoComponent<ViewGroup> {

    /**
     * Set during createView, so it must be called before any stub field is read.
     */
    lateinit var videoSnapShotViewStub: AnkoViewStub<ImageView>
    lateinit var videoWaterMaskLayoutViewStub: AnkoViewStub<View>
    lateinit var videoThumbViewStub: AnkoViewStub<KKSimpleDraweeView>
    lateinit var playerLogViewStub: AnkoViewStub<TextView>
    lateinit var mContainer: FrameLayout
    lateinit var mKKVideoView: KKVideoView
    lateinit var mWaterMaskImageView: ImageView
    lateinit var mWaterMaskTextView: TextView


    /**
     * FrameLayout draws later children above earlier ones, so the order of the children below sets
     * their layering, with the log stub declared last.
     */
    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        frameLayout {
            mContainer = this

            // The stubs build their child views lazily, using the stub's own context
            videoSnapShotViewStub = ankoViewStub<ImageView> {
                ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(width = wrapContent, height = wrapContent, gravity = Gravity.CENTER)
            }

            // Built at once rather than through a stub, so mKKVideoView is set as soon as
            // createView returns.
            ankoView({ KKVideoView(it) }, theme = 0) {
                mKKVideoView = this
            }.lparams(width = matchParent, height = matchParent, gravity = Gravity.CENTER)

            // Reuses the inner component to build the watermark row, giving it a delegate context
            // made from the stub lambda's parameter.
            videoWaterMaskLayoutViewStub = ankoViewStub<View> {
                MaskWaterComponentUI().run {
                    createView(AnkoContext.createDelegate(it))
                }.lparams(width = wrapContent, height = wrapContent) {
                    // With no vertical gravity given, FrameLayout keeps the row at the top, so it
                    // sits in the top-right corner, 8dp down and 12dp in.
                    gravity = Gravity.RIGHT
                    topMargin = dip(8)
                    rightMargin = dip(12)
                }
            }

            videoThumbViewStub = ankoViewStub<KKSimpleDraweeView> {
                KKSimpleDraweeView(context).lparams(width = matchParent, height = matchParent)
            }

            // White text on a part-transparent dark background, stretched across the full width.
            playerLogViewStub = ankoViewStub<TextView> {
                TextView(context).apply {
                    textColor = UIUtil.getColor(R.color.color_ffffff)
                    backgroundResource = R.color.color_56_alpha_000000
                }.lparams(width = matchParent, height = wrapContent)
            }
        }
    }

    /**
     * Inner, so building the row can assign the outer watermark fields.
     */
    private inner class MaskWaterComponentUI : AnkoComponent<ViewGroup> {
        override fun createView(ui: AnkoContext<ViewGroup>): View {
            return with(ui) {
                linearLayout {
                    // Starts hidden, so the watermark stays invisible even after building until a
                    // caller sets the row visible.
                    visibility = View.GONE
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                    imageView {
                        mWaterMaskImageView = this
                        imageResource = R.drawable.watermark_community_pic
                    }.lparams(width = dip(27), height = dip(15)) {
                        gravity = Gravity.CENTER
                    }
                    textView {
                        mWaterMaskTextView = this
                        textColor = UIUtil.getColor(R.color.color_ffffff)
                        // Shadow with a 3px radius, moved 1px down and not sideways.
                        setShadowLayer(3f, 0f, 1f, UIUtil.getColor(R.color.color_33000000))
                        textSize = 12f
                        // Drops the font's extra top and bottom padding so the text lines up with
                        // the 15dp-high icon beside it.
                        includeFontPadding = false
                    }.lparams(width = wrapContent, height = wrapContent) {
                        leftMargin = dip(2)
                        gravity = Gravity.CENTER
                    }
                }
            }
        }
    }
}
