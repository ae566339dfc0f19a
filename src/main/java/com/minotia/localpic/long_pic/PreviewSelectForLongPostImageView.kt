/*
 * Shows one local picture for long-post preview selection, using a zoomable tiled image view for
 * still pictures and an animated drawee view for GIFs, both stacked in the same frame. showImage
 * picks the path by MIME type and hides the view the other path uses. Still pictures first go
 * through PicActivityHelper.compressImage, then may be prefetched into memory. A load generation
 * counter and an imageLoaded flag, shared with the main-thread callbacks, make sure stale loads
 * are dropped and each load sets its picture at most once.
 */
package com.minotia.localpic.long_pic

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.GestureDetector
import android.view.MotionEvent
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
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.matchParent

class PreviewSelectForLongPostImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned as the view id of the still-image child built in init; the GIF child gets
     * dynamicViewId.
     */
    var logImageViewId = 0
    var dynamicViewId = 1

    /**
     * Readable from outside, but only init assigns it.
     */
    var image: SubsamplingScaleImageView? = null
        private set

    private var dynamicImageView: KKSimpleDraweeView? = null
    /**
     * Kept so that showStaticImage can stop a running GIF before it shows a still picture.
     */
    private var gifPlayer: IKKGifPlayer? = null

    private var compressListener: PicActivityHelper.OnCompressListener? = null

    /**
     * Both children fill the frame at centre gravity, so the later-added GIF view sits above the
     * still view, and visibility decides which one shows.
     */
    init {
        frameLayout {
            backgroundColor = resources.getColor(R.color.color_E6E6E6)
            ankoView({ SubsamplingScaleImageView(it) }, 0) {
                id = logImageViewId
            }.lparams(matchParent, matchParent) {
                gravity = Gravity.CENTER
            }.also { image = it }
            ankoView({ KKSimpleDraweeView(it) }, 0) {
                id = dynamicViewId
            }.lparams(matchParent, matchParent) {
                gravity = Gravity.CENTER
            }.also { dynamicImageView = it }
        }
    }

    fun setCompressListener(compressListener: PicActivityHelper.OnCompressListener?) {
        this.compressListener = compressListener
    }

    /**
     * A null model is ignored and leaves the current picture on screen.
     */
    fun showImage(media: LocalImageModel?) {
        if (media == null) return
        if (PictureMimeType.isGif(media.mimeType)) {
            showDynamicImage(media)
        } else {
            showStaticImage(media)
        }
    }

    private fun getPlayUrl(media: LocalImageModel): String = toFileUrl(media.name)

    /**
     * convert local path to file url
     */
    fun toFileUrl(path: String?): String {
        if (TextUtils.isEmpty(path)) return ""
        if (path!!.startsWith("file://")) {
            return path
        }
        return "file://" + path
    }

    private fun getPreviewUrl(media: LocalImageModel): String = toFileUrl(media.name)

    /**
     * The old controller is cleared before the player binds to the view, so the previous GIF's
     * controller is not left attached to it.
     */
    private fun showDynamicImage(media: LocalImageModel) {
        image?.visibility = INVISIBLE
        dynamicImageView?.visibility = INVISIBLE
        val playUrl = getPlayUrl(media)
        val previewUrl = getPreviewUrl(media)
        dynamicImageView?.visibility = VISIBLE
        dynamicImageView?.controller = null
        val player = KKGifPlayer.with(context)
            .load(playUrl)
            .scaleType(KKScaleType.FIT_CENTER)
            .playPolicy(PlayPolicy.Auto_Always)
            .thumbUrl(previewUrl)
            .into(dynamicImageView)
        if (gifPlayer == null) gifPlayer = player
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean = true
        })
        // The listener returns what the detector returns, so whether the view consumes a touch
        // depends on the gesture detector.
        dynamicImageView?.setOnTouchListener { v, event -> detector.onTouchEvent(event) }
    }

    /**
     * The GIF player is stopped and dropped, so an animation does not keep running behind the
     * still view.
     */
    private fun showStaticImage(media: LocalImageModel) {
        dynamicImageView?.visibility = INVISIBLE
        image?.visibility = VISIBLE
        gifPlayer?.stop()
        gifPlayer = null
        image?.apply {
            setDoubleTapZoomScale(1.6f)
            setOrientation(-1)
            setMinimumTileDpi(160)
            setMaxTileSize(4069, 4069)
            setMinimumScaleType(7)
        }
        
        // 尝试从缓存获取图片
        tryShowPrefetchImage(media)
    }
    
    /**
     * 尝试从预加载缓存获取图片
     */
    private fun tryShowPrefetchImage(media: LocalImageModel) {
        // Each call resets the flag and takes a new generation. Callbacks capture loadId and act
        // only while it still matches. For example, if A gets 1 and B then gets 2, A's late
        // callbacks see 2 and do nothing.
        imageLoaded = false
        val loadId = ++loadGeneration
        
        PicActivityHelper.compressImage(media, 29999, compressListener) {
            // 标准化图片路径
            val imagePath = if (media.isChecked) media.imagePath else media.name
            val normalizedPath = imagePath ?: ""
            
            // 检查是否已预加载
            if (PicActivityHelper.isCompressNeeded(normalizedPath, PicActivityHelper.screenWidth, PicActivityHelper.baseWidth)) {
                // 使用预加载的资源优化显示
                val request = PicActivityHelper.createSizedRequestBuilder(normalizedPath, PicActivityHelper.screenWidth, PicActivityHelper.baseWidth)
                // Prefetch success and failure both post to the main thread. A 300 ms delayed
                // setImageSource also runs as a backup, and whichever of the three arrives first
                // sets the picture.
                request.prefetchToMemory(object : PreFetchBitmapCallback {
                    override fun onPrefetchSuccess(request: Request) {
                        ThreadPoolUtils.runOnMainThread { if (loadId == loadGeneration) setPrefetchedImage(normalizedPath) }
                    }

                    override fun onPrefetchFailure(throwable: Throwable) {
                        // 预加载失败，仍按原路径加载
                        ThreadPoolUtils.runOnMainThread { if (loadId == loadGeneration) setFallbackImage(normalizedPath) }
                    }
                })
                
                // 使用较短的延迟来加载图片作为备份
                ThreadPoolUtils.runOnMainThreadDelayed({ if (loadId == loadGeneration) setImageSource(normalizedPath) }, 300)
            } else {
                // 非预加载图片使用默认方式
                if (loadId == loadGeneration) image?.setImage(ImageSource.uri(normalizedPath))
            }
        }
    }

    // 保证同一次加载只设置一次图片
    @Volatile private var imageLoaded = false

    // 每次加载递增，旧加载的回调据此忽略
    @Volatile private var loadGeneration = 0
    
    /**
     * The three setters share imageLoaded. For example, if the prefetch succeeds at 120 ms, the
     * delayed call at 300 ms finds the flag set and skips. The else branch above calls setImage
     * directly and does not set this flag.
     */
    private fun setImageSource(imagePath: String) {
        if (!imageLoaded) {
            imageLoaded = true
            image?.setImage(ImageSource.uri(imagePath))
        }
    }
    
    private fun setPrefetchedImage(imagePath: String) {
        if (!imageLoaded) {
            imageLoaded = true
            image?.setImage(ImageSource.uri(imagePath))
        }
    }
    
    private fun setFallbackImage(imagePath: String) {
        if (!imageLoaded) {
            imageLoaded = true
            image?.setImage(ImageSource.uri(imagePath))
        }
    }
}
