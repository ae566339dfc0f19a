/*
 * Shows one local image as a cover preview, using two stacked children of a grey frame: a drawee
 * view that plays GIFs and a zoomable, tiled static image view. showImage picks one of them by
 * MIME type, and each path hides the other view. The static path also stops and drops any running
 * GIF player. Static images are shown through loadImage, which may first prefetch a resized copy
 * into memory. loadImage then sets the file URI on the UI thread once, guarded by a generation
 * counter and a loaded flag that the prefetch callbacks and a timeout share.
 */
package com.minotia.localpic.normal_cover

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
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.matchParent

/**
 * 浏览页+选择页封面的DefaultImageView
 *
 */
class PreviewSelectNormalCoverImageView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var staticImageView: SubsamplingScaleImageView? = null
    private var dynamicImageView: KKSimpleDraweeView? = null
    /**
     * Kept so that showStaticImage can stop playback. It is cleared there, so the next GIF stores
     * a new player.
     */
    private var gifPlayer: IKKGifPlayer? = null
    /**
     * Whichever of the prefetch callbacks or the timeout runs first sets this, so the other two
     * skip setting the same image again.
     */
    @Volatile
    private var imageLoaded = false
    // Bumped by each loadImage call so callbacks from an earlier load are ignored.
    @Volatile
    private var loadGeneration = 0
    /**
     * init runs after these initializers, so the children get ids 0 and 1. Changing these values
     * later does not change the ids of views already built.
     */
    var logImageViewId = 0
    var dynamicViewId = 1

    init {
        frameLayout {
            backgroundColor = resources.getColor(R.color.color_E6E6E6)
            staticImageView = subsamplingScaleImageView {
                id = logImageViewId
            }.lparams(matchParent, matchParent) {
                gravity = Gravity.CENTER
            }
            dynamicImageView = kkSimpleDraweeView {
                id = dynamicViewId
            }.lparams(matchParent, matchParent) {
                gravity = Gravity.CENTER
            }
        }
    }


    fun showImage(imageModel: LocalImageModel?) {
        // A null model leaves the current image and visibility untouched.
        imageModel?:return
        if (PictureMimeType.isGif(imageModel.mimeType)) {
            showDynamicImage(imageModel)
        } else {
            showStaticImage(imageModel)
        }
    }

    private fun getModelUri(item: LocalImageModel): String {
        return toFileUri(item.path)
    }

    fun toFileUri(path: String?): String {
        if (TextUtils.isEmpty(path)) return ""
        if (path!!.startsWith("file://")) return path
        return "file://$path"
    }

    private fun getModelThumbUri(item: LocalImageModel): String {
        return toFileUri(item.path)
    }

    fun getImage(): SubsamplingScaleImageView? {
        return staticImageView
    }

    private fun showDynamicImage(imageModel: LocalImageModel) {
        // Both views are hidden first, so only the GIF view is shown once it is made visible
        // below.
        staticImageView?.visibility = View.INVISIBLE
        dynamicImageView?.visibility = View.INVISIBLE
        val uri = getModelUri(imageModel)
        val thumbUri = getModelThumbUri(imageModel)
        dynamicImageView?.visibility = View.VISIBLE
        // Clears any controller left from an earlier image before the player binds to this view.
        dynamicImageView?.controller = null
        val gifPlayer = KKGifPlayer.with(context)
            .uri(uri).scaleType(KKScaleType.FIT_CENTER).playPolicy(PlayPolicy.Auto_Always)
            .thumbUrl(thumbUri)
            .into(dynamicImageView)

        // only the first player is kept until the static image resets it
        if (this.gifPlayer == null) {
            this.gifPlayer = gifPlayer
        }
        val detector = GestureDetector(context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    return true
                }
            })
        // Returning the detector's result decides whether the drawee's own touch handling still
        // runs for each event.
        dynamicImageView?.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }


    private fun showStaticImage(imageModel: LocalImageModel) {
        dynamicImageView?.visibility = View.INVISIBLE
        staticImageView?.visibility = View.VISIBLE
        // Stops the GIF so it does not keep playing behind the static view.
        gifPlayer?.stop()
        gifPlayer = null
        val thumbUri = getModelThumbUri(imageModel)
        staticImageView?.let {
            //双击放大倍数
            it.setDoubleTapZoomScale(1.6f)
            //设置图像方向, 设置-1按照exif解析
            it.orientation = -1
            // Tile density and maximum tile size control how the scale view splits large bitmaps
            // into decoded tiles.
            it.setMinimumTileDpi(160)
            it.setMaxTileSize(4069, 4069)
            it.setMinimumScaleType(7)
        }
        loadImage(thumbUri)
    }

    /**
     * If load A gets generation 1 and load B gets 2 before A's prefetch returns, A's callbacks see
     * 1 != 2 and do nothing, so B's image stays.
     */
    private fun loadImage(url: String) {
        imageLoaded = false
        val generation = ++loadGeneration
        // Only large images take the prefetch path; the rest are set straight away.
        if (PicActivityHelper.isCompressNeeded(url, PicActivityHelper.screenWidth, PicActivityHelper.baseWidth)) {
            PicActivityHelper.createSizedRequestBuilder(url, PicActivityHelper.screenWidth, PicActivityHelper.baseWidth)
                .prefetchToMemory(object: PreFetchBitmapCallback {
                    // Success and failure both show the original file URI. The prefetch only
                    // affects when the image is shown, not what is shown.
                    override fun onPrefetchSuccess(request: Request) {
                        ThreadPoolUtils.runOnUiThread {
                            if (generation == loadGeneration && !imageLoaded) {
                                imageLoaded = true
                                staticImageView?.setImage(ImageSource.uri(url))
                            }
                        }
                    }

                    override fun onPrefetchFailure(throwable: Throwable) {
                        ThreadPoolUtils.runOnUiThread {
                            if (generation == loadGeneration && !imageLoaded) {
                                imageLoaded = true
                                staticImageView?.setImage(ImageSource.uri(url))
                            }
                        }
                    }
                })
            // The image still appears after 300 ms if the prefetch has not answered by then.
            ThreadPoolUtils.runOnUiThreadDelayed(Runnable {
                if (generation == loadGeneration && !imageLoaded) {
                    imageLoaded = true
                    staticImageView?.setImage(ImageSource.uri(url))
                }
            }, 300L)
        } else {
            // Still takes a new generation above, so callbacks from an earlier load are ignored.
            staticImageView?.setImage(ImageSource.uri(url))
        }
    }
}
