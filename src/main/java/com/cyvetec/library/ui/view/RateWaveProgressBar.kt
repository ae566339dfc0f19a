/*
 * Draws a horizontal progress bar as a row of vertical rounded bars with random heights, and
 * paints the leading bars in the foreground color according to progress. Construction reads max,
 * progress, colors and bar sizes from attributes. Each draw calls the totalWaveCount getter, which
 * works out how many bars fit the measured width. When that count changes, the observer on
 * _totalWaveCount regenerates the shared list of height ratios. onDraw then walks that list,
 * picking the foreground paint for bars below progressWaveCount, while setting progress clamps it,
 * notifies the listener and invalidates.
 */
package com.cyvetec.library.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.cyvetec.library.base.utils.Preconditions
import com.cyvetec.library.ui.R
import java.util.Random
import kotlin.properties.Delegates

class RateWaveProgressBar : View {
    private var progressBgColorValue: Int = 0
    private var progressFgColorValue: Int = 0

    var onProgressListener: (progress: Long, max: Long) -> Unit = { _, _ -> }

    internal var waveWidth: Int = 0
    private var wavePadding: Int = 0

    /**
     * Created on first access, which happens in the progressBgColor setter during initAttrs while
     * waveWidth is still 0, so this strokeWidth starts at 0 and onDraw sets it again.
     */
    private val progressBgPaint: Paint by lazy {
        Paint().apply {
            color = progressBgColorValue
            strokeWidth = waveWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private val progressFgPaint: Paint by lazy {
        Paint().apply {
            color = progressFgColorValue
            strokeWidth = waveWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    /**
     * Returns 0 when max is 0 so no division by zero happens.
     */
    val percentage: Float
        get() = if (max == 0L) 0f else progress.toFloat() / max

    var max: Long = DEFAULT_MAX
        // avoid negative number
        set(value) {
            field = if (value < 0) 0 else value
        }

    var progress: Long = DEFAULT_PROGRESS
        // avoid negative number and over max
        set(value) {
            // For example, with max 100, setting 150 stores 100 and setting -5 stores 0.
            field = if (value < 0) 0 else if (value > max) max else value
            // the listener receives the requested value, not the clamped one
            onProgressListener(value, max)
            invalidate()
        }

    /**
     * 总波的数目
     */
    private var _totalWaveCount: Double by Delegates.observable(0.0) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // Only a real change rebuilds the ratios, so bar heights stay fixed across redraws;
            // the list is refilled in place because waveRateArray is a read-only lazy property.
            waveRateArray.clear()
            waveRateArray.addAll(createRandomRate(newValue.toInt()))
        }
    }

    var rateRandomSeed: Long? = null

    var progressBgColor: Int
        get() = progressBgColorValue
        set(value) {
            progressBgColorValue = value
            progressBgPaint.color = progressBgColorValue
        }

    var progressFgColor: Int
        get() = progressFgColorValue
        set(value) {
            progressFgColorValue = value
            progressFgPaint.color = progressFgColorValue
        }

    private val totalWaveCount: Double
        get() {
            // 如果未测量，返回0
            if (measuredWidth == 0) return 0.0
            // 每次都计算一边
            val totalWaveWidth =
                measuredWidth.minus(paddingLeft + paddingRight)
                    .plus(wavePadding)
            // Each bar takes waveWidth plus one gap, and one wavePadding is added above because
            // the last bar has no trailing gap: 200 px content with waveWidth 9 and wavePadding 9
            // gives 209 / 18 ≈ 11.6, so 11 bars.
            val totalWaveCount = totalWaveWidth / (waveWidth.plus(wavePadding).toDouble())

            // Counts below one bar are not stored, so createRandomRate is never asked for 0
            // ratios.
            if (totalWaveCount != _totalWaveCount && totalWaveCount.toInt() > 0) {
                _totalWaveCount = totalWaveCount
            }
            //返回总波数
            return totalWaveCount
        }

    /**
     * With 11.6 bars and progress at 50%, 5.8 truncates to 5 foreground bars.
     */
    private val progressWaveCount: Int
        get() = (_totalWaveCount * percentage).toInt()

    /**
     * Sized from _totalWaveCount at first use; after that the observer on _totalWaveCount replaces
     * its contents.
     */
    internal val waveRateArray: MutableList<Double> by lazy {
        if (_totalWaveCount.toInt() == 0) {
            mutableListOf()
        } else {
            createRandomRate(_totalWaveCount.toInt()).toMutableList()
        }
    }

    val scale: Float by lazy {
        context.resources.displayMetrics.density
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, set: AttributeSet?) {
        initAttrs(context, set)
    }

    private fun initAttrs(context: Context, set: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(set, R.styleable.RateWaveProgressBar)
        // max is set before progress so the initial progress is clamped against the configured
        // max, not the default.
        max = typedArray.getInteger(R.styleable.RateWaveProgressBar_max, DEFAULT_MAX.toInt()).toLong()
        progress = typedArray.getInteger(R.styleable.RateWaveProgressBar_initValue, DEFAULT_PROGRESS.toInt()).toLong()

        progressBgColor = typedArray.getColor(R.styleable.RateWaveProgressBar_progressBgColor, DEFAULT_PROGRESS_BG_COLOR)
        progressFgColor = typedArray.getColor(R.styleable.RateWaveProgressBar_progressFgColor, DEFAULT_PROGRESS_FG_COLOR)

        // Default sizes are in dp and converted to pixels with the display density.
        val defaultDimen = (DEFAULT_WAVE_WIDTH_DP * scale).toInt()
        waveWidth = typedArray.getDimensionPixelSize(R.styleable.RateWaveProgressBar_waveWidth, defaultDimen)
        val defaultPaddingDimen = (DEFAULT_WAVE_PADDING_DP * scale).toInt()
        wavePadding = typedArray.getDimensionPixelSize(R.styleable.RateWaveProgressBar_wavePadding, defaultPaddingDimen)

        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (measuredHeight == 0) return

        val totalWaveHeight = measuredHeight - paddingTop - paddingBottom
        var currentLeft = paddingLeft
        val center = measuredHeight / 2
        val wholeWaveCount = totalWaveCount.toInt()

        (0 until wholeWaveCount).forEach { i ->
            val paint =
                if (i < progressWaveCount) {
                    progressFgPaint
                } else {
                    progressBgPaint
                }
            // Reset per bar because the paints may have been created while waveWidth was 0.
            paint.strokeWidth = waveWidth.toFloat()
            // Each bar is centered on the view's vertical middle and spans its ratio of the padded
            // content height, e.g. ratio 0.5 on 100 px reaches 25 px above and below; round caps
            // add half the stroke width at each end.
            canvas.drawLine(
                currentLeft.toFloat(),
                center.toDouble().minus(totalWaveHeight.toDouble() * waveRateArray[i] / 2).toFloat(),
                currentLeft.toFloat(),
                center.toDouble().plus(totalWaveHeight.toDouble() * waveRateArray[i] / 2).toFloat(),
                paint
            )
            // Advances by one bar and one gap, matching the split used in totalWaveCount.
            currentLeft += waveWidth + wavePadding
        }
    }

    @SuppressWarnings("PointlessBooleanExpression", "ConstantConditions")
    private fun createRandomRate(count: Int, minRate: Double = 0.05, maxRate: Double = 0.95): List<Double> {
        // A count of 0 or less is rejected here.
        Preconditions.checkArgumentWithMessage(count > 0, "count must above 0")
        val random =
            rateRandomSeed?.let {
                Random(it)
            } ?: Random()

        return Array(count) {
            // nextDouble is in [0, 1), so each ratio falls in [minRate, maxRate), here 0.05 up to
            // just under 0.95.
            random.nextDouble() * (maxRate - minRate) + minRate
        }.asList()
    }

    companion object {
        val DEFAULT_PROGRESS_FG_COLOR = Color.parseColor("#FDE23D")
        val DEFAULT_PROGRESS_BG_COLOR = Color.parseColor("#999999")

        const val DEFAULT_WAVE_WIDTH_DP = 3f
        const val DEFAULT_WAVE_PADDING_DP = 3f

        const val DEFAULT_MAX = 100L
        const val DEFAULT_PROGRESS = 0L
    }
}
