/*
 * A horizontal row with a left icon, a title and a right icon, which plugs its layout id, view
 * lookup and attribute hooks into BaseLinearLayout. The left icon is loaded through
 * KKImageRequestBuilder from either a drawable resource or a URI string, while the right icon is
 * set directly from a resource. Every setter goes through nullable view fields, so a call made
 * before findViews has found the views does nothing.
 */
package com.cyvetec.library.ui.view.feedback

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.util.ViewUtils
import com.cyvetec.library.ui.view.BaseLinearLayout

/**
 * Feedback 单行Item
 */
class FeedbackSingleTextItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseLinearLayout(context, attrs, defStyleAttr) {
    private var mLeftIconView: KKSimpleDraweeView? = null
    private var mTitleView: TextView? = null
    private var mRightIconView: ImageView? = null
    override fun layoutId(): Int {
        return R.layout.feedback_single_text_item_view
    }

    override fun findViews() {
        mLeftIconView = findViewById(R.id.left_icon)
        mTitleView = findViewById(R.id.title)
        mRightIconView = findViewById(R.id.right_icon)
    }

    override fun setAttrs(attrs: AttributeSet?) {
        // Calls the superclass directly because this class's own setOrientation override drops
        // every call, which keeps the row horizontal.
        super.setOrientation(HORIZONTAL)
    }

    fun setLeftIcon(@DrawableRes resId: Int) {
        mLeftIconView?.let {
            // Both left-icon loaders share the same tag and quarter-screen width option and differ
            // only in the image source they set.
            KKImageRequestBuilder
                .createForType(true)
                .setTag(BIZ_TYPE_LEFT_ICON)
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setResourceUri(resId)
                .display(it)
        }
    }

    fun setLeftIcon(uri: String?) {
        mLeftIconView?.let {
            KKImageRequestBuilder
                .createForType(true)
                .setTag(BIZ_TYPE_LEFT_ICON)
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setUriFromString(uri)
                .display(it)
        }
    }

    fun setRightIcon(@DrawableRes resId: Int) {
        mRightIconView?.setImageResource(resId)
    }

    fun setText(@StringRes resId: Int) {
        mTitleView?.setText(resId)
    }

    fun setText(text: CharSequence?) {
        mTitleView?.text = text
    }

    fun setLeftIconMarginRight(margin: Int) {
        ViewUtils.setRightMargin(mLeftIconView, margin, true)
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    fun setLeftIconVisibility(type: Int) {
        mLeftIconView?.visibility = type
    }

    fun setRightIconVisibility(type: Int) {
        mRightIconView?.visibility = type
    }

    /**
     * Any orientation passed in is dropped; only setAttrs sets it, by calling super.
     */
    override fun setOrientation(orientation: Int) {
        //忽略
    }

    companion object {
        private const val BIZ_TYPE_LEFT_ICON = "FeedbackSingleTextItemView_left_icon"
    }
}
