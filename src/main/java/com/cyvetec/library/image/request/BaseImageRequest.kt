/*
 * Base request holding every option an image load may use: source and fallback URIs, scaling,
 * resizing, rotation, rounding, decoding, caching, retry and timing values, plus the view that
 * shows the result. Each instance gets a unique id, increasing in creation order, from a shared
 * atomic counter. The target view is held only weakly, so a request does not keep its view alive.
 * All fields are plain mutable properties that default to zero, false, null or empty, so callers
 * set only what they need.
 */
package com.cyvetec.library.image.request

import android.net.Uri
import com.cyvetec.library.image.preload.ImageLoadProcedureCallback
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.param.DecodeOptions
import com.cyvetec.library.image.request.param.ImageCornerTagType
import com.cyvetec.library.image.request.param.ImageType
import com.cyvetec.library.image.request.param.KKResizeSizeOption
import com.cyvetec.library.image.request.param.KKRotationOptions
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.RetryLoadParam
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

/**
 * 图片加载对象基类
 *
 */
abstract class BaseImageRequest {
    /**
     * 封装加载的渐进式开关
     */
    @get:JvmName("isProgressive")
    var progressive: Boolean = false

    /**
     * 封装即将加载的URI
     */
    var uri: Uri? = null
    /**
     * 备份地址
     */
    var fallbackUri: Uri? = null

    /**
     * 封装图片缩放模式
     */
    var scaleType: KKScaleType? = null
    /**
     * 显示区域
     */
    var resizeOption: KKResizeSizeOption? = null
    /**
     * 旋转参数封装
     */
    var rotationOptions: KKRotationOptions? = null
    /**
     * 封装采样大小
     */
    var sampleSize: Int = 0

    /**
     * 模糊半径
     */
    var blurRadius: Int = 0
    /**
     * 旋转角度
     */
    var rotationAngle: Int = 0
    /**
     * 边框宽度
     */
    var borderWidth: Int = 0
    /**
     * 圆角大小
     */
    var cornerRadius: Int = 0
    /**
     * 自动旋转开关
     */
    @get:JvmName("isAutoRotate")
    var autoRotate: Boolean = false

    /**
     * 圆角参数
     */
    var roundingParam: KKRoundingParam? = null

    /**
     * 角标类型
     */
    var cornerTagType: ImageCornerTagType? = null

    /**
     * 加载失败重试相关参数
     */
    var retryLoadParam: RetryLoadParam? = null
    /**
     * 封装是否忽略磁盘缓存
     */
    @get:JvmName("isForceReload")
    var forceReload: Boolean = false

    // 页面key
    var requestKey: String = ""

    /**
     * 封装的图片来源页面
     */
    var sourceName: String = ""

    /**
     * Android 解码图片的选项
     */
    var decodeOptions: DecodeOptions? = null

    /**
     * 图片加载流程的回调接口
     */
    var procedureCallback: ImageLoadProcedureCallback? = null

    /**
     * 重试策略
     */
    var retryCount: Int = 0

    var priority: Int = 0
    /**
     * 网络超时时间
     */
    var timeout: Int = 0
    /**
     * 封装内容类型
     */
    var imageType: ImageType = ImageType.COMPATIBAL
    /**
     * 标签
     */
    var tag: Any? = null

    /**
     * 请求id生成器
     */
    private companion object {
        /**
         * Shared by every instance of every subclass, and it starts at 0, so the first id is 1.
         */
        private val idGenerator = AtomicLong(0)
    }


    /**
     * Set once at construction and never changes. AtomicLong keeps ids distinct when requests are
     * created on several threads.
     */
    val id: Long = idGenerator.incrementAndGet()
    /**
     * 封装消费者View对象
     */
    private var targetView: WeakReference<IKKSimpleDraweeView>? = null

    /**
     * 高度
     */
    var targetHeight: Int = 0

    /**
     * 宽度
     */
    var targetWidth: Int = 0

    /**
     * 取得消费者View对象
     *
     * @return 消费者View对象
     */
    fun getTargetView(): IKKSimpleDraweeView? {
        // Returns null when no view was set or when the view has been garbage collected.
        return targetView?.get()
    }

    /**
     * 设置消费者View对象
     *
     * @param targetView 消费者View对象
     */
    fun setTargetView(targetView: IKKSimpleDraweeView?) {
        // Passing null still stores a wrapper, so getTargetView returns null afterwards.
        this.targetView = WeakReference(targetView)
    }
}
