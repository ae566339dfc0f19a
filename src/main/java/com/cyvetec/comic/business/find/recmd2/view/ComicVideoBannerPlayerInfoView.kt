/*
 * A ConstraintLayout overlay for a comic video banner: it inflates a fixed layout, then shows mute
 * and play icons, a title, and an optional combination block with up to two tag chips. The player
 * arrives through bindPlayerView and is used only to read and flip its mute state.
 * setUIWidgetModel drives the view's visibility, text and title styling from a
 * ComicVideoBannerWidgetModel. addSubTitleView builds the tag chips during that bind, and setMute
 * lets a caller sync the mute icon from outside.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.comic.librarybusinesscomicbase.SubTitleLine
import com.cyvetec.community.utils.textStyle
import com.cyvetec.community.video.model.comicbanner.ComicVideoBannerWidgetModel
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.video.player.model.KKVideoUIWidgetModel
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

import org.jetbrains.kuaikan.anko.backgroundDrawable
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.leftPadding
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.topPadding
import org.jetbrains.kuaikan.anko.wrapContent

class ComicVideoBannerPlayerInfoView: ConstraintLayout,VideoPlayerViewInterface<KKVideoUIWidgetModel> {

    private lateinit var iconInfoView: LinearLayout
    private lateinit var muteButton: ImageView
    private lateinit var playButton: ImageView
    private lateinit var titleView: KKTextView
    private lateinit var combitionView: LinearLayout
    private lateinit var combitionTitleView: KKTextView
    private lateinit var combitionTagView: LinearLayout

    /**
     * Every lateinit view is assigned here, so the inflated layout must contain all of these ids
     * or the findViewById calls fail; the mute click goes straight to toggleMute.
     */
    @JvmOverloads
    constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_comic_video_banners_player_info, this)
        iconInfoView = findViewById(R.id.iconInfoView)
        muteButton = iconInfoView.findViewById(R.id.btnMuteView)
        muteButton.setOnClickListener {
            toggleMute()
        }
        playButton = iconInfoView.findViewById(R.id.btnPlayView)
        titleView = findViewById(R.id.titleView)
        combitionView = findViewById(R.id.combitionView)
        combitionTitleView = combitionView.findViewById(R.id.combitionTitleView)
        combitionTagView = combitionView.findViewById(R.id.combitionTagView)
    }

    /**
     * Holds the last model passed in, or null when it was not a ComicVideoBannerWidgetModel.
     */
    private var widgetModel: ComicVideoBannerWidgetModel? = null
    /**
     * Stays null until bindPlayerView receives a non-null player; the mute logic tolerates null
     * through safe calls.
     */
    private var playerView: BaseVideoPlayerView?= null

    /**
     * Builds one bold, single-line chip from a SubTitleLine and appends it with a 6dp left margin,
     * centred vertically in the container.
     */
    private fun addSubTitleView(container: LinearLayout,subTitleLine: SubTitleLine) {
        val fontColor = subTitleLine.fontColor
        val backgroundColor = subTitleLine.backgroundColor
        val text = subTitleLine.text
        val newTagView = KKTextView(container.context)
        newTagView.apply {
            // A null or empty colour falls back to the resource colour; a non-empty value goes to
            // Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
            textColor = if (fontColor?.isNotEmpty() == true) {
                Color.parseColor(fontColor)
            } else UIUtil.getColorById(R.color.color_FF442509)
            textSizeDimen = R.dimen.dimens_10sp
            if (backgroundColor?.isNotEmpty() == true) {
                // The parsed background colour is passed as both of the first two arguments, with
                // 0 and a 2dp size; a null or empty value uses bg_comic_video_banner_icon instead.
                val radius:Int = Color.parseColor(backgroundColor)
                backgroundDrawable = UIUtil.createRoundedDrawable(radius,radius,0,UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp).toFloat())
            } else {
                backgroundDrawable = UIUtil.getDrawableById(R.drawable.bg_comic_video_banner_icon)
            }
            leftPadding = dip(4)
            topPadding = dip(1)
            bottomPadding = dip(1)
            rightPadding = dip(4)
            singleLine = true
            textStyle(Typeface.DEFAULT_BOLD)
            // Null text shows as an empty chip, although the caller only passes lines with
            // non-empty text.
            this.text = text ?: ""
        }
        val lp = LinearLayout.LayoutParams(wrapContent, wrapContent)
        lp.leftMargin = newTagView.dip(6)
        lp.gravity = Gravity.CENTER_VERTICAL
        container.addView(newTagView,lp)
    }

    private fun toggleMute() {
        // The icon and the mute state are chosen from isMute(), not from the current mute
        // state.
        if (playerView?.isMute() == true) {
            // This branch runs only when a bound player reports muted; with no player the else
            // branch shows the muted icon, and the safe-call setMute does nothing.
            muteButton.setImageResource(R.drawable.icon_video_player_not_mute)
            playerView?.setMute(false)
        } else {
            muteButton.setImageResource(R.drawable.icon_video_player_mute)
            playerView?.setMute(true)
        }
    }

    /**
     * Changes only the icon and never touches the player, so the caller must keep it consistent
     * with the real mute state.
     */
    fun setMute(muted:Boolean) {
        if (muted) {
            muteButton.setImageResource(R.drawable.icon_video_player_mute)
        } else {
            muteButton.setImageResource(R.drawable.icon_video_player_not_mute)
        }
    }

    override fun bindPlayerView(player: BaseVideoPlayerView?) {
        // A null argument is ignored, so the previously bound player stays in use.
        if (player != null) {
            playerView = player
        }
    }

    override fun setUIWidgetModel(model: KKVideoUIWidgetModel?) {
        // Any other model type becomes null here, and the early return then leaves every view as
        // the previous model left it.
        widgetModel = model as? ComicVideoBannerWidgetModel
        val widgetModel = widgetModel ?: return
        // A null or blank URL hides both buttons; otherwise the muted icon appears only when a
        // bound player reports muted.
        if (widgetModel.videoUrl.isNullOrBlank() ) {
            muteButton.visibility = View.GONE
            playButton.visibility = View.GONE
        } else {
            muteButton.visibility = View.VISIBLE
            playButton.visibility = View.VISIBLE
            if (playerView?.isMute() == true) {
                muteButton.setImageResource(R.drawable.icon_video_player_mute)
            } else {
                muteButton.setImageResource(R.drawable.icon_video_player_not_mute)
            }
        }
        // This is overwritten below whenever a subtitle exists.
        titleView.text = widgetModel.card?.title
        val combitionTitle = widgetModel.card?.subTitle
        // With a subtitle, the card title moves into the combination block and the subtitle takes
        // the main slot at 15sp regular; without one, the title is 18sp bold and the block is
        // hidden.
        if (!combitionTitle.isNullOrEmpty()) {
            combitionView.visibility = View.VISIBLE
            combitionTitleView.text = widgetModel.card?.title
            titleView.text = combitionTitle
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.resources.getDimension(R.dimen.dimens_15sp))
            titleView.typeface = Typeface.DEFAULT
            val tagList = widgetModel.card?.labelDetail?.subTitleLine
            if (!tagList.isNullOrEmpty()) {
                combitionTagView.visibility = View.VISIBLE
                // Clearing first keeps chips from an earlier bind from piling up when the view is
                // reused.
                combitionTagView.removeAllViews()
                // 最多展示前两个文字不为空的标签
                var count = 0
                // The filter runs in list order, so the counter stops after two accepted items:
                // for [null, "A", "", "B", "C"], only A and B become chips.
                tagList.filter {
                    if (count <= 1 && it != null && !it.text.isNullOrEmpty()) {
                        count += 1
                        true
                    } else {
                        false
                    }
                }.forEach {
                    addSubTitleView(combitionTagView,it)
                }
            } else {
                // A null or empty tag list hides the tag row while the combination title stays
                // visible.
                combitionTagView.visibility = View.GONE
            }
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.resources.getDimension(R.dimen.dimens_18sp))
            titleView.typeface = Typeface.DEFAULT_BOLD
            combitionView.visibility = View.GONE
        }
    }


}
