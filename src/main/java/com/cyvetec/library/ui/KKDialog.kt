package com.cyvetec.library.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 通用的居中提示弹窗：标题、正文或自定义内容，下方一排按钮，可选右上角关闭按钮。
 * 通过 [Builder] 创建；点击任一按钮后先回调监听再关闭弹窗（监听为空时直接关闭）。
 */
class KKDialog private constructor(context: Context, private val builder: Builder) : Dialog(context) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnClickListener {
        fun onClick(dialog: KKDialog, view: View)
    }

    internal class ButtonInfo(
        val text: CharSequence?,
        val highlight: Boolean,
        val listener: OnClickListener?,
        val clickDismiss: Boolean = true
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Must come before setContentView; calling it afterwards throws AndroidRuntimeException.
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(createContentView())
        /**
         * The window is transparent so only the rounded white background of the content shows.
         */
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        /**
         * When no width is set, use the screen width minus 40dp on each side. For example, at
         * density 3 a 1080px screen gives 1080 - 240 = 840px.
         */
        val width = if (builder.width > 0) builder.width
        else context.resources.displayMetrics.widthPixels - dp(40) * 2
        /**
         * Called after setContentView so this layout is not replaced by the window's default size.
         */
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun createContentView(): View {
        val root = FrameLayout(context)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(12).toFloat()
            }
            setPadding(dp(20), dp(24), dp(20), dp(20))
        }
        // The root is a FrameLayout so the close button can sit over the top-right corner of the
        // content.
        root.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // isEmpty treats both null and "" as absent, so no title view is added for either.
        if (!TextUtils.isEmpty(builder.title)) {
            content.addView(TextView(context).apply {
                text = builder.title
                setTextColor(COLOR_TEXT)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
            })
        }
        if (!TextUtils.isEmpty(builder.message)) {
            content.addView(TextView(context).apply {
                text = builder.message
                setTextColor(COLOR_SUB_TEXT)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                gravity = Gravity.CENTER
                setPadding(0, dp(12), 0, 0)
            })
        }
        builder.customView?.let { custom ->
            (custom.parent as? ViewGroup)?.removeView(custom)
            content.addView(custom, toContentParams(builder.customViewParams))
        }
        if (builder.buttons.isNotEmpty()) {
            val row = LinearLayout(context).apply {
                // Three or more buttons stack vertically; one or two share a single row.
                orientation = if (builder.buttons.size > 2) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
                setPadding(0, dp(20), 0, 0)
            }
            builder.buttons.forEach { info ->
                val button = TextView(context).apply {
                    text = info.text
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    setTextColor(if (info.highlight) COLOR_TEXT else COLOR_SUB_TEXT)
                    background = GradientDrawable().apply {
                        setColor(if (info.highlight) COLOR_HIGHLIGHT else COLOR_NORMAL)
                        cornerRadius = dp(20).toFloat()
                    }
                    setOnClickListener { performButtonClick(info.listener, it, info.clickDismiss) }
                }
                val params = if (row.orientation == LinearLayout.HORIZONTAL) {
                    // Width 0 with weight 1 splits the row evenly between the buttons.
                    LinearLayout.LayoutParams(0, dp(40), 1f)
                } else {
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40))
                }
                // No bottom margin here; the content's bottom padding provides that space.
                params.setMargins(dp(6), dp(6), dp(6), 0)
                row.addView(button, params)
            }
            content.addView(row)
        }
        if (builder.showCloseButton) {
            val close = TextView(context).apply {
                text = "\u2715"
                gravity = Gravity.CENTER
                setTextColor(COLOR_SUB_TEXT)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // Uses the default dismiss=true, so the close button always closes the dialog
                // after its listener runs.
                setOnClickListener { performButtonClick(builder.closeListener, it) }
            }
            root.addView(close, FrameLayout.LayoutParams(dp(40), dp(40), Gravity.END or Gravity.TOP))
        }
        return root
    }

    private fun performButtonClick(listener: OnClickListener?, view: View, dismiss: Boolean = true) {
        // The listener runs while the dialog is still showing. The isShowing check skips
        // dismissing when the listener has already closed it.
        listener?.onClick(this, view)
        if (dismiss && isShowing) {
            dismiss()
        }
    }

    /**
     * The content column is a LinearLayout, so other params are copied over: size, margins, and
     * the gravity of FrameLayout params. Without params the view fills the width.
     */
    private fun toContentParams(params: ViewGroup.LayoutParams?): LinearLayout.LayoutParams {
        return when (params) {
            null -> LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            is LinearLayout.LayoutParams -> params
            is ViewGroup.MarginLayoutParams -> LinearLayout.LayoutParams(params).apply {
                // UNSPECIFIED_GRAVITY leaves LinearLayout's default gravity in place.
                if (params is FrameLayout.LayoutParams && params.gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    gravity = params.gravity
                }
            }
            else -> LinearLayout.LayoutParams(params)
        }
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 12dp at density 2.625 gives 31.5 + 0.5, which
     * truncates to 32.
     */
    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * The context may be null. The setters still work, but building or looking up a resource
     * throws IllegalStateException.
     */
    class Builder(private val context: Context?) {
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var customView: View? = null
        internal var customViewParams: ViewGroup.LayoutParams? = null
        internal var width = 0
        internal var showCloseButton = false
        internal var closeListener: OnClickListener? = null
        internal val buttons = mutableListOf<ButtonInfo>()
        private var negative: ButtonInfo? = null
        private var positive: ButtonInfo? = null
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var onShowListener: DialogInterface.OnShowListener? = null
        private var onDismissListener: DialogInterface.OnDismissListener? = null
        private var onCancelListener: DialogInterface.OnCancelListener? = null

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        // Resolves the string immediately, so it needs a non-null context at this point.
        fun setTitleRes(resId: Int): Builder = setTitle(requireContext().getString(resId))

        fun setMessage(message: CharSequence?): Builder {
            this.message = message
            return this
        }

        fun setMessageRes(resId: Int): Builder = setMessage(requireContext().getString(resId))

        fun setCustomView(view: View?): Builder {
            customView = view
            // Also clears any params set by an earlier two-argument call.
            customViewParams = null
            return this
        }

        /**
         * Adds [view] to the content column with [params]; see [toContentParams] for how they are
         * applied.
         */
        fun setCustomView(view: View?, params: ViewGroup.LayoutParams?): Builder {
            customView = view
            customViewParams = params
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(cancel: Boolean): Builder {
            canceledOnTouchOutside = cancel
            return this
        }

        @JvmOverloads
        fun setCloseButton(show: Boolean, listener: OnClickListener? = null): Builder {
            showCloseButton = show
            // The listener is replaced even when null is passed.
            closeListener = listener
            return this
        }

        /** 左侧的次要按钮 */
        @JvmOverloads
        fun setNegativeButton(text: CharSequence?, listener: OnClickListener? = null): Builder {
            // Replaces any earlier negative button; only one is kept.
            negative = ButtonInfo(text, false, listener)
            return this
        }

        // Has no listener, so a click only dismisses the dialog.
        fun setNegativeText(text: CharSequence?): Builder = setNegativeButton(text)

        /** 右侧的主按钮 */
        @JvmOverloads
        fun setPositiveButton(text: CharSequence?, listener: OnClickListener? = null): Builder {
            positive = ButtonInfo(text, true, listener)
            return this
        }

        /** 按添加顺序排列的按钮，[highlight] 为主按钮样式 */
        fun addOptionButton(text: CharSequence?, highlight: Boolean, listener: OnClickListener?): Builder {
            buttons.add(ButtonInfo(text, highlight, listener))
            return this
        }

        /** [clickDismiss] 为 false 时点击按钮不关闭对话框 */
        fun addOptionButton(
            text: CharSequence?,
            highlight: Boolean = false,
            clickDismiss: Boolean,
            listener: OnClickListener?
        ): Builder {
            // highlight has a default but comes before required parameters, so the default only
            // applies when arguments are named.
            buttons.add(ButtonInfo(text, highlight, listener, clickDismiss))
            return this
        }

        // Adds an ordinary option button; it does not set the positive button.
        fun setConfirmButton(text: CharSequence?, highlight: Boolean, listener: OnClickListener?): Builder =
                addOptionButton(text, highlight, listener)

        fun setOnShowListener(listener: DialogInterface.OnShowListener?): Builder {
            onShowListener = listener
            return this
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            onDismissListener = listener
            return this
        }

        fun setOnCancelListener(listener: DialogInterface.OnCancelListener?): Builder {
            onCancelListener = listener
            return this
        }

        fun build(): KKDialog {
            // Final order: negative first, then option buttons in the order added, then positive
            // last.
            negative?.let { buttons.add(0, it) }
            positive?.let { buttons.add(it) }
            // Cleared so a second build does not add them again. They remain in buttons, and every
            // dialog built reads that same list.
            negative = null
            positive = null
            // The dialog keeps a reference to this builder and reads it in onCreate, so later
            // builder changes can still take effect.
            return KKDialog(requireContext(), this).also {
                it.setCancelable(cancelable)
                it.setCanceledOnTouchOutside(canceledOnTouchOutside)
                it.setOnShowListener(onShowListener)
                it.setOnDismissListener(onDismissListener)
                it.setOnCancelListener(onCancelListener)
            }
        }

        // Each call builds and shows a new dialog.
        fun show(): KKDialog = build().also { it.show() }

        fun show2(): KKDialog = show()

        // Throws IllegalStateException when the context is null.
        private fun requireContext(): Context = checkNotNull(context) { "KKDialog needs a context" }
    }

    companion object {
        /**
         * Opaque ARGB colors: full alpha sets the sign bit, so they are written as negative ints.
         */
        private const val COLOR_TEXT = -0xcfcfd0
        private const val COLOR_SUB_TEXT = -0x666667
        private const val COLOR_HIGHLIGHT = -0x1f7f
        private const val COLOR_NORMAL = -0xa0806
    }
}
