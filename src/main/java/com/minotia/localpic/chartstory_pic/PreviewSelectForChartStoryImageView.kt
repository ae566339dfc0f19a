/*
 * Previews one local image, with GIFs and static images handled by separate paths. showImage
 * checks the model's mime type: GIFs play in a drawee view through the GIF player, and everything
 * else loads into the subsampling scale view. Both child views fill the frame and overlap, so each
 * path hides the other view before showing its own. Static loads use a generation counter and the
 * imageLoaded flag so that only the newest load sets the image, and only once.
 */
package com.minotia.localpic.chartstory_pic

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
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.matchParent

/**
 * 图片预览视图, 静图和动图分别展示
 */
class PreviewSelectForChartStoryImageView : FrameLayout {

    // 组件view
    var logImageViewId = 0
    /**
     * Ids given to the two child views by every constructor.
     */
    var dynamicViewId = 1
    /**
     * Exposed for reading only; it is reassigned only by the constructors.
     */
    var image: SubsamplingScaleImageView? = null
        private set
    private var dynamicView: KKSimpleDraweeView? = null

    /**
     * Player handle from the GIF path. showStaticImage stops and clears it when switching to a
     * still image.
     */
    private var gifPlayer: IKKGifPlayer? = null
    /**
     * Reset to false at the start of each loadImage. Set to true by whichever of the prefetch
     * callbacks or the delayed fallback sets the image first.
     */
    @Volatile
    private var imageLoaded = false
    /**
     * Increased on every loadImage call, and each callback captures the value. For example, if A
     * loads as generation 1 and then B as 2, a late callback from A sees 1 != 2 and does nothing.
     */
    private var loadGeneration = 0

    /**
     * All three constructors build the same layout: a grey inner frame holding the scale view,
     * with the drawee view added after it so it draws on top.
     */
    constructor(context: Context)
            : super(context) {
        frameLayout {
            backgroundColor = resources.getColor(R.color.color_E6E6E6)

            image = ankoView({ SubsamplingScaleImageView(it) }, theme = 0) {
                id = logImageViewId
            }.lparams(width = matchParent, height = matchParent) {
                gravity = Gravity.CENTER
            }
            dynamicView = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = dynamicViewId
            }.lparams(width = matchParent, height = matchParent) {
                gravity = Gravity.CENTER
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        frameLayout {
            backgroundColor = resources.getColor(R.color.color_E6E6E6)

            image = ankoView({ SubsamplingScaleImageView(it) }, theme = 0) {
                id = logImageViewId
            }.lparams(width = matchParent, height = matchParent) {
                gravity = Gravity.CENTER
            }
            dynamicView = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = dynamicViewId
            }.lparams(width = matchParent, height = matchParent) {
                gravity = Gravity.CENTER
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        frameLayout {
            backgroundColor = resources.getColor(R.color.color_E6E6E6)

            image = ankoView({ SubsamplingScaleImageView(it) }, theme = 0) {
                id = logImageViewId
            }.lparams(width = matchParent, height = matchParent) {
                gravity = Gravity.CENTER
            }
            dynamicView = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                id = dynamicViewId
            }.lparams(width = matchParent, height = matchParent) {
                gravity = Gravity.CENTER
            }
        }
    }

    /**
     * 展示数据
     */
    fun showImage(imageModel: LocalImageModel?) {
        // A null model returns early and leaves the current content on screen.
        if (imageModel == null) return
        if (PictureMimeType.isGif(imageModel.mimeType)) {
            showDynamicImage(imageModel)
        } else {
            showStaticImage(imageModel)
        }
    }

    /**
     * 得到file路径
     */
    private fun getImageUrl(imageModel: LocalImageModel): String {
        // The model's name field is used as the file path.
        return toFileUrl(imageModel.name)
    }

    fun toFileUrl(path: String?): String {
        if (TextUtils.isEmpty(path)) return ""
        if (path?.startsWith("file://") == true) {
            return path!!
        }
        return "file://$path"
    }

    /**
     * 压缩图URL接口
     */
    private fun getThumbUrl(imageModel: LocalImageModel): String {
        // Builds the same URL as getImageUrl, so the thumbnail and the full image point to one
        // file.
        return toFileUrl(imageModel.name)
    }

    /**
     * 展示动图
     */
    private fun showDynamicImage(imageModel: LocalImageModel) {
        // Both views are hidden first, then only the drawee view is shown again below.
        image?.visibility = View.INVISIBLE
        dynamicView?.visibility = View.INVISIBLE

        //得到url
        val url = getImageUrl(imageModel)
        //压缩图Url
        val thumbUrl = getThumbUrl(imageModel)

        //gif加载
        dynamicView?.visibility = View.VISIBLE
        // Clears the previous controller before the new GIF request is bound to the view.
        dynamicView?.controller = null
        val gifPlayerToken = KKGifPlayer.with(context)
            .load(url)
            .scaleType(KKScaleType.FIT_CENTER)
            .playPolicy(PlayPolicy.Auto_Always)
            .thumbUrl(thumbUrl)
            .into(dynamicView)
        // The handle is stored only while no handle is held; showStaticImage sets it back to null.
        if (gifPlayer == null) {
            gifPlayer = gifPlayerToken
        }
        // The listener reports single taps as handled. handleTouch returns the detector's result
        // as the touch listener's result.
        var simpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return true
            }
        }
        val gestureDetector = GestureDetector(context, simpleOnGestureListener)
        dynamicView?.setOnTouchListener { view, event ->  handleTouch(gestureDetector, view, event) }
    }

    private fun handleTouch(
        gestureDetector: GestureDetector,
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        return gestureDetector.onTouchEvent(motionEvent)
    }

    /**
     * 展示静图
     */
    private fun showStaticImage(imageModel: LocalImageModel) {
        // Hides the GIF view and stops playback so that the scale view is the only visible
        // content.
        dynamicView?.visibility = View.INVISIBLE
        image?.visibility = View.VISIBLE
        gifPlayer?.stop()
        gifPlayer = null

        val url = getThumbUrl(imageModel)

        // These parameters are set on the scale view before loadImage calls setImage.
        image?.let {
            //设置参数
            it.setDoubleTapZoomScale(1.6f)
            it.setOrientation(-1)
            it.setMinimumTileDpi(160)
            it.setMaxTileSize(4069, 4069)
            it.setMinimumScaleType(7)
        }

        //加载图
        loadImage(url)
    }

    /**
     * 加载图片
     */
    private fun loadImage(url: String) {
        // Resetting the flag and taking a new generation must come before any callback can run, so
        // that older callbacks are rejected.
        imageLoaded = false
        val generation = ++loadGeneration
        // 先预加载好图片, 然后再显示
        if (PicActivityHelper.isCompressNeeded(
                url,
                PicActivityHelper.screenWidth,
                PicActivityHelper.baseWidth
            )
        ) {
            // Prefetches a sized request into memory before the view decodes the same URL.
            PicActivityHelper.createSizedRequestBuilder(url,
                PicActivityHelper.screenWidth,
                PicActivityHelper.baseWidth).prefetchToMemory(object : PreFetchBitmapCallback {
                override fun onPrefetchSuccess(request: Request) {
                    // Callbacks switch to the main thread before touching the view. Success and
                    // failure both set the image.
                    ThreadPoolUtils.runOnMainThread {
                        if (!imageLoaded && generation == loadGeneration) {
                            imageLoaded = true
                            image?.setImage(ImageSource.uri(url))
                        }
                    }
                }

                override fun onPrefetchFailure(throwable: Throwable) {
                    ThreadPoolUtils.runOnMainThread {
                        if (!imageLoaded && generation == loadGeneration) {
                            imageLoaded = true
                            image?.setImage(ImageSource.uri(url))
                        }
                    }
                }
            })

            // Fallback after 300 ms: if the prefetch has not answered, the image is set anyway.
            // The same guard makes the first of the three paths win.
            ThreadPoolUtils.runOnMainThreadDelayed({
                if (!imageLoaded && generation == loadGeneration) {
                    imageLoaded = true
                    image?.setImage(ImageSource.uri(url))
                }
            }, 300)
        } else {
            // No compression is needed, so the image is set at once and imageLoaded stays false.
            image?.setImage(ImageSource.uri(url))
        }
    }
}
