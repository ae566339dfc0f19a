/*
 * Overlays two small badges along the top edge of a feed video: a fixed comic badge at the
 * top-left and a remotely loaded VIP badge at the top-right. Both start hidden. setUIWidgetModel
 * passes the model to updateIcons, which decides on viewCount and hands the VIP badge to
 * updateVipIcon. The icon fields are captured while init builds the layout, so the update methods
 * rely on init having run. Player binding does nothing, so the badges never react to playback.
 */
package com.cyvetec.community.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.hide
import com.cyvetec.library.businessbase.util.show
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * 视频播放的顶部信息,例如按钮，图标等
 * 这里加入了漫画图标
 */

class VideoPlayTopIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), VideoPlayerViewInterface<FeedUIWidgetModel> {

    private lateinit var container: ConstraintLayout

    /**
     * Assigned inside the init builder; the update methods reach them through safe calls.
     */
    private var comicIcon: KKSimpleDraweeView? = null
    private var vipIcon: KKSimpleDraweeView? = null

    init {
        AnkoContext.createDelegate(this).apply {

            constraintLayout {
                container = this
                // The inner layout spans the full width, wraps the badges' height and is pinned to
                // the top.
                layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.TOP)

                ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    comicIcon = this
                    setActualImageResource(R.drawable.ic_feed_comic_video)
                    visibility = View.GONE
                }.lparams(width = dip(28), height = dip(16)) {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = dip(9)
                    leftMargin = dip(6)
                }

                ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                    vipIcon = this
                    visibility = View.GONE
                }.lparams(width = wrapContent, height = dip(16)) {
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topMargin = dip(9)
                }
            }
        }

    }

    private fun updateIcons(model: FeedUIWidgetModel?) {
        //第一素材，只有在第一个素材的时候才显示，
        model?.run {
            // Example: viewCount 1 shows the comic badge and evaluates the VIP badge; viewCount 2
            // hides both, whatever the VIP status.
            if (this.viewCount == 1) {
                comicIcon?.show()

                updateVipIcon(model)
            } else {
                comicIcon?.hide()
                vipIcon?.hide()
            }
        }
    }

    private fun updateVipIcon(model: FeedUIWidgetModel?) {
        //打标，如果是开通高级用户状态
        model ?: return
        // The VIP badge shows only when vipAdvance is true and an icon URL exists; a null
        // extendInfo, a false flag or a null URL each hide it.
        if (model.extendInfo?.vipAdvance == true) {
            // also returns the non-null URL, so the fallback branch runs only when the URL is
            // null.
            model.extendInfo?.vipAdvanceIconUrl?.also { url ->
                vipIcon?.show()
                //加载图标
                KKImageRequestBuilder.create()
                    .setUriFromString(url)
                    .setFadeEnabled(true)
                    .setWidthOption(ImageWidth.THREE_QUARTERS_SCREEN)
                    .setScaleType(KKScaleType.FIT_CENTER)
                    .display(vipIcon!!)
            } ?: kotlin.run {
                //没有图标地址
                vipIcon?.hide()
            }
        } else {
            vipIcon?.hide()
        }
    }


    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {
        //设置model的时候，更新其中的图标
        model?.let {
            updateIcons(model)
        }
    }

    override fun bindPlayerView(view: BaseVideoPlayerView?) {
        //不需要播放相关的信息
    }
}
