/*
 * Renders a Widget's comic widgets into a LinearLayout container and loads a static or animated
 * background into the item's mWidgetBg view. bindItemData passes a Widget to renderWidgets, which
 * lays out one row per comic widget and calls bindBackground for each. gifPlayer is shared state:
 * loadDynamicBackground sets it, bindBackground clears it, and attachListener plays or stops it as
 * mWidgetBg attaches to or detaches from the window. bindImage loads a widget image, reports its
 * exposure once per widget id, and prefetches the image for the other selection state.
 * bindImageClick reports the click and runs the widget's navigation action with tracking extras.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyvetec.ad.track.ThirdAdDataTrack
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker
import com.cyvetec.comic.business.tracker.ClickButtonTracker
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.rest.model.Widget
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.proxy.IKKGifPlayer
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKRequestLevel
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionSimpleCallback
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.navigation.comic.ComicActionUtils
import com.cyvetec.track.entity.PictureButtonClkModel

open class InfiniteBaseWidgetVH(view: View?, controller: IInfiniteAdapterController?): BaseComicInfiniteHolder(view, controller) {

    /**
     * Looked up once in init; it stays null if the view is null or lacks widget_container, and
     * every use below is a safe call, so rendering then does nothing.
     */
    private var widgetContainer: LinearLayout?= null

    init {
        view?.let {
            widgetContainer = it.findViewById(R.id.widget_container)
        }
    }

    /**
     * Only Widget payloads are rendered; any other data type leaves the container's existing
     * children in place.
     */
    override fun bindItemData(data: ViewItemData<*>) {
        //绑定挂件图数据
        (data.data as? Widget)?.let {
            renderWidgets(it, data.isLoaded)
        }
    }

    private fun renderWidgets(widget: Widget?, isLoaded: Boolean) {
        // Cleared first so rebinding a recycled holder does not stack new rows on top of old ones;
        // a null or empty widget list leaves the container empty.
        widgetContainer?.removeAllViews()
        val context = widgetContainer?.context
        val comicWidgets = widget?.comicWidgets
        if (comicWidgets != null && comicWidgets.size > 0) {
            // Example: three comic widgets make the container vertical with three horizontal rows,
            // each full width and wrap-content height; a single widget binds straight onto the
            // container, laid out horizontally.
            if (comicWidgets.size > 1) {
                widgetContainer?.orientation = (LinearLayout.VERTICAL)
                for (comicWidget in comicWidgets) {
                    val linearLayout = LinearLayout(context)
                    linearLayout.orientation = (LinearLayout.HORIZONTAL)
                    bindBackground(linearLayout, comicWidget, isLoaded, context)
                    linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    widgetContainer?.addView(linearLayout)
                }
            } else {
                widgetContainer?.orientation = (LinearLayout.HORIZONTAL)
                bindBackground(widgetContainer, comicWidgets[0], isLoaded, context)
            }
        }
    }

    /**
     * Player for the animated background; it stays null for static backgrounds or when there is no
     * URI.
     */
    private var gifPlayer: IKKGifPlayer? = null

    fun getGifPlayer(): IKKGifPlayer? {
        return gifPlayer
    }

    //绑定背景图
    open fun bindBackground(
        layout: LinearLayout?,
        comicWidget: Widget.ComicWidget?,
        isLoaded: Boolean,
        context: Context?
    ) {
        // Reset on every bind so a static background does not leave the attach listener driving a
        // player from an earlier bind.
        gifPlayer = null
        // Only backgroundImage decides the path: type 2 is static, and any other value, including
        // a null widget, takes the dynamic path, which returns early on a null URI. Both paths
        // draw into itemView's mWidgetBg, not into layout.
        if (comicWidget?.backgroundImage?.imageType == 2) {
                loadBackgroundImage(comicWidget.backgroundImage?.image)
        } else {
                loadDynamicBackground(comicWidget?.backgroundImage?.image)
        }
    }

    fun bindImage(
        comicWidget: Widget.ComicWidget,
        isLoaded: Boolean,
        context: Context?,
        image: Widget.ComicWidget.Images, draweeView: KKSimpleDraweeView?, isCurrent: Boolean
    ) {
        val primaryFrescoCacheKey: String?
        val secondaryFrescoCacheKey: String?
        val primaryUrl: String?
        val secondaryUrl: String?
        if (image.selected) {
            primaryFrescoCacheKey = image.selectedKey
            secondaryFrescoCacheKey = image.key
            primaryUrl = image.selectedUrl
            secondaryUrl = image.url
        } else {
            primaryFrescoCacheKey = image.key
            secondaryFrescoCacheKey = image.selectedKey
            primaryUrl = image.url
            secondaryUrl = image.selectedUrl
        }
        // Keys are built only from non-empty values; secondaryCacheKey serves only as a guard for
        // the prefetch below.
        val primaryCacheKey =
          if (!TextUtils.isEmpty(primaryFrescoCacheKey)) FrescoImageHelper.getHighComicDetailImageCacheKey(
            primaryFrescoCacheKey
          ) else null
        val secondaryCacheKey =
          if (!TextUtils.isEmpty(secondaryFrescoCacheKey)) FrescoImageHelper.getHighComicDetailImageCacheKey(
            secondaryFrescoCacheKey
          ) else null

        // The animation type comes from the same state as the URL being requested.
        val primaryAnimated = isAnimatedType(if (image.selected) image.mSelectedImageType else image.mImageType)
        KKImageRequestBuilder.create(primaryAnimated)
            .setTag(
              ImageBizTypeUtils.buildImageBizType(
                "comic_detail_infinite",
                "widget"
              )
            )
            .setWidthOption(ImageWidth.FULL_SCREEN)
            .setUriFromString(if (image.selected) image.selectedUrl else image.url)
            .apply {
                // When isLoaded is set, the request level is limited to the disk cache.
                if (isLoaded) setRequestLevel(KKRequestLevel.DISK_CACHE)
                // Animated images are center-cropped and always auto-play, with replay on and loop
                // count 0; the same URL serves as the fallback.
                if(primaryAnimated) {
            setScaleType(KKScaleType.CENTER_CROP)
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .setAutoReplay(true)
                    .setLoopCount(0)
                    .setFallbackUriFromString(if (image.selected) image.selectedUrl else image.url)
        }
            }
            .setCallback(object: KKImageLoadCallbackAdapter(){
                override fun onImageSet(
                    isFinalImage: Boolean,
                    imageInfo: KKImageInfo?,
                    animationInformation: KKAnimationInformation?
                ) {
                    super.onImageSet(isFinalImage, imageInfo, animationInformation)
                    // The flag lives in the shared data provider, so a widget's exposure is
                    // reported only once per id, even across rebinds or repeated onImageSet calls.
                    if (adapterController.infiniteDataProvider.isFlagSet(comicWidget.id)) return
                    //显图并上报了已曝光
                    adapterController.infiniteDataProvider.markFlag(comicWidget.id)
                    ThirdAdDataTrack.trackRawUrlByType(
                        comicWidget.track_type,
                        comicWidget.show_event_url
                    )
                }
            })
            .run {
                // Without a target view the request is built but never started.
                if (draweeView != null) {
                    if (primaryAnimated) {
                        loadGif(draweeView)
                    } else {
                        display(draweeView)
                    }
                }
            }
        //预加载另一状态的图片
        if (isCurrent && !TextUtils.isEmpty(secondaryUrl) && !TextUtils.isEmpty(secondaryCacheKey)) {
            KKImageRequestBuilder.create(isAnimatedType(image.mSelectedImageType))
                .setTag(ImageBizTypeUtils.buildImageBizType(ImageBizTypeUtils.buildImageBizType(
                    "comic_detail_infinite",
                    "widget"
                )))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setUriFromString(secondaryUrl)
                .apply {
                    if (isLoaded) setRequestLevel(KKRequestLevel.DISK_CACHE)
                }
                .fetchToDisk(null)
        }
    }

    /**
     * index must be a valid position in comicWidget.jumpFields, or the lookup throws.
     */
    fun bindImageClick(
        imgView: KKSimpleDraweeView?, comicWidget: Widget.ComicWidget,
        image: Widget.ComicWidget.Images, index: Int, isCurrent: Boolean
    ) {
        val controller = adapterController
        val mComicDetail = controller.infiniteDataProvider.currentComicDetail
        ThirdAdDataTrack.trackUrlByType(
            comicWidget.track_type,
            comicWidget.click_event_url
        )
        val action = comicWidget.jumpFields[index]
        // A click on the unselected image counts as a follow.
        val isFollow = !image.selected
        DordeRoInfiniteTracker.trackBannerClick(action, isFollow)
        NavActionHandler.Builder(context, action as INavAction)
                .putExtra("nav_action_triggerPage", "ComicPage")
                .putExtra("nav_action_follow", isFollow)
                .putExtra("nav_action_entrance", "图片跳转")
                .also {
                    // Comic and topic extras are attached only when the current detail is known
                    // and ComicActionUtils treats the action as not special.
                    if (mComicDetail != null && ComicActionUtils.isNotSpecialAction(action as INavAction)) {
                        it.putExtra("nav_action_comicName", mComicDetail.comicName)
                            .putExtra("nav_action_topicName", mComicDetail.topicName)
                            .putExtra("nav_action_topicId", mComicDetail.topicId)
                            .putExtra("nav_action_comicId", mComicDetail.comicId)
                    }
                }
                .setCallback(object : NavActionSimpleCallback() {
                    // Tracking runs after navigation completes; without a current comic detail
                    // nothing is reported.
                    override fun onComplete(code: Int) {
                        if (mComicDetail == null) return
                        // Example: categories ["a", "b"] join to "a,b"; a null or empty list
                        // reports "无".
                        val categorys = if (mComicDetail.topic?.category != null &&
                            !mComicDetail.topic.category.isEmpty()
                        ) {
                            TextUtils.join(
                                ",",
                                mComicDetail.topic.category
                            )
                        } else "无"
                        val topicName: String?
                        val topicId: Long
                        // When there is no topic, the report uses id 0 and the name "无".
                        if (mComicDetail.topic != null) {
                            topicName = mComicDetail.topicName
                            topicId = mComicDetail.topicId
                        } else {
                            topicId = 0L
                            topicName = "无"
                        }
                        ClickButtonTracker.trackComicButton(
                            context, comicWidget.name, "ComicPage", image.reportOrder,
                            topicId, topicName, categorys,
                            mComicDetail.id,
                            mComicDetail.title
                        )

                        PictureButtonClkModel.create()
                            .controlName(comicWidget.name)
                            .comicID(mComicDetail.id)
                            .topicID(topicId)
                            .actionType("" + code)
                            .activityID(comicWidget.activityId).track()
                    }

                    override fun <T> onResult(code: Int, model: T?) {
                        super.onResult(code, model)
                    }
                })
                .execute()
    }

    /**
     * A static background shows a placeholder while loading and never sets gifPlayer.
     */
    private fun loadBackgroundImage(uri: String?) {
        uri ?: return
        KKImageRequestBuilder.create()
                .setTag(
                  ImageBizTypeUtils.buildImageBizType(
                    "comic_detail_infinite",
                    "widget"
                  )
                )
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_192)
                .setUriFromString(uri)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mWidgetBg))
    }

    /**
     * Playback is set to Not_Auto so that attachListener starts and stops it; replay is on with
     * loop count 0.
     */
    private fun loadDynamicBackground(uri: String?) {
        uri ?: return
        gifPlayer = KKImageRequestBuilder.create(true)
                .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail_infinite", "widget", "bg", "dynamic"))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setPlayPolicy(PlayPolicy.Not_Auto)
                .setAutoReplay(true)
                .setLoopCount(0)
                .setFallbackUriFromString(uri)
                .setUriFromString(uri)
                .loadGif(itemView.findViewById<KKSimpleDraweeView>(R.id.mWidgetBg))
        // Removing before adding keeps one registration of the listener, however many times the
        // view is rebound.
        itemView.findViewById<KKSimpleDraweeView>(R.id.mWidgetBg).removeOnAttachStateChangeListener(attachListener)
        itemView.findViewById<KKSimpleDraweeView>(R.id.mWidgetBg).addOnAttachStateChangeListener(attachListener)
    }

    /**
     * Example: types 1 and 3 give true; 2 or any other value gives false.
     */
    private fun isAnimatedType(imageType: Int): Boolean {
        return imageType == 1 || imageType == 3
    }

  /**
   * The listener reads gifPlayer when the event fires, so it always acts on the latest
   * background's player; play is called only if the player is not already running, and stop only
   * if it is.
   */
  private val attachListener: View.OnAttachStateChangeListener =
    object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(v: View) {
        if (v is KKSimpleDraweeView) {
          if (getGifPlayer() != null && !getGifPlayer()!!.isPlaying) {
            getGifPlayer()!!.play()
          }
        }
      }

      override fun onViewDetachedFromWindow(v: View) {
        if (v is KKSimpleDraweeView) {
          if (getGifPlayer() != null && getGifPlayer()!!.isPlaying) {
            getGifPlayer()!!.stop()
          }
        }
      }
    }

    companion object {
        /**
         * Layout used to inflate holders of this type.
         */
        private var layoutId = R.layout.listitem_comic_detail_widget
        fun getLayoutId(): Int {
            return layoutId
        }
    }
}
