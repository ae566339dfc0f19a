/*
 * Builds a video player's bottom control bar in code as one RelativeLayout through the Anko DSL.
 * createView assigns every public lateinit view field, so callers must call it before they read
 * those fields. From right to left the bar holds the fullscreen button, the mute button, a
 * duration label and a time label. The seek bar stretches from the play button on the left to the
 * time label.
 */
package com.cyvetec.community.video

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.cyvetec.comic.social.biz.R
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.f
import org.jetbrains.kuaikan.anko.horizontalPadding
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.include
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

class VideoPlayControlComponent : AnkoComponent<View> {

    /**
     * These views are set only inside createView. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBottomFullscreen: View
    lateinit var btnPlay: ImageView
    lateinit var seekBar: SeekBar
    lateinit var mTvProgressTime: TextView
    lateinit var mTvProgressDuration: TextView
    lateinit var muteBtn: ImageView

    /**
     * These are local view ids, used only as anchors for the RelativeLayout LEFT_OF and RIGHT_OF
     * rules below. They need to be unique only among this layout's children.
     */
    private val fullscreenId = 1
    private val durationId = 2
    private val timeId = 3
    private val playId = 4
    private val muteId = 5

    override fun createView(ui: AnkoContext<View>): View {
        return with(ui) {
            relativeLayout {

                btnPlay = imageView {
                    id = playId
                    scaleType = ImageView.ScaleType.FIT_XY
                    imageResource = R.drawable.selector_kk_post_detail_video_btn_play
                }.lparams(dip(24f), dip(24f)) {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

                mBottomFullscreen = imageView {
                    id = fullscreenId
                    imageResource = R.drawable.selector_kk_video_btn_full_screen
                }.lparams(dip(24f), dip(24f)) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

                // The mute button starts GONE. While it is gone, RelativeLayout follows its
                // LEFT_OF rule, so the duration label sits to the left of the fullscreen button
                // instead.
                muteBtn = imageView {
                    id = muteId
                    imageResource = R.drawable.ic_noise_select
                    visibility = View.GONE
                }.lparams(dip(24f), dip(24f)) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.LEFT_OF,fullscreenId)
                    rightMargin = dip(8f)
                }

                // The duration label and the time label both start with the same default progress
                // string until they are updated.
                mTvProgressDuration = textView {
                    id = durationId
                    textResource = R.string.kk_video_player_default_progress
                    textColorResource = R.color.color_H
                    textSizeDimen = R.dimen.dimens_10sp
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.LEFT_OF,muteId)
                    rightMargin = dip(12f)
                }

                // Right gravity keeps the time text's right edge fixed when its width changes.
                // This limits how much the seek bar's right end shifts.
                mTvProgressTime = textView {
                    id = timeId
                    textColorResource = R.color.color_FFFFFF
                    textSizeDimen = R.dimen.dimens_10sp
                    textResource = R.string.kk_video_player_default_progress
                    gravity = Gravity.RIGHT
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.LEFT_OF,durationId)
                }

                // include inflates the seek bar's look from a layout resource rather than building
                // it here. It is cast to SeekBar, so that layout's root must be a SeekBar.
                seekBar = include<SeekBar>(R.layout.seekbar_post_detail_video) {
                    // 6dp spacing set through the Anko view properties
                    horizontalPadding = dip(6f)
                }.lparams(matchParent, wrapContent) {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    leftMargin = dip(6f)
                    rightMargin = dip(9f)
                    addRule(RelativeLayout.LEFT_OF,timeId)
                    addRule(RelativeLayout.RIGHT_OF,playId)
                }
            }
        }
    }
}
