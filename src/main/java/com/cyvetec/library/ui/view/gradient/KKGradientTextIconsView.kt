/*
 * A horizontal gradient layout that inflates a left icon, a centre text view and a right icon,
 * styles all three from XML attributes, and offers setters to change them later. Every constructor
 * chains into init, which inflates the children, looks them up and only then applies the
 * attributes, so the lookups must come first. Icons load through KKImageRequestBuilder from either
 * a resource id or a string URI. Every setter null-checks its child, so a missing view id turns
 * the call into a no-op. Orientation stays horizontal because setOrientation is overridden to
 * ignore calls.
 */
package com.cyvetec.library.ui.view.gradient

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.util.ViewUtils
import org.jetbrains.kuaikan.anko.textColor

/**
 * Description:Has icons and text layout.
 */
class KKGradientTextIconsView : KKGradientLinearLayout {
    /**
     * Null if the inflated layout lacks the matching id; every method that uses these fields then
     * skips its work.
     */
    private var mLeftIcon: KKSimpleDraweeView? = null
    private var mRightIcon: KKSimpleDraweeView? = null
    private var mTextView: TextView? = null

    /**
     * The shorter constructors pass null attrs and a zero style, so init runs exactly once,
     * through the three-argument constructor.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Calls super directly because the override below does nothing, so calling setOrientation
        // here would leave the orientation unchanged.
        super.setOrientation(LinearLayout.HORIZONTAL)
        // Attaches the children to this layout; the findViewById calls below depend on it having
        // run.
        inflate(getContext(), R.layout.gradient_text_icons_view, this)

        this.mLeftIcon = findViewById(R.id.left_icon)
        this.mRightIcon = findViewById(R.id.right_icon)
        this.mTextView = findViewById(R.id.text)

        // With null attrs, as in code-only construction, none of the defaults below are applied;
        // for example, icon visibility keeps whatever the inflated layout declares.
        attrs?.let {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.GradientTextIconsView,
                defStyleAttr,
                0
            )
            val text = a.getText(R.styleable.GradientTextIconsView_centerText)
            // The default is the 11dp dimension converted to pixels, for example 22 px at density
            // 2, and it is later applied as raw pixels.
            val textSize = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_centerTextSize, resources.getDimensionPixelSize(R.dimen.dimens_11dp))
            val textColor = a.getColor(R.styleable.GradientTextIconsView_centerTextColor, Color.WHITE)
            // A resource id of 0 means no attribute was given, and the icon load below is skipped.
            val leftIcon = a.getResourceId(R.styleable.GradientTextIconsView_gradientLeftIcon, 0)
            val rightIcon = a.getResourceId(R.styleable.GradientTextIconsView_gradientRightIcon, 0)
            val leftIconPaddingLeft = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_leftIconPaddingLeft, 0)
            val leftIconPaddingTop = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_leftIconPaddingTop, 0)
            val leftIconPaddingRight = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_leftIconPaddingRight, 0)
            val leftIconPaddingBottom = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_leftIconPaddingBottom, 0)
            val leftIconMarginLeft = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_leftIconMarginLeft, 0)
            val leftIconMarginTop = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_leftIconMarginTop, 0)
            val leftIconMarginRight = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_leftIconMarginRight, 0)
            val leftIconMarginBottom = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_leftIconMarginBottom, 0)
            val rightIconPaddingLeft = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_rightIconPaddingLeft, 0)
            val rightIconPaddingTop = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_rightIconPaddingTop, 0)
            val rightIconPaddingRight = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_rightIconPaddingRight, 0)
            val rightIconPaddingBottom = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_rightIconPaddingBottom, 0)
            val rightIconMarginLeft = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_rightIconMarginLeft, 0)
            val rightIconMarginTop = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_rightIconMarginTop, 0)
            val rightIconMarginRight = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_rightIconMarginRight, 0)
            val rightIconMarginBottom = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_rightIconMarginBottom, 0)
            val textPaddingLeft = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_centerTextPaddingLeft, 0)
            val textPaddingTop = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_centerTextPaddingTop, 0)
            val textPaddingRight = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_centerTextPaddingRight, 0)
            val textPaddingBottom = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_centerTextPaddingBottom, 0)
            val textMarginLeft = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_centerTextMarginLeft, 0)
            val textMarginTop = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_centerTextMarginTop, 0)
            val textMarginRight = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_centerTextMarginRight, 0)
            val textMarginBottom = a.getDimensionPixelSize(R.styleable.GradientTextIconsView_centerTextMarginBottom, 0)

            // The default, Gravity.CENTER_VERTICAL (16), equals GRAVITY_CENTER_VERTICAL, so
            // covertGravity maps it back to CENTER_VERTICAL; combinations it does not list become
            // 0.
            val leftIconGravity = covertGravity(a.getInt(R.styleable.GradientTextIconsView_leftIconGravity, Gravity.CENTER_VERTICAL))
            val rightIconGravity = covertGravity(a.getInt(R.styleable.GradientTextIconsView_rightIconGravity, Gravity.CENTER_VERTICAL))
            val textGravity = covertGravity(a.getInt(R.styleable.GradientTextIconsView_centerTextGravity, Gravity.CENTER_VERTICAL))
            // Icons default to hidden, code 2, even when an icon resource was supplied, so XML
            // must also set visibility to show them.
            val leftIconVisibility = a.getInt(R.styleable.GradientTextIconsView_leftIconVisibility, ICON_VISIBILITY_GONE)
            val rightIconVisibility = a.getInt(R.styleable.GradientTextIconsView_rightIconVisibility, ICON_VISIBILITY_GONE)

            setText(text)
            // textSize is already in pixels, which matches the pixel unit used by setTextSize.
            setTextSize(textSize.toFloat())
            setTextColor(textColor)
            if(leftIcon != 0) {
                setLeftIcon(leftIcon)
            }
            if(rightIcon != 0) {
                setRightIcon(rightIcon)
            }
            mLeftIcon?.setPadding(leftIconPaddingLeft, leftIconPaddingTop, leftIconPaddingRight, leftIconPaddingBottom)
            // init passes false as the last ViewUtils argument, while the public margin and
            // gravity setters pass true.
            ViewUtils.setMargin(mLeftIcon, leftIconMarginLeft, leftIconMarginTop, leftIconMarginRight, leftIconMarginBottom, false)
            mRightIcon?.setPadding(rightIconPaddingLeft, rightIconPaddingTop, rightIconPaddingRight, rightIconPaddingBottom)
            ViewUtils.setMargin(mRightIcon, rightIconMarginLeft, rightIconMarginTop, rightIconMarginRight, rightIconMarginBottom, false)
            mTextView?.setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom)
            ViewUtils.setMargin(mTextView, textMarginLeft, textMarginTop, textMarginRight, textMarginBottom, false)
            // Icon gravity is set as layout gravity inside this parent, whereas the text gravity
            // set next positions the text within its own TextView.
            ViewUtils.setLayoutGravity(mLeftIcon, leftIconGravity, false)
            ViewUtils.setLayoutGravity(mRightIcon, rightIconGravity, false)
            setTextGravity(textGravity)
            setIconVisibility(mLeftIcon, leftIconVisibility)
            setIconVisibility(mRightIcon, rightIconVisibility)
            // Recycling comes after the last read from the TypedArray, which must not be used once
            // recycled.
            a.recycle()
        }
    }

    /**
     * Maps the XML codes to View constants: 0 gives VISIBLE, 1 gives INVISIBLE, and any other
     * value gives GONE.
     */
    private fun setIconVisibility(view: View?, visibility: Int) {
        if (view == null) {
            return
        }
        view.visibility = when(visibility) {
            ICON_VISIBILITY_VISIBLE -> View.VISIBLE
            ICON_VISIBILITY_INVISIBLE -> View.INVISIBLE
            else -> View.GONE
        }
    }

    /**
     * Intentionally empty, so the horizontal orientation set in init cannot be changed afterwards.
     */
    override fun setOrientation(orientation: Int) {
        //prevent orientation from being changed
    }

    fun setText(text: CharSequence?) {
        // Null becomes an empty string, which clears the displayed text.
        mTextView?.text = text ?: ""
    }

    fun setTextSize(size: Float) {
        // The size is in raw pixels, not sp; passing 14f gives 14 px on every density.
        mTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setTextColor(color: Int) {
        // Uses the Anko textColor extension property on TextView.
        mTextView?.textColor = color
    }

    /**
     * @param icon should be resource id
     */
    fun setLeftIcon(icon: Int) {
        // Displays a drawable resource with its aspect ratio kept, the width option set to one
        // third of the screen, and the left-icon tag attached to the request.
        mLeftIcon?.let {
            KKImageRequestBuilder.builder
                .setKeepAspect(true)
                .setTag(BIZ_TYPE_LEFT_ICON)
                .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                .setResourceUri(icon).display(it)
        }
    }

    /**
     * Same request as the resource overload, but the source comes from a URI string, which is
     * forwarded as given, including null.
     */
    fun setLeftIcon(icon: String?) {
        mLeftIcon?.let {
            KKImageRequestBuilder.builder
                .setKeepAspect(true)
                .setTag(BIZ_TYPE_LEFT_ICON)
                .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                .setUriFromString(icon).display(it)
        }
    }

    /**
     * @param icon should be resource id
     */
    fun setRightIcon(icon: Int) {
        mRightIcon?.let {
            KKImageRequestBuilder.builder
                .setKeepAspect(true)
                .setTag(BIZ_TYPE_RIGHT_ICON)
                .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                .setResourceUri(icon).display(it)
        }
    }

    fun setRightIcon(icon: String?) {
        mRightIcon?.let {
            KKImageRequestBuilder.builder
                .setKeepAspect(true)
                .setTag(BIZ_TYPE_RIGHT_ICON)
                .setWidthOption(ImageWidth.ONE_THIRD_SCREEN)
                .setUriFromString(icon).display(it)
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE directly, not the 0, 1 and 2 codes used by the XML
     * attribute.
     */
    fun setLeftIconVisibility(visibility: Int) {
        mLeftIcon?.visibility = visibility
    }

    fun setRightIconVisibility(visibility: Int) {
        mRightIcon?.visibility = visibility
    }

    /**
     * Changes the icon's layout gravity within this layout; the gravity is passed through
     * unchanged, not run through covertGravity.
     */
    fun setLeftIconGravity(gravity: Int) {
        ViewUtils.setLayoutGravity(mLeftIcon, gravity, true)
    }

    fun setRightIconGravity(gravity: Int) {
        ViewUtils.setLayoutGravity(mRightIcon, gravity, true)
    }

    fun setTextGravity(gravity: Int) {
        mTextView?.gravity = gravity
    }

    fun setLeftIconPaddingLeft(paddingLeft: Int) {
        // Each single-side padding setter rewrites all four sides, copying the other three from
        // the view's current padding so that only one side changes.
        mLeftIcon?.setPadding(paddingLeft, mLeftIcon?.paddingTop ?: 0, mLeftIcon?.paddingRight ?: 0, mLeftIcon?.paddingBottom ?: 0)
    }

    fun setLeftIconPaddingTop(paddingTop: Int) {
        mLeftIcon?.setPadding(mLeftIcon?.paddingLeft ?: 0, paddingTop, mLeftIcon?.paddingRight ?: 0, mLeftIcon?.paddingBottom ?: 0)
    }

    fun setLeftIconPaddingRight(paddingRight: Int) {
        mLeftIcon?.setPadding(mLeftIcon?.paddingLeft ?: 0, mLeftIcon?.paddingTop ?: 0, paddingRight, mLeftIcon?.paddingBottom ?: 0)
    }

    fun setLeftIconPaddingBottom(paddingBottom: Int) {
        mLeftIcon?.setPadding(mLeftIcon?.paddingLeft ?: 0, mLeftIcon?.paddingTop ?: 0, mLeftIcon?.paddingRight ?: 0, paddingBottom)
    }

    /**
     * Margin setters delegate one side at a time to ViewUtils with true, unlike the bulk call in
     * init.
     */
    fun setLeftIconMarginLeft(marginLeft: Int) {
        ViewUtils.setMarginLeft(mLeftIcon, marginLeft, true)
    }

    fun setLeftIconMarginTop(marginTop: Int) {
        ViewUtils.setMarginTop(mLeftIcon, marginTop, true)
    }

    fun setLeftIconMarginRight(marginRight: Int) {
        ViewUtils.setMarginRight(mLeftIcon, marginRight, true)
    }

    fun setLeftIconMarginBottom(marginBottom: Int) {
        ViewUtils.setMarginBottom(mLeftIcon, marginBottom, true)
    }

    /**
     * Same single-side padding pattern as the left icon, applied to the right icon.
     */
    fun setRightIconPaddingLeft(paddingLeft: Int) {
        mRightIcon?.setPadding(paddingLeft, mRightIcon?.paddingTop ?: 0, mRightIcon?.paddingRight ?: 0, mRightIcon?.paddingBottom ?: 0)
    }

    fun setRightIconPaddingTop(paddingTop: Int) {
        mRightIcon?.setPadding(mRightIcon?.paddingLeft ?: 0, paddingTop, mRightIcon?.paddingRight ?: 0, mRightIcon?.paddingBottom ?: 0)
    }

    fun setRightIconPaddingRight(paddingRight: Int) {
        mRightIcon?.setPadding(mRightIcon?.paddingLeft ?: 0, mRightIcon?.paddingTop ?: 0, paddingRight, mRightIcon?.paddingBottom ?: 0)
    }

    fun setRightIconPaddingBottom(paddingBottom: Int) {
        mRightIcon?.setPadding(mRightIcon?.paddingLeft ?: 0, mRightIcon?.paddingTop ?: 0, mRightIcon?.paddingRight ?: 0, paddingBottom)
    }

    /**
     * Same single-side margin pattern as the left icon, applied to the right icon.
     */
    fun setRightIconMarginLeft(marginLeft: Int) {
        ViewUtils.setMarginLeft(mRightIcon, marginLeft, true)
    }

    fun setRightIconMarginTop(marginTop: Int) {
        ViewUtils.setMarginTop(mRightIcon, marginTop, true)
    }

    fun setRightIconMarginRight(marginRight: Int) {
        ViewUtils.setMarginRight(mRightIcon, marginRight, true)
    }

    fun setRightIconMarginBottom(marginBottom: Int) {
        ViewUtils.setMarginBottom(mRightIcon, marginBottom, true)
    }

    /**
     * Text padding follows the same pattern: read the other three sides, then replace one.
     */
    fun setTextPaddingLeft(paddingLeft: Int) {
        mTextView?.setPadding(paddingLeft, mTextView?.paddingTop ?: 0, mTextView?.paddingRight ?: 0, mTextView?.paddingBottom ?: 0)
    }

    fun setTextPaddingTop(paddingTop: Int) {
        mTextView?.setPadding(mTextView?.paddingLeft ?: 0, paddingTop, mTextView?.paddingRight ?: 0, mTextView?.paddingBottom ?: 0)
    }

    fun setTextPaddingRight(paddingRight: Int) {
        mTextView?.setPadding(mTextView?.paddingLeft ?: 0, mTextView?.paddingTop ?: 0, paddingRight, mTextView?.paddingBottom ?: 0)
    }

    fun setTextPaddingBottom(paddingBottom: Int) {
        mTextView?.setPadding(mTextView?.paddingLeft ?: 0, mTextView?.paddingTop ?: 0, mTextView?.paddingRight ?: 0, paddingBottom)
    }

    /**
     * Text margins go through the same ViewUtils single-side helpers with true.
     */
    fun setTextMarginLeft(marginLeft: Int) {
        ViewUtils.setMarginLeft(mTextView, marginLeft, true)
    }

    fun setTextMarginTop(marginTop: Int) {
        ViewUtils.setMarginTop(mTextView, marginTop, true)
    }

    fun setTextMarginRight(marginRight: Int) {
        ViewUtils.setMarginRight(mTextView, marginRight, true)
    }

    fun setTextMarginBottom(marginBottom: Int) {
        ViewUtils.setMarginBottom(mTextView, marginBottom, true)
    }

    /**
     * Translates the XML gravity integer into a Gravity value; only the listed combinations are
     * accepted, for example 3 or 16 = 19 maps to LEFT or CENTER_VERTICAL, and an unlisted value
     * such as 48 or 16 returns 0.
     */
    private fun covertGravity(gravity: Int): Int {
        return when (gravity) {
            GRAVITY_CENTER_HORIZONTAL -> Gravity.CENTER_HORIZONTAL
            GRAVITY_LEFT -> Gravity.LEFT
            GRAVITY_RIGHT -> Gravity.RIGHT
            GRAVITY_LEFT or GRAVITY_CENTER_VERTICAL -> Gravity.LEFT or Gravity.CENTER_VERTICAL
            GRAVITY_RIGHT or GRAVITY_CENTER_VERTICAL -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
            GRAVITY_TOP or GRAVITY_LEFT -> Gravity.TOP or Gravity.LEFT
            GRAVITY_TOP or GRAVITY_RIGHT -> Gravity.TOP or Gravity.RIGHT
            GRAVITY_BOTTOM or GRAVITY_LEFT -> Gravity.BOTTOM or Gravity.LEFT
            GRAVITY_BOTTOM or GRAVITY_RIGHT -> Gravity.BOTTOM or Gravity.RIGHT
            GRAVITY_CENTER_VERTICAL -> Gravity.CENTER_VERTICAL
            GRAVITY_CENTER -> Gravity.CENTER
            GRAVITY_TOP -> Gravity.TOP
            GRAVITY_TOP or GRAVITY_CENTER_HORIZONTAL -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            GRAVITY_BOTTOM -> Gravity.BOTTOM
            GRAVITY_BOTTOM or GRAVITY_CENTER_HORIZONTAL -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            else -> 0
        }
    }

    companion object {
        /**
         * XML codes for icon visibility, decoded by setIconVisibility.
         */
        private const val ICON_VISIBILITY_VISIBLE = 0
        private const val ICON_VISIBILITY_INVISIBLE = 1
        private const val ICON_VISIBILITY_GONE = 2
        /**
         * These gravity codes share their numbers with the android.view.Gravity constants of the
         * same names, so each accepted case maps to the value it already has.
         */
        private const val GRAVITY_CENTER_VERTICAL = 16
        private const val GRAVITY_CENTER_HORIZONTAL = 1
        private const val GRAVITY_CENTER = 17
        private const val GRAVITY_TOP = 48
        private const val GRAVITY_BOTTOM = 80
        private const val GRAVITY_LEFT = 3
        private const val GRAVITY_RIGHT = 5
        /**
         * Tags attached to the image requests for the left and right icons.
         */
        private const val BIZ_TYPE_LEFT_ICON = "GradientTextIconsView_left_icon"
        private const val BIZ_TYPE_RIGHT_ICON = "GradientTextIconsView_right_icon"
    }
}
