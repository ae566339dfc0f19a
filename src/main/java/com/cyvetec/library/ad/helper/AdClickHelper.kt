/*
 * Turns the touch stream of one ad view into ad clicks, one MotionEvent at a time through
 * handleTouch. ACTION_DOWN records the start point and, when the model's click strategy is on,
 * claims the gesture from the parent. ACTION_MOVE decides whether the finger still meets the area
 * and direction rules or the gesture should be released. ACTION_UP fires ClickCallback when the
 * travel is within the threshold and reports slide distance and angle. The down coordinates,
 * tracking, clickOptEnabled and lastClickTime carry over between calls, so each gesture must begin
 * with ACTION_DOWN for later events to be measured against it.
 */
package com.cyvetec.library.ad.helper

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.ad.view.AdWithLongClickLinearLayout
import com.cyvetec.library.base.utils.LogUtils
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 1.父布局反复点击?
 * 为了防止父布局反复点击,同时不影响按钮点击.这里设置了600ms的点击间隔
 * 2.长按和点击消费的冲突?
 * 长按布局设置了一个TAG,重复点击时通过TAG找到并处理
 * 3.由于本Helper是基于事件消费实现的,故此请勿设置onTouchListener(除非你自己实现Helper对象)
 */
internal class AdClickHelper(
    private val view: View,
    private val adModel: AdModel?,
    private val clickCallback: ClickCallback
) {
    /**
     * Start point in view coordinates, overwritten on each ACTION_DOWN; -999 holds only until the
     * first one arrives.
     */
    private var downX: Int = -999
    private var downY: Int = -999
    /**
     * Start point in screen coordinates, passed to the callback together with the raw up point.
     */
    private var rawDownX: Int = -999
    private var rawDownY: Int = -999

    /**
     * One instance is refilled on every click, so the callback receives the same object each time.
     */
    private val touchPoint: TouchEventPoint = TouchEventPoint()

    /**
     * Time of the last accepted click; handleTouch rejects every event within 600 ms of it.
     */
    private var lastClickTime = 0L
    /**
     * True while a click-strategy gesture begun on ACTION_DOWN is still held; cleared on release,
     * cancel or up.
     */
    private var tracking = false
    /**
     * Cached result of the last isClickOptEnabled call, which handleActionUp reads without
     * recomputing.
     */
    private var clickOptEnabled = false

    private var moveCallback: OnMoveCallback? = null

    fun setMoveCallback(callback: OnMoveCallback?) {
        this.moveCallback = callback
    }

    /**
     * 获取触发点击的阈值[scaledTouchSlop]
     *
     */
    private fun calcSlideThreshold(): Int {
        // Without the click strategy the system's scaled touch slop is the click radius.
        if (!isClickOptEnabled()) {
            return ViewConfiguration.get(view.context).scaledTouchSlop
        }
        // oclk is a percentage of the view diagonal, floored at the system slop. For example, oclk
        // 10 on a 300x400 view gives 10*500/100 = 50 px, while a missing oclk gives 0 and falls
        // back to the slop.
        return (adModel?.oclkConfig?.oclk ?: 0).let {
            (it * getViewDiagonal()) / 100
        }.coerceAtLeast((ViewConfiguration.get(view.context).scaledTouchSlop))
    }

    /**
     * 计算当前View对角线的长度
     *
     */
    private fun getViewDiagonal(): Int {
        // Before layout, width and height are 0, so the diagonal is 0 and the threshold becomes
        // the slop.
        val powWidth = view.width.toDouble().pow(2)
        val powHeight = view.height.toDouble().pow(2)
        return sqrt(powWidth + powHeight).toInt()
    }

    fun getAdModel(): AdModel? {
        return adModel
    }

    /**
     * 是否允许点击策略
     *
     */
    private fun isClickOptEnabled(): Boolean {
        // Recomputed on every call, refreshing the cached field as a side effect.
        clickOptEnabled = adModel != null && adModel.startClickOpt()
        return clickOptEnabled
    }

    /**
     * 是否是有效的移动直角
     *
     * @param x currentX
     * @param y currentY
     * @return true - 有效范围内
     */
    private fun isValidSlide(x: Int, y: Int): Boolean {
        // With no oclkConfig the slide is never valid, so ACTION_MOVE treats the gesture as
        // outside the click area.
        adModel?.oclkConfig?.apply {
            val xSlide = abs(x - downX)
            val ySlide = abs(y - downY)
            // Both offsets are absolute, so the angle below lies in 0..90 degrees from the
            // horizontal; a zero distance makes asin NaN, which rounds to 0.
            val distanceSlide = sqrt((xSlide.toDouble().pow(2)) + ySlide.toDouble().pow(2))
            //判断点击区域
            if (distanceSlide > calcSlideThreshold()) return false
            // 触发方向策略
            val angleSlide: Int =
                Math.round((asin(ySlide / distanceSlide) / Math.PI * 180).toFloat())
            AdLogger.debug(TAG, "handleDirectionStrategy:angleSlide $angleSlide")
            // 开始判断当前纠正的点击模式
            return when (resolveAngle(directions)) {
                // Mode 90 accepts movement within angle of the vertical, plus zero or purely
                // horizontal movement. For example, angle 30 and offsets (3,10) give
                // asin(10/10.44) ≈ 73, which is above 60, so the slide is valid.
                90 -> angleSlide > 90 - angle || angleSlide == 0
                // Mode 180 accepts movement within angle of the horizontal; mode 270 accepts
                // either band.
                180 -> angleSlide < angle
                //因为是不规范滑动,滑动原点有可能在180度附近,故此此情况比较特殊
                270 -> angleSlide < angle || angleSlide > 90 - angle
                else -> distanceSlide < calcSlideThreshold()
            }
        }
        return false
    }

    /**
     * 计算实际的Angle
     * @return 实际的角度Angle
     */
    private fun resolveAngle(angles: IntArray?): Int {
        // A null array or no match resolves to 0, which falls back to the plain distance check; 0
        // wins over all, and 90 with 180 gives 270.
        if (angles != null) {
            when {
                angles.contains(0) -> return 0
                angles.contains(90) && angles.contains(
                    180
                ) -> return 270
                angles.contains(90) -> return 90
                angles.contains(180) -> return 180
            }
        }
        return 0
    }

    /**
     * 检查MoveDistance
     *
     * @param event MotionEvent
     */
    private fun checkMoveDistance(event: MotionEvent): Boolean {
        // Without a move listener any movement counts, so ACTION_MOVE releases the gesture as soon
        // as the slide is invalid.
        moveCallback ?: return true
        val moveX = event.x.toInt()
        val moveY = event.y.toInt()
        val moveDistance =
            sqrt((moveX - downX).toDouble().pow(2) + (moveY - downY).toDouble().pow(2))
        LogUtils.trace(
            TAG,
            "在广告上执行 当前位移距离：$moveDistance, 阈值： ${ViewConfiguration.getTouchSlop()}"
        )
        // Uses the unscaled static touch slop, unlike calcSlideThreshold; onMoveStart fires on
        // every move event past it.
        if (moveDistance >= ViewConfiguration.getTouchSlop()) {
            moveCallback?.onMoveStart()
            return true
        }
        return false
    }

    fun handleTouch(event: MotionEvent?, view: View): Boolean {
        // For 600 ms after an accepted click every event, ACTION_DOWN included, is refused, and
        // any pending long press on the tagged child layout is cancelled.
        if (abs(System.currentTimeMillis() - lastClickTime) < 600) {
            LogUtils.trace(TAG, "Invalid action, click ad repeatedly.")
            // Searches under the field view, while the rest of handleTouch uses the view
            // parameter.
            this.view.findViewWithTag<AdWithLongClickLinearLayout>("tag_AdWithLongClickLinearLayout")
                ?.removeLongPressCallback()
            return false
        }
        when (event?.actionMasked) {
            //-------------------------------
            // 折返点击处理 ActionDown -> TRUE 等待后续事件 -> ActionUp -> TRUE 执行后续事件
            //-------------------------------
            MotionEvent.ACTION_DOWN -> {
                //记录点击起始位置
                downX = event.x.toInt()
                downY = event.y.toInt()
                rawDownX = event.rawX.toInt()
                rawDownY = event.rawY.toInt()
                //如果不存在时我们需要等待后续的消费
                if (!isClickOptEnabled()) return true
                // 标记开始接听手势，放行业务拦截器
                tracking = true
                // Reached only with the strategy on; without it ACTION_DOWN still returns true to
                // receive the gesture but neither tracks nor blocks the parent.
                AdLogger.debug(
                    TAG,
                    "ACTION_DOWN 坐标为(${downX},${downY}), " +
                            "下发的oclk为 ${adModel?.oclkConfig?.oclk} width-height: ${view.width - view.height}, " +
                            " 计算出来的scaledTouchSlop为 -> ${calcSlideThreshold()}"
                )
                //-------------------------------
                // 禁止父布局拦截本事件, 防止滑动事件被消费
                //-------------------------------
                view.parent?.requestDisallowInterceptTouchEvent(true)
                // With parent interception blocked, a small slide stays with this view until
                // ACTION_MOVE or ACTION_UP releases it.
                return true
            }
            //-------------------------------
            // 手势移动过程中，拦截处理
            //-------------------------------
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x.toInt()
                val moveY = event.y.toInt()
                // True when the strategy is off or the current point breaks the area or direction
                // rules.
                val invalidClickResult = !(isClickOptEnabled() && isValidSlide(moveX, moveY))
                val moveResult = checkMoveDistance(event)
                //-------------------------------
                // 如果点击区域不合理执行 拦截事件放行
                //-------------------------------
                if (invalidClickResult && moveResult) {
                    //此点击事件不做处理, 等后续事件到来
                    tracking = false
                    // Both conditions are needed to give up: the parent gets the gesture back and
                    // false stops consuming. With the strategy on, a later ACTION_UP then sees
                    // tracking false and gives no click.
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                    //等后续接听
                    return false
                }
                // Otherwise the move is consumed and the gesture stays with the view.
                return true
            }
            //-------------------------------
            // 最后一下手指放开的事件
            //-------------------------------
            MotionEvent.ACTION_UP -> {
                // Reports the whole slide from the down point on every up, before the click is
                // decided.
                moveCallback?.onMoveProgress(
                    downX,
                    downY,
                    event.x.toInt(),
                    event.y.toInt()
                )
                return handleActionUp(event, view)

            }
            //-------------------------------
            // 意外终止
            //-------------------------------
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture never clicks; it only resets tracking, ends the move and
                // returns interception to the parent.
                tracking = false
                moveCallback?.onMoveEnd()
                view.parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
            else -> return false
        }
    }

    /**
     * With the strategy on, a gesture already released during ACTION_MOVE returns here without a
     * click, using the cached clickOptEnabled; without the strategy every up is measured.
     */
    private fun handleActionUp(event: MotionEvent, parent: View): Boolean {
        // 需要手势跟踪成功, 才负责后续拦截
        if (clickOptEnabled && !tracking) return true
        val currentX = event.x.toInt()
        val currentY = event.y.toInt()
        val currentRawX = event.rawX.toInt()
        val currentRawY = event.rawY.toInt()
        val distanceSlide =
            sqrt((currentX - downX).toDouble().pow(2) + (currentY - downY).toDouble().pow(2))
        //-------------------------------
        // 滑动距离在阈值内则视为点击
        //-------------------------------
        if (distanceSlide <= calcSlideThreshold()) {
            // Only an accepted click starts the 600 ms debounce.
            lastClickTime = System.currentTimeMillis()
            AdLogger.debug(TAG, "ACTION_UP 坐标为($currentX,${currentY})")
            touchPoint.setPoints(downX, downY, currentX, currentY)
            touchPoint.setRawPoints(rawDownX, rawDownY, currentRawX, currentRawY)
            clickCallback.onAdClicked(touchPoint)
        }

        //-------------------------------
        //上报滑动距离和角度数据
        //-------------------------------
        if (distanceSlide.toInt() > 0) {
            // Reported for any nonzero slide, clicked or not, and only when oclk is positive;
            // reading oclk through adModel also ensures adModel is non-null for the !! below.
            if ((adModel?.oclkConfig?.oclk ?: 0) > 0) {
                //计算夹角
                var angle =
                    atan2((currentY - downY).toDouble(), (currentX - downX).toDouble()) * 180 / PI
                // atan2 gives -180..180 in view coordinates, where y grows downward, so the angle
                // is normalized to 0..360 clockwise from +x. For example, a move of (-5,-5) gives
                // -135, stored as 225.
                if (angle < 0) {
                    angle += 360
                }
                AdLogger.debug(TAG, "tryHandleInterceptTouchEvent: angle $angle")
                AdReportEvent("SLIDE_CLICK")
                    .setPassback(adModel!!.adPassback)
                    .putDebugInfo("slide_distance", distanceSlide.toString())
                    .putDebugInfo("slide_angle", angle.toString())
                    .upload()
            }
        }
        AdLogger.debug(
            TAG,
            "ACTION_UP，解除disallow"
        )
        // Reset whatever the outcome, so the next gesture starts untracked.
        tracking = false
        // 允许父布局拦截事件
        parent.parent?.requestDisallowInterceptTouchEvent(false)
        // The up is always consumed, click or not.
        return true
    }

    companion object {
        private const val TAG = "com.cyvetec.library.ad.helper.AdClickHelper"
    }

}
