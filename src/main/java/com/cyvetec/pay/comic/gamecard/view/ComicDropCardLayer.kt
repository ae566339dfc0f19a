/*
 * Plays a queue of image cards as Lottie animations across three stacked views, one card per
 * enqueued URL. A playback starts from idle only when no view is animating and no fetch is
 * pending; each fetch decodes the URL through Fresco, gives the bitmap to Lottie as an image
 * asset, raises that view and plays it. When a card's animation reaches its last frame, its update
 * listener loads the next URL into the next view, so cards play first, then alternate between
 * second and third until the queue empties. A tap in a fixed corner box of any card goes to
 * mListener.
 */
package com.cyvetec.pay.comic.gamecard.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieImageAsset
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.businessbase.mvp.BaseMvpFrameLayout
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.image.request.param.KKResizeSizeOption
import com.cyvetec.library.image.request.param.KKScaleType
import java.io.IOException
import java.io.InputStream

class ComicDropCardLayer : BaseMvpFrameLayout<BasePresent> {

    /**
     * Receives taps from touchListener; when null, taps inside the box are still consumed.
     */
    var mListener: ComicDropCardLayerListener? = null

    /**
     * FIFO queue of pending URLs; it never holds an empty string, and each entry is removed as it
     * is taken.
     */
    private val imageUrls = mutableListOf<String>()
    /**
     * Counts successful loads only, since failed loads leave it unchanged; playNextAnimation picks
     * the starting view from it.
     */
    private var count = 0

    /**
     * True from the start of a fetch until its success or failure callback, so an enqueue during a
     * fetch starts nothing.
     */
    private var isImageLoading = false

    /**
     * Shared JSON for secondLottie and thirdLottie, read once so each play reuses the text.
     */
    private var dropCardJson: String? = null

    private val touchListener = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event != null) {
                // Only ACTION_DOWN is examined; any other action or a null event returns false.
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        if (isTouchInDropArea(event.x, event.y)) {
                            mListener?.onDropCardClick()
                            return true
                        }
                    }
                }
            }
            return false

        }
    }

    /**
     * Hit box in the touched view's coordinates: x from 0 to dp2px(70), y from dp2px(170) -
     * dp2px(60) to dp2px(170), edges included.
     */
    private fun isTouchInDropArea(x: Float, y: Float): Boolean {
        val top = dp2px(170).toFloat() - dp2px(60)
        val bottom = top + dp2px(60)
        val left = 0f
        val right = left + dp2px(70)
        return x >= left && x <= right && y >= top && y <= bottom
    }

    companion object {
        private const val TAG = "ComicDropCardLayer"
    }

    /**
     * This constructor runs initViews, which inflates the layout and wires the listeners.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun initViews() {

        // Inflation comes first because every findViewById below looks up views from this layout.
        View.inflate(context, R.layout.pay_comic_drop_card_layer, this)
        findViewById<LottieAnimationView>(R.id.firstLottie).setOnTouchListener(touchListener)
        findViewById<LottieAnimationView>(R.id.secondLottie).setOnTouchListener(touchListener)
        dropCardJson =
            IOUtils.readAssetText("second_drop_card.json")
        // 动画播放完后，在下一张卡片上加载图片
        findViewById<LottieAnimationView>(R.id.firstLottie).addAnimatorUpdateListener(
            CallbackUtil.contextProxy(object : ValueAnimator.AnimatorUpdateListener {
                // Runs on every frame; only the frame where animatedFraction is exactly 1 loads
                // the next URL into secondLottie.
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    if (animation?.animatedFraction == 1f) {
                        val lottieView = findViewById<LottieAnimationView>(R.id.secondLottie)
                        bindNextImage(lottieView)
                    }
                    // Runs on every frame, so dimming from dimLottieViews is undone as soon as any
                    // card plays.
                    setLottieAnimationViewAlpha(1f)
                }
            }, context)
        )

        // secondLottie's end loads into thirdLottie, and thirdLottie's end loads back into
        // secondLottie, so after the first card the two alternate.
        findViewById<LottieAnimationView>(R.id.secondLottie).addAnimatorUpdateListener(
            CallbackUtil.contextProxy(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    if (animation?.animatedFraction == 1f) {
                        val lottieView = findViewById<LottieAnimationView>(R.id.thirdLottie)
                        bindNextImage(lottieView)
                    }
                    setLottieAnimationViewAlpha(1f)
                }
            }, context)
        )

        findViewById<LottieAnimationView>(R.id.thirdLottie).addAnimatorUpdateListener(
            CallbackUtil.contextProxy(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    if (animation?.animatedFraction == 1f) {
                        val lottieView = findViewById<LottieAnimationView>(R.id.secondLottie)
                        bindNextImage(lottieView)
                    }
                    setLottieAnimationViewAlpha(1f)
                }
            }, context)
        )
    }

    /**
     * Null or empty URLs are dropped. A playback starts here only when no card is currently
     * playing or loading; otherwise the finishing card picks the URL up.
     */
    fun enqueueImageUrl(imageUrl: String?) {
        // Returning here also skips playNextAnimation, so an empty URL never triggers a card.
        if (imageUrl.isNullOrEmpty()) {
            return
        }
        imageUrls.add(imageUrl)
        // Does nothing while a card runs or a fetch is pending; the end-of-animation listener then
        // takes this URL.
        playNextAnimation()
    }

    /**
     * 所有动画都停止时，置灰卡片
     */
    fun dimLottieViews() {
        // If any card is still animating, the alpha is left unchanged.
        if (isAllAnimationsStopped()) {
            setLottieAnimationViewAlpha(0.5f)
        }
    }

    /**
     * getImageUrl returns "end" for an empty queue; then no fetch starts and the chain stops until
     * the next enqueue.
     */
    private fun bindNextImage(lottieView: LottieAnimationView) {
        val imageUrl = getImageUrl()
        if (imageUrl != "end") {
            loadImageInto(imageUrl, lottieView)
        }
    }

    private fun setLottieAnimationViewAlpha(alpha: Float) {
        findViewById<LottieAnimationView>(R.id.firstLottie).alpha = alpha
        findViewById<LottieAnimationView>(R.id.secondLottie).alpha = alpha
        findViewById<LottieAnimationView>(R.id.thirdLottie).alpha = alpha
    }

    private fun loadImageInto(imageUrl: String, lottieView: LottieAnimationView) {

        // Set before the request so playNextAnimation calls made while it runs return early.
        isImageLoading = true
        FrescoImageHelper.create().load(imageUrl)
            .scaleType(KKScaleType.CENTER_CROP)
            .resizeOptions(KKResizeSizeOption(128, 194))
            .fetchDecode(
                context,
                CallbackUtil.contextProxy(object : FrescoImageHelper.Target {
                    override fun onSuccess(bitmap: Bitmap?) {
                        LogUtil.logTagged(TAG, "load bitmap success!")
                        isImageLoading = false
                        // Raised before the next idle start is chosen: after the first success
                        // count is 1, so playNextAnimation from idle then picks secondLottie.
                        count += 1
                        // Lottie asks this delegate for each image asset the composition uses.
                        val callback = object : ImageAssetDelegate {
                            override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {

                                LogUtil.logTagged(
                                    TAG,
                                    "${asset.dirName}${asset.fileName}"
                                )

                                if (bitmap != null) {

                                    val id = asset.fileName

                                    // Only the asset whose file name contains img_card3 gets the
                                    // fetched picture; with a null bitmap it falls back to the
                                    // bundled file.
                                    if (id.contains("img_card3")) {
                                        return bitmap
                                    }
                                }
                                // Other images are decoded from the app's assets at dirName +
                                // fileName; a read error yields null for that image, and the
                                // stream is closed either way.
                                var inputStream: InputStream? = null
                                return try {
                                    inputStream =
                                        context.assets.open("${asset.dirName}${asset.fileName}")
                                    BitmapFactory.decodeStream(inputStream)
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    null
                                } finally {
                                    IOUtils.closeQuietly(inputStream)
                                }
                            }
                        }
                        // firstLottie plays its own asset file; the other two views share
                        // dropCardJson.
                        if (lottieView == findViewById<LottieAnimationView>(R.id.firstLottie)) {
                            lottieView.setAnimation("first_drop_card.json")
                        } else {
                            lottieView.setAnimationFromJson(dropCardJson)
                        }
                        lottieView.setImageAssetDelegate(callback)
                        // Raising the view puts the new card above the other two.
                        lottieView.bringToFront()
                        lottieView.playAnimation()
                    }

                    override fun onFailure(throwable: Throwable?) {
                        LogUtil.logTagged(TAG, "load url bitmap error!")
                        isImageLoading = false
                        // The failed URL is already dequeued and count is unchanged, so this tries
                        // the next queued URL in the view count selects, but only if no card is
                        // animating.
                        playNextAnimation()
                    }
                }, context)
            )
    }

    /**
     * True only when none of the three views is animating; it gates both new playback and dimming.
     */
    private fun isAllAnimationsStopped(): Boolean {
        val isFirstLottieStopped =
            !findViewById<LottieAnimationView>(R.id.firstLottie).isAnimating
        val isSecondLottieStopped =
            !findViewById<LottieAnimationView>(R.id.secondLottie).isAnimating
        val isThirdLottieStopped =
            !findViewById<LottieAnimationView>(R.id.thirdLottie).isAnimating
        if (isFirstLottieStopped && isSecondLottieStopped && isThirdLottieStopped) {
            return true
        }
        return false
    }

    private fun playNextAnimation() {

        if (isAllAnimationsStopped() == false || isImageLoading) {
            return
        }


        // Example: count 0 picks firstLottie, 1 secondLottie, 2 thirdLottie, 3 secondLottie again.
        val lottieAnimationView: LottieAnimationView = when {

            count == 0 -> {
                findViewById(R.id.firstLottie)
            }
            count % 2 == 1 -> {
                findViewById(R.id.secondLottie)
            }
            else -> {
                findViewById(R.id.thirdLottie)
            }
        }

        bindNextImage(lottieAnimationView)
    }

    /**
     * Takes the queue head; "end" signals an empty queue to bindNextImage.
     */
    private fun getImageUrl(): String {
        val url = imageUrls.getOrNull(0)
        if (!url.isNullOrEmpty()) {
            // remove drops the first equal element, which is this head even if the same URL is
            // queued again later.
            imageUrls.remove(url)
            return url
        }
        return "end"
    }

    interface ComicDropCardLayerListener {
        fun onDropCardClick()
    }

}
