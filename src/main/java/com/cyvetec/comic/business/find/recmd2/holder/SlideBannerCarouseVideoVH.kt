/*
 * Shows a group's banners as a carousel of video players. The init block configures the carousel
 * view once: paging, shadow, a bottom-left rounded page indicator, a player view per page that
 * handles clicks, exposure tracking and the card-to-VideoModel mapping. On each bind, refresh
 * feeds it the group's banner list. Playback state is reset only when the bound group's hash
 * differs from the last one seen. Visibility changes reach the carousel through visibleCallback,
 * which refresh stores on the group, and the companion derives the container height from the
 * screen width and the group's aspect.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.view.ComicBannerVideoPlayerView
import com.cyvetec.comic.business.find.recmd2.view.ComicBannerVideoSetView
import com.cyvetec.comic.business.find.recmd2.view.VideoModel
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.ui.carousel.KKCarouselViewParams
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.CarouselClkModel
import com.cyvetec.track.entity.CarouselExposureModel
import com.cyvetec.track.horadric.aop.TrackAspect

class SlideBannerCarouseVideoVH(
    container: IKCardContainer,
    context: Context,
    itemView: View
) : ICardVH(container, context, itemView) {

    private val videoContainer: FrameLayout = itemView.findViewById(R.id.videoContainer)
    val videoSetView: ComicBannerVideoSetView<CardViewModel> = itemView.findViewById(R.id.videoSetView)

    init {
        // The indicator dots use a RoundRectShape whose eight outer radii, an x and a y radius for
        // each corner, are all 4 dp.
        val indicatorRadius = dp2px(4f).toFloat()
        videoSetView.configure().apply {
            setScrollParams(KKCarouselViewParams.ScrollParams(false))
            setShadowParams(KKCarouselViewParams.ShadowParams.createDefault())
            setPageIndicatorParams(
                KKCarouselViewParams.PageIndicatorParams(
                    true,
                    true,
                    true,
                    ResourcesUtils.dpToPx(22),
                    0,
                    dp2px(4f).toFloat(),
                    ResourcesUtils.getColor(R.color.color_ffe120),
                    ResourcesUtils.getColor(R.color.color_ffffff_50),
                    0,
                    RoundRectShape(
                        floatArrayOf(
                            indicatorRadius,
                            indicatorRadius,
                            indicatorRadius,
                            indicatorRadius,
                            indicatorRadius,
                            indicatorRadius,
                            indicatorRadius,
                            indicatorRadius
                        ), null, null
                    ).apply { resize(indicatorRadius, indicatorRadius) },
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.LEFT or Gravity.BOTTOM
                    ).also {
                        // The indicator sits at the bottom-left, 12 dp in from the left edge.
                        it.leftMargin = ResourcesUtils.dpToPx(12)
                    }
                )
            )

            setViewCreator<CardViewModel> { parent, data, position ->
                val playerView = ComicBannerVideoPlayerView(parent.context)
                playerView.setOnClickListener {
                    // When isClickAllowed returns true, the click is dropped before any navigation
                    // or tracking.
                    if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
                    TrackAspect.onViewClickBefore(it)
                    // Sets the module id, performs the cover action, then reports the click with a
                    // 1-based position, all between the TrackAspect before and after hooks.
                    container.findPresent?.setClickModuleId(data.group?.moduleId)
                    container.findPresent?.performCoverAction(context, data)
                    // 点击上报
                    CarouselClkModel.create()
                        .triggerOrderNumber(position + 1)
                        .elementID(buildElementId(data))
                        .contentName(data.title.orEmpty())
                        .track()
                    TrackAspect.onViewClickAfter(it)
                }
                playerView
            }
        }

        // Exposure is reported on each page selection, also with a 1-based position.
        videoSetView.addPageSelectedCallback { position, model ->
            // 曝光上报
            CarouselExposureModel.create()
                .triggerOrderNumber(position + 1)
                .elementID(buildElementId(model))
                .contentName(model.title.orEmpty())
                .track()
        }

        // Each card becomes a VideoModel that carries its video URL and its image.
        videoSetView.dataConverter = {
            VideoModel(it, it.videoUrl, it.image)
        }
    }

    /**
     * Leaves the carousel untouched when bannerList is null, but the container height is still set
     * at the end.
     */
    override fun refresh() {
        cardData.groupViewModel.bannerList?.let { list ->
            // 卡片变化了才执行这些逻辑
            val hashCode = cardData.groupViewModel.hashCode()
            val group = lastGroup
            // The change check compares hash codes only. On the first bind or a new hash it
            // restarts auto-scroll, mutes, and resets an out-of-range position; for example,
            // position 4 with a 3-item list goes back to 0.
            if (group == null || hashCode != group.hashCode()) {
                lastGroup = cardData.groupViewModel

                videoSetView.scheduleAutoScroll()
                videoSetView.mute = true
                if (videoSetView.getCurrentPos() >= list.size) {
                    videoSetView.setCurrentPos(0)
                }
            }

            // Data is set on every refresh, as a new list copied by toList.
            videoSetView.setData(list.toList())

            cardData.groupViewModel.let {
                // 卡片可见了才刷新逻辑，防止在休眠状态
                if (it.isVisibleToUser()) {
                    videoSetView.updateIndexText()
                }

                // 暂存回调
                it.listener = visibleCallback
            }
        }

        // The height is the screen width divided by the group's aspect, for example 1080 / 1.2 =
        // 900 px.
        videoContainer.layoutParams.height = computeBaseHeight(context, cardData.groupViewModel).toInt()
    }

    private var lastGroup: GroupViewModel? = null
    /**
     * When shown, the carousel resumes auto-scroll muted, refreshes the index text and checks its
     * loop boundary. When hidden, it pauses the video and still calls scheduleAutoScroll.
     */
    private val visibleCallback = { visisble : Boolean ->
        if (visisble) {
            videoSetView.scheduleAutoScroll()
            videoSetView.mute = true
            videoSetView.updateIndexText()
            videoSetView.checkLoopBoundary()
        } else {
            videoSetView.pauseVideo()
            videoSetView.scheduleAutoScroll()
        }
    }

    /**
     * Prefers the action's web URL. When that is null or empty, it uses targetId.toString(), which
     * gives the text "null" if action or targetId is null.
     */
    private fun buildElementId(model: CardViewModel): String {
        val elementId = model.action?.targetWebUrl
        return if (TextUtils.isEmpty(elementId)) {
            model.action?.targetId.toString()
        } else {
            elementId ?: ""
        }
    }

    companion object {
        private var layoutId = R.layout.video_banner_carouse
        fun getLayoutId() = layoutId

        /**
         * The base height less the 10 dp corner radius.
         */
        fun computeHeightOffset(context: Context, groupViewModel: GroupViewModel) = computeBaseHeight(context, groupViewModel) - cornerRadiusPx

        private fun computeBaseHeight(context: Context, groupViewModel: GroupViewModel): Float {
            val scree_width = UIUtil.getScreenWidth(context).toFloat()
            // The fallback aspect applies only when the group has none.
            val aspect = groupViewModel.aspect ?: 0.9174312f

            return scree_width / aspect
        }

        private val cornerRadiusPx = dp2px(10f)
    }
}
