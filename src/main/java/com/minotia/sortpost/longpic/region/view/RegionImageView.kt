/*
 * An ImageView that shows one rectangular slice of a long image. loadRegion first cancels any
 * earlier decode and fade, then looks up a cached bitmap keyed by the slice rect and the image's
 * edit path, and shows it at once if it is present and not recycled. Otherwise it shows the
 * placeholder, asks the bean's region decoder to decode that rect, and starts an alpha fade from 0
 * to 1. A successful decode caches the bitmap, shows it stretched with FIT_XY and cancels the
 * fade, and the listener then restores full opacity. The current bean, the pending worker and the
 * animator are shared state, and cancelLoad clears them.
 */
package com.minotia.sortpost.longpic.region.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView

import com.minotia.MediaConstant
import com.minotia.resultbean.SortLongPicBean
import com.minotia.sortpost.longpic.region.cache.BitmapCache
import com.minotia.sortpost.longpic.region.interface_.ImageRegionDecodeCallBack
import com.minotia.sortpost.longpic.region.interface_.ImageRegionDecodeWorker
import com.minotia.sortpost.longpic.region.model.DecodeRegionModel

open class RegionImageView : ImageView {
    /**
     * Bean of the slice currently bound to this view; cancelLoad clears it, and loadRegion sets it
     * again right after.
     */
    private var bitmapRegionModel: SortLongPicBean? = null

    /**
     * Handle of the in-flight decode, kept only so cancelLoad can cancel it; it stays null when
     * the bean has no rect or no region decoder.
     */
    private var decodeWorker: ImageRegionDecodeWorker? = null

    private var fadeAnimator: ObjectAnimator? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * 初始状态：不显示图片，只露出背景占位，完全不透明
     */
    fun setupView() {
        setImageDrawable(null)
        alpha = 1f
    }

    /**
     * 显示占位图片
     */
    fun showPlaceholder() {
        scaleType = ScaleType.CENTER_INSIDE
        bitmapRegionModel?.let {
            setImageResource(it.sliceIndex)
        }
    }

    /**
     * 显示解码好的图片
     */
    private fun showBitmap(bitmap: Bitmap) {
        scaleType = ScaleType.FIT_XY
        setImageBitmap(bitmap)
    }

    fun loadRegion(bitmapRegionModel: SortLongPicBean) {
        // 取消之前的图片加载
        cancelLoad()
        this.bitmapRegionModel = bitmapRegionModel
        val uri = MediaConstant.getImageBeanEditPath(bitmapRegionModel.imageBean)
        // A cache lookup needs both an edit path and a rect; if either is null the view goes
        // straight to the placeholder and decode path.
        val cacheBitmap = if (uri == null) {
            null
        } else {
            bitmapRegionModel.mRect?.let {
                BitmapCache.get(it, uri)
            }
        }

        // A recycled bitmap can no longer be drawn, so it counts as a cache miss and is decoded
        // again.
        if (cacheBitmap != null && !cacheBitmap.isRecycled) {
            // 如果缓存中存在，则直接显示
            showBitmap(cacheBitmap)
        } else {
            // 如果缓存中不存在，首先显示占位图，再进行解码，解码成功显示图片
            showPlaceholder()
            loadRegionInternal(bitmapRegionModel, uri)
            // 启动淡入动画
            val animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
            animator.addListener(animatorListener)
            animator.start()
            fadeAnimator = animator
        }
    }

    /**
     * 把解码工作委托给解码器
     */
    private fun loadRegionInternal(regionModel: SortLongPicBean, localPath: String?) {
        decodeWorker = if (regionModel.mRect == null) {
            null
        } else {
            val model = DecodeRegionModel(
                context = context,
                uri = Uri.parse(localPath),
                rect = regionModel.mRect!!,
                requestWidth = regionModel.imageBean?.width?:0,
                requestHeight = regionModel.imageBean?.height?:0
            )
            regionModel.regionDecoder?.decodeRegion(
                model,
                object : ImageRegionDecodeCallBack {
                    override fun onDecodeSuccess(bitmap: Bitmap) {
                        // The cache key is the rect plus the uri string, the same pair that
                        // loadRegion uses for its lookup.
                        BitmapCache.put(model.rect, model.uri.toString(), bitmap)
                        showBitmap(bitmap)
                        // 解码成功，直接显示
                        fadeAnimator?.cancel()
                    }

                    override fun onDecodeFailed(exception: Throwable) {
                    }
                }
            )
        }
    }

    /**
     * 取消图片加载，一般会在图片被复用的时候取消其之前的加载任务
     */
    private fun cancelLoad() {
        decodeWorker?.cancel()
        decodeWorker = null
        fadeAnimator?.cancel()
        bitmapRegionModel = null
    }

    /**
     * On cancel, alpha is forced back to 1, so a fade cut short by a finished decode or by a new
     * loadRegion leaves the view fully opaque rather than partly transparent.
     */
    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            super.onAnimationStart(animation)
            alpha = 1f
        }

        override fun onAnimationCancel(animation: Animator?) {
            super.onAnimationCancel(animation)
            alpha = 1f
        }
    }
}
