/*
 * Draws a horizontal step slider: a base line, a highlighted progress line, maxStep evenly spaced
 * tick marks, a round cursor and three labels, and lets the user drag the cursor to pick a step.
 * The geometry fields lineStartX, lineEndX, firstStepX and lineY are set in onSizeChanged and read
 * by every draw and touch method. While a drag is in progress, drawing follows the raw touchX. On
 * release, touchX is snapped to the nearest step, the listener is told only if the step changed,
 * and the device vibrates. XML attributes are read once in init, before any lazy paint is created.
 */
package com.cyvetec.comic.infinitecomic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Region
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.businessbase.util.UIUtil

/**
 *
 * 自动阅读模式的倍数选择Bar
 */
class AutoReadSpeedSelectBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var vibrator: Vibrator?
    private var speedListener: OnSpeedChangeListener? = null

    //线的Y坐标
    private var lineY = 0f
    //滑动上的坐标
    private var touchX = 0f
    /**
     * Holds the touchX from the previous updateCursor call, so the near-tick vibration fires only
     * when the cursor has actually moved.
     */
    private var lastTouchX = 0f
    /**
     * True from an ACTION_DOWN inside the touch area until ACTION_UP or ACTION_CANCEL. While it is
     * set, drawing uses touchX instead of currentStep.
     */
    private var dragging = false
    val isDragging: Boolean
        get() = dragging

    // 画笔
    private val mLinePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = lineSize } }
    /**
     * Lazy, so cursorColor and shadowColor are read only after readAttributes has applied the XML
     * values. The shadow layer is drawn with the software layer type that init sets.
     */
    private val mCursorPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = cursorColor
            setShadowLayer(UIUtil.dp2px(3f).toFloat(), 0f, 0f, shadowColor)
        }
    }
    /**
     * Lazy for the same reason: textSize and textColor must already hold their XML values when the
     * paint is first built.
     */
    private val mTextPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = this@AutoReadSpeedSelectBar.textSize; color = this@AutoReadSpeedSelectBar.textColor } }
    /**
     * Each label width is measured once, on first use in onMeasure or onSizeChanged, after
     * readAttributes has set the label strings.
     */
    private val mTextLeftWidth: Float by lazy { mTextPaint.measureText(leftText) }
    private val mTextRightWidth: Float by lazy { mTextPaint.measureText(rightText) }
    private val mTextMiddleWidth: Float by lazy { mTextPaint.measureText(middleText) }

    // 属性区
    //线的起点X坐标
    private var lineStartX = 0f
    //第一个Step圆点的X坐标
    private var firstStepX = 0f
    //线的终点X坐标
    private var lineEndX = 0f

    //step指示点高度
    private var scaleMarkHeight = UIUtil.dp2px(10f).toFloat()
    //线宽
    private var lineSize = UIUtil.dp2px(2f).toFloat()
    //底画线颜色
    private var lineNormalColor = Color.parseColor("#FFECECEC")

    private var lineSelectColor = Color.parseColor("#FFFED806")
    private var cursorRadius = UIUtil.dp2px(9f).toFloat()
    private var cursorColor = Color.parseColor("#FFFFFFFF")
    private var shadowColor = Color.parseColor("#36000000")

    //step文字距离下方指标的距离
    private var scaleTextMargin = UIUtil.dp2px(16f).toFloat()
    //step文字大小
    private var textSize = UIUtil.sp2px(15f).toFloat()
    //step文字颜色
    private var textColor = Color.parseColor("#FF333333")
    /**
     * 绘制的线数量
     */
    private var maxStep = 7

    /**
     * The step under which middleText is centred. readAttributes reports values outside
     * 1..maxStep-2 but keeps them.
     */
    private var defaultStep = 2

    /**
     * The committed step, expected in 0..maxStep-1. Only a finished drag or setCurrentStep changes
     * it.
     */
    private var currentStep = 2

    private var leftText: String = ""
    private var rightText: String = ""
    private var middleText: String = ""

    /**
     * For example, lineStartX 20, lineEndX 320 and maxStep 7 give 300 / 6 = 50 pixels between
     * steps.
     */
    private val mEachSectionWidth: Float
        get() = mLineWidth / (maxStep - 1)
    private val mLineWidth: Float
        get() = lineEndX - lineStartX
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoReadSpeedSelectBar)
        scaleMarkHeight = typedArray.getDimension(
            R.styleable.AutoReadSpeedSelectBar_scaleMarkHeight,
            scaleMarkHeight
        )
        lineSize = typedArray.getDimension(R.styleable.AutoReadSpeedSelectBar_lineSize, lineSize)
        lineNormalColor = typedArray.getColor(
            R.styleable.AutoReadSpeedSelectBar_lineNormalColor,
            lineNormalColor
        )
        lineSelectColor = typedArray.getColor(
            R.styleable.AutoReadSpeedSelectBar_lineSelectColor,
            lineSelectColor
        )
        cursorRadius = typedArray.getDimension(
            R.styleable.AutoReadSpeedSelectBar_cursorRadius,
            cursorRadius
        )
        cursorColor = typedArray.getColor(
            R.styleable.AutoReadSpeedSelectBar_cursorColor,
            cursorColor
        )
        shadowColor = typedArray.getColor(
            R.styleable.AutoReadSpeedSelectBar_android_shadowColor, shadowColor
        )
        scaleTextMargin = typedArray.getDimension(
            R.styleable.AutoReadSpeedSelectBar_scaleTextMargin,
            scaleTextMargin
        )
        textSize = typedArray.getDimension(
            R.styleable.AutoReadSpeedSelectBar_android_textSize,
            textSize
        )
        textColor = typedArray.getColor(
            R.styleable.AutoReadSpeedSelectBar_android_textColor,
            textColor
        )
        maxStep = typedArray.getInteger(R.styleable.AutoReadSpeedSelectBar_maxStep, maxStep)
        defaultStep =
            typedArray.getInteger(R.styleable.AutoReadSpeedSelectBar_defaultStep, defaultStep)
        currentStep =
            typedArray.getInteger(R.styleable.AutoReadSpeedSelectBar_currentStep, currentStep)
        leftText = typedArray.getString(R.styleable.AutoReadSpeedSelectBar_leftText) ?: ""
        rightText = typedArray.getString(R.styleable.AutoReadSpeedSelectBar_rightText) ?: ""
        middleText = typedArray.getString(R.styleable.AutoReadSpeedSelectBar_middleText) ?: ""
        typedArray.recycle()
        // Raised to at least 3, so the section width never divides by zero and the default range
        // 1..maxStep-2 holds at least one value.
        if (maxStep < 3) {
            maxStep = 3
        }
        // Out-of-range values are only reported, not corrected. For example, maxStep 7 accepts
        // defaultStep 1 to 5.
        if (1 > defaultStep || maxStep - 1 <= defaultStep) {
            ErrorReporter.getInstance()
                .handle(java.lang.IllegalArgumentException("default step should between 1 to " + (maxStep - 2)))
        }
        // For example, maxStep 7 accepts currentStep 0 to 6.
        if (0 > currentStep || maxStep <= currentStep) {
            ErrorReporter.getInstance()
                .handle(java.lang.IllegalArgumentException("current step should between 0 to " + (maxStep - 1)))
        }
    }

    /**
     * The height needed is the vertical padding plus the tick height, the text margin and one text
     * line. For example, 0 padding, 30px ticks, a 48px margin and a 45px text line give 123. A
     * width of WRAP_CONTENT measures as 0. When neither dimension is WRAP_CONTENT, the result from
     * super stands.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        var measureHeight = paddingTop + paddingBottom + (scaleMarkHeight + scaleTextMargin).toInt()
        measureHeight += (mTextPaint.descent() - mTextPaint.ascent()).toInt()
        val layoutParam = layoutParams
        if (layoutParam.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParam.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(0, measureHeight)
        } else if (layoutParam.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(0, height)
        } else if (layoutParam.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, measureHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Each end of the line is inset by half of the matching label's width, so the line ends
        // sit under the centres of the left and right labels.
        lineStartX = paddingStart.toFloat() + mTextLeftWidth / 2
        lineEndX = width - paddingEnd - mTextRightWidth / 2
        lineY = paddingTop + scaleMarkHeight / 2
        // This equals lineStartX plus half the line width. Tick marks, the resting cursor and the
        // middle label are placed from it, while the progress line and the step math use
        // lineStartX.
        firstStepX = paddingStart + (mTextLeftWidth + lineSize) / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (null == canvas) {
            return
        }
        // The call order sets the layering: the progress line covers the base line, tick marks
        // come next, and the cursor is painted over them, with the texts last.
        drawBaseLine(canvas)
        drawProgressLine(canvas)
        drawScaleMarks(canvas)
        drawCursor(canvas)
        drawTexts(canvas)
    }

    /**
     * 设置选中位置
     *
     * @param step 要选中的位置
     */
    fun setCurrentStep(step: Int) {
        // The caller must pass a step in 0..maxStep-1. The listener is not notified here, only the
        // view is redrawn.
        currentStep = step
        invalidate()
    }

    /***
     * 设置数值变化监听器
     */
    fun setOnSpeedChangeListener(changeListener: OnSpeedChangeListener) {
        speedListener = changeListener
    }

    /**
     * 绘制基本底画线
     */
    private fun drawBaseLine(canvas: Canvas) {
        // mLinePaint is shared by the line and tick drawing, so each draw method sets its color
        // first.
        mLinePaint.color = lineNormalColor
        canvas.drawLine(lineStartX, lineY, lineEndX, lineY, mLinePaint)
    }

    /**
     * 绘制进度画线
     */
    private fun drawProgressLine(canvas: Canvas) {
        mLinePaint.color = lineSelectColor
        // Example: currentStep 2, a section width of 50 and lineStartX 20 end the progress line at
        // 120.
        val lineEndX =
            if (dragging) touchX else lineStartX + mEachSectionWidth * currentStep
        canvas.drawLine(lineStartX, lineY, lineEndX, lineY, mLinePaint)
    }

    /**
     * 绘制指示点
     */
    private fun drawScaleMarks(canvas: Canvas) {
        for (index in 0 until maxStep) {
            val markX = firstStepX + index * mEachSectionWidth
            if (dragging) {
                // While dragging, a tick is highlighted if it lies at or left of the finger.
                // Otherwise it is highlighted if its index is at most currentStep.
                mLinePaint.color = if (markX <= touchX) {
                    lineSelectColor
                } else lineNormalColor
            } else {
                mLinePaint.color = if (index <= currentStep) {
                    lineSelectColor
                } else lineNormalColor
            }
            canvas.drawLine(
                markX,
                paddingTop.toFloat(),
                markX,
                paddingTop + scaleMarkHeight,
                mLinePaint
            )
        }
    }

    /**
     * 绘制游标
     */
    private fun drawCursor(canvas: Canvas) {
        // These are the y and x of the cursor centre. The y equals lineY, so the cursor sits on
        // the line.
        val cursorHeight = scaleMarkHeight / 2 + paddingTop
        val cursorWidth =
            if (dragging) touchX else firstStepX + mEachSectionWidth * currentStep
        canvas.drawCircle(cursorWidth, cursorHeight, cursorRadius, mCursorPaint)
    }

    /**
     * 绘制文字
     */
    private fun drawTexts(canvas: Canvas) {
        // The value returned by ascent() is negative, so subtracting it moves the baseline down,
        // placing the top of the text scaleTextMargin below the tick marks.
        val drawTextY = paddingTop + scaleMarkHeight + scaleTextMargin - mTextPaint.ascent()
        //左侧Text
        canvas.drawText(leftText, paddingStart.toFloat(), drawTextY, mTextPaint)
        //右侧Text
        canvas.drawText(rightText, width - paddingEnd - mTextRightWidth, drawTextY, mTextPaint)
        //中间text
        val middleTextX =
            paddingStart + (mTextLeftWidth + lineSize - mTextMiddleWidth) / 2 + mEachSectionWidth * defaultStep
        canvas.drawText(middleText, middleTextX, drawTextY, mTextPaint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The touch area runs from the top of the view to the end of the text margin, so touches
        // on the labels do not start a drag.
        val maxHeight =
            (paddingTop + scaleMarkHeight + scaleTextMargin).toInt()
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val rect = Region(0, 0, width, maxHeight)
                // 若当前点击位置处于操作区域内，更新标识位
                if (rect.contains(event.x.toInt(), event.y.toInt())) {
                    dragging = true
                    updateCursor(event)
                    return true
                } else {
                    // A press outside the touch area returns false, so the view does not take that
                    // gesture.
                    dragging = false
                }
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                updateCursor(event)
                return super.onTouchEvent(event)
            }

            // On release or cancel, touchX is snapped to a step index and the drawing falls back
            // to currentStep.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                val nearestStep = calculateNearestStep()
                // 判定当前选定的值与原有值是否相同
                // 若相同，不向外传递
                // 若不同，修改当前值，并对外传递
                if (currentStep != nearestStep) {
                    currentStep = nearestStep
                    speedListener?.onStepChanged(currentStep)
                }
                // The device vibrates on every release, whether or not the step changed.
                vibrator?.vibrate(100)
                invalidate()
                performClick()
                return super.onTouchEvent(event)
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * 查看目前最接近哪一个Step
     *
     * 根据当前触摸点X坐标占线长度的比例乘以 (maxStep - 1) 取整，
     * 再比较与该Step及下一个Step的距离，取距离较近的一个
     */
    private fun calculateNearestStep(): Int {
        //触摸(x-起始x）/ （终止X-起始X） * （bar数量-1）
        var step =
            ((((touchX - lineStartX) / mLineWidth) * (maxStep - 1)).toInt())
        // 小于最大值时计算两个点之间的最接近的点
        if (step < maxStep - 1) {
            //第step个点的X坐标
            val firstPointX = lineStartX + (step.toFloat() / (maxStep - 1) * mLineWidth)
            //第step+1个点的X坐标
            val secondPointX =
                lineStartX + ((step + 1).toFloat() / (maxStep - 1) * mLineWidth)
            //判断选择的是第几个点
            if (touchX - firstPointX > secondPointX - touchX) {
                // Example: lineStartX 20, a line width of 300, maxStep 7 and touchX 150 give 130 /
                // 300 * 6 = 2.6, so step is 2. The points are 120 and 170, and 30 > 20, so the
                // result becomes 3.
                step++
            }
        }
        // Touch input is kept within the line by updateCursor. The clamp still covers other cases,
        // such as a touchX of 0 before the first touch, which gives a negative step.
        step = if (step > maxStep - 1) {
            // 不能超过最大Steps
            maxStep - 1
        } else if (step < 0) {
            // 不能小于0
            0
        } else {
            step
        }
        return step
    }

    /**
     * 更新游标触摸位置
     */
    private fun updateCursor(event: MotionEvent) {
        // 获得X坐标
        touchX = when {
            // touchX is clamped to the ends of the line, so the cursor and the progress line never
            // run past them.
            event.x < lineStartX -> lineStartX
            event.x > lineEndX -> lineEndX
            else -> event.x
        }
        // 震动
        val point =
            firstStepX + calculateNearestStep() * mEachSectionWidth
        // The device vibrates when the cursor has moved and lies within 5 pixels of the nearest
        // tick. For example, point 170 and touchX 167 trigger it, while 164 does not.
        if (lastTouchX != touchX && Math.abs((touchX - point).toInt()) < 5) {
            vibrator?.vibrate(100)
        }
        lastTouchX = touchX
        invalidate()
    }

    /**
     * Receives the new step index, 0..maxStep-1, only after a release that changes it.
     */
    interface OnSpeedChangeListener {
        fun onStepChanged(position: Int)
    }

    /**
     * Runs after every property initializer above because it comes last, so readAttributes
     * overwrites the dp defaults instead of being overwritten by them.
     */
    init {
        readAttributes(context, attrs)
        // The vibrator may be null, and every vibrate call is made with a safe call.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
}
