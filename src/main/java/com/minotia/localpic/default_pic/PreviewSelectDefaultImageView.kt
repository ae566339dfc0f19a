/*
 * Shows one local picture in a FrameLayout that holds two stacked children: a
 * SubsamplingScaleImageView for still images and a KKSimpleDraweeView driven by KKGifPlayer for
 * GIFs. showMedia picks the path from the model's mime type, and each path hides the other child.
 * Both paths build a file URI from the model's name. A still image may first be prefetched at a
 * reduced size; a load token and the imageLoaded flag make sure only the newest load sets the
 * image, and sets it once, whether the prefetch succeeds, fails or runs past 300 ms.
 */
package com.minotia.localpic.default_pic

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.image.callback.PreFetchBitmapCallback
import com.cyvetec.library.image.proxy.IKKGifPlayer
import com.cyvetec.library.image.request.Request
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.ui.scaleview.ImageSource
import com.cyvetec.library.ui.scaleview.SubsamplingScaleImageView
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.model.LocalImageModel
import org.jetbrains.kuaikan.anko.CustomLayoutPropertiesKt
import org.jetbrains.kuaikan.anko.ankoView
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.matchParent

class PreviewSelectDefaultImageView : FrameLayout {
    var image: SubsamplingScaleImageView? = null
        private set
    /**
     * Both ids are read only inside the constructors, so changing them after construction does not
     * change the child views' ids.
     */
    var logImageViewId: Int = 0
    var dynamicViewId = 1
    private var dynamicImageView: KKSimpleDraweeView? = null
    /**
     * Holds only the first player created; showStaticImage stops it and clears it.
     */
    private var gifPlayer: IKKGifPlayer? = null
    /**
     * Set when a load has put its image into the view, so the prefetch callbacks and the timeout
     * cannot all call setImage for the same load.
     */
    @Volatile
    private var imageLoaded = false
    /**
     * Raised on each loadImage call; callbacks from an older load carry a smaller token and do
     * nothing.
     */
    private var loadToken = 0

    constructor(context: Context) : super(context) {

        // All three constructors build the same tree: a grey frame with the scale view first and
        // the drawee added after it, so the drawee draws on top when visible.
        frameLayout {
            backgroundColor = resources.getColor(R.color.color_E6E6E6)
            image = ankoView({ SubsamplingScaleImageView(it) }, 0) {
                id = logImageViewId
            }.lparams(
                    matchParent,
                    matchParent
            ) {
                gravity = Gravity.CENTER
            }
            dynamicImageView = ankoView({ KKSimpleDraweeView(it) }, 0) {
                id = dynamicViewId
            }.lparams(
                    matchParent,
                    matchParent
            ) {
                gravity = Gravity.CENTER
            }
        }
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        frameLayout {
            backgroundColor = resources.getColor(R.color.color_E6E6E6)
            image = ankoView({ SubsamplingScaleImageView(it) }, 0) {
                id = logImageViewId
            }.lparams(
                    matchParent,
                    matchParent
            ) {
                gravity = Gravity.CENTER
            }
            dynamicImageView = ankoView({ KKSimpleDraweeView(it) }, 0) {
                id = dynamicViewId
            }.lparams(
                    matchParent,
                    matchParent
            ) {
                gravity = Gravity.CENTER
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        frameLayout {
            backgroundColor = resources.getColor(R.color.color_E6E6E6)
            image = ankoView({ SubsamplingScaleImageView(it) }, 0) {
                id = logImageViewId
            }.lparams(
                    matchParent,
                    matchParent
            ) {
                gravity = Gravity.CENTER
            }
            dynamicImageView = ankoView({ KKSimpleDraweeView(it) }, 0) {
                id = dynamicViewId
            }.lparams(
                    matchParent,
                    matchParent
            ) {
                gravity = Gravity.CENTER
            }
        }
    }


    /**
     * A null model is ignored; otherwise GIF mime types go to the drawee path and everything else
     * goes to the scale view.
     */
    fun showMedia(model: LocalImageModel?) {
        if (model == null) {
            return
        }
         if (PictureMimeType.isGif(model.mimeType)) {
            // 动图
            showDynamicImage(model)
        } else {
            // 图片
            showStaticImage(model)
        }
    }

    private fun resolveUrl(model: LocalImageModel): String {
        return toFileUri(model.name)
    }

    fun toFileUri(path: String?): String {
        if (TextUtils.isEmpty(path)) return ""
        if (path!!.startsWith("file://")) {
            return path
        }
        return "file://$path"
    }

    /**
     * Resolves the same file URI as resolveUrl, so the GIF's main and thumb URLs are identical.
     */
    private fun resolveFallbackUrl(model: LocalImageModel): String {
        return toFileUri(model.name)
    }

    private fun showDynamicImage(model: LocalImageModel) {
        image?.visibility = View.INVISIBLE
        dynamicImageView?.visibility = View.INVISIBLE

        val imageUrl = resolveUrl(model)
        val fallbackUrl = resolveFallbackUrl(model)
        dynamicImageView?.let { view ->
            view.visibility = View.VISIBLE
            // Clearing the controller drops the previous drawee content before the new GIF loads.
            view.controller = null
        }
        val params = KKGifPlayer.with(context)
                .load(imageUrl)
                .scaleType(KKScaleType.FIT_CENTER)
                .playPolicy(PlayPolicy.Auto_Always)
                .thumbUrl(fallbackUrl)
                .into(dynamicImageView)

        // Later GIF loads do not replace the stored player, so stop() in the still path acts on
        // the first one.
        if (gifPlayer == null) {
            gifPlayer = params
        }

        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return true
            }
        })
        // Touch events on the drawee go through the detector, and the listener returns whatever
        // the detector reports.
        dynamicImageView?.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

    }

    private fun showStaticImage(model: LocalImageModel) {
        dynamicImageView?.visibility = View.INVISIBLE
        image?.visibility = View.VISIBLE

        // The GIF is stopped before the still image replaces it on screen.
        gifPlayer?.stop()
        gifPlayer = null
        val fallbackUrl = resolveFallbackUrl(model)
        image?.let {
            // The scale view is configured again before every still load.
            with(it) {
                setDoubleTapZoomScale(1.6f)
                orientation = -1
                setMinimumTileDpi(160)
                setMaxTileSize(4069, 4069)
                setMinimumScaleType(7)
            }
        }
        loadImage(fallbackUrl)
    }

    private fun loadImage(fallbackUrl: String) {
        imageLoaded = false
        // The callbacks below capture this token and compare it with loadToken when they run.
        val token = ++loadToken

        // When the image needs shrinking for the screen, a sized bitmap is prefetched into memory,
        // and success, failure or the 300 ms timer may set the image. For example, a prefetch that
        // finishes at 120 ms sets the image and the flag, so the timer at 300 ms skips. If a new
        // load starts in between, loadToken becomes 2 while these callbacks hold 1, so they skip
        // too.
        if (PicActivityHelper.isCompressNeeded(fallbackUrl, PicActivityHelper.screenWidth, PicActivityHelper.baseWidth)) {
            PicActivityHelper.createSizedRequestBuilder(fallbackUrl, PicActivityHelper.screenWidth, PicActivityHelper.baseWidth).prefetchToMemory(object : PreFetchBitmapCallback {
                override fun onPrefetchSuccess(request: Request) {
                    ThreadPoolUtils.runOnMainThread {
                        if (!imageLoaded && token == loadToken) {
                            imageLoaded = true
                            // The view is always given the original file URI, even after a
                            // successful prefetch.
                            image?.setImage(ImageSource.uri(fallbackUrl))
                        }
                    }
                }

                override fun onPrefetchFailure(throwable: Throwable) {
                    ThreadPoolUtils.runOnMainThread {
                        if (!imageLoaded && token == loadToken) {
                            imageLoaded = true
                            image?.setImage(ImageSource.uri(fallbackUrl))
                        }
                    }

                }
            })

            // Show the image anyway if the prefetch has not finished within 300 ms
            ThreadPoolUtils.runOnMainThreadDelayed({
                if (!imageLoaded && token == loadToken) {
                    imageLoaded = true
                    image?.setImage(ImageSource.uri(fallbackUrl))
                }
            }, 300)
        } else {
            // No compression is needed, so the image is set at once and no callbacks or timer are
            // used.
            image?.setImage(ImageSource.uri(fallbackUrl))
        }
    }
}
