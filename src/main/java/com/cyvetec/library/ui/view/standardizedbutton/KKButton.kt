/*
 * A pill-shaped button built on a FrameLayout: it inflates a layout holding a text view and an
 * icon view, then styles them from a size option, a colour profile and an icon profile. XML
 * attributes are read at construction and fed through the same public setters. Each setter calls
 * one or more of three notify methods, which push the current state into padding, text size, icon
 * size, the background drawable and the text colour. Which colour profile is live depends on the
 * enabled flag and the auto switch, so setEnabled re-applies the colours. Touch handling lowers
 * alpha while the button is pressed, and the icon spin animation is created lazily and cancelled
 * on detach or when rotation is turned off.
 */
package com.cyvetec.library.ui.view.standardizedbutton

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.manager.IViewAnimStream
import com.cyvetec.library.ui.manager.ViewAnimStream

import kotlinx.android.synthetic.main.view_kk_button.view.*

open class KKButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // region Data members
    // 大小选项 - 用于大小选项配置
    private var sizeOption: KKButtonSizeOption = KKButtonSizeOption.MIDDLE

    // 按钮enable == true 时对应的颜色配置 - 用于颜色选项配置
    private var normalColorProfile: KKButtonColorProfile = KKButtonColorProfile.DEFAULT

    // 按钮enable == false 时对应的颜色配置 - 用于颜色选项配置
    private var disableStatusColorProfile: KKButtonColorProfile = KKButtonColorProfile.DEFAULT_SELECTED

    // 按钮图标配置 - 用于图标配置
    private var iconProfile: KKButtonIconProfile? = KKButtonIconProfile.DEFAULT
    // 提供给 业务方 自动根据enable变量的状态 决定是否 使用不同的颜色 - 用于自动颜色切换的开关
    // 默认所有业务统一对未使能态的底色和字体颜色
    var autoColorProfileSwitch: Boolean = true
        set(value) {
            // Repaint at once, so flipping the switch changes what a disabled button shows right
            // away.
            field = value
            notifyColorProfileChanged()
        }

    // 按下态开关 - 开启时按下降低透明度
    private var enablePressedStatus: Boolean = true
    // Alpha applied while pressed. On release, alpha goes back to the value saved at ACTION_DOWN,
    // not to this one.
    private var pressedAlpha: Float = 0.6F

    // One drawable is mutated in place and reassigned as the background. Its corner radius is set
    // in onLayout.
    private val backgroundDrawable by lazy {
        GradientDrawable()
    }

    // The running infinite icon spin, or null when none is active. notifyIconProfileChanged builds
    // one only while this is null, so repeated calls do not stack animators.
    private var tempIconRotateAnim: IViewAnimStream? = null

    // Alpha from before the press. It is refreshed on each ACTION_DOWN so that release restores
    // any alpha set by callers.
    private var tempAlphaValue: Float = alpha

    // Resolves the live profile: the normal one when enabled; when disabled, the disabled one only
    // if autoColorProfileSwitch is on. Edits made through this getter change whichever profile is
    // live.
    var colorProfile: KKButtonColorProfile
        get() {
            return if (isEnabled) {
                normalColorProfile
            } else {
                if (autoColorProfileSwitch) {
                    disableStatusColorProfile
                } else {
                    normalColorProfile
                }
            }
        }
        // Java sees this setter as assignColorProfile, leaving the name setColorProfile to the
        // fluent method. The setter always replaces the normal profile.
        @JvmName("assignColorProfile")
        set(value) {
            setColorProfile(value)
        }

    var text: CharSequence?
        get() = tvButtonText.text
        set(value) {
            tvButtonText.text = value
        }

    var bold: Boolean
        get() {
            // Bold is detected only by equality with Typeface.DEFAULT_BOLD, so any other bold
            // typeface reads as false.
            return tvButtonText.typeface == Typeface.DEFAULT_BOLD
        }
        set(value) {
            if (value) {
                tvButtonText.typeface = Typeface.DEFAULT_BOLD
            } else {
                tvButtonText.typeface = Typeface.DEFAULT
            }
            // The icon is re-resolved because bold decides whether the bold icon source is
            // preferred.
            notifyIconProfileChanged()
        }

    var rotateIcon: Boolean
        get() {
            return iconProfile?.needRotate ?: false
        }
        set(value) {
            // With no icon profile the value is dropped, and rotateIcon keeps returning false.
            iconProfile?.let {
                it.needRotate = value
                notifyIconProfileChanged()
            }
        }

    val withIcon: Boolean
        get() {
            // Only iconSrc is checked. A profile holding just a bold source is still displayed,
            // but it gets the without-icon padding.
            return iconProfile?.iconSrc != null
        }

    /**
     * 水平内边距
     */
    private val horizontalPaddingDp: Float
        get() {
            // Horizontal padding is picked from the size option according to whether an icon is
            // present.
            return if (withIcon) {
                sizeOption.horizontalPaddingDpWithIcon
            } else {
                sizeOption.horizontalPaddingDpWithoutIcon
            }
        }
    // endregion

    // region Public api

    /**
     * 设置 [KKButton] 的大小选项
     * 备注:圆角由 button 高决定，
     * 字体大小、图标大小、高度，内边距等，由[sizeOption] 决定。
     *
     * @param sizeOption
     * 按钮大小指标 - [KKButtonSizeOption]，为 null 时不做处理
     */
    fun setSizeOption(sizeOption: KKButtonSizeOption?): KKButton {
        // Null leaves the current option and layout untouched.
        if (sizeOption == null) {
            return this
        }
        this.sizeOption = sizeOption
        notifySizeOptionChanged()
        return this
    }

    /**
     * 切换字体颜色 - 同时写入当前颜色配置
     * @param textColor
     */
    fun setTextColor(textColor: Int) {
        // Written into the live profile, so it survives later repaints of that profile. If the
        // enabled state switches profiles, the other profile's text colour is shown instead.
        colorProfile.textColor = textColor
        tvButtonText.setTextColor(textColor)
    }

    /**
     * 切换底色 - 写入当前颜色配置后刷新
     * @param color
     */
    override fun setBackgroundColor(color: Int) {
        // When disabled with auto switch on, this profile is the disabled one, and it is updated
        // in place.
        val profile = colorProfile
        profile.bgColor = color
        notifyColorProfileChanged()
    }

    /**
     * 单独提供方法，主要用于以下场景：
     * -> 1. 编码动态切换底色、边框、字体颜色
     * @param colorProfile
     * 对应正常按钮的颜色设置 - [KKButtonColorProfile]
     */
    fun setColorProfile(colorProfile: KKButtonColorProfile): KKButton {
        // The object is stored by reference, so later edits through colorProfile also change the
        // caller's instance.
        this.normalColorProfile = colorProfile
        notifyColorProfileChanged()
        return this
    }

    fun setIconProfile(iconSrcRes: Int, iconBoldSrcRes: Int? = null): KKButton {
        // The existing profile is reused, so its rotation setting is kept. A negative resource id
        // becomes a null source.
        val currentIconProfile = iconProfile
        if (currentIconProfile != null) {
            currentIconProfile.iconSrc = iconSrcRes.toUri()
            currentIconProfile.iconBoldSrc = iconBoldSrcRes?.toUri()
            return setIconProfile(currentIconProfile)
        } else {
            return setIconProfile(KKButtonIconProfile(iconSrcRes, iconBoldSrcRes, false))
        }
    }

    fun setIconProfile(iconSrcRes: Uri?, iconBoldSrcRes: Uri? = null): KKButton {
        val currentIconProfile = iconProfile
        if (currentIconProfile != null) {
            currentIconProfile.iconSrc = iconSrcRes
            currentIconProfile.iconBoldSrc = iconBoldSrcRes
            return setIconProfile(currentIconProfile)
        } else {
            return setIconProfile(KKButtonIconProfile(iconSrcRes, iconBoldSrcRes, false))
        }
    }

    fun setIconProfile(iconProfile: KKButtonIconProfile?): KKButton {
        // The size is refreshed first because horizontal padding depends on whether an icon
        // exists.
        this.iconProfile = iconProfile
        notifySizeOptionChanged()
        notifyIconProfileChanged()
        return this
    }

    fun setIconProfile(iconProfile: KKButtonIconProfile?, width: Float, height: Float): KKButton {
        this.iconProfile = iconProfile
        // This mutates the current size option object itself, so anything else holding that same
        // object sees the new icon size.
        sizeOption.iconWidthDp =  width
        sizeOption.iconHeightDp = height
        notifySizeOptionChanged()
        notifyIconProfileChanged()
        return this
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // With the auto switch off, the live profile does not depend on enabled, so nothing needs
        // repainting.
        autoColorProfileSwitch.also {
            if (it) {
                notifyColorProfileChanged()
            }
        }
    }

    // endregion Public api

    init {
        // Inflate first: applyStyleable's setters reach tvButtonText, draweeIcon and
        // containerLayout. Without attrs, no notify method runs here.
        inflate(context, R.layout.view_kk_button, this)
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.KKButton).also {
                applyStyleable(it)
                // The TypedArray is recycled as soon as every attribute has been read.
                it.recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度始终由 sizeOption 决定
        val finalHeightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(sizeOption.heightDp.dp2px(), View.MeasureSpec.EXACTLY)
        // The height is forced to EXACTLY heightDp in px whatever the layout asks for. For
        // example, 40 dp at density 2 gives 80 px.
        super.onMeasure(widthMeasureSpec, finalHeightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // A radius of half the height gives round ends: 80 px tall gives a 40 px radius.
            // Integer division maps 81 px to 40 as well.
            backgroundDrawable.cornerRadius = (height / 2).toFloat()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach cancels the spin and nulls it, so this restarts the spin after the button is
        // reattached.
        if (rotateIcon && tempIconRotateAnim == null) {
            notifyIconProfileChanged()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled here so the infinite animator does not keep running on a detached view.
        tempIconRotateAnim?.cancelAnimations()
        tempIconRotateAnim = null
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Clicks are left to View. Press dimming is applied only when super consumed the event,
        // which means the view is clickable.
        val superOnTouch = super.onTouchEvent(event)
        if (superOnTouch && enablePressedStatus && isEnabled) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    tempAlphaValue = alpha
                    onButtonPressStatusChanged(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (event != null) {
                        // Leaving the bounds restores alpha. Moving back inside does not dim again
                        // until the next ACTION_DOWN.
                        if (!isTouchPointInView(event.rawX.toInt(), event.rawY.toInt())) {
                            onButtonPressStatusChanged(false)
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    onButtonPressStatusChanged(false)
                }
            }
        }
        return superOnTouch
    }

    // region Common functions
    private fun applyStyleable(styleable: TypedArray) {
        // An unknown code makes from return null, and the button falls back to MIDDLE.
        setSizeOption(styleable.getInt(
            R.styleable.KKButton_sizeOption, KKButtonSizeOption.MIDDLE.code
        ).run {
            KKButtonSizeOption.from(this)
        } ?: KKButtonSizeOption.MIDDLE)

        text = styleable.getString(R.styleable.KKButton_text)

        // isEnabled is still true here, so this edits the normal profile. setColorProfile then
        // repaints it.
        colorProfile.also { profile ->
            profile.bgColor = styleable.getColor(R.styleable.KKButton_backgroundColor, DEFAULT_NORMAL_BG_COLOR)
            profile.withBorder = styleable.getBoolean(R.styleable.KKButton_hasBorder, false)
            profile.borderColor = styleable.getColor(R.styleable.KKButton_borderColor, DEFAULT_BORDER_COLOR)
            profile.textColor = styleable.getColor(R.styleable.KKButton_textColor, DEFAULT_TEXT_COLOR)
            setColorProfile(profile)
        }

        // Missing attributes default to bold text.
        bold = styleable.getBoolean(R.styleable.KKButton_bold, true)

        autoColorProfileSwitch = styleable.getBoolean(R.styleable.KKButton_autoColorProfileSwitch, true)

        // Set after the auto switch, so setEnabled repaints using the switch read from XML.
        isEnabled = styleable.getBoolean(R.styleable.KKButton_enable, true)

        // A missing attribute yields -1, which toUri turns into null. When both are null, the icon
        // is hidden.
        setIconProfile(
            styleable.getResourceId(R.styleable.KKButton_iconSrc, -1).toUri(),
            styleable.getResourceId(R.styleable.KKButton_iconBoldSrc, -1).toUri()
        )
    }

    private fun onButtonPressStatusChanged(isPressed: Boolean) {
        // Dimming also requires the live profile's pressHasWhiteMask flag.
        if (!enablePressedStatus || !colorProfile.pressHasWhiteMask) return
        alpha = if (isPressed) {
            pressedAlpha
        } else {
            tempAlphaValue
        }
    }

    private fun notifySizeOptionChanged() {
        // The same px value goes on both sides, and the vertical padding is kept.
        val horizontalPx = horizontalPaddingDp.dp2px()
        containerLayout?.let {
            it.setPadding(horizontalPx, it.paddingTop, horizontalPx, it.paddingBottom)
        }
        // TextView.setTextSize(float) treats this value as sp.
        tvButtonText.textSize = sizeOption.textSizeDp
        notifyIconSizeChanged()
        invalidate()
    }

    private fun notifyColorProfileChanged() {
        // Stroke width 0 removes the border while keeping the drawable's colour state consistent.
        backgroundDrawable.setColor(colorProfile.bgColor)
        if (colorProfile.withBorder) {
            backgroundDrawable.setStroke(sizeOption.borderWidthDp.dp2px(), colorProfile.borderColor)
        } else {
            backgroundDrawable.setStroke(0, colorProfile.borderColor)
        }
        background = backgroundDrawable
        tvButtonText.setTextColor(colorProfile.textColor)
    }

    private fun notifyIconProfileChanged() {
        val currentIconProfile = iconProfile
        // Bold prefers the bold source and falls back to the regular one; non-bold does the
        // reverse. For example, with only iconSrc set, both cases show iconSrc.
        val displayIconSrc = if (bold) {
            currentIconProfile?.iconBoldSrc ?: currentIconProfile?.iconSrc
        } else {
            currentIconProfile?.iconSrc ?: currentIconProfile?.iconBoldSrc
        }

        // No source means the icon view is hidden and any spin is stopped.
        if (displayIconSrc == null) {
            draweeIcon.visibility = GONE
            tempIconRotateAnim?.cancelAnimations()
            tempIconRotateAnim = null
            return
        } else {
            // The image is reloaded on every call, including bold and rotation changes.
            KKImageRequestBuilder.createForType(true).setUri(displayIconSrc)
                .display(draweeIcon)
        }

        if (currentIconProfile?.needRotate ?: false) {
            // One turn per 500 ms at constant speed, repeated until cancelled.
            if (tempIconRotateAnim == null) {
                // One turn per 500 ms at constant speed, repeated until cancelled.
                tempIconRotateAnim = ViewAnimStream.createStreamItem(draweeIcon)
                    .rotation(0f, 360f)
                    .duration(500)
                    .interpolator(LinearInterpolator())
                    .repeatCount(ValueAnimator.INFINITE)
                tempIconRotateAnim?.startAnimations()
            }
        } else {
            tempIconRotateAnim?.cancelAnimations()
            tempIconRotateAnim = null
        }
        // Reached only with a source, so the icon becomes visible after loading or spin changes.
        draweeIcon.visibility = VISIBLE
    }

    private fun notifyIconSizeChanged() {
        // Width, height and right margin all come from the size option, converted to px.
        draweeIcon.layoutParams = (draweeIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            width = sizeOption.iconWidthDp.dp2px()
            height = sizeOption.iconHeightDp.dp2px()
            rightMargin = sizeOption.iconPaddingDp.dp2px()
        }
    }

    /**
     * 判断是否在View范围内
     */
    private fun isTouchPointInView(rawX: Int, rawY: Int): Boolean {
        // Screen coordinates are compared with rawX and rawY. Both ranges are inclusive, so a
        // point exactly on the right or bottom edge counts as inside.
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + this.measuredWidth
        val bottom = top + this.measuredHeight
        return rawY in top..bottom && rawX in left..right
    }

    // Converts dp to whole pixels through ResourcesUtils.
    private fun Float.dp2px(): Int {
        return ResourcesUtils.dp2px(this)
    }

    /**
     * 资源 id 为负时返回 null
     */
    private fun Int.toUri(): Uri? {
        // getResourceId's -1 default for a missing attribute maps to null here.
        if (this < 0) {
            return null
        }
        return ResourcesUtils.getResourceUri(this)
    }
    // endregion
}
