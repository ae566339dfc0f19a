/*
 * Assembles the view tree of a half-screen dialog as a vertical stack: an optional title bar with
 * an optional divider, the caller's content inside a scroll view that takes the leftover height,
 * and an optional cancel row. Callers fill a Builder, whose build passes the collected settings to
 * the private constructor. createContentView and createContentLayoutParams override hooks of
 * AbstractHalfScreenDialog. TitleStyle describes the title bar, and createTitleView lays out its
 * title, right text and right icon in a ConstraintLayout using fixed ids. The Builder keeps a
 * dismiss action bound to the last dialog it built, so its dismiss only has an effect after build
 * or show.
 */
package com.cyvetec.library.ui.halfscreen

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.CHAIN_PACKED
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID

import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.Preconditions
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R

import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.horizontalPadding
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textResource

/**
 * Only Builder.build calls the private constructor; cancelable goes to the base class, while the
 * other values are read when createContentView runs.
 */
class KKHalfScreenDialog private constructor(
    context: Context,
    private val backgroundColor: Int,
    private val titleStyle: TitleStyle?,
    private val contentView: View,
    private val showCancelButton: Boolean,
    private val contentPadding: Int,
    cancelable: Boolean
) : AbstractHalfScreenDialog(context, cancelable) {

    /**
     * Lazy, so it is created once per dialog; full width with wrapped height lets the content grow
     * taller than the scroll view and scroll.
     */
    private val commonLayoutParams by lazy {
        LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    /**
     * Children are added top to bottom: title, divider, scroll view, spacer strip, cancel button;
     * each optional row is skipped when its flag or style is absent.
     */
    override fun createContentView(): View =
        LinearLayout(context).apply {
            setBackgroundColor(backgroundColor)
            orientation = LinearLayout.VERTICAL
            titleStyle?.let { style ->
                val titleViewHeight = when (style.titleSize) {
                    TitleStyle.TitleSize.NORMAL -> ResourcesUtils.dp2px(56)
                    TitleStyle.TitleSize.SMALL -> ResourcesUtils.dp2px(44)
                }
                addView(
                    createTitleView(style).apply {
                        // The companion value is named in full because a bare horizontalPadding
                        // inside apply would refer to the view's own property, which is the one
                        // being set.
                        horizontalPadding = KKHalfScreenDialog.horizontalPadding
                    },
                    MATCH_PARENT,
                    titleViewHeight
                )

                if (style.withDivider) {
                    val divider = View(context).apply {
                        backgroundColorResource = R.color.color_EAEEF0
                    }
                    // A 0.5dp line separates the title bar from the content.
                    addView(divider, MATCH_PARENT, ResourcesUtils.dp2px(0.5f))
                }
            }
            ScrollView(context).apply {
                // The content view is added directly and its horizontal padding is replaced by
                // contentPadding (16dp unless a subclass changes it); it must not already have a
                // parent, or addView throws.
                val scrollContainer: View = contentView.apply {
                    horizontalPadding = contentPadding
                }
                addView(scrollContainer, commonLayoutParams)
            }.also {
                addView(
                    it,
                    LinearLayout.LayoutParams(MATCH_PARENT, 0).apply {
                        weight = 1f
                    }
                )
            }
            if (showCancelButton) {
                addView(
                    View(context).apply {
                        // A 4dp strip sits between the content and the cancel button.
                        backgroundColorResource = R.color.color_F7F9FA
                    },
                    MATCH_PARENT,
                    ResourcesUtils.dp2px(4f)
                )
                val cancelButton: View = TextView(context).apply {
                    gravity = Gravity.CENTER
                    textResource = R.string.cancel
                    textColorResource = R.color.color_333333
                    textSize = 16f
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // Tapping cancel closes this dialog itself, independent of the Builder's
                        // dismissAction.
                        dismiss()
                    }
                }
                addView(
                    cancelButton.apply {
                        horizontalPadding = KKHalfScreenDialog.horizontalPadding
                    },
                    MATCH_PARENT,
                    ResourcesUtils.dp2px(50f)
                )
            }
        }

    /**
     * Full width with wrapped height makes the dialog only as tall as its rows need.
     */
    override fun createContentLayoutParams(): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

    // 标题 id 为 1，右侧文字 id 为 2，右侧图标 id 为 3
    private fun createTitleView(style: TitleStyle): View =
        ConstraintLayout(context).apply {
            // NORMAL titles use color_333333 at 16sp and SMALL titles use color_999999 at 14sp.
            val titleTextColor =
                when (style.titleSize) {
                    TitleStyle.TitleSize.NORMAL -> ResourcesUtils.getColor(context, R.color.color_333333)
                    TitleStyle.TitleSize.SMALL -> ResourcesUtils.getColor(context, R.color.color_999999)
                }
            val titleTextSize =
                when (style.titleSize) {
                    TitleStyle.TitleSize.NORMAL -> 16f
                    TitleStyle.TitleSize.SMALL -> 14f
                }
            addView(
                TextView(context).apply {
                    id = 1
                    text = style.titleText
                    textSize = titleTextSize
                    textColor = titleTextColor
                },
                ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    // Pinning the title to all four parent edges centres it vertically;
                    // horizontalBias then places it, 0 at the left edge and 0.5 in the centre.
                    leftToLeft = PARENT_ID
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    rightToRight = PARENT_ID
                    horizontalBias =
                        when (style.gravity) {
                            TitleStyle.TitleGravity.LEFT -> 0f
                            TitleStyle.TitleGravity.CENTER -> 0.5f
                        }
                    // constrainedWidth keeps the wrap_content text inside its constraints instead
                    // of letting a long title overflow them.
                    constrainedWidth = true
                }
            )
            if (style.hasRightText) {
                addView(
                    TextView(context).apply {
                        id = 2
                        text = style.rightText
                        textSize = 14f
                        // The highlight flag picks one of two fixed colours; it defaults to true
                        // in TitleStyle.
                        textColor = if (style.rightTextHighlight) {
                            Color.parseColor("#FFBA15")
                        } else {
                            Color.parseColor("#999999")
                        }
                        // Right text and icon share one callback, and a null callback makes taps
                        // do nothing.
                        setOnClickListener { style.onRightButtonClick?.invoke() }
                    },
                    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        // Right text and icon form a packed chain starting at the title; bias 1
                        // pushes the group to the right end, and top/bottom to view 1 align them
                        // with the title.
                        leftToRight = 1
                        topToTop = 1
                        if (style.hasRightIcon) {
                            rightToLeft = 3
                        } else {
                            rightToRight = PARENT_ID
                        }
                        bottomToBottom = 1
                        horizontalBias = 1f
                        constrainedWidth = true
                        horizontalChainStyle = CHAIN_PACKED
                    }
                )
            }
            if (style.hasRightIcon) {
                addView(
                    ImageView(context).apply {
                        id = 3
                        setImageResource(style.rightIconResId)
                        setOnClickListener { style.onRightButtonClick?.invoke() }
                    },
                    ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        // With both right items the icon follows the text (id 2); with only an
                        // icon it follows the title (id 1).
                        leftToRight = if (style.hasRightText) 2 else 1
                        topToTop = 1
                        rightToRight = PARENT_ID
                        bottomToBottom = 1
                        horizontalBias = 1f
                        constrainedWidth = true
                        horizontalChainStyle = CHAIN_PACKED
                    }
                )
            }
        }

    /**
     * Defaults give a centred NORMAL title with no divider, no right text and no icon.
     */
    data class TitleStyle(
        val titleText: String,
        val gravity: TitleGravity = TitleGravity.CENTER,
        val titleSize: TitleSize = TitleSize.NORMAL,
        val withDivider: Boolean = false,
        val rightText: String? = null,
        val rightTextHighlight: Boolean = true,
        val rightIconResId: Int = 0,
        val onRightButtonClick: (() -> Unit)? = null
    ) {
        enum class TitleGravity { LEFT, CENTER }
        enum class TitleSize { NORMAL, SMALL }

        /**
         * An empty string counts as no right text.
         */
        val hasRightText: Boolean
            get() = !rightText.isNullOrEmpty()
        /**
         * Resource id 0 is never a valid resource, so it marks "no icon".
         */
        val hasRightIcon: Boolean
            get() = rightIconResId != 0
    }

    /**
     * Setters return the builder for chaining; contentView and contentPadding are protected, so
     * subclasses can supply them before calling build.
     */
    open class Builder(private val context: Context) {

        // 默认不显示取消按钮
        private var showCancelButton = false

        // 内容设置
        protected var contentView: View? = null
        protected var contentPadding: Int = ResourcesUtils.dp2px(16f)

        // 标题设置
        private var titleStyle: TitleStyle? = null

        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var backgroundColor = Color.WHITE

        //关闭弹窗的操作
        private var dismissAction: () -> Unit = { }
        /**
         * Null means not yet decided; updateLightStatusBar only assigns it while it is still null.
         */
        private var lightStatusBar: Boolean? = null

        open fun build(): KKHalfScreenDialog {
            // contentView!! below also throws when it is null, so setContentView must be called
            // before build or show.
            Preconditions.checkArgument(contentView != null)
            updateLightStatusBar(context)
            return KKHalfScreenDialog(
                context = context,
                backgroundColor = backgroundColor,
                titleStyle = titleStyle,
                contentView = contentView!!,
                showCancelButton = showCancelButton,
                contentPadding = contentPadding,
                cancelable = lightStatusBar ?: false
            ).also { halfScreenDialog ->
                halfScreenDialog.setCancelable(cancelable)
                halfScreenDialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
                // Each build rebinds dismiss to the newest dialog, so an earlier dialog can no
                // longer be closed through this builder.
                dismissAction = {
                    halfScreenDialog.dismiss()
                }
            }
        }

        /**
         * Acts only when context is an Activity whose decor view is present, and sets the flag to
         * true when the visibility value has the bit selected by mask 4.
         */
        private fun updateLightStatusBar(context: Context) {
            (context as? Activity)?.window?.decorView?.systemUiVisibility
                ?.let { systemUiVisibility ->
                    // 窗口处于全屏状态（SYSTEM_UI_FLAG_FULLSCREEN）
                    if (lightStatusBar == null && (systemUiVisibility and 4) == 4) {
                        lightStatusBar = true
                    }
                }
        }

        fun show() {
            try {
                // Builds a new dialog on every call, and only when ActivityUtils.isFinishing
                // reports false for the context.
                if (!ActivityUtils.isFinishing(context)) {
                    build().show()
                }
            } catch (e: Exception) {
                // Any exception from build or show, such as a missing content view, is reported
                // and printed instead of reaching the caller.
                ErrorReporter.getInstance().handle(e)
                e.printStackTrace()
            }
        }

        fun dismiss() {
            // Before the first build, this runs the default empty lambda and does nothing.
            dismissAction()
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) = apply {
            this.canceledOnTouchOutside = canceledOnTouchOutside
        }

        fun setShowCancelButton(showCancelButton: Boolean) = apply {
            this.showCancelButton = showCancelButton
        }

        fun setTitleStyle(titleStyle: TitleStyle?) = apply {
            this.titleStyle = titleStyle
        }

        fun setContentView(view: View?) = apply {
            contentView = view
        }
    }

    companion object {
        /**
         * 16dp shared by the title bar and the cancel button.
         */
        private val horizontalPadding = ResourcesUtils.dp2px(16f)
        /**
         * A title style with every other field at its default.
         */
        fun createTitleStyle(titleText: String) = TitleStyle(titleText = titleText)
    }
}
