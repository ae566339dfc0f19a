/*
 * Shows a carousel of images in which each data item is turned into a PictureModel by a converter
 * set through Configuration, and that model is then turned into an image request. Each request's
 * callbacks both forward events, with the item position, to imageParams.loadCallback and record
 * that position in loadedPositions. In the image-loaded auto-scroll mode, a scroll waits until the
 * target image has loaded or failed, and the callback then sends message 1 to the handler. The
 * converter must be configured before data is set, and each data change re-registers pager-driven
 * preloading; clearData resets the loaded set, the model cache and the pending flag.
 */
package com.cyvetec.library.ui.imageset

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cyvetec.client.library.resourcepreload.PagerPosChangeObservable
import com.cyvetec.client.library.resourcepreload.PosBasedDataSupplier
import com.cyvetec.client.library.resourcepreload.ResourcePreloadManager
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.base.utils.ViewUtil
import com.cyvetec.library.image.callback.KKImageLoadCallback
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.preload.PictureModel
import com.cyvetec.library.image.preload.PictureResource
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.ui.carousel.KKCarouselView
import com.cyvetec.library.ui.carousel.KKCarouselViewParams
import com.squareup.picasso.R
import java.util.HashSet

/**
 * 图片组展示组件
 */
open class KKImageSetView(context: Context, attrs: AttributeSet? = null) :
    KKCarouselView(context, attrs), NoLeakHandlerInterface {

    /**
     * 数据转化器
     */
    protected var data2PictureModelConverter: ((Any) -> PictureModel)? = null

    // 图片未加载完成时，自动滚动需要延后处理
    private var autoScrollPending = false

    /**
     * The branch is chosen from scrollParams.autoScrollMode; any other mode does nothing here.
     */
    override fun handleAutoScroll(
        scrollMode: KKCarouselViewParams.ScrollParams.AutoScrollMode,
        position: Int
    ) {
        when (scrollParams.autoScrollMode) {
            KKCarouselViewParams.ScrollParams.AutoScrollMode.MODE_AUTO_SCROLL_ALWAYS -> smoothScrollToPage(position)
            // The pager position is mapped with toDataPosition before it is looked up among the
            // positions recorded by the load callbacks.
            KKCarouselViewParams.ScrollParams.AutoScrollMode.MODE_AUTO_SCROLL_WITH_IMAGE_LOADED -> if (loadedPositions.contains(
                    toDataPosition(position)
                )
            ) {
                smoothScrollToPage(position)
            } else {
                // The flag stays set until clearData, so every later load success or failure sends
                // message 1.
                autoScrollPending = true
            }
            else -> {}
        }
    }

    inner class Configuration(autoLoop: Boolean) : KKCarouselView.Configuration(autoLoop) {
        fun withImageParams(imageParams: KKCarouselViewParams.ImageParams): Configuration {
            this@KKImageSetView.imageParams = imageParams
            // When the view does not refresh on set, the adapter is rebuilt here so existing pages
            // use the new params.
            if (!isRefreshOnSet()) {
                refreshAdapter()
            }
            return this
        }

        fun <T> withData2PictureModelConverter(data2PictureModelConverter: (T) -> PictureModel): Configuration {
            this@KKImageSetView.data2PictureModelConverter =
                data2PictureModelConverter as ((Any) -> PictureModel)
            if (!isRefreshOnSet()) {
                // Cached models came from the previous converter, so they are dropped before the
                // refresh rebuilds pages.
                pictureModelCache.clear()
                refreshAdapter()
            }
            return this
        }
    }

    override fun configure(): Configuration {
        return createConfiguration(true)
    }

    override fun createConfiguration(autoLoop: Boolean): Configuration {
        return Configuration(autoLoop)
    }

    protected var imageParams = KKCarouselViewParams.ImageParams.default

    override fun onDataSetChanged() {
        super.onDataSetChanged()
        updateIndexText()
    }

    override fun onBeforeDataSet() {
        // Guards the non-null assertion on the converter that createItemView uses for every page.
        data2PictureModelConverter ?: throw Exception("Necessary parameter: " +
                "dataConverter is not stepped. Maybe function config() called never or called after setData()")
    }

    /**
     * Uses viewCreator when it returns a view and otherwise the default; the image goes into the
     * view itself if it is a KKSimpleDraweeView, or else into its pager_image_item child, and no
     * image is shown if neither exists.
     */
    override fun createItemView(container: ViewGroup, data: Any, position: Int): View {
        val view = viewCreator?.invoke(container, data, position)
            ?: defaultViewCreator(container, data, position)
        val picture = data2PictureModelConverter!!.invoke(data)
        val requestBuilder = buildRequest(picture, position)
        // The interceptor can change the builder before it is displayed, because display only
        // happens later in the posted block.
        imageParams.imageLoadInterceptor?.intercept(position, picture, requestBuilder)
        var imageView: KKSimpleDraweeView? = null
        when (view) {
            is KKSimpleDraweeView -> {
                imageView = view
            }
            else -> {
                val imageViewId: Int = R.id.pager_image_item
                view.findViewById<KKSimpleDraweeView>(imageViewId)?.let {
                    imageView = it
                }
            }
        }
        // Display runs from the view's queue after creation; if the view is detached by then, the
        // callback is removed, so no load is recorded for that position.
        imageView?.post {
            if (!ViewUtil.isViewAttached(imageView!!)) {
                requestBuilder.setCallback(null)
            }
            requestBuilder.display(imageView!!)
        }
        return view
    }

    /**
     * Cached per position; with no converter, the data item is used itself if it is a
     * PictureModel, so if item 3 is a PictureModel it is returned and stored at key 3, while any
     * other type throws.
     */
    private fun getPictureModelAt(position: Int): PictureModel {
        val data = dataList[position]
        return pictureModelCache[position] ?: run {
            val model = data2PictureModelConverter?.invoke(data)
                ?: if (data is PictureModel) {
                    data
                } else {
                    null
                } ?: throw IllegalArgumentException("Data converter needed!")
            pictureModelCache.put(position, model)
            return@run model
        }
    }

    /**
     * Positions whose image has finished, whether it loaded or failed; read by handleAutoScroll.
     */
    private val loadedPositions = HashSet<Int>()

    /**
     * Filled lazily by getPictureModelAt and emptied whenever the converter or the data changes.
     */
    private val pictureModelCache = SparseArray<PictureModel>()

    override fun clearData() {
        super.clearData()
        autoScrollPending = false
        loadedPositions.clear()
        pictureModelCache.clear()
    }

    private var posChangeObservable: PagerPosChangeObservable? = null

    // 为新的数据重新注册图片预加载
    private fun updateIndexText() {
        // The old observable is detached from the pager and notified before its replacement is
        // sized to the new list.
        posChangeObservable?.let {
            viewPager.removeOnPageChangeListener(it)
            it.notifyChanged()
        }
        posChangeObservable = PagerPosChangeObservable(dataList.size).apply {
            viewPager.addOnPageChangeListener(this)
            // The supplier maps each pager position to a data position, so preloading uses the
            // same cached models as the pages.
            ResourcePreloadManager.preload(this,
                object : PosBasedDataSupplier {
                    override fun getResource(position: Int) = PictureResource().apply {
                        picture = getPictureModelAt(toDataPosition(position))
                    }
                }, 2)
        }
    }

    /**
     * Wraps imageParams.loadCallback so every image event is reported with the position this
     * request was built for.
     */
    protected fun buildRequest(
        picture: PictureModel,
        position: Int
    ): KKImageRequestBuilder {
        val requestListener = object : KKImageLoadCallback {
            override fun onImageSet(
                first: Boolean,
                imageInfo: KKImageInfo?,
                animatable: KKAnimationInformation?
            ) {
                imageParams.loadCallback?.onImageSet(position, first, imageInfo, animatable)
            }

            override fun onStart(first: Boolean) {
                imageParams.loadCallback?.onStart(position, first)
            }

            override fun onEnd(first: Boolean) {
                imageParams.loadCallback?.onEnd(position, first)
            }

            override fun onRelease() {
                imageParams.loadCallback?.onRelease(position)
            }

            override fun onFailure(throwable: Throwable?) {
                imageParams.loadCallback?.onFailure(position, throwable)
            }
        }
        // Every request field comes from the picture, except the scale type, which comes from
        // imageParams.
        return KKImageRequestBuilder.create(picture.isDynamic)
            .setUriFromString(picture.url)
            .setSkipSuffixResolve(picture.noSuffix)
            .setSkipResize(picture.forceNoDefaultResize)
            .setTag(picture.bizType)                //设置业务类型
            .setWidth(picture.expectedWidth)
            .setScaleType(imageParams.scaleType)
            .setResizeSize(picture.resizeWidth, picture.resizeHeight)
            .setPlayPolicy(picture.playPolicy)
            .setAutoReplay(picture.resetAfterStop)
            .setFallbackUriFromString(picture.thumbUrl)        // 占位图
            .setCallback(object : KKImageLoadCallbackAdapter(requestListener) {
                override fun onImageSet(
                    first: Boolean,
                    imageInfo: KKImageInfo?,
                    animatable: KKAnimationInformation?
                ) {
                    super.onImageSet(first, imageInfo, animatable)
                    // Recorded before the pending check, so the handled scroll can find the page
                    // as loaded.
                    loadedPositions.add(position)
                    if (autoScrollPending) {
                        handler.sendEmptyMessage(1)
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    super.onFailure(throwable)
                    // Failures count as finished too, so a broken image does not hold a pending
                    // auto-scroll forever.
                    loadedPositions.add(position)
                    if (autoScrollPending) {
                        handler.sendEmptyMessage(1)
                    }
                }
            })
    }

    /**
     * Mirrors the image load callback, with the carousel position added to each event.
     */
    interface LoadImageCallback {
        fun onRelease(position: Int)
        fun onFailure(position: Int, throwable: Throwable?)
        fun onStart(position: Int, first: Boolean)
        fun onImageSet(
            position: Int,
            first: Boolean,
            imageInfo: KKImageInfo?,
            animatable: KKAnimationInformation?
        )

        fun onEnd(position: Int, first: Boolean)
    }

    /**
     * No-op defaults, so a caller overrides only the events it needs.
     */
    abstract class LoadImageCallbackAdapter : LoadImageCallback {
        override fun onRelease(position: Int) {}

        override fun onFailure(position: Int, throwable: Throwable?) {}

        override fun onStart(position: Int, first: Boolean) {}

        override fun onImageSet(
            position: Int,
            first: Boolean,
            imageInfo: KKImageInfo?,
            animatable: KKAnimationInformation?
        ) {
        }

        override fun onEnd(position: Int, first: Boolean) {}
    }

    companion object {
        /**
         * Returns a bare KKSimpleDraweeView stretched with FIT_XY, which createItemView then uses
         * directly as the image view.
         */
        val defaultViewCreator:
                (ViewGroup, Any, Int) -> View
                = { container: ViewGroup, _: Any, _: Int ->
                    KKSimpleDraweeView(container.context).apply {
                        scaleType = ImageView.ScaleType.FIT_XY
                    }
                }
    }
}
