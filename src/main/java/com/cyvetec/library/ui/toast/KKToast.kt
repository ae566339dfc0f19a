package com.cyvetec.library.ui.toast

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ResourcesUtils

/**
 * 项目内统一的Toast：无Activity时用系统Toast展示，传入Activity时浮在该Activity的内容之上（可点击按钮、关闭按钮）。
 * duration: 0 短、1 长、其他值为毫秒数，[Int.MAX_VALUE] 表示直到 [cancel]。
 */
class KKToast private constructor(
        private val activity: Activity?,
        text: CharSequence?,
        private val duration: Int
) {

    /**
     * Called when the toast is cancelled, whether by auto-hide, the close button or cancel().
     */
    fun interface ToastDismissListener {
        fun onDismiss()
    }

    /**
     * Null text is stored as empty, and show() does nothing for an empty message.
     */
    private val model = KKToastViewModel().also { it.text = text ?: "" }
    /**
     * Stays null until appendColoredText adds a non-empty piece; after that it replaces the plain
     * text.
     */
    private var coloredText: SpannableStringBuilder? = null
    private val dismissListeners = mutableListOf<ToastDismissListener>()
    private var layoutStyle = LAYOUT_HORIZONTAL
    private var xOffset = 0
    private var yOffset = ResourcesUtils.dpToPx(DEFAULT_Y_OFFSET_DP)

    private var systemToast: Toast? = null
    private var overlayView: KKToastView? = null
    private var dismissed = false
    /**
     * Auto-hide goes through cancel(), so listeners and the shared current slot are handled the
     * same way.
     */
    private val hideRunnable = Runnable { cancel() }

    val message: CharSequence
        get() = coloredText ?: model.text

    /** 追加一段指定颜色的文字；一旦追加过，展示的文字由追加的各段组成。 */
    fun appendColoredText(text: CharSequence?, color: Int): KKToast {
        // Null or empty pieces are dropped without creating the builder.
        if (text.isNullOrEmpty()) return this
        val builder = coloredText ?: SpannableStringBuilder().also { coloredText = it }
        val start = builder.length
        builder.append(text)
        // Example: "A" in red, then "BC" in blue, gives spans 0..1 and 1..3. Exclusive ends keep
        // later text from taking the colour.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setIcon(icon: Drawable?): KKToast {
        model.icon = icon
        return this
    }

    /** 1 横向布局，2 纵向布局 */
    fun setLayoutStyle(style: Int): KKToast {
        layoutStyle = style
        return this
    }

    fun setActionListener(actionText: String?, listener: () -> Unit): KKToast {
        model.subtitle = actionText
        model.actionListener = listener
        return this
    }

    fun setShowCloseButton(show: Boolean): KKToast {
        // With true, clicking close cancels the toast; false removes any close handler.
        model.dismissListener = if (show) ({ cancel() }) else null
        return this
    }

    fun addDismissListener(listener: ToastDismissListener): KKToast {
        dismissListeners.add(listener)
        return this
    }

    fun show() {
        // From a background thread this only posts, so show() returns before anything is
        // displayed.
        runOnMain {
            if (message.isEmpty()) return@runOnMain
            // Coloured text, if any, is written into the model so the view shows the spans.
            model.text = message
            if (activity != null) {
                showInActivity(activity)
            } else {
                showSystemToast()
            }
        }
    }

    fun cancel() {
        runOnMain {
            // dismissed never resets, so listeners fire at most once per instance.
            if (dismissed) return@runOnMain
            dismissed = true
            // Drops a pending auto-hide so it cannot fire later.
            MAIN.removeCallbacks(hideRunnable)
            systemToast?.cancel()
            overlayView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            overlayView = null
            // Clears the shared slot only if a newer toast has not already taken it.
            if (current === this) current = null
            dismissListeners.forEach { it.onDismiss() }
        }
    }

    private fun createView(context: android.content.Context): KKToastView {
        val view = if (layoutStyle == LAYOUT_VERTICAL) KKToastVerticalView(context) else KKToastHorizontalView(context)
        view.setModel(model)
        return view
    }

    private fun showSystemToast() {
        // Only one toast is shown at a time: the previous one is cancelled before this one takes
        // the slot.
        current?.cancel()
        current = this
        val context = Global.getContext()
        val toast = Toast(context)
        toast.view = createView(context)
        // The system toast knows only short or long, so any custom duration shows as short here.
        // The auto-hide still uses displayMillis.
        toast.duration = if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        toast.setGravity(gravity(), xOffset, yOffset)
        systemToast = toast
        toast.show()
        MAIN.postDelayed(hideRunnable, displayMillis())
    }

    private fun showInActivity(activity: Activity) {
        // For a finishing activity nothing is shown, and the toast already showing is left alone.
        if (activity.isFinishing) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        current?.cancel()
        current = this
        val view = createView(activity)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = gravity()
        // Bottom-aligned toasts are lifted from the bottom edge; centred ones are pushed down by
        // topMargin.
        if (params.gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) {
            params.bottomMargin = yOffset
        } else {
            params.topMargin = yOffset
        }
        params.leftMargin = xOffset
        content.addView(view, params)
        overlayView = view
        // Int.MAX_VALUE is the only duration with no auto-hide; the toast stays until cancel().
        if (duration != Int.MAX_VALUE) {
            MAIN.postDelayed(hideRunnable, displayMillis())
        }
    }

    private fun gravity(): Int =
            if (layoutStyle == LAYOUT_VERTICAL) Gravity.CENTER
            else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

    /**
     * 0 gives 2000 ms and 1 gives 3500 ms. Any other value, e.g. 5000, is used as milliseconds.
     */
    private fun displayMillis(): Long = when (duration) {
        Toast.LENGTH_SHORT -> SHORT_MILLIS
        Toast.LENGTH_LONG -> LONG_MILLIS
        else -> duration.toLong()
    }

    companion object {
        const val LAYOUT_HORIZONTAL = 1
        const val LAYOUT_VERTICAL = 2
        private const val SHORT_MILLIS = 2000L
        private const val LONG_MILLIS = 3500L
        private const val DEFAULT_Y_OFFSET_DP = 64

        private val MAIN = Handler(Looper.getMainLooper())
        /**
         * The toast now shown. It is read and written only on the main thread, through runOnMain.
         */
        private var current: KKToast? = null

        private fun runOnMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else MAIN.post(block)
        }

        val factory: Companion
            get() = this

        @JvmStatic
        @JvmOverloads
        fun makeText(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT): KKToast = KKToast(null, text, duration)

        /**
         * The string is resolved once, with the application context, when the toast is made.
         */
        @JvmStatic
        @JvmOverloads
        fun makeText(resId: Int, duration: Int = Toast.LENGTH_SHORT): KKToast =
                makeText(Global.getContext().getString(resId), duration)

        @JvmStatic
        @JvmOverloads
        fun makeTextWithDuration(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT): KKToast = makeText(text, duration)

        @JvmStatic
        @JvmOverloads
        fun makeTextWithStringAndDuration(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT): KKToast = makeText(text, duration)

        @JvmStatic
        @JvmOverloads
        fun makeTextWithDefaults(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT): KKToast = makeText(text, duration)

        @JvmStatic
        fun makeTextString(text: CharSequence?): KKToast = makeText(text)

        @JvmStatic
        @JvmOverloads
        fun makeTextWithRes(resId: Int, duration: Int = Toast.LENGTH_SHORT): KKToast = makeText(resId, duration)

        @JvmStatic
        fun makeTextRes(resId: Int): KKToast = makeText(resId)

        /** 整段文字用默认的白色展示 */
        fun appendColoredText(text: CharSequence?, duration: Int): KKToast =
                makeText(null, duration).appendColoredText(text, DEFAULT_TEXT_COLOR)

        @JvmStatic
        @JvmOverloads
        fun makeActivityText(activity: Activity, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT): KKToast =
                KKToast(activity, text, duration)

        @JvmStatic
        fun makeActivityTextWithDuration(activity: Activity, text: CharSequence?, duration: Int): KKToast =
                makeActivityText(activity, text, duration)

        /** 标题加一行提示，在默认位置偏移 [x]、[y] 像素处展示 */
        @JvmStatic
        fun show(title: CharSequence?, tips: String?, x: Int, y: Int) {
            // x and y replace the default offsets rather than adding to them; tips goes into the
            // model's action text.
            makeText(title).apply {
                model.actionText = tips
                xOffset = x
                yOffset = y
            }.show()
        }

        private const val DEFAULT_TEXT_COLOR = -0x1
    }
}
