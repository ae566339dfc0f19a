/*
 * Binds a video-module item in the infinite comic list. When the item's payload is a
 * VideoDataResponse, it sends an exposure event and loads the response's vertical image twice:
 * once as a blurred, faded background at full-screen width and once as a rounded, center-cropped
 * cover. It also fills the title and episode texts and wires a background click to a click event
 * plus navigation by the response's action type. Both events read the topic and comic IDs from the
 * adapter controller's data provider when they fire. The views are lateinit butterknife bindings,
 * so reading one before binding throws.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.rest.model.API.VideoDataResponse
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.ComicPageModuleClickModel
import com.cyvetec.track.entity.ComicPageModuleEXPModel
import com.cyvetec.track.horadric.aop.TrackAspect

class InfiniteComicVideoHolder(view: View, controller: IInfiniteAdapterController) :
    BaseComicInfiniteHolder(view, controller) {
    @BindView(R.id.iv_comic_video_bg)
    lateinit var comicVideoBg: KKSimpleDraweeView

    @BindView(R.id.tv_comic_title)
    lateinit var tvComicTitle: TextView

    @BindView(R.id.iv_comic_video_cover)
    lateinit var comicVideoCover: KKSimpleDraweeView

    @BindView(R.id.tv_part_title)
    lateinit var tvPartTitle: TextView

    @BindView(R.id.tv_play_time)
    lateinit var tvPlayTime: TextView

    @BindView(R.id.ll_continue_play)
    lateinit var llContinuePlay: LinearLayout

    @BindView(R.id.tv_continue_play)
    lateinit var tvContinuePlay: TextView

    /**
     * While this is true, an exposure event is sent on every bind; nothing in this class sets it
     * to false.
     */
    private var exposureTrackEnabled = true

    companion object {
        /**
         * Layout resource to inflate for this holder; it must contain every id bound above.
         */
        val layoutId: Int
            get() = R.layout.item_infinite_comic_video
    }

    override fun bindItemData(data: ViewItemData<*>?) {
        // A null item or any other payload type is ignored, and the recycled views keep whatever
        // the previous item left in them.
        if (data?.data is VideoDataResponse) {
            (data.data as? VideoDataResponse)?.let { bindVideoData(it) }
        }
    }

    private fun bindVideoData(response: VideoDataResponse) {
        // The exposure event is built fresh on each bind, so rebinding a recycled holder reports
        // the module again.
        if (exposureTrackEnabled) {
            ComicPageModuleEXPModel.create().apply {
                TabModuleType = "漫剧模块"
                TopicID = mAdapterController.getInfiniteDataProvider().getTopicId()
                ComicID = mAdapterController.getInfiniteDataProvider().getCurrentComicId()
            }.track()
        }
        // The background and the cover below use the same URL: this request adds full-screen
        // width, fade and blur on top of the shared radius and placeholder.
        KKImageRequestBuilder.newRequest()
            .setWidth(ImageWidth.FULL_SCREEN.width)
            .setFadeEnabled(true)
            .setRoundingParam(KKRoundingParam.ofRadius(6.dp))
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(response.verticalImageUrl)
            .setBlurSaveCallback(null)
            .setBlur(200, 0.2f)
            .display(comicVideoBg)
        tvComicTitle.text = response.title
        KKImageRequestBuilder.newRequest().setScaleType(KKScaleType.CENTER_CROP)
            .setRoundingParam(KKRoundingParam.ofRadius(6.dp))
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(response.verticalImageUrl)
            .display(comicVideoCover)
        // A missing post sets both texts to empty, so a recycled holder never shows the previous
        // item's episode.
        tvPartTitle.text = response.post?.title ?: ""
        tvPlayTime.text = response.post?.subtitle ?: ""
        // The same translucent white goes into both colour arguments of the rounded pill behind
        // the continue-play row, with a 29dp radius.
        val roundColor = UIUtil.parseColorWithAlpha("#FFFFFF", "33")
        llContinuePlay.background =
            UIUtil.createRoundedDrawable(
                roundColor,
                roundColor, 0, 29.dp
            )
        // The listener is replaced on each bind, so the click always navigates with the response
        // bound last.
        comicVideoBg.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                // When TeenageAspect.isClickAllowed returns true, the click ends here with no
                // tracking or navigation.
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            ComicPageModuleClickModel.create()
                .setComicID(mAdapterController.getInfiniteDataProvider().getCurrentComicId())
                .setTopicID(mAdapterController.getInfiniteDataProvider().getTopicId())
                .setTabModuleType("漫剧模块")
                .setModuleTitle("漫剧模块")
                .track()
            // Navigation is driven only by response.actionType; the two extras record where the
            // jump came from.
            NavActionHandler.Builder(context, response.actionType)
                .putExtra("nav_action_triggerPage", "ComicPage")
                .putExtra("nav_action_triggerItemName", "漫画页底部模块").execute()
            TrackAspect.onViewClickAfter(view)
        }
    }
}
