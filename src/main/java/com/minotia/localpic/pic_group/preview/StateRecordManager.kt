/*
 * Keeps per-key crop state in a process-wide singleton: a strong map of crop rectangle, ratio,
 * scale, orientation and center, plus two weak-keyed maps of rendered and prefetched bitmaps. Each
 * update method either creates the key's state with a fresh ImageViewState or edits the existing
 * one. Before that, it recycles and drops both cached bitmaps for the key, so a changed state
 * never keeps an old render. Callers read with getState or getStateCache, store new bitmaps with
 * the put methods, and clearState removes all three entries; no method synchronizes access.
 */
package com.minotia.localpic.pic_group.preview

import android.graphics.Bitmap
import android.graphics.PointF
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.ui.scaleview.ImageViewState
import java.util.WeakHashMap
import kotlin.math.abs

/**
 * 状态管理类
 */
object StateRecordManager {

    private val TAG = "StateRecordManager"

    /**
     * Strong map: an entry stays until clearState removes it.
     */
    private val stateCache = HashMap<String, BeanKKCropImageState>()

    /**
     * Being a WeakHashMap, an entry can vanish once its key string object is no longer strongly
     * referenced elsewhere, so a lookup may miss even without recycling.
     */
    private val bitmapCache = WeakHashMap<String, Bitmap>()

    private val prefetchBitmapCache = WeakHashMap<String, Bitmap>()

    fun updateScale(key: String?, scale: Float?, loadPicScale: Float?) {
        LogUtils.trace(TAG, "scale: $scale")
        if (key == null) return
        if (scale == null) return

        // After this, getBitmap and getPrefetchBitmap return null for the key until a new bitmap
        // is put.
        recycleBitmap(key)
        recyclePrefetchBitmap(key)
        var state = stateCache[key]
        if (state == null) {
            state = BeanKKCropImageState()
            state.imageState = ImageViewState()
            state.imageState!!.scale = scale
            // A null loadPicScale keeps the previous value rather than clearing it.
            if (loadPicScale != null)
                state.imageState!!.loadPicScale = loadPicScale
            stateCache[key] = state
        } else {
            // On an existing state whose imageState is null, the safe call makes this update do
            // nothing.
            state.imageState?.scale = scale
            if (loadPicScale != null)
                state.imageState?.loadPicScale = loadPicScale
        }
    }

    fun updateOrientation(key: String?, orientation: Int?) {
        LogUtils.trace(TAG, "orientation: $orientation")
        if (key == null) return
        if (orientation == null) return

        recycleBitmap(key)
        recyclePrefetchBitmap(key)
        var state = stateCache[key]
        if (state == null) {
            state = BeanKKCropImageState()
            state.imageState = ImageViewState()

            state.imageState!!.orientation = orientation
            stateCache[key] = state
        } else {
            state.imageState?.orientation = orientation
        }
    }

    fun updateCenterPoint(key: String?, point: PointF?) {
        LogUtils.trace(TAG, "pointx: ${point?.x} pointY: ${point?.y}")
        if (key == null) return
        if (point == null) return

        recycleBitmap(key)
        recyclePrefetchBitmap(key)
        var state = stateCache[key]
        if (state == null) {
            state = BeanKKCropImageState()
            state.imageState = ImageViewState()

            state.imageState!!.pointF = point
            stateCache[key] = state
        } else {
            state.imageState?.pointF = point
        }
    }

    fun updateCropRect(key: String?, left: Int, top: Int, right: Int, bottom: Int, maxWidth: Int?, maxHeight: Int?) {
        LogUtils.trace(TAG, "left: $left top: $top right: $right bottom: $bottom")
        if (key == null) return
        // Rejects the rectangle when right or bottom is not positive, or when either limit is
        // null, zero or negative.
        if (right <= 0 || bottom <= 0) return
        if ((maxWidth ?: 0) <= 0 || (maxHeight ?: 0) <= 0) return

        recycleBitmap(key)
        recyclePrefetchBitmap(key)
        var state = stateCache[key]
        if (state == null) {
            state = BeanKKCropImageState()
            // Only a new state is normalized, e.g. left 3 becomes 0, left -12 becomes 12, right
            // 1200 with maxWidth 1080 becomes 1080; the else branch stores the raw values.
            state.left = thresholdOffset(left)
            state.right = right.clampToLimit(maxWidth ?: 0)
            state.top = thresholdOffset(top)
            state.bottom = bottom.clampToLimit(maxHeight ?: 0)
            // Creating imageState here lets later scale, orientation and center updates on this
            // key take effect through their safe calls.
            if (state.imageState == null) state.imageState = ImageViewState()
            stateCache[key] = state
        } else {
            state.left = left
            state.top = top
            state.right = right
            state.bottom = bottom
        }
    }

    private fun thresholdOffset(value: Int): Int {
        // Magnitudes below 5 snap to 0, others become positive: -4 gives 0, -7 gives 7.
        return if (abs(value) < 5) 0 else abs(value)
    }

    private fun Int.clampToLimit(limit: Int): Int {
        // Absolute value capped at limit: -50 with limit 100 gives 50, 150 gives 100.
        return if (abs(this) <= limit) abs(this) else limit
    }

    /**
     * 保存裁剪框形状
     */
    fun updateScaleStyle(key: String?, scaleStyle: BeanKKCropImageState.ScaleStyle?) {
        if (key == null) return
        if (scaleStyle == null) return

        recycleBitmap(key)
        recyclePrefetchBitmap(key)
        var state = stateCache[key]
        if (state == null) {
            state = BeanKKCropImageState()
            state.scaleStyle = scaleStyle
            if (state.imageState == null) state.imageState = ImageViewState()
            stateCache[key] = state
        } else {
            state.scaleStyle = scaleStyle
        }
    }

    /**
     * 返回全部数据
     */
    fun getStateCache(): HashMap<String, BeanKKCropImageState> {
        // Returns the live map, not a copy, so callers' changes alter the cache itself.
        return stateCache
    }

    fun putBitmap(key: String?, bitmap: Bitmap?) {
        if (key == null) return
        // Null or already recycled bitmaps are not stored, and any existing entry for the key is
        // kept.
        if (bitmap == null || bitmap.isRecycled) return
        // Replaces a previous bitmap for the key without recycling it.
        bitmapCache[key] = bitmap
    }

    fun putPrefetchBitmap(key: String?, bitmap: Bitmap?) {
        if (key == null) return
        if (bitmap == null || bitmap.isRecycled) return
        prefetchBitmapCache[key] = bitmap
    }

    fun getBitmap(key: String?): Bitmap? {
        if (key == null) return null

        val bitmap = bitmapCache[key]
        if (bitmap == null || bitmap.isRecycled) return null //此处的回收不做同步处理

        return bitmap
    }

    fun recycleBitmap(key: String?) {
        try {
            // A null key is looked up like any other, since WeakHashMap accepts null keys; any
            // exception is swallowed.
            val bitmap = bitmapCache[key]
            if (bitmap != null && !bitmap.isRecycled)
                bitmap.recycle()
            bitmapCache.remove(key)
        } catch (ignore: Exception) {
        }
    }

    fun recyclePrefetchBitmap(key: String?) {
        try {
            val bitmap = prefetchBitmapCache[key]
            if (bitmap != null && !bitmap.isRecycled)
                bitmap.recycle()
            prefetchBitmapCache.remove(key)
        } catch (ignore: Exception) {
        }
    }

    fun getPrefetchBitmap(key: String?): Bitmap? {
        if (key == null) return null

        val bitmap = prefetchBitmapCache[key]
        if (bitmap == null || bitmap.isRecycled) return null //此处的回收不做同步处理

        return bitmap
    }

    fun clearState(key: String?) {
        if (key == null) return

        stateCache.remove(key)

        // Same recycle-then-remove steps as the two recycle methods, but without their try/catch.
        val bitmap = bitmapCache[key]
        if (bitmap != null && !bitmap.isRecycled)
            bitmap.recycle()
        bitmapCache.remove(key)

        val prefetchBitmap = prefetchBitmapCache[key]
        if (prefetchBitmap != null && !prefetchBitmap.isRecycled)
            prefetchBitmap.recycle()
        prefetchBitmapCache.remove(key)
    }

    /**
     * 获取选中的数据
     */
    fun getState(key: String?): BeanKKCropImageState? {
        if (key == null) return null

        // Null when the key was never updated or has been cleared.
        return stateCache[key]
    }
}
