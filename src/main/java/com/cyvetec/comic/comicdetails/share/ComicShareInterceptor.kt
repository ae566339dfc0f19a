/*
 * Intercepts share requests for a comic and, depending on the platform code and the share mode,
 * either passes them on unchanged, hands them to fetchCustomizeAndShare, or fills in
 * WorldShareParams before proceeding. For platform 8, a fixed label, trigger page and topic link
 * are added. Screenshot mode then attaches the image path given to setScreenPath. Long-image mode
 * downloads the share model's page images, scales them to one width, draws danmu onto one of them,
 * stitches them and lays a rendered summary footer over the result, which it saves as a PNG. A
 * network, decode or save failure ends the chain with a SocialException carrying one of the
 * companion error codes.
 */
package com.cyvetec.comic.comicdetails.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.comic.comicdetails.view.widget.ComicWorldSummaryView
import com.cyvetec.comic.share.model.ComicWorldShareModel
import com.cyvetec.comic.share.model.ComicWorldShareModel.ComicImage
import com.cyvetec.comic.share.model.ComicWorldShareModel.DanmuModel
import com.cyvetec.comic.share.model.IComicShareModel
import com.cyvetec.community.bean.remote.LabelLinkResponse
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.FutureTaskCompat
import com.cyvetec.library.base.utils.ImageUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.image.request.param.KKResizeSizeOption
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.share.biz.ShareInterceptor
import com.cyvetec.library.social.api.SocialException
import com.cyvetec.library.social.api.share.ShareParams
import com.cyvetec.library.social.main.world.WorldShareParams
import com.cyvetec.net.BizAPIRestClient
import java.io.File
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

/**
 * Passes 1 and the comic id to the ShareInterceptor base; shareMode defaults to the long-image
 * mode.
 */
class ComicShareInterceptor(context: UIContext<*>, private val comicDetail: IComicShareModel, private val shareMode: Int = SHARE_MODE_LONG_IMAGE) : ShareInterceptor(context, 1, comicDetail.comicId()) {

    /**
     * Read only by processScreenshotShare, so setScreenPath must run before a screenshot-mode
     * share on platform 8, or reading this lateinit property throws.
     */
    private lateinit var screenPath: String
    /**
     * Returns this so the call can be chained right after construction.
     */
    fun setScreenPath(image: String): ComicShareInterceptor {
        screenPath = image
        return this
    }

    /**
     * Every intercepted request goes through dispatchShare.
     */
    override fun intercept(chain: Chain<ShareParams>, t: ShareParams) {
        dispatchShare(chain, t)
    }

    override fun dispatchShare(chain: Chain<ShareParams>, params: ShareParams) {
        when (params.platform) {
            // For platform codes 1 to 5, screenshot mode passes the params on unchanged and
            // long-image mode delegates to fetchCustomizeAndShare.
            1, 2, 3, 4, 5 -> {
                when (shareMode) {
                    SHARE_MODE_SCREENSHOT -> {
                        chain.proceed(params)
                    }
                    SHARE_MODE_LONG_IMAGE -> {
                        fetchCustomizeAndShare(chain, params)
                    }
                }
            }
            // Platform 8 params are cast to WorldShareParams; a ShareParams of any other type
            // throws ClassCastException here.
            8 -> {
                when (shareMode) {
                    SHARE_MODE_SCREENSHOT -> {
                        processScreenshotShare(chain, params as WorldShareParams)
                    }
                    SHARE_MODE_LONG_IMAGE -> {
                        processNormalShare(chain, params as WorldShareParams)
                    }
                }
            }
            else -> chain.proceed(params)
        }
    }

    /**
     * Fills in the fixed label, trigger page, screenshot path and a type-0 link built from topic
     * name, comic id and topic id. It then asks for the community label linked to the topic and
     * proceeds once that answer arrives, so the chain waits on the network.
     */
    private fun processScreenshotShare(chain: Chain<ShareParams>, params: WorldShareParams) {
        params.addLabel(WorldShareParams.newLabel("\u6f2b\u753b"))
                .setTriggerPage("\u6f2b\u753b\u8be6\u60c5")
                .addImage(screenPath).addLink(WorldShareParams.newLink()
                .setType(0)
                .setText(comicDetail.topicName())
                .setExtendId(comicDetail.comicId())
                .setResourceId(comicDetail.topicId()))
        // A null topic name is sent as an empty string.
        BizAPIRestClient.getLinkCommunityLabel(comicDetail.topicId(), comicDetail.topicName() ?: "", false)
                .enqueueCallback(object : Callback<LabelLinkResponse> {
                    override fun onSuccessful(response: LabelLinkResponse) {
                        // If the group or its name is missing or empty, the share still proceeds
                        // with only the fixed label.
                        response.group?.let {
                            if (it.name?.isNotEmpty() == true) {
                                params.addLabel(WorldShareParams.newLabel(response.group!!.name))
                            }
                        }
                        chain.proceed(params)
                    }

                    // A failed label lookup fails the whole share with ERROR_DATA_REQUEST rather
                    // than proceeding without the extra label.
                    override fun onFailure(e: NetException) {
                        chain.fail(SocialException(ERROR_DATA_REQUEST, e.message))
                    }

                })
    }

    /**
     * Runs two requests at once, the community label lookup and the share model whose images are
     * composed into one picture. Both share the count started at 2, and whichever callback brings
     * it to zero calls proceed, so their completion order does not matter.
     */
    private fun processNormalShare(chain: Chain<ShareParams>, params: WorldShareParams) {
        params.addLabel(WorldShareParams.newLabel("\u6f2b\u753b"))
                .setTriggerPage("\u6f2b\u753b\u8be6\u60c5")
                .addLink(WorldShareParams.newLink()
                        .setType(0)
                        .setText(comicDetail.topicName())
                        .setExtendId(comicDetail.comicId())
                        .setResourceId(comicDetail.topicId()))
        // Both the label request and the image composition must finish before proceeding
        val count = AtomicInteger(2)

        BizAPIRestClient.getLinkCommunityLabel(comicDetail.topicId(), comicDetail.topicName() ?: "", false)
                .enqueueCallback(object : Callback<LabelLinkResponse> {
                    override fun onSuccessful(response: LabelLinkResponse) {
                        response.group?.let {
                            if (it.name?.isNotEmpty() == true) {
                                params.addLabel(WorldShareParams.newLabel(response.group!!.name))
                            }
                        }
                        // Only the success path decrements; on failure the count stays above zero
                        // and proceed is never reached from here.
                        if (count.decrementAndGet() == 0) {
                            chain.proceed(params)
                        }
                    }

                    override fun onFailure(e: NetException) {
                        chain.fail(SocialException(ERROR_DATA_REQUEST, e.message))
                    }
                })

        // Requests the share model, passing DEFAULT_IMAGE_COUNT as the requested image count.
        BizAPIRestClient.getShareDanmuList(comicDetail.comicId(), DEFAULT_IMAGE_COUNT)
                .enqueueCallback(object : Callback<ComicWorldShareModel> {
                    override fun onSuccessful(model: ComicWorldShareModel) {
                        val images = model.images
                        // A null or empty image list fails with ERROR_NO_IMAGE before any download
                        // starts.
                        if (images.isNullOrEmpty()) {
                            chain.fail(SocialException(ERROR_NO_IMAGE, "No images"))
                            return
                        }

                        // Starts the icon download now so it runs alongside the page images; it is
                        // only awaited once all page images have arrived.
                        val compat = loadImage(model.imageUrl)
                        // Decoded bitmaps per ComicImage; the final drawing order comes from
                        // iterating images, not from this map.
                        val bitmaps = LinkedHashMap<ComicImage, Bitmap?>()
                        // Starts at images.size; each successful decode decrements it, and only
                        // the callback that brings it to zero goes on to compose.
                        val countDown = AtomicInteger(images.size)
                        for (image in images) {
                            // The resize keeps the aspect ratio in integer math, e.g. a 720x1440
                            // image is requested at 1080 x (1440*1080/720) = 1080x2160;
                            // image.width must be non-zero.
                            FrescoImageHelper.create().load(image.imageUrl)
                                    .resizeOptions(KKResizeSizeOption(SHARE_IMAGE_WIDTH, image.height * SHARE_IMAGE_WIDTH / image.width))
                                    .fetchDecodeOnCallerThreadExecutor(Global.getContext(), object : FrescoImageHelper.Target {
                                        override fun onSuccess(t: Bitmap?) {
                                            bitmaps[image] = t
                                            if (countDown.decrementAndGet() != 0) {
                                                return
                                            }

                                            // Waits with a 5000 ms limit and a null default; a
                                            // null icon fails the share with ERROR_IMAGE_LOAD.
                                            val icon = compat.getOrDefault(5000L, null)
                                            if (icon == null) {
                                                chain.fail(SocialException(ERROR_IMAGE_LOAD, "Failed to load comic icon!"))
                                                return
                                            }

                                            // scaled holds every page at SHARE_IMAGE_WIDTH in
                                            // image order; needRecycle holds only the copies that
                                            // scaleToWidth created, recognised because it returns
                                            // the same instance when no scaling was needed.
                                            val scaled = ArrayList<Bitmap>()
                                            val needRecycle = ArrayList<Bitmap>()
                                            images.forEach { image ->
                                                val raw = bitmaps[image]!!
                                                val scaleImage = scaleToWidth(SHARE_IMAGE_WIDTH, raw)
                                                scaled.add(scaleImage)
                                                if (scaleImage != raw) {
                                                    needRecycle.add(scaleImage)
                                                }
                                            }

                                            model.danmuModels?.let { danmuModels ->
                                                if (danmuModels.isNotEmpty()) {
                                                    // With exactly three pages the danmu are drawn on
                                                    // the middle page, otherwise on the first.
                                                    val drawDanmuTarget: Bitmap = if (scaled.size == 3) {
                                                        scaled[1]
                                                    } else {
                                                        scaled[0]
                                                    }
                                                    drawDanmu(drawDanmuTarget, danmuModels)
                                                }
                                            }

                                            // The summary is rendered at width 1080 with height at
                                            // most 2160, the stitched body is capped at 2160, and
                                            // composeFooter then lays the summary over the bottom
                                            // of a 1080x2160 result.
                                            val summaryBitmap = createSummaryBitmap(model, icon, SHARE_IMAGE_WIDTH, SHARE_IMAGE_HEIGHT)
                                            val stitchedBitmap = stitchBitmaps(SHARE_IMAGE_WIDTH, SHARE_IMAGE_HEIGHT, scaled, model.generateType)
                                            val composedBitmap = composeFooter(SHARE_IMAGE_WIDTH, SHARE_IMAGE_HEIGHT,
                                                    stitchedBitmap, summaryBitmap)
                                            // The composed bitmap's hash code goes into the cache
                                            // file name, so separate shares get separate file
                                            // names.
                                            val path = File(FileUtils.getCacheDir(), "comic_world_share_image${composedBitmap.hashCode()}.png")
                                                    .absolutePath
                                            val result = ImageUtils.savePng(path, composedBitmap)
                                            // Intermediate bitmaps are recycled after saving,
                                            // whatever the save result; composedBitmap can be the
                                            // same object as stitchedBitmap when the body already
                                            // had the full size.
                                            summaryBitmap.recycle()
                                            stitchedBitmap.recycle()
                                            composedBitmap.recycle()
                                            for (bitmap in needRecycle) {
                                                bitmap.recycle()
                                            }
                                            // The image path is added once the save succeeded, and
                                            // proceed is called only when the label request has
                                            // also completed.
                                            if (!result) {
                                                chain.fail(SocialException(ERROR_IMAGE_LOAD, "Failed to save share image!"))
                                                return
                                            }
                                            params.addImage(path)
                                            if (count.decrementAndGet() == 0) {
                                                chain.proceed(params)
                                            }
                                        }

                                        // A single page image failure fails the share with
                                        // ERROR_IMAGE_LOAD, and countDown then never reaches zero,
                                        // so no composition runs.
                                        override fun onFailure(e: Throwable?) {
                                            chain.fail(SocialException(ERROR_IMAGE_LOAD, e?.message))
                                        }

                                    })
                        }
                    }

                    // A failed model request fails the share with ERROR_DATA_REQUEST.
                    override fun onFailure(e: NetException) {
                        chain.fail(SocialException(ERROR_DATA_REQUEST, e.message))
                    }

                })
    }

    /**
     * Wraps the callback-based fetch in a FutureTaskCompat so the caller can wait for it later; a
     * load failure completes it with null instead of an error.
     */
    private fun loadImage(url: String): FutureTaskCompat<Bitmap?> {
        val compat = FutureTaskCompat<Bitmap?>()
        FrescoImageHelper.create()
                .load(url)
                .fetchDecodeOnCallerThreadExecutor(Global.getContext(), object : FrescoImageHelper.Target {
                    override fun onSuccess(t: Bitmap?) {
                        compat.set(t)
                    }

                    override fun onFailure(e: Throwable?) {
                        compat.set(null)
                    }
                })
        return compat
    }

    /**
     * Keeps the aspect ratio, e.g. 540x960 becomes 1080x1920; when the width already matches, the
     * same instance is returned and no new bitmap exists to recycle.
     */
    private fun scaleToWidth(width: Int, bitmap: Bitmap): Bitmap {
        var bm = bitmap
        if (bm.width != width) {
            val height = bm.height * width / bm.width
            bm = Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
        return bm
    }

    /**
     * When the body is already exactly width x height, the footer is painted over its bottom in
     * place and the body itself is returned. Otherwise a new white bitmap is made. The body goes
     * at the top if body plus footer fill the height, in which case the footer covers its lower
     * part. If not, the body is centred in the space above the footer: with height 2160, footer
     * 400 and body 1200, the margin is (2160-400-1200)/2 = 280.
     */
    private fun composeFooter(width: Int, height: Int, bitmap: Bitmap, footer: Bitmap): Bitmap {
        val retBitmap: Bitmap
        val paint = Paint()
        if (bitmap.width == width && bitmap.height == height) {
            retBitmap = bitmap
            val canvas = Canvas(retBitmap)
            canvas.drawBitmap(footer, 0f, (height - footer.height).toFloat(), paint)
        } else {
            retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(retBitmap)
            canvas.drawColor(Color.WHITE)

            if (bitmap.height + footer.height >= height) {
                canvas.drawBitmap(bitmap, 0f, 0f, paint)
            } else {
                val margin = (height - footer.height - bitmap.height) / 2f
                canvas.drawBitmap(bitmap, 0f, margin, paint)
            }

            canvas.drawBitmap(footer, 0f, (height - footer.height).toFloat(), paint)
        }

        return retBitmap
    }

    /**
     * Inflating, measuring and drawing the view run on the main thread through
     * runOnMainThreadAndWait, and the calling thread waits, so summaryBitmap is set before the
     * return. The width is exact and the height AT_MOST, so the bitmap takes the view's own
     * measured height, limited by the height argument.
     */
    private fun createSummaryBitmap(model: ComicWorldShareModel, iconBitmap: Bitmap, width: Int, height: Int): Bitmap {
        var summaryBitmap: Bitmap? = null
        ThreadPoolUtils.runOnMainThreadAndWait(object : Runnable {
            override fun run() {
                val inflater = LayoutInflater.from(Global.getContext())
                val comicWorldSummaryView = inflater.inflate(R.layout.comic_world_share_image_summary, null)
                        as ComicWorldSummaryView
                comicWorldSummaryView.bindShareModel(model, iconBitmap)

                val w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                val h = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
                comicWorldSummaryView.measure(w, h)
                comicWorldSummaryView.layout(0, 0, comicWorldSummaryView.measuredWidth, comicWorldSummaryView.measuredHeight)
                summaryBitmap = Bitmap.createBitmap(comicWorldSummaryView.measuredWidth, comicWorldSummaryView
                        .measuredHeight,
                        Bitmap.Config.ARGB_8888)
                summaryBitmap?.let {
                    val summaryBitmapCanvas = Canvas(it)
                    comicWorldSummaryView.draw(summaryBitmapCanvas)
                }
            }
        })
        // The non-null assertion relies on run having completed and assigned the bitmap.
        return summaryBitmap!!
    }

    /**
     * One TextView is styled once and reused for every danmu, with its background alpha at
     * DANMU_ALPHA (0.6*255 truncates to 153). layoutDanmu computes every rectangle first. Each
     * danmu is then measured to exactly its rectangle and drawn with the canvas translated to that
     * rectangle's top-left corner, straight into the page bitmap.
     */
    private fun drawDanmu(bitmap: Bitmap, danmuList: MutableList<DanmuModel>) {
        val danmuTv = TextView(Global.getContext())
        danmuTv.setPadding(ResourcesUtils.dpToPx(HORIZONTAL_PADDING), 0, ResourcesUtils.dpToPx(HORIZONTAL_PADDING), 0)
        danmuTv.gravity = Gravity.CENTER
        danmuTv.maxLines = 1
        danmuTv.textSize = NORMAL_DANMU_TEXT_SIZE
        danmuTv.setTextColor(Color.WHITE)
        danmuTv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourcesUtils.dpToPx(DANMU_HEIGHT))
        danmuTv.setBackgroundResource(R.drawable.bg_comic_danmu)
        val background = danmuTv.background
        background.alpha = DANMU_ALPHA

        // layoutDanmu may sort danmuList in place; the drawing loop below follows that order and
        // looks each rectangle up by model.
        val danmuRectMap = layoutDanmu(danmuList, danmuTv, bitmap)
        val canvas = Canvas(bitmap)
        for (danmuModel in danmuList) {
            danmuTv.text = danmuModel.content
            val rectF = danmuRectMap[danmuModel]!!
            val widthSpec = View.MeasureSpec.makeMeasureSpec(rectF.width().toInt(), View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(rectF.height().toInt(), View.MeasureSpec.EXACTLY)
            danmuTv.measure(widthSpec, heightSpec)
            danmuTv.layout(0, 0, danmuTv.measuredWidth, danmuTv.measuredHeight)

            // Save and restore keep each translate limited to one danmu.
            canvas.save()
            canvas.translate(rectF.left, rectF.top)
            danmuTv.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Each text is measured with width up to the screen width and height exactly DANMU_HEIGHT dp,
     * centred on the danmu's x/y position, then shifted to keep a PADDING margin inside the
     * bitmap. If any two rectangles overlap, the vertical positions are redistributed.
     */
    private fun layoutDanmu(danmuList: MutableList<DanmuModel>, danmuTv: TextView, bitmap: Bitmap): MutableMap<DanmuModel, RectF> {
        val danmuRectMap = LinkedHashMap<DanmuModel, RectF>()
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(danmuTv.context), View.MeasureSpec.AT_MOST)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ResourcesUtils.dpToPx(DANMU_HEIGHT), View.MeasureSpec.EXACTLY)
        for (danmu in danmuList) {
            danmuTv.text = danmu.content
            danmuTv.measure(widthMeasureSpec, heightMeasureSpec)

            val halfDanmuWidth = danmuTv.measuredWidth / 2f
            val halfDanmuHeight = danmuTv.measuredHeight / 2f

            var left: Float = danmu.xPosition - halfDanmuWidth
            var right: Float = danmu.xPosition + halfDanmuWidth
            var top: Float = danmu.yPosition - halfDanmuHeight
            var bottom: Float = danmu.yPosition + halfDanmuHeight

            val danmuRect = RectF(left, top, right, bottom)
            // Each axis is corrected on one side only: x=10 with width 100 gives left -40, shifted
            // by 60 to left 20. A rectangle wider than the bitmap minus both margins still crosses
            // the right margin.
            if (left < PADDING) {
                danmuRect.offset(PADDING - left, 0f)
            } else if (right > bitmap.width - PADDING) {
                danmuRect.offset(bitmap.width - PADDING - right, 0f)
            }

            if (top < PADDING) {
                danmuRect.offset(0f, PADDING - top)
            } else if (bottom > bitmap.height - PADDING) {
                danmuRect.offset(0f, bitmap.height - PADDING - bottom)
            }

            danmuRectMap[danmu] = danmuRect
        }

        if (!hasOverlap(danmuRectMap.values)) {
            return danmuRectMap
        }

        // Overlapping danmu are spread over equal horizontal bands, in top-to-bottom order
        danmuList.sortWith(Comparator { o1, o2 ->
            val r1 = danmuRectMap[o1]!!
            // Sorting compares the clamped tops, so band order follows the rectangles' current
            // vertical order.
            val r2 = danmuRectMap[o2]!!
            if (r1.top < r2.top) -1 else 1
        })
        // PADDING is a Float, so bands are fractional, e.g. height 1920 with 4 danmu gives
        // (1920-40)/4 = 470 pixels each.
        val bandHeight = (bitmap.height - 2 * PADDING) / danmuRectMap.size
        danmuList.forEachIndexed { index, itRect ->
            val rect = danmuRectMap[itRect]!!
            val bandTop = index * bandHeight + PADDING
            // A rectangle already inside its band keeps its position. Any other rectangle is moved
            // to the band top plus a random offset below bandHeight minus its height, e.g. band
            // 470 and height 40 gives offsets 0 to 429. It goes to the band top when the band is
            // not taller than the rectangle.
            if (rect.top < bandTop || rect.bottom > (index + 1) * bandHeight + PADDING) {
                val offset = if (bandHeight > rect.height()) Random.nextInt((bandHeight - rect.height()).toInt()) else 0
                val h = rect.height()
                rect.top = bandTop + offset
                rect.bottom = rect.top + h
            }
        }
        return danmuRectMap
    }

    /**
     * Compares every pair by reference identity, skipping self, in quadratic time;
     * RectF.intersects is strict, so rectangles that only share an edge do not count as
     * overlapping.
     */
    private fun hasOverlap(values: MutableCollection<RectF>): Boolean {
        for (rectF in values) {
            for (r in values) {
                if (rectF === r || !RectF.intersects(rectF, r)) {
                    continue
                }
                return true
            }
        }
        return false
    }

    /**
     * A single image keeps its own height. With several images, generateType 1 drops the top half
     * of the first image, and any other type budgets for only half of the last one; the total is
     * then capped at height. For example, pages 1000, 1200 and 800 with type 1 give 3000-500 =
     * 2500, capped to 2160. The first page's rows 500 to 1000 fill 0 to 500, the second is drawn
     * at 500, and only the top 460 rows of the third fit.
     */
    private fun stitchBitmaps(width: Int, height: Int, bitmaps: List<Bitmap?>, generateType: Int): Bitmap {
        val bitmapHeight: Int
        var srcTop = 0
        if (bitmaps.size == 1) {
            bitmapHeight = bitmaps[0]!!.height
        } else {
            val totalHeight = bitmaps.sumBy { it!!.height }
            if (generateType == 1) {
                srcTop = bitmaps[0]!!.height / 2
                bitmapHeight = totalHeight - srcTop
            } else {
                bitmapHeight = totalHeight - bitmaps[bitmaps.size - 1]!!.height / 2
            }
        }

        val heightSize = Math.min(height, bitmapHeight)
        val bitmap = Bitmap.createBitmap(width, heightSize, Bitmap.Config.ARGB_8888)

        val paint = Paint()
        val canvas = Canvas(bitmap)
        var currentHeight = 0

        for (image in bitmaps) {
            // srcTop is non-zero only for the first image under generateType 1 and is cleared
            // after that one draw.
            if (srcTop > 0) {
                currentHeight += (image!!.height - srcTop)
                val srcRect = Rect(0, srcTop, width, image.height)
                val dstRect = Rect(0, 0, width, currentHeight)
                canvas.drawBitmap(image, srcRect, dstRect, paint)
                srcTop = 0
                continue
            }

            // Images that fit are drawn whole; the first that does not fit is cut to the remaining
            // rows, after which currentHeight equals heightSize and any later image gets an empty
            // source rectangle.
            if (image!!.height + currentHeight <= heightSize) {
                canvas.drawBitmap(image, 0f, currentHeight.toFloat(), paint)
                currentHeight += image.height
            } else {
                val dstRect = Rect(0, currentHeight, width, heightSize)
                val srcRect = Rect(0, 0, width, heightSize - currentHeight)
                currentHeight += srcRect.bottom
                canvas.drawBitmap(image, srcRect, dstRect, paint)
            }
        }

        return bitmap
    }

    companion object {
        /**
         * Pixel sizes of the composed share image, plus the image count sent with the model
         * request.
         */
        const val DEFAULT_IMAGE_COUNT = 5
        const val SHARE_IMAGE_WIDTH = 1080
        const val SHARE_IMAGE_HEIGHT = 2160

        /**
         * HORIZONTAL_PADDING and DANMU_HEIGHT are dp and go through dpToPx; PADDING is used
         * directly as pixels against bitmap coordinates.
         */
        private const val HORIZONTAL_PADDING = 18
        private const val DANMU_HEIGHT = 40
        private const val NORMAL_DANMU_TEXT_SIZE = 16f
        private const val DANMU_ALPHA = (0.6 * 255).toInt()
        private const val PADDING = 20f
        /**
         * Error codes passed to SocialException when the chain fails.
         */
        private const val ERROR_NO_IMAGE = 2
        private const val ERROR_DATA_REQUEST = 1
        private const val ERROR_IMAGE_LOAD = 3
        /**
         * Values of shareMode that choose a branch in dispatchShare.
         */
        const val SHARE_MODE_SCREENSHOT = 1
        const val SHARE_MODE_LONG_IMAGE = 2
    }

}
