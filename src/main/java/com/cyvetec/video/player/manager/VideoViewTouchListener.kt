package com.cyvetec.video.player.manager

/**
 * 播放器触摸回调：按下时显示控制栏，抬起（延时）后隐藏；横向滑动调整进度
 */
interface VideoViewTouchListener {
    /**
     * 显示控制栏
     * @param fromUser 是否由用户操作触发
     * @param timestamp 动画时长
     */
    fun onTouchDown(fromUser: Boolean, timestamp: Long)

    /**
     * 隐藏控制栏
     */
    fun onTouchUp(fromUser: Boolean, timestamp: Long)

    /**
     * 横向滑动中
     * @param distance 滑动比例
     * @param position 开始滑动时的进度
     */
    fun onScroll(distance: Float, position: Int)

    /**
     * 横向滑动结束
     */
    fun onScrollEnd(distance: Float, position: Int)
}
