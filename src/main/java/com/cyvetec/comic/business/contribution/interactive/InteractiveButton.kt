/*
 * Provides a clickable icon-plus-label layout whose icon, text and text color switch between a
 * normal set and a selected set when setSelected is called. Values come either from XML attributes
 * through readAttrs or from the chainable setters, which only store them. Nothing on screen
 * changes until the next setSelected call. Clicks go through the private clickListener to the
 * attached InteractiveController. bindListener both installs that click listener and hands the
 * caller's listener to the controller, so setController must be called first for the listener to
 * reach it.
 */
package com.cyvetec.comic.business.contribution.interactive

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseLinearLayout
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class InteractiveButton : BaseLinearLayout {

    private var normalIcon: String? = null
    private var selectedIcon: String? = null
    private var normalText: String? = null
    private var selectedText: String? = null
    private var normalTextColor: Int = 0
    private var selectedTextColor: Int = 0
    private var iconWidth: Int = 0
    private var iconHeight: Int = 0
    private var iconMarginRight: Int = 0
    private var controller: InteractiveController? = null
    /**
     * Read from the interactiveType attribute and 0 when absent; only this class can change it.
     */
    var type: Int = 0
        private set

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER
    }

    override fun layoutId(): Int {
        return R.layout.view_interactive_button
    }

    fun getInterActiveBtn() = findViewById<TextView>(R.id.interactive_btn_txt)

    override fun findViews() {}

    override fun setAttrs(attrs: AttributeSet?) {
        readAttrs(context, attrs)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        // The selected state shows the selected icon, text and color and dims the whole view to
        // 0.6 alpha; the unselected state restores full opacity.
        if (selected) {
            setLeftIcon(selectedIcon)
            findViewById<KKTextView>(R.id.interactive_btn_txt).text = selectedText
            findViewById<TextView>(R.id.interactive_btn_txt).setTextColor(selectedTextColor)
        } else {
            setLeftIcon(normalIcon)
            findViewById<KKTextView>(R.id.interactive_btn_txt).text = normalText
            findViewById<TextView>(R.id.interactive_btn_txt).setTextColor(normalTextColor)
        }

        setDimmedAlpha(selected)
    }

    fun setController(controller: InteractiveController?): InteractiveButton {
        this.controller = controller
        return this
    }

    fun getController() = controller

    fun bindListener(listener: IOnClickListener?): InteractiveButton {
        setOnClickListener(clickListener)
        // With no controller set yet, the caller's listener is not stored anywhere. Clicks still
        // reach whichever controller is set later.
        controller?.setListener(listener)
        return this
    }

    private val clickListener = View.OnClickListener {
        if (TeenageAspect.isClickAllowed(it)) {
            return@OnClickListener
        }
        TrackAspect.onViewClickBefore(it)
        // Clicks within 1000 ms of the previous one, as measured by UIUtil, do not start the
        // controller, although both tracking hooks still run.
        val elapsed = UIUtil.isClickIntervalElapsed(1000)
        if (elapsed) {
            controller?.start()
        }
        TrackAspect.onViewClickAfter(it)
    }

    fun setDimmedAlpha(dimmed: Boolean) {
        alpha = if (dimmed) 0.6f else 1f
    }

    /**
     * Stores the value only; call setSelected afterwards to show it.
     */
    fun setNormalText(text: String?): InteractiveButton {
        normalText = text
        return this
    }

    fun setSelectedText(text: String?): InteractiveButton {
        selectedText = text
        return this
    }

    fun setNormalIcon(iconUri: String?): InteractiveButton {
        normalIcon = iconUri
        return this
    }

    fun setSelectedIcon(iconUri: String?): InteractiveButton {
        selectedIcon = iconUri
        return this
    }

    fun setTextSize(textSize: Int) {
        // The size is applied in pixels, matching the pixel value that readAttrs reads from
        // android:textSize.
        findViewById<KKTextView>(R.id.interactive_btn_txt).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    private fun readAttrs(context: Context?, attrs: AttributeSet?) {
        // Without attributes, every field keeps its default, and neither the text size nor the
        // icon size is applied.
        if (attrs == null) {
            return
        }
        // context is asserted non-null, so a null context throws here whenever attributes are
        // present.
        context!!.obtainStyledAttributes(attrs, R.styleable.InteractiveButton).apply {
            type = getInt(R.styleable.InteractiveButton_interactiveType, 0)
            normalText = getString(R.styleable.InteractiveButton_interactiveNormalText)
            selectedText = getString(R.styleable.InteractiveButton_interactiveSelectedText)
            iconWidth = getDimensionPixelSize(R.styleable.InteractiveButton_interactiveIconWidth, 0)
            iconHeight = getDimensionPixelSize(R.styleable.InteractiveButton_interactiveIconHeight, 0)
            // Unset attributes fall back to the dimens_1dp, dimens_11dp, color_333333 and
            // color_CCCCCC resources.
            iconMarginRight = getDimensionPixelSize(R.styleable.InteractiveButton_interactiveIconMarginRight, UIUtil.getDimensionPixelSizeById(R.dimen.dimens_1dp))
            var textSize = getDimensionPixelSize(R.styleable.InteractiveButton_android_textSize, UIUtil.getDimensionPixelSizeById(R.dimen.dimens_11dp))
            normalTextColor = getColor(R.styleable.InteractiveButton_interactiveNormalTextColor, UIUtil.getColorById(R.color.color_333333))
            selectedTextColor = getColor(R.styleable.InteractiveButton_interactiveSelectedTextColor, UIUtil.getColorById(R.color.color_CCCCCC))
            // The typed array is recycled after all reads and before the values are applied,
            // because a recycled TypedArray must not be read again.
            recycle()

            setTextSize(textSize)

            // The icon keeps its layout size unless both the width and height attributes are
            // non-zero.
            if (iconHeight != 0 && iconWidth != 0) {
                UIUtil.setViewHeight(findViewById<KKSimpleDraweeView>(R.id.interactive_btn_icon), iconHeight)
                UIUtil.setViewWidth(findViewById<KKSimpleDraweeView>(R.id.interactive_btn_icon), iconWidth)
            }

            return
        }
    }

    private fun setLeftIcon(iconUri: String?) {
        // An empty or null URI hides the icon and clears its right margin, so the text is not
        // offset.
        if (TextUtils.isEmpty(iconUri)) {
            findViewById<KKSimpleDraweeView>(R.id.interactive_btn_icon).visibility = View.GONE
            UIUtil.setViewRightMargin(findViewById<KKSimpleDraweeView>(R.id.interactive_btn_icon), 0)
        } else {
            findViewById<KKSimpleDraweeView>(R.id.interactive_btn_icon).visibility = View.VISIBLE
            UIUtil.setViewRightMargin(findViewById<KKSimpleDraweeView>(R.id.interactive_btn_icon), iconMarginRight)
        }
        // The request is made even for an empty URI, with a width of iconWidth, which is 0 when
        // the attribute was not set.
        KKImageRequestBuilder.newBuilder()
            .setTag(ImageBizTypeUtils.buildImageBizType("interactive", "icon1"))
            .setWidth(iconWidth)
            .setUriFromString(iconUri)
            .setCallback(object : KKImageLoadCallbackAdapter() {
                // Final visibility follows the load result: the icon is shown when the image is
                // set and hidden on failure.
                override fun onImageSet(success: Boolean, imageInfo: KKImageInfo?, animationInformation: KKAnimationInformation?) {
                    super.onImageSet(success, imageInfo, animationInformation)
                    findViewById<KKSimpleDraweeView>(R.id.interactive_btn_icon).visibility = View.VISIBLE
                }

                override fun onFailure(throwable: Throwable?) {
                    super.onFailure(throwable)
                    findViewById<KKSimpleDraweeView>(R.id.interactive_btn_icon).visibility = View.GONE
                }
            })
            .display(findViewById<KKSimpleDraweeView>(R.id.interactive_btn_icon))

    }

}
