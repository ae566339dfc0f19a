/*
 * Inflates a subclass's layout into itself, finds the shared toast parts and fills them from a
 * KKToastViewModel. setModel sets the text, icon, secondary text, action button, close button and
 * right action items, then calls refreshLayout so subclasses can adjust alignment and sizing. This
 * code only ever makes parts visible, so their starting visibility comes from the layout.
 */
package com.cyvetec.library.ui.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.R

/**
 * 一个经过包装的ToastView
 * 和 [KKToastViewModel] 结对使用
 */
internal abstract class KKToastView(context: Context) : ConstraintLayout(context, null) {

    protected val iconView: KKSimpleDraweeView
    protected val mainTextView: TextView
    protected val secondaryTextView: TextView
    protected val actionButton: TextView
    protected val closeBtn: ImageView

    init {
        // getLayoutId runs during construction, before subclass property initializers, so
        // overrides must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        iconView = findViewById(R.id.kk_toast_icon)
        mainTextView = findViewById(R.id.kk_toast_main_text)
        secondaryTextView = findViewById(R.id.kk_toast_secondary_text)
        actionButton = findViewById(R.id.kk_toast_action_btn)
        closeBtn = findViewById(R.id.kk_toast_close_btn)
    }

    /**
     * 直接传入Model，更新View
     */
    fun setModel(model: KKToastViewModel) {
        mainTextView.text = model.text

        updateIconView(model)

        // The model's actionText fills the secondary text, while subtitle fills the action button.
        if (!model.actionText.isNullOrEmpty()) {
            secondaryTextView.text = model.actionText
            secondaryTextView.visibility = View.VISIBLE
        }

        if (!model.subtitle.isNullOrEmpty()) {
            actionButton.setOnClickListener(View.OnClickListener { model.actionListener?.invoke() })
            actionButton.text = model.subtitle
            actionButton.visibility = View.VISIBLE

            if (model.actionIcon != null) {
                actionButton.background = model.actionIcon
            }

            // animationStyle serves as the action button's text color, and -1 keeps the layout's
            // color.
            if (model.animationStyle != -1) {
                actionButton.setTextColor(model.animationStyle)
            }
        }

        if (model.dismissListener != null) {
            closeBtn.visibility = View.VISIBLE
            closeBtn.setOnClickListener(View.OnClickListener { model.dismissListener?.invoke() })
        }

        // Each item goes to addRightActionItem, which does nothing unless a subclass overrides it.
        for (actionItem in model.actionItems) {
            addRightActionItem(actionItem.drawable, actionItem.action)
        }
        refreshLayout()
    }

    private fun updateIconView(model: KKToastViewModel) {
        val openIconView = {
            iconView.visibility = View.VISIBLE
            iconView.layoutParams.also {
                // The model's textColor and gravity become the icon's width and height only when
                // the layout gives neither a positive size, so a 0x0 size in the layout takes the
                // model's values.
                if (it.width <= 0 && it.height <= 0) {
                    // no size in the layout, use the model's size
                    it.width = model.textColor
                    it.height = model.gravity
                }
            }
        }
        // A drawable icon takes priority over a URI in title, and with neither the icon keeps its
        // layout visibility.
        if (model.icon != null) {
            iconView.setImageDrawable(model.icon)
            openIconView()
        } else if (!model.title.isNullOrEmpty()) {
            openIconView()
            // Loads title as an image URI at textColor width, with duration as the placeholder
            // resource, scaled to fill.
            KKImageRequestBuilder.newBuilder(true)
                    .setUriFromString(model.title)
                    .setWidth(model.textColor)
                    .setPlaceholderResId(model.duration)
                    .setScaleType(KKScaleType.FIT_XY)
                    .display(iconView)
        }
    }

    protected abstract fun getLayoutId(): Int

    protected open fun refreshLayout() {}

    /**
     * @param icon  按钮显示的Drawable
     * @param action 点击后的Action
     */
    protected open fun addRightActionItem(icon: Drawable, action: () -> Unit) {}
}
