/*
 * Shows one local picture in a preview page, using a zoomable tiled view for still images and a
 * GIF player view for GIFs, with both views stacked in one frame. Callers pass each item to
 * showMedia, which picks a path by MIME type and toggles which view is visible. For still images,
 * a compression step runs first, then a generation counter and a shown flag make sure only the
 * latest request sets the image, and only once. Callbacks arrive off the main thread, so every
 * view update is posted back to it.
 */
package com.minotia.localpic.normal_pic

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
import com.cyvetec.library.image.request.Request
import com.cyvetec.library.image.proxy.IKKGifPlayer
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

class PreviewSelectForNormalPostImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    private var image: SubsamplingScaleImageView? = null
    private var dynamicView: KKSimpleDraweeView? = null
    private var gifPlayer: IKKGifPlayer? = null
    /**
     * Both ids are read only while the init block builds the child views, so changing them after
     * construction does not change the ids the views already have.
     */
    var logImageViewId: Int = 0
    var dynamicViewId: Int = 1
    private var compressListener: PicActivityHelper.OnCompressListener? = null
    
    /**
     * Lets the prefetch success, prefetch failure and 300 ms timeout race for one load, so only
     * the first of them to run calls setImage.
     */
    @Volatile
    private var imageShown = false

    // 每次加载递增，旧加载的回调据此忽略
    @Volatile
    private var loadGeneration = 0
    
    init {
        // Create the root FrameLayout
        frameLayout {
            backgroundColor = resources.getColor(R.color.color_E6E6E6)
            
            // Add SubsamplingScaleImageView for static images
            image = ankoView({ SubsamplingScaleImageView(it) }, theme = 0) {
                id = logImageViewId
            }.lparams(matchParent, matchParent) {
                gravity = Gravity.CENTER
            }
            
            // Add KKSimpleDraweeView for dynamic (GIF) images
            dynamicView = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = dynamicViewId
            }.lparams(matchParent, matchParent) {
                gravity = Gravity.CENTER
            }
        }
    }
    
    fun setCompressListener(compressListener: PicActivityHelper.OnCompressListener?) {
        this.compressListener = compressListener
    }
    
    fun showMedia(localMedia: LocalImageModel) {
        if (PictureMimeType.isGif(localMedia.mimeType)) {
            // Dynamic image (GIF)
            showDynamicImage(localMedia)
        } else {
            // Static image
            showStaticImage(localMedia)
        }
    }
    
    /**
     * Both this and getPreviewUri build the URI from the name, so a GIF's thumbnail and full
     * source are the same file.
     */
    private fun getMediaUri(localMedia: LocalImageModel): String {
        return toFileUri(localMedia.name)
    }
    
    fun toFileUri(filePath: String?): String {
        if (TextUtils.isEmpty(filePath)) {
            return ""
        }
        return if (filePath!!.startsWith("file://")) {
            filePath
        } else {
            "file://$filePath"
        }
    }
    
    private fun getPreviewUri(localMedia: LocalImageModel): String {
        return toFileUri(localMedia.name)
    }
    
    fun getImage(): SubsamplingScaleImageView? {
        return image
    }
    
    private fun showDynamicImage(localMedia: LocalImageModel) {
        image?.visibility = View.INVISIBLE
        dynamicView?.visibility = View.INVISIBLE
        
        val mediaUri = getMediaUri(localMedia)
        val previewUri = getPreviewUri(localMedia)
        dynamicView?.visibility = View.VISIBLE
        
        // Clears the previous controller before the player binds the new GIF to the same view.
        dynamicView?.controller = null
        val playPolicy = PlayPolicy.Auto_Always
        
        val player = KKGifPlayer.with(context)
            .load(mediaUri)
            .scaleType(KKScaleType.FIT_CENTER)
            .playPolicy(playPolicy)
            .thumbUrl(previewUri)
            .into(dynamicView)
        
        // The field is set only when empty, so after the first GIF it keeps that player until
        // showStaticImage stops it and sets it to null.
        if (gifPlayer == null) {
            gifPlayer = player
        }
        
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean = true
        })
        
        // The listener returns the detector's result, so whether a touch counts as consumed
        // follows the detector, which claims confirmed single taps.
        dynamicView?.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
        }
    }
    
    private fun showStaticImage(localMedia: LocalImageModel) {
        dynamicView?.visibility = View.INVISIBLE
        image?.visibility = View.VISIBLE
        
        // Stops any GIF still playing in the hidden view before the still image takes over.
        gifPlayer?.stop()
        gifPlayer = null
        
        image?.apply {
            setDoubleTapZoomScale(1.6f)
            setOrientation(-1)
            setMinimumTileDpi(160)
            setMaxTileSize(4069, 4069)
            setMinimumScaleType(7)
        }
        
        // Try to show the prefetched image
        tryShowPrefetchImage(localMedia)
    }
    
    private fun tryShowPrefetchImage(localMedia: LocalImageModel) {
        imageShown = false
        // Each call takes a new number, and the callbacks compare it with the latest one. If load
        // A gets 1 and load B then gets 2, A's late callbacks see 1 != 2 and leave B's image in
        // place.
        val loadId = ++loadGeneration
        
        PicActivityHelper.compressImage(localMedia, 29999, compressListener) { _ ->
            val path = if (localMedia.isChecked) {
                localMedia.imagePath ?: ""
            } else {
                localMedia.name ?: ""
            }
            
            if (PicActivityHelper.isCompressNeeded(
                    path,
                    PicActivityHelper.screenWidth,
                    PicActivityHelper.baseWidth
                )
            ) {
                // Whatever the prefetch result, the view is given the same URI; the prefetch only
                // decides when setImage runs, up to the 300 ms fallback below.
                PicActivityHelper.createSizedRequestBuilder(
                    path,
                    PicActivityHelper.screenWidth,
                    PicActivityHelper.baseWidth
                ).prefetchToMemory(object : PreFetchBitmapCallback {
                    override fun onPrefetchSuccess(request: Request) {
                        // Prefetch callbacks may come on a worker thread, so the check and the
                        // view update are moved to the main thread.
                        ThreadPoolUtils.runOnMainThread {
                            if (loadId == loadGeneration && !imageShown) {
                                imageShown = true
                                image?.setImage(ImageSource.uri(path))
                            }
                        }
                    }
                    
                    override fun onPrefetchFailure(throwable: Throwable) {
                        ThreadPoolUtils.runOnMainThread {
                            if (loadId == loadGeneration && !imageShown) {
                                imageShown = true
                                image?.setImage(ImageSource.uri(path))
                            }
                        }
                    }
                })
                
                // Show the image anyway if the prefetch has not finished after 300 ms
                ThreadPoolUtils.runOnMainThreadDelayed({
                    if (loadId == loadGeneration && !imageShown) {
                        imageShown = true
                        image?.setImage(ImageSource.uri(path))
                    }
                }, 300L)
            } else {
                // This branch needs no race, so it only checks that the load is still the latest
                // and leaves imageShown false.
                if (loadId == loadGeneration) image?.setImage(ImageSource.uri(path))
            }
        }
    }
}
