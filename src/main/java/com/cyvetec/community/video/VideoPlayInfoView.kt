/*
 * Shows a feed video's formatted duration and play count over a player, with a voice icon in place
 * of the duration for voice posts. Callers pass a FeedUIWidgetModel through setUIWidgetModel,
 * which copies it into a VideoPlayInfoViewModel held in viewModel. bindPlayerView then hooks the
 * player, so later screen-state and play-state changes re-run the same voice check. Until a model
 * is set, viewModel is null and every check treats the post as not voice.
 */
package com.cyvetec.community.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.present.ScreenStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

class VideoPlayInfoView : RelativeLayout, VideoPlayerViewInterface<FeedUIWidgetModel> {

    /**
     * Filled by ButterKnife.bind in each constructor; reading any of these before that throws for
     * an uninitialised lateinit property.
     */
    @BindView(R.id.video_duration_view)
    lateinit var videoDurView: BorderView
    @BindView(R.id.play_number_view)
    lateinit var playCountView: TextView
    @BindView(R.id.indicator_voice)
    lateinit var indicatorVoice: View

    constructor(context: Context?) : super(context) {
        // The layout must be inflated into this view before bind, because the bound ids are looked
        // up among its children.
        View.inflate(getContext(), R.layout.view_video_play_info, this)
        ButterKnife.bind(this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_video_play_info, this)
        ButterKnife.bind(this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.view_video_play_info, this)
        ButterKnife.bind(this)
    }

    private var viewModel: VideoPlayInfoViewModel? = null
    private fun setVideoPlayInfoViewModel(viewModel: VideoPlayInfoViewModel) {
        this.viewModel = viewModel
        //播放时长变化
        videoDurView.text = UIUtil.formatDuration(viewModel.duration)
        //播放次数
        playCountView.text = UIUtil.getFormattedString(R.string.video_play_count, UIUtil.formatNumberWithSpace(viewModel.playCount))
        //语音圈优先显示语音图标，不显示时长
        if (viewModel.isVoice) {
            indicatorVoice.visibility = View.VISIBLE
            videoDurView.visibility = View.INVISIBLE
        } else {
            indicatorVoice.visibility = View.INVISIBLE
            videoDurView.visibility = View.VISIBLE
        }
    }

    /**
     * description:更新语音图标显示隐藏
     * @param screenState 屏幕状态
     */
    private fun updateIndicatorVisibility(screenState: Int) {
        // Screen states 3 and 4 always hide the icon; any other state shows it only for voice
        // posts, e.g. state 1 with isVoice true gives VISIBLE.
        val realVisibility: Int = when (screenState) {
            3, 4 -> View.INVISIBLE
            else -> {
                if (viewModel?.isVoice == true)
                    View.VISIBLE
                else
                    View.INVISIBLE
            }
        }
        // Writes only on a real change, so repeated callbacks with the same state leave the view
        // untouched.
        if (indicatorVoice.visibility != realVisibility) {
            indicatorVoice.visibility = realVisibility
        }
    }

    /**
     * description:更新时长显示隐藏
     * @param screenState 屏幕状态
     */
    private fun updateDurVisibility(screenState: Int) {
        // Mirror of updateIndicatorVisibility: states 3 and 4 force the duration visible even for
        // voice posts, so exactly one of the icon and the duration is visible in every screen
        // state.
        val realVisibility: Int = when (screenState) {
            3, 4 -> View.VISIBLE
            else -> {
                if (viewModel?.isVoice == true) View.INVISIBLE else View.VISIBLE
            }
        }

        if (videoDurView.visibility != realVisibility) videoDurView.visibility = realVisibility
    }

    override fun bindPlayerView(playView: BaseVideoPlayerView?) {
        playView ?: return
        // Applies the current screen state once now, since the listeners below only react to later
        // changes.
        val screenState = playView.screenState
        updateDurVisibility(screenState)
        updateIndicatorVisibility(screenState)
        //播放状态为0或6时始终显示，其他状态下语音隐藏
        playView.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(previousState: Int, playState: Int, arg2: Int, arg3: Int) {
                // Uses the listener's second argument; outside states 0 and 6 the whole view, not
                // just the icon, is set GONE for voice posts, so it also gives up its layout
                // space.
                val realVisibility = when (playState) {
                    0, 6 -> View.VISIBLE
                    else -> {
                        if (viewModel?.isVoice == true) View.GONE else View.VISIBLE
                    }
                }

                if (this@VideoPlayInfoView.visibility != realVisibility) setVisibility(realVisibility)
            }
        })
        //屏幕切换时需要
        playView.addScreenStateListener(object : ScreenStateChangeListener {
            override fun onScreenStateChanged(oldState: Int, screenState: Int) {
                updateDurVisibility(screenState)
                updateIndicatorVisibility(screenState)
            }
        })
    }

    override fun setUIWidgetModel(widgetModel: FeedUIWidgetModel?) {
        // A null model is ignored and the previously shown values stay on screen.
        widgetModel ?: return
        setVideoPlayInfoViewModel(transViewModel(widgetModel))
    }

    private fun transViewModel(widgetModel: FeedUIWidgetModel): VideoPlayInfoViewModel {
        val viewModel = VideoPlayInfoViewModel()
        viewModel.position = widgetModel.position
        viewModel.isSelected = widgetModel.isSelected
        // ModelUtil puts the video's duration in position and its play count in viewCount.
        viewModel.duration = widgetModel.position.toLong()
        viewModel.playCount = widgetModel.viewCount.toLong()
        return viewModel
    }


}
