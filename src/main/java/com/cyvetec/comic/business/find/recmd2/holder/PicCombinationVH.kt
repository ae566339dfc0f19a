/*
 * Shows a card group's banner list as an auto-scrolling image carousel, reports page exposure and
 * clicks, and opens a comic when a page item is tapped. refresh() configures the carousel once,
 * calls registerTotalHolderExposure, copies the group's bannerList into cardList and passes that
 * list to the view. Each page selection goes to trackItemExposure, which caches item impressions
 * only while at least 70% of the item view is on screen. The holder is subscribed to EventBus only
 * while its view is attached, so guide events can toggle the page indicator only in that window.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.shapes.RectShape
import android.view.LayoutInflater
import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.present.ExposurePresent
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.business.find.recmd2.view.IItemClick
import com.cyvetec.comic.business.find.recmd2.view.PicCombinationImageSetView
import com.cyvetec.comic.business.tracker.horadric.TransmitDataUtils
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.ui.viewpager.CyclePager
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.ui.carousel.KKCarouselView
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.ImageParams
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.PageIndicatorParams
import com.cyvetec.library.ui.carousel.KKCarouselViewParams.ScrollParams
import com.cyvetec.library.ui.imageset.ImageLoadInterceptor
import com.cyvetec.main.guide.NewFrameGuideController
import com.cyvetec.main.guide.NewFrameGuideEvent
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拼图模块 [ICardVH]
 */
class PicCombinationVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView) {
    companion object {
        var layoutRes = R.layout.comic_pic_combination_vh
            private set
        /**
         * Each call builds a new parameter object with its own RectShape. The arguments are
         * positional, so their order must match the PageIndicatorParams constructor.
         */
        fun createIndicatorParams(): PageIndicatorParams {
            val indicatorBottomMargin = dp2px(12f)
            val indicatorWidth = dp2px(12f)
            val indicatorHeight = dp2px(3f)
            // The spacing is passed as a Float, while the bottom margin stays an Int.
            val indicatorMargin = dp2px(3f).toFloat()
            val indicatorSelectedColor = ResourcesUtils.getColor(R.color.color_FFE120)
            val indicatorColor = ResourcesUtils.getColor(R.color.color_EEEEEE)
            // Resizing the shape makes each indicator draw as a 12dp by 3dp bar instead of an
            // unsized rectangle.
            val indicatorShape = RectShape().apply {
                resize(indicatorWidth.toFloat(), indicatorHeight.toFloat())
            }
            return PageIndicatorParams(
                true, false, true,
                indicatorBottomMargin,
                0,
                indicatorMargin,
                indicatorSelectedColor,
                indicatorColor,
                0,
                indicatorShape
            )
        }
    }

    /**
     * 轮播图 item 宽度
     */
    private val itemWidth = UIUtil.getScreenWidth(context)

    /**
     * 轮播图 item 高度
     */
    private val itemHeight = (itemWidth * 345f / 375f).toInt()

    /**
     * 指示器配置
     */
    private val indicatorParams = createIndicatorParams()

    /**
     * 图片控件
     */
    private val imageSetView: PicCombinationImageSetView =
        itemView.findViewById<PicCombinationImageSetView>(R.id.banner)

    /**
     * 卡片数据
     */
    private val cardList = mutableListOf<CardViewModel>()

    /**
     * 是否已初始化
     */
    private var initialized = false

    /**
     * The EventBus subscription follows window attachment. Unregistering on detach releases the
     * holder from EventBus once its view leaves the window.
     */
    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The qualified this is required because a plain this here is the anonymous
                // listener, which has no @Subscribe methods.
                EventBus.getDefault().register(this@PicCombinationVH)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@PicCombinationVH)
            }
        })
    }

    /**
     * user visible checker
     */
    private val userVisibleChecker = object : CyclePager.UserVisible {
        // Returns the group's isPending flag, which handleNewFrameGuideEvent uses to decide
        // whether to react to guide events.
        override fun isUserVisible(): Boolean {
            return cardData.groupViewModel.isPending
        }
    }

    /**
     * 轮播图当前选中位置
     */
    private val currentPosition
        get() = imageSetView.getCurrentPos()

    /**
     * 页面选择监听器
     */
    private val pageChangeListener =
        object : KKCarouselView.OnPageChangeListener<CardViewModel> {
            // Each selected page triggers an exposure report for that page.
            override fun onPageSelected(position: Int, data: CardViewModel) {
                trackItemExposure(position)
            }

            // Left empty because the listener interface requires all three callbacks.
            override fun onPageScrolled(position: Int, positionOffset: Float, data: CardViewModel) {
            }

            override fun onPageScrollStateChanged(position: Int, state: Int, data: CardViewModel) {
            }
        }

    /**
     * The order matters: the view must be configured before setData. If bannerList is null or
     * empty, cardList keeps its previous items and those are set again.
     */
    override fun refresh() {
        if (!initialized) {
            initImageSetView()
        }
        registerTotalHolderExposure()
        refreshCardList()
        imageSetView.setData(cardList)
    }

    /**
     * 初始化[KKCarouselView]
     */
    private fun initImageSetView() {
        // initialized is set at the start of configuration, so later refresh calls skip this
        // block.
        imageSetView.configure().apply {
            initialized = true
            // For a dynamic GIF the main URL is dynamicUrl and image serves as the thumbnail.
            // Otherwise image is used for both.
            withData2PictureModelConverter<CardViewModel> { data ->
                val imageUrl = if (data.isGifDynamicUrl()) data.dynamicUrl else data.image
                PictureModel.create(data.isGifDynamicUrl() == true)
                    .setExpectedWidth(ImageWidth.HALF_SCREEN.width)
                    .setUrl(imageUrl)
                    .setBizType("pic_combination")
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .setThumbUrl(data.image)
                    .setResetAfterStop(true)
            }.withImageParams(ImageParams(
                KKScaleType.CENTER_CROP,
                imageLoadInterceptor = object : ImageLoadInterceptor {
                    // Called for each page's image request. It adjusts the request builder in
                    // place.
                    override fun intercept(
                        position: Int,
                        pictureModel: PictureModel,
                        requestBuilder: KKImageRequestBuilder
                    ) {
                        // Both branches use CENTER_CROP. Only static pictures also get the
                        // placeholder drawable.
                        if (pictureModel.isDynamic) {
                            requestBuilder.setScaleType(KKScaleType.CENTER_CROP)
                        } else {
                            requestBuilder.setScaleType(KKScaleType.CENTER_CROP)
                            requestBuilder.setPlaceholderResId(R.drawable.ic_common_placeholder_192)
                        }
                    }
                }
            ))
                .setScrollParams(
                    ScrollParams(
                        true,
                        ScrollParams.AutoScrollMode.MODE_AUTO_SCROLL_ALWAYS,
                        5000
                    )
                )
                .setPageIndicatorParams(indicatorParams)
                .setViewCreator<CardViewModel> { container, cardViewModel, _ ->
                    LayoutInflater.from(context)
                        .inflate(R.layout.comic_pic_combination_item, container, false)
                }
                .addOnPageChangeListener(pageChangeListener)

            // The size is applied after the carousel is configured, and only on the first refresh.
            updateItemLayoutSize()
            // Item clicks from the image set are routed to onItemClick, keeping the adapter
            // position.
            imageSetView.setOnItemClick(object : IItemClick {
                override fun onChildClick(position: Int, cardChildViewModel: CardChildViewModel) {
                    this@PicCombinationVH.onItemClick(position, cardChildViewModel)
                }
            })
        }
    }

    /**
     * 修改 [KKCarouselView] item size
     */
    private fun updateItemLayoutSize() {
        // The width is the full screen width and the height is width × 345 / 375, truncated. For
        // example, 1080 px gives 993.6, so the height is 993.
        imageSetView.layoutParams.also {
            it.width = itemWidth
            it.height = itemHeight
            imageSetView.layoutParams = it
        }
    }

    /**
     * 刷新卡片数据
     */
    private fun refreshCardList() {
        // Null or empty data leaves cardList untouched, so the carousel keeps showing the previous
        // banners.
        val data = cardData.groupViewModel.bannerList
        if (null == data || data.isEmpty()) {
            return
        }
        // The list is cleared and refilled rather than replaced, so the instance already passed to
        // setData stays the same object.
        if (cardList.isNotEmpty()) {
            cardList.clear()
        }
        cardList.addAll(cardData.groupViewModel.bannerList!!)
    }

    /**
     * 显示/隐藏指示器
     *
     * @param visible true:显示，false:隐藏
     */
    private fun setIndicatorVisible(visible: Boolean) {
        // While the new-frame guide is shown, the indicator is always hidden, whatever visible
        // says.
        if (NewFrameGuideController.getInstance().isGuideShown()) {
            imageSetView.hideIndicator()
            return
        }
        if (visible) {
            imageSetView.showIndicator()
        } else {
            imageSetView.hideIndicator()
        }
    }

    /**
     * 上报轮播图 item 曝光事件
     *
     * @param position 当前页的位置
     */
    private fun trackItemExposure(position: Int) {
        // The item is looked up by the view's current position, not by the position argument,
        // which only feeds ComicContentTracker. If the lookup yields null, no item events are
        // cached, but trackItemExp still runs.
        val groupViewModel = Utility.getOrNull(cardList, currentPosition)
        // Impressions are cached and flushed only when enough of the card is on screen. Partly
        // scrolled-off cards report nothing.
        if (isMostlyVisible()) {
            // Child indices are reported 1-based, so the first child is reported as 1. The cast
            // assumes the container's basePresent is an ExposurePresent; otherwise it throws.
            groupViewModel?.bannerChildren?.forEachIndexed { index, cardChildViewModel ->
                FindTracker.buildItemEvent(cardChildViewModel, getModuleType(), index + 1)?.apply {
                    (container.basePresent as ExposurePresent)
                        .cacheItemImp(this)
                }
            }
            (container.basePresent as ExposurePresent)
                .trackItemExp()
        }

        // Sub-module data is recorded on every page selection, even when the visibility check
        // fails.
        ComicContentTracker.addSubModuleData(
            itemView, "拼图轮播模块", null, position
        )
    }

    /**
     * [itemView] 可见高度是否不低于总高度的 70%
     *
     * @return true：是，false：否
     */
    private fun isMostlyVisible(): Boolean {
        // Example: with an itemView height of 400, a visible height of 300 passes (300 ≥ 280) and
        // 250 fails.
        val globalRect = Rect()
        itemView.getGlobalVisibleRect(globalRect)
        return globalRect.height().toDouble() >= itemView.height * 0.7
    }

    /**
     * MAIN delivery keeps indicator changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleNewFrameGuideEvent(event: NewFrameGuideEvent) {
        // Events are ignored unless the group is pending. A shown guide hides the indicator. A
        // hidden guide shows it, subject to the controller check in setIndicatorVisible.
        if (userVisibleChecker.isUserVisible()) {
            setIndicatorVisible(!event.isGuideShown())
        }
    }

    /**
     * 处理 item 点击跳转
     */
    private fun onItemClick(position: Int, model: CardChildViewModel?) {
        // A null child model skips both tracking and navigation.
        model ?: return
        // Click tracking runs before any navigation.
        trackItemClick(model, position)

        val pageTrack = context
        // Transmit data is attached only when the context is a page track context. A null
        // trackContext still passes a null last context.
        if (pageTrack is IPageTrackContext<*>) {
            val trackContext = pageTrack.pageContext?.trackContext
            TransmitDataUtils.addTransmitData(
                trackContext?.lastTrackContext(),
                cardData.groupViewModel.horadricInner
            )
        }

        //跳转逻辑
        model.action?.apply {
            // The source data carries the child's group title and this card's module type into the
            // comic page.
            val sourceData = SourceData.create()
                .sourceModule(model.groupViewModel?.title)
                .sourceTabModuleType(this@PicCombinationVH.getModuleType())

            val comicService = ARouter.getInstance().navigation(IKKNavService::class.java)
            // Navigation is skipped when the action or the nav service is null. The context is
            // assumed to be an Activity.
            comicService?.openComicWithSource(context as Activity, "FindPage", sourceData, this.targetId, -1L)
        }
    }

    /**
     * item 点击事件转换
     * 将点击事件转换成埋点内部点击事件，并通过 [FindTracker.reportTabClick] 方法进行上报
     *
     * @param model Item 卡片数据模型
     * @param position 当前页 index
     */
    private fun trackItemClick(model: CardChildViewModel, position: Int) {
        val manager = FindTabManager.getInstance()
        // The user is "new" only when isNewUser() is not false and the container's tracking flag
        // is not true. Every other case yields "old".
        val isOldUser = when {
                manager.isNewUser() == false -> "old"
            !Utility.isTrue(container.findTrack?.isTrackEnabled) -> "new"
            else -> "old"
        }


        // Inside and module positions are converted to 1-based. A null strategy becomes an empty
        // string and a missing page name becomes "无".
        val transitData = UserDefinedTabFindPageClkModel.build()
            .secondEntrance(Utility.isTrue(container.findTrack?.isTrackEnabled))
            .setDefinedTabName(container.findTrack?.pageNameOrNone ?: "无")
            .setTabModuleID(cardData.groupViewModel.moduleId.toString())
            .setTabModuleType(getModuleType())
            .setTabModuleInsidePos(position + 1)
            .setTabModuleTitle(cardData.groupViewModel.title)
            .setGenderType(DataCategoryManager.getInstance().getCurrentEditionName())
            .tabModulePos(cardData.groupViewModel.selectedIndex + 1)
            .returnModuleSource(cardData.groupViewModel.strategy ?: "")
            .setIsOldUser(isOldUser)
            .setSlgorithmSource(cardData.groupViewModel.recommendSource)
            .setTabModuleInsidePosName(null)
            .distributeType(FindTracker.emptyToNone(model.distributeType))
            .isCache(FindTracker.cache)
            .thirdTabName(container.findTrack?.thirdTabName)

        // The tab click is reported together with the child's recommendation report map.
        FindTracker.reportTabClick(transitData, model.recDataReportMap)
        // The log call is evaluated only in debug builds.
        if (LogUtil.DEBUG) LogUtil.i("PicCombinationVH", "trackItemClick pos:", position)

        //点击上报
        FindTracker.trackItemClick(
            model,
            getModuleType(),
            position + 1
        )
        // Logs the same 0-based position that was reported as position + 1.
        if (LogUtil.DEBUG) LogUtil.i("PicCombinationVH", "trackCarouselClk pos:", position)
    }
}
