/*
 * Builds a popup guide bubble that points at an anchor view inside a root view, with a text line,
 * an optional second line, an optional "more" button and an optional close button. A caller sets
 * the options and calls generate. generate locates the anchor with updateArrowPoint and sizes the
 * available width with calculateSpace. Under DrawMode.AUTO it may move the arrow offset or flip
 * the direction before generateGuideView inflates the content, wraps the text with a binary-search
 * break index and puts a three-piece background behind it. createLayoutParams then turns the same
 * arrowPoint, direction and offset state into FrameLayout gravity and margins, so it must run on
 * the same instance after generate.
 */
package com.cyvetec.library.ui.guide

import android.app.Activity
import android.graphics.Point
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.guide.KKTextPopupGuide.Direction
import com.cyvetec.library.ui.guide.KKTextPopupGuide.DrawMode
import com.cyvetec.library.ui.guide.KKTextPopupGuide.OffsetStartPoint
import com.cyvetec.library.ui.guide.KKTextPopupGuide.Skin
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import java.lang.ref.WeakReference
import kotlin.math.min
import org.jetbrains.kuaikan.anko.textColor

/**
 * 文字形式的弹窗引导控件, 点击它的任一部分目前不会触发任何逻辑，仅供引导并有「查看更多」按钮和「关闭」按钮以触发逻辑
 *
 * 简洁且通用的单行引导控件, 基本格式为 【引导图标】【引导文字】【查看更多 -> 】，可以放在页面上下左右四个方向运用
 *
 * <p> 文字过多时会自动折行，目前最多折成两行，第二行按字数截断。
 */
class KKTextPopupGuideViewGenerator(private val guideText: String) {

    companion object {
        /**
         * These values are computed once, when the companion object is first initialized, and are
         * shared by every generator instance.
         */
        private val paddingEdge = ResourcesUtils.dp2px(8)
        private val arrowSize = ResourcesUtils.dp2px(10)
        private val cornerWidth = ResourcesUtils.dp2px(22)
        private val singleLineHeight = ResourcesUtils.dp2px(36)
        private val twoLineHeight = ResourcesUtils.dp2px(56)
        private val defaultOffset = ResourcesUtils.dp2px(8)
        private val minTextWidth = ResourcesUtils.dp2px(20)
        private val minOffset = ResourcesUtils.dp2px(30)
        private val minSpace = ResourcesUtils.dp2px(50)
        private val textPadding = ResourcesUtils.dp2px(8)
    }

    /**
     * A value of 0 means no left corner icon; generateGuideView then hides the image and reserves
     * 12dp instead of 22dp on the left.
     */
    private var leftCornerImageRes: Int = 0
    private var rightImageRes: Int = 0
    fun setLeftCornerImageRes(leftCornerImageRes: Int) {
        this.leftCornerImageRes = leftCornerImageRes
    }

    /**
     * When true, generateGuideView shows the close icon from the skin, wires it to fade the guide
     * out, and reserves 34dp on the right instead of 12dp.
     */
    private var showClose: Boolean = false
    fun setShowClose(showClose: Boolean) {
        this.showClose = showClose
    }

    private var showMoreButton: Boolean = false
    /**
     * Its measured width plus 4dp is added to rightSpace, which shrinks the line that shares the
     * row with the button.
     */
    private var moreText: String = "查看更多"
    /**
     * The click listener is attached only if this is non-null when generateGuideView runs, so set
     * it before calling generate.
     */
    var onMoreClick: (() -> Unit)? = null
    /**
     * Invoked after GuideViewInjector.uninjectWithFadeAnim has been asked to remove the guide
     * view.
     */
    var onCloseClick: (() -> Unit)? = null

    /**
     * The reference is weak: if the anchor has been collected, updateArrowPoint leaves arrowPoint
     * at its previous value, which starts at (0, 0).
     */
    var anchorRef: WeakReference<View>? = null

    /**
     * null centres the bubble horizontally on the arrow. LEFT or RIGHT means offset is the
     * distance in pixels from that edge of the bubble to the arrow. generate can overwrite this
     * field and offset under DrawMode.AUTO.
     */
    var offsetStartPoint: OffsetStartPoint? = null
    var offset: Int = 0
    var drawMode: DrawMode? = null
    /**
     * 为 true 时即使空间足够，也按[drawMode]进行调整
     */
    private var forceShow: Boolean = false

    /**
     * updateArrowPoint mutates this same Point object in place, so callers who kept a reference
     * see the updated values.
     */
    var arrowPoint: Point = Point(0, 0)
        private set

    /**
     * 引导箭头方向
     */
    var direction: Direction = Direction.BELOW

    /**
     * 引导控件皮肤（颜色）
     */
    var skin: Skin = Skin.LIGHT

    /**
     * This is the gap kept between the bubble and the parent's edges. It is subtracted in every
     * space calculation and used as the clamp in layoutArrowMargins.
     */
    private var defaultArrowOffset = defaultOffset

    /**
     * 开始生成引导控件
     */
    fun generate(
        activity: Activity, rootView: View,
        onWindowVisibilityChanged: (visibility: Int) -> Unit
    ): View {
        // Validation only reports through reportError; the checks below do not return early
        // themselves.
        if (ActivityUtils.isDestroyed(activity))
            reportError("传入参数 activity 已被销毁")

        // An explicit offset smaller than minOffset would put the arrow too close to the bubble's
        // rounded edge, so it is reported.
        offsetStartPoint?.run {
            if (offset < minOffset)
                reportError("传入的箭头位移（Offset）参数数值过小（目前 $offset, 最少 $minOffset）")
        }

        // 首先更新箭头锚点数值
        updateArrowPoint(rootView)

        // 然后计算引导控件可用最大空间
        var space = calculateSpace(direction, rootView.width)
        // AUTO handles ABOVE/BELOW by pinning the bubble to the roomier side. Example with width
        // 1080, arrowPoint.x 900 and defaultArrowOffset 24: leftSpace 900 > rightSpace 180, so
        // RIGHT with offset 156.
        if (space <= minSpace || forceShow) {
            when (drawMode) {
                DrawMode.AUTO -> {
                    if (direction == Direction.ABOVE || direction == Direction.BELOW) {
                        // 判断左右哪侧空间较大，移动箭头至宽松方向
                        val leftSpace = arrowPoint.x
                        val rightSpace = rootView.width - arrowPoint.x
                        if (leftSpace > rightSpace) {
                            offsetStartPoint = OffsetStartPoint.RIGHT
                            offset = rightSpace - defaultArrowOffset
                        } else {
                            offsetStartPoint = OffsetStartPoint.LEFT
                            offset = leftSpace - defaultArrowOffset
                        }
                    }

                    // For LEFT/RIGHT the direction itself flips, which changes which anchor edge
                    // the arrow touches. That is why updateArrowPoint runs again before the space
                    // is recalculated.
                    if (direction == Direction.LEFT || direction == Direction.RIGHT) {
                        // 箭头方向改为空间较大的一侧
                        direction = if (arrowPoint.x > rootView.width - arrowPoint.x)
                            Direction.LEFT
                        else Direction.RIGHT
                        updateArrowPoint(rootView)
                    }

                    // 重新计算引导空间
                    space = calculateSpace(direction, rootView.width)
                    if (space <= minSpace)
                        reportError("即使经过自动调整后，后控件空间仍然不足（目前 $space, 最少 $minSpace），请检查传入参数")
                    // The adjusted direction, offsetStartPoint and offset stay on the instance, so
                    // the later createLayoutParams call uses the same geometry.
                    return generateGuideView(activity, guideText, space, onWindowVisibilityChanged)
                }
                else -> reportError("计算后控件空间不足（目前 $space, 最少 $minSpace），请检查传入参数")
            }
        }

        return generateGuideView(activity, guideText, space, onWindowVisibilityChanged)
    }

    /**
     * 为引导控件生成位置布局参数, 以便于外部插入
     */
    fun createLayoutParams(guideView: View, parentWidth: Int, parentHeight: Int): FrameLayout.LayoutParams {
        // The view must be measured here because it may not have been laid out yet, and its
        // measured width and height drive the margins below.
        measureView(guideView)
        val width = guideView.measuredWidth
        val height = guideView.measuredHeight
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        // 如果设置了箭头位移（Offset）
        offsetStartPoint?.run {
            // An offset larger than the bubble would place the arrow outside the bubble's body.
            if (offset > width)
                reportError("传入的箭头位移（Offset $offset）参数数值过大，超过了气泡本身的宽度($width)了，请酌情减小该值")
        }

        when (direction) {
            // Gravity BOTTOM with bottomMargin = parentHeight − arrowPoint.y puts the bubble's
            // lower edge, where the arrow is, on the anchor's top edge.
            Direction.ABOVE -> {
                params.gravity = Gravity.BOTTOM
                layoutArrowMargins(params, parentWidth, width)
                params.topMargin = defaultArrowOffset
                params.bottomMargin = parentHeight - arrowPoint.y
            }
            Direction.BELOW -> {
                params.gravity = Gravity.TOP
                layoutArrowMargins(params, parentWidth, width)
                params.topMargin = arrowPoint.y
                params.bottomMargin = defaultArrowOffset
            }
            // The bubble is centred vertically on the arrow. Example: arrowPoint.y 500 and height
            // 120 give topMargin 440.
            Direction.LEFT -> {
                params.gravity = Gravity.RIGHT or Gravity.TOP
                params.leftMargin = defaultArrowOffset
                params.topMargin = arrowPoint.y - height / 2
                params.rightMargin = parentWidth - arrowPoint.x
                params.bottomMargin = defaultArrowOffset
            }
            Direction.RIGHT -> {
                params.gravity = Gravity.LEFT or Gravity.TOP
                params.leftMargin = arrowPoint.x
                params.topMargin = arrowPoint.y - height / 2
                params.rightMargin = defaultArrowOffset
                params.bottomMargin = defaultArrowOffset
            }
        }
        return params
    }

    /**
     * 更新箭头位置数值
     */
    fun updateArrowPoint(rootView: View) {
        val loc = IntArray(2)
        // y is converted to be relative to rootView by subtracting the root's window position. x
        // is taken directly from the anchor's window position.
        rootView.getLocationInWindow(loc)
        anchorRef?.get()?.run {
            val selfLoc = IntArray(2)
            getLocationInWindow(selfLoc)
            val selfY = selfLoc[1] - loc[1]
            // The arrow touches the anchor's top centre for ABOVE, bottom centre for BELOW, left
            // middle for LEFT and right middle for RIGHT.
            when (direction) {
                Direction.ABOVE -> {
                    arrowPoint.x = selfLoc[0] + width / 2
                    arrowPoint.y = selfY
                }
                Direction.BELOW -> {
                    arrowPoint.x = selfLoc[0] + width / 2
                    arrowPoint.y = selfY + height
                }
                Direction.LEFT -> {
                    arrowPoint.x = selfLoc[0]
                    arrowPoint.y = selfY + height / 2
                }
                Direction.RIGHT -> {
                    arrowPoint.x = selfLoc[0] + width
                    arrowPoint.y = selfY + height / 2
                }
            }
        }
    }

    /**
     * 根据箭头方向即其位置，算出可以绘制的最大宽度
     */
    private fun calculateSpace(direction: Direction, rootWidth: Int): Int {
        // The result is the widest bubble that fits between the arrow-anchored edge and a point
        // defaultArrowOffset from the root edge. Example with rootWidth 1080, x 300 and offset 24:
        // centred gives (min(300, 780) − 24) × 2 = 552; LEFT with offset 60 gives 60 + 780 − 24 =
        // 816.
        return when (direction) {
            Direction.ABOVE, Direction.BELOW -> {
                offsetStartPoint?.run {
                    offset + when (this) {
                        OffsetStartPoint.LEFT -> rootWidth - arrowPoint.x
                        OffsetStartPoint.RIGHT -> arrowPoint.x
                    } - defaultArrowOffset
                } ?: (min(arrowPoint.x, rootWidth - arrowPoint.x) - defaultArrowOffset) * 2
            }
            Direction.LEFT -> arrowPoint.x - defaultArrowOffset
            Direction.RIGHT -> rootWidth - arrowPoint.x - defaultArrowOffset
        }
    }

    /**
     * 生成引导控件
     */
    private fun generateGuideView(activity: Activity, text: String, space: Int,
                                  onWindowVisibilityChanged: (visibility: Int) -> Unit): View {
        // A FrameLayout subclass is used only to forward window visibility changes to the caller's
        // callback.
        val guideView = object : FrameLayout(activity) {
            override fun onWindowVisibilityChanged(visibility: Int) {
                super.onWindowVisibilityChanged(visibility)
                onWindowVisibilityChanged.invoke(visibility)
            }
        }
        // 加载控件布局
        val contentView = LayoutInflater.from(activity).inflate(R.layout.kk_text_popup_guide,
            null)
        // 加载文字、查看更多按钮、关闭按钮等其他可能需要动态修改的View，做好隐藏显示等处理
        val ivLeftTopCornerImage = contentView.findViewById<ImageView>(R.id.ivLeftTopCornerImage)
        val tvMainLine = contentView.findViewById<TextView>(R.id.tvMainLine)
        val btnMore = contentView.findViewById<TextView>(R.id.btnMore)
        val ivRightImage = contentView.findViewById<ImageView>(R.id.ivRightImage)
        val tvExtraLine = contentView.findViewById<TextView>(R.id.tvExtraLine)
        val ivClose = contentView.findViewById<ImageView>(R.id.ivClose)

        // 记录左侧和右侧占用的最小空间(即padding)，后面计算文字换行的时候需要用到
        // 左侧有图标时留22，没有图标的话留12
        var leftSpace: Int
        if (leftCornerImageRes != 0) {
            ivLeftTopCornerImage.visibility = View.VISIBLE
            ivLeftTopCornerImage.setImageResource(leftCornerImageRes)
            leftSpace = ResourcesUtils.dp2px(22)
        } else {
            ivLeftTopCornerImage.visibility = View.GONE
            leftSpace = ResourcesUtils.dp2px(12)
        }
        // 右侧是more按钮
        var rightSpace = 0
        if (showMoreButton) {
            btnMore.visibility = View.VISIBLE
            btnMore.text = moreText
            if (onMoreClick != null) {
                btnMore.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (TeenageAspect.isClickAllowed(v)) {
                            return
                        }
                        TrackAspect.onViewClickBefore(v)
                        onMoreClick?.invoke()
                        TrackAspect.onViewClickAfter(v)
                    }
                })
            }
            // 一会儿用于计算换行
            rightSpace += btnMore.paint.measureText(moreText).toInt() + ResourcesUtils.dp2px(4)
        } else {
            btnMore.visibility = View.GONE
        }
        // 在btnMore的右侧添加一个图标
        if (rightImageRes > 0) {
            ivRightImage.visibility = View.VISIBLE
            ivRightImage.setImageResource(rightImageRes)
            rightSpace += ResourcesUtils.dp2px(24)
        } else {
            ivRightImage.visibility = View.GONE
        }
        // 关闭按钮占用的空间，有按钮时留34，没有的话留12
        val closeSpace: Int
        if (showClose) {
            ivClose.visibility = View.VISIBLE
            ivClose.setImageResource(skin.closeButtonRes)
            ivClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (TeenageAspect.isClickAllowed(v)) {
                        return
                    }
                    TrackAspect.onViewClickBefore(v)
                    // 触发隐藏动画
                    GuideViewInjector.uninjectWithFadeAnim(guideView)
                    onCloseClick?.invoke()
                    TrackAspect.onViewClickAfter(v)
                }
            })
            // 一会儿用于计算换行
            closeSpace = ResourcesUtils.dp2px(34)
        } else {
            ivClose.visibility = View.GONE
            closeSpace = ResourcesUtils.dp2px(12)
        }
        // leftSpace and closeSpace bound both lines, while rightSpace applies only to the main
        // line that carries the more button and right icon.
        val reservedSpace = leftSpace + closeSpace

        // 更新文字颜色
        tvExtraLine.textColor = skin.textColor
        tvMainLine.textColor = skin.textColor
        btnMore.textColor = skin.moreButtonColor
        // 准备计算文字在给定的宽度下是否需要换行
        val textPaint = tvMainLine.paint
        // The same paint is used for measuring and for findBreakIndex, so widths and break indices
        // agree with how tvMainLine draws.
        val contentTextWidth = measureTextWidth(guideText, textPaint)
        // 文字实际需要的宽度 + textPadding
        val realTextWidth = contentTextWidth + textPadding
        // 可分配给文字的最大空间要减去左右两侧最小空间
        val reservedTextSpace = space - reservedSpace
        // 第一行可用最大宽度（不包含More按钮占用的空间）不小于指定值才行，否则展示效果不佳
        val textSpace = reservedTextSpace - rightSpace
        // This is the combined capacity of two lines: the extra line gets the full
        // reservedTextSpace and the main line loses rightSpace. Example: space 600, reserved 138,
        // rightSpace 0 give textSpace 462 and pagedTextSpace 924.
        val pagedTextSpace = reservedTextSpace + textSpace
        if (textSpace < minTextWidth) {
            reportError("文字剩余空间过小，请检查传入的位置，位移，锚点等参数,进行调整")
        }

        var singleLine = true
        var textHeight = 0
        // 一行放不下时才需要换行
        if (realTextWidth > textSpace) {
            // Text wider than both lines together is truncated. Text that fits in two lines is
            // split without truncation.
            if (realTextWidth > pagedTextSpace) {
                // 一行放不下，2行也放不下，第二行末尾截断并以「…」结尾
                val overIndex = findBreakIndex(guideText, textPaint, pagedTextSpace)
                if (overIndex > 0) {
                    // 可以折成两行, textPadding为textView左右两侧的留白
                    val splitIndex = findBreakIndex(guideText, textPaint, reservedTextSpace - textPadding)
                    // If either break index is not positive, singleLine stays true and the whole
                    // text is shown on one line.
                    if (splitIndex > 0) {
                        // 可以拆分成两段显示
                        tvExtraLine.visibility = View.VISIBLE
                        textHeight = twoLineHeight
                        try {
                            tvExtraLine.text = guideText.subSequence(0, splitIndex)
                            // One character before overIndex is dropped to make room for the
                            // appended ellipsis. If splitIndex exceeds overIndex − 1, subSequence
                            // throws and both lines are cleared.
                            tvMainLine.text = guideText.subSequence(splitIndex, overIndex - 1).toString() + "…"
                        } catch (e: IndexOutOfBoundsException) {
                            e.printStackTrace()
                            reportError("文字换行失败，可能是文字空间过小导致")
                            tvExtraLine.text = ""
                            tvMainLine.text = ""
                        }
                        singleLine = false
                    }
                }
            } else {
                // 第一行放不下，但两行放得下，此时需要将文字分成两行展示
                val overIndex = (realTextWidth + rightSpace) / 2
                val realOverIndex = findBreakIndex(guideText, textPaint, overIndex + textPadding)
                val documentLength = guideText.length
                // A break at 0 or at the end would leave one line empty, so only an interior index
                // splits the text.
                if (realOverIndex in 1 until documentLength) {
                    tvExtraLine.visibility = View.VISIBLE
                    textHeight = twoLineHeight
                    tvExtraLine.text = guideText.subSequence(0, realOverIndex)
                    tvMainLine.text = guideText.subSequence(realOverIndex, documentLength)
                    singleLine = false
                }
            }
        }
        // 单行展示
        if (singleLine) {
            tvExtraLine.visibility = View.GONE
            tvMainLine.text = text
            textHeight = singleLineHeight
        }

        // 添加背景框架（九宫格）
        val background = createBackground(activity)
        // The background is added first, so it draws beneath the content. It starts at 0×0 so it
        // does not influence the measured size.
        guideView.addView(background, FrameLayout.LayoutParams(0, 0))

        // 创建并布局内容部分
        val contentParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            textHeight)
        // The side facing the arrow gets arrowSize instead of paddingEdge, leaving room for the
        // arrow drawn by the background.
        when (direction) {
            Direction.ABOVE -> {
                contentParams.leftMargin = paddingEdge
                contentParams.topMargin = paddingEdge
                contentParams.rightMargin = paddingEdge
                contentParams.bottomMargin = arrowSize
            }
            Direction.BELOW -> {
                contentParams.leftMargin = paddingEdge
                contentParams.topMargin = arrowSize
                contentParams.rightMargin = paddingEdge
                contentParams.bottomMargin = paddingEdge
            }
            Direction.LEFT -> {
                contentParams.leftMargin = paddingEdge
                contentParams.topMargin = paddingEdge
                contentParams.rightMargin = arrowSize
                contentParams.bottomMargin = paddingEdge
            }
            Direction.RIGHT -> {
                contentParams.leftMargin = arrowSize
                contentParams.topMargin = paddingEdge
                contentParams.rightMargin = paddingEdge
                contentParams.bottomMargin = paddingEdge
            }
        }
        guideView.addView(contentView, contentParams)

        // 改变背景框架（九宫格）尺寸
        background.post {
            background.layoutParams = FrameLayout.LayoutParams(guideView.width, guideView.height)
        }
        return guideView
    }

    /**
     * 创建背景框架
     */
    private fun createBackground(activity: Activity): View {
        return when (direction) {
            Direction.ABOVE, Direction.BELOW -> {
                val backgroundView = LayoutInflater.from(activity).inflate(
                    R.layout.kk_text_popup_guide_background_horizontal, null)
                        as LinearLayout
                val ivLeft = backgroundView.findViewById<ImageView>(R.id.ivLeft)
                val ivMiddle = backgroundView.findViewById<ImageView>(R.id.ivMiddle)
                val ivRight = backgroundView.findViewById<ImageView>(R.id.ivRight)
                // The three pieces are left body, middle with arrow, and right body, taken in
                // order from the skin's horizontal resource set.
                ivLeft.setImageResource(skin.horizontalResourceSet[0])
                ivMiddle.setImageResource(skin.horizontalResourceSet[1])
                ivRight.setImageResource(skin.horizontalResourceSet[2])

                // BELOW rotates the whole background by 180°, which mirrors left and right, so the
                // requested side is swapped before sizing.
                var realOffsetStartPoint: OffsetStartPoint? = null
                offsetStartPoint?.let {
                    when (it) {
                        OffsetStartPoint.LEFT ->
                            realOffsetStartPoint = if (direction == Direction.BELOW)
                                OffsetStartPoint.RIGHT else OffsetStartPoint.LEFT
                        OffsetStartPoint.RIGHT ->
                            realOffsetStartPoint = if (direction == Direction.BELOW)
                                OffsetStartPoint.LEFT else OffsetStartPoint.RIGHT
                    }
                }

                when (realOffsetStartPoint) {
                    OffsetStartPoint.LEFT -> {
                        // The fixed side piece is offset minus half of cornerWidth wide, and the
                        // opposite piece absorbs the remaining width by weight. Example: offset 90
                        // and cornerWidth 66 give 57.
                        ivLeft.layoutParams.width = offset - cornerWidth / 2
                        ivRight.layoutParams.width = 0
                        (ivRight.layoutParams as LinearLayout.LayoutParams).weight = 1F
                    }
                    OffsetStartPoint.RIGHT -> {
                        ivRight.layoutParams.width = offset - cornerWidth / 2
                        ivLeft.layoutParams.width = 0
                        (ivLeft.layoutParams as LinearLayout.LayoutParams).weight = 1F
                    }
                    else -> {
                        ivLeft.layoutParams.width = 0
                        (ivLeft.layoutParams as LinearLayout.LayoutParams).weight = 1F
                        ivRight.layoutParams.width = 0
                        (ivRight.layoutParams as LinearLayout.LayoutParams).weight = 1F
                    }
                }

                if (direction == Direction.BELOW) {
                    backgroundView.rotation = 180F
                }
                backgroundView
            }
            Direction.LEFT, Direction.RIGHT -> {
                val backgroundView = LayoutInflater.from(activity).inflate(
                    R.layout.kk_text_popup_guide_background_vertical, null)
                        as LinearLayout
                val ivTop = backgroundView.findViewById<ImageView>(R.id.ivTop)
                val ivMiddle = backgroundView.findViewById<ImageView>(R.id.ivMiddle)
                val ivBottom = backgroundView.findViewById<ImageView>(R.id.ivBottom)
                ivTop.setImageResource(skin.verticalResourceSet[0])
                ivMiddle.setImageResource(skin.verticalResourceSet[1])
                ivBottom.setImageResource(skin.verticalResourceSet[2])

                // Equal weights keep the arrow piece vertically centred, which matches topMargin =
                // arrowPoint.y − height / 2 for LEFT/RIGHT.
                ivTop.layoutParams.height = 0
                (ivTop.layoutParams as LinearLayout.LayoutParams).weight = 1F
                ivBottom.layoutParams.height = 0
                (ivBottom.layoutParams as LinearLayout.LayoutParams).weight = 1F

                if (direction == Direction.RIGHT) {
                    backgroundView.rotation = 180F
                }
                backgroundView
            }
        }
    }

    /**
     * 测量View
     */
    private fun measureView(view: View) {
        // Int.MAX_VALUE shr 1 is 2^30 − 1, the largest size a MeasureSpec can encode, so AT_MOST
        // imposes no practical limit and the view reports its wrap size.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1,
            View.MeasureSpec.AT_MOST)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1,
            View.MeasureSpec.AT_MOST)
        view.measure(widthSpec, heightSpec)
    }

    /**
     * 为引导控件动态布局其相对锚点位置
     */
    private fun layoutArrowMargins(params: FrameLayout.LayoutParams, parentWidth: Int, width: Int) {
        // LEFT places the bubble's left edge offset pixels left of the arrow. RIGHT places its
        // right edge offset pixels right of the arrow. Without an offset, the bubble is centred on
        // arrowPoint.x.
        offsetStartPoint?.let {
            when (it) {
                OffsetStartPoint.LEFT -> {
                    params.gravity = params.gravity or Gravity.LEFT
                    params.leftMargin = arrowPoint.x - offset
                }
                OffsetStartPoint.RIGHT -> {
                    params.gravity = params.gravity or Gravity.RIGHT
                    params.rightMargin = parentWidth - arrowPoint.x - offset
                }
            }
        } ?: run {
            params.gravity = params.gravity or Gravity.LEFT
            params.leftMargin = arrowPoint.x - width / 2
        }

        // 防止超出左侧
        if (params.leftMargin < defaultArrowOffset)
            params.leftMargin = defaultArrowOffset

        // 防止超出右侧
        if (params.rightMargin < defaultArrowOffset)
            params.rightMargin = defaultArrowOffset
    }

    /**
     * 测量文字宽度
     */
    private fun measureTextWidth(string: String, paint: TextPaint): Int {
        return paint.measureText(string).toInt()
    }

    /**
     * 利用二分法找出文字在给定宽度下的截断位置，找不到时返回 -1
     */
    private fun findBreakIndex(string: String, paint: TextPaint, totalWidth: Int): Int {
        // The search runs over prefix lengths 0 to length − 1; compareTextWidth says whether the
        // probed prefix fits.
        var left = 0
        var right = string.length - 1
        var mid: Int
        // The midpoint is recomputed from the updated bounds after each step. The loop ends on a
        // match, or when the bounds meet without one.
        var result = compareTextWidth(string, (right + left) / 2, paint, totalWidth)
        while (result != 0) {
            if (right <= left) {
                break
            }
            mid = (left + right) / 2
            if (result > 0) {
                right = (mid - 1)
            } else if (result < 0) {
                left = (mid + 1)
            }
            result = compareTextWidth(string, (left + right) / 2, paint, totalWidth)
        }
        // A result of 0 returned here is a valid index too, but the callers treat only positive
        // results as usable breaks.
        return if (result != 0) {
            -1
        } else (right + left) / 2
    }

    /**
     * 比较结果
     *
     *  * 0 -> 得到正确的index值
     *  * 1 -> 字符串的长度过长,再次截取字符串减少长度
     *  * -1 -> 字符串的长度过短,再次截取字符串增加长度
     */
    private fun compareTextWidth(string: String, index: Int, paint: TextPaint, totalWidth: Int): Int {
        // 宽度不超过totalWidth，且再加两个字符即超出时，视为找到
        val compareWidth = paint.measureText(string.substring(0, index)).toInt()
        // The prefix counts as the break only when it fits and adding the two probe characters
        // would overflow. Widths are truncated with toInt before comparing.
        val compareWidth1 = paint.measureText(string.substring(0, index) + "AA").toInt()
        return if (compareWidth <= totalWidth && compareWidth1 > totalWidth) {
            0
        } else if (totalWidth < compareWidth) {
            1
        } else {
            -1
        }
    }

    /**
     * The message is wrapped in an Exception and passed to the shared ErrorReporter instance,
     * which decides how it is handled.
     */
    private fun reportError(message: String) {
        ErrorReporter.getInstance().handle(Exception(message))
    }
}
