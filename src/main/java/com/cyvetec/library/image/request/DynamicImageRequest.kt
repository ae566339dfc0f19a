package com.cyvetec.library.image.request

import android.graphics.drawable.Drawable
import com.cyvetec.library.image.callback.AnimImageLoadCallback
import com.cyvetec.library.image.request.param.AnimStatus
import com.cyvetec.library.image.request.param.PlayPolicy

/**
 * 动态（Gif）图片加载对象
 *
 */
open class DynamicImageRequest : BaseImageRequest() {
    /**
     * 设置或取得当前播放帧数
     *
     * @return 当前播放帧数
     */
    /**
     * 设置当前播放帧数
     *
     * @param currentFrame 当前播放帧数
     */

    /**
     * 当前播放帧数
     */
    var currentFrame: Int = defaultPlayPosition

    /**
     * 设置或取得开始时间
     *
     * @return 开始时间
     */
    /**
     * 设置开始时间
     *
     * @param startTime 开始时间
     */
    /**
     * 开始播放时间
     */
    var startTime: Long = currentFrame.toLong()
    /**
     * 设置或取得暂停状态
     *
     * @return 暂停状态
     */
    /**
     * 设置暂停状态
     *
     * @param paused 暂停状态
     */
    /**
     * 暂停状态
     */
    var paused: Boolean = false

    /**
     * 设置或取得循环播放状态
     *
     * @return 循环播放状态
     */
    /**
     * 设置循环播放状态
     *
     * @param looped 循环播放状态
     */
    /**
     * 循环播放状态
     */
    var looped: Boolean = false
    /**
     * 取得解析完成状态
     *
     * @return 解析完成状态
     */

    /**
     * 解析完成状态
     */
    val finished: Boolean = false
    /**
     * 设置或取得资源标识
     *
     * @return 资源标识
     */

    /**
     * 设置资源标识
     *
     * @return 资源标识
     */
    var resourceKey: String? = null
    /**
     * 设置或取得最后播放帧的索引
     *
     * @return 最后播放帧的索引
     */
    /**
     * 设置最后播放帧的索引
     *
     * @param mFrameIndex 最后播放帧的索引
     */
    /**
     * 最后播放帧的索引
     */
    var frameIndex: Int = 0
    /**
     * 设置或取得耗时
     *
     * @return 耗时
     */
    /**
     * 设置耗时
     *
     * @param mElapsedTime 耗时
     */
    /**
     * 耗时
     */
    var elapsedTime: Long = 0
    /**
     * 获取当前Request状态类型
     *
     * @return PlayStatus
     */
    /**
     * 设置当前Request状态类型
     *
     * @param mStatus 当前状态类型
     */
    /**
     * 当前状态类型
     */
    var status: AnimStatus? = null

    /**
     * 获取播放策略类型
     *
     * @return PlayPolicy
     */
    /**
     * 设置播放策略类型
     *
     * @param playPolicy 动图播放类型
     */
    /**
     * 动图播放策略
     * */
    var playPolicy: PlayPolicy = PlayPolicy.Not_Auto
    /**
     * 取得占位图
     *
     * @return 占位图
     */
    var placeholder: Drawable? = null

    /**
     * 设置图片资源标识
     *
     * @param sourceKey 图片资源标识
     */
    /**
     * 取得图片资源标识
     *
     * @return 图片资源标识
     */
    /**
     * 封装的图片资源标识
     */
    var sourceKey: String? = null
    /**
     * 设置加载动图回调接口
     *
     * @param mLoadCallback 动图加载回调接口
     */
    /**
     * 设置或取得加载动图回调接口
     *
     * @return 动图加载回调接口
     */
    /**动图加载回调唯一接口 */
    var loadCallback: AnimImageLoadCallback? = null


    /**
     * defaultPlayPosition is -1, meaning no frame has been chosen yet. initialPlayPosition is 0,
     * the first frame.
     */
    companion object {
        /**
         * 取得默认播放帧数
         *
         */
        /**
         * 封装默认播放帧数
         */
        var defaultPlayPosition: Int = -1
            /**
             * Only this class can change the default. Instances created after a change pick up the
             * new value for currentFrame.
             */
            private set
        /**
         * 取得初始播放帧数
         *
         */

        /**
         * 封装初始播放帧数
         */
        val initialPlayPosition: Int = 0

        /** 循环次数：一直播放不停止 */
        const val NEVER_STOP = -1

        /** 循环次数：未限定，按动图自身的循环播放 */
        const val ALWAYS_PLAY_ALL_TIME = 0
    }
}
