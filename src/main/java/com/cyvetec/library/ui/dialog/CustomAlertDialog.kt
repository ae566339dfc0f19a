/*
 * Shows a dialog made of an optional icon, title and description plus OK and cancel buttons,
 * followed by any extra IAlertDialogView content. Callers usually fill a Builder, whose create
 * copies every value onto a new dialog through its plain setters. The dialog's onCreate reads
 * those fields once to configure the inflated layout: spacing depends on which parts are present,
 * and a missing button text hides that button. A click on either button runs its listener, then
 * dismisses the dialog. The back key can be intercepted by a BackPressedListener.
 */
package com.cyvetec.library.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.ui.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 通用的dialog弹框，支持自定义（图标、标题、文本、两个按钮）
 *
 */
open class CustomAlertDialog : BaseDialog, View.OnClickListener {
    /**
     * Applied only to the description text. A directly built dialog keeps 0 here, while the
     * Builder passes Gravity.CENTER.
     */
    private var gravity: Int = 0
    private var icon: Drawable? = null
    private var title: String? = null
    private var desc: String? = null
    private var okText: String? = null
    private var cancelText: String? = null
    private var okListener: OnBtnClickListener? = null
    private var cancelListener: OnBtnClickListener? = null
    /**
     * For the backgrounds, text colors and text size, 0 means unset, and onCreate applies each one
     * only when it is non-zero.
     */
    private var okBackground: Int = 0
    private var cancelBackground: Int = 0
    private var okTextColor: Int = 0
    private var cancelTextColor: Int = 0
    private var descTextSize: Int = 0
    private var descTextColor: Int = 0
    private var whiteTheme: Boolean = false
    private var backPressedListener: BackPressedListener? = null
    private var fullScreen: Boolean = false
    private lateinit var container: RelativeLayout
    private lateinit var layoutDialog: RelativeLayout
    private lateinit var imageView: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvDesc: TextView
    private lateinit var btnOk: TextView
    private lateinit var btnCancel: TextView
    /**
     * width picks the NARROW or wider top spacing in onCreate, while widthPixels, when positive,
     * fixes the dialog panel's width. The two can be set separately.
     */
    private var width: DialogWidth = DialogWidth.MIDDLE
    private var widthPixels = 0
    /**
     * Each entry is attached to the container after the standard views are configured.
     */
    private var views = ArrayList<IAlertDialogView>()

    interface OnBtnClickListener {
        fun onClick()
    }

    /**
     * Return true to consume the back press and keep the dialog open.
     */
    interface BackPressedListener {

        fun interceptBackPressed(dialog: Dialog): Boolean

    }

    /**
     * A single callback for both buttons, used by the Builder when no dedicated click listener is
     * given.
     */
    interface CustomAlertDialogAction {
        fun onOkClick()

        fun onCancelClick()
    }

    /**
     * Like the other setters, this only stores a value. onCreate reads the values once, so setting
     * them after the dialog has been created does not update its views.
     */
    fun setOkListener(okListener: OnBtnClickListener?) {
        this.okListener = okListener
    }

    fun setCancelListener(cancelListener: OnBtnClickListener?) {
        this.cancelListener = cancelListener
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setIcon(icon: Drawable?) {
        this.icon = icon
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setDesc(desc: String?) {
        this.desc = desc
    }

    fun setOkText(okText: String?) {
        this.okText = okText
    }

    fun setCancelText(cancelText: String?) {
        this.cancelText = cancelText
    }

    fun setOkBackground(okBackground: Int) {
        this.okBackground = okBackground
    }

    fun setCancelBackground(cancelBackground: Int) {
        this.cancelBackground = cancelBackground
    }

    fun setOkTextColor(okTextColor: Int) {
        this.okTextColor = okTextColor
    }

    fun setCancelTextColor(cancelTextColor: Int) {
        this.cancelTextColor = cancelTextColor
    }

    fun setDescTextSize(descTextSize: Int) {
        this.descTextSize = descTextSize
    }

    fun setDescTextColor(descTextColor: Int) {
        this.descTextColor = descTextColor
    }

    fun setWhiteTheme(whiteTheme: Boolean) {
        this.whiteTheme = whiteTheme
    }

    fun setBackPressedListener(backPressedListener: BackPressedListener?) {
        this.backPressedListener = backPressedListener
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    fun setViews(views: ArrayList<IAlertDialogView>) {
        this.views = views
    }

    constructor(context: Context) : super(context, R.style.ADSDialogStyle)

    private fun applyFullScreenFlag() {
        // Below KITKAT the dialog is left without the fullscreen window flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_alert_dialog)
        container = findViewById(R.id.container)
        layoutDialog = findViewById(R.id.layout_dialog)
        imageView = findViewById(R.id.image_view)
        tvTitle = findViewById(R.id.tv_title)
        tvDesc = findViewById(R.id.tv_desc)
        btnOk = findViewById(R.id.btn_ok)
        btnCancel = findViewById(R.id.btn_cancel)

        if (fullScreen) {
            applyFullScreenFlag()
        }

        // Replaces the panel's layout params with the fixed width and a wrap_content height.
        if (widthPixels > 0) {
            val lp = RelativeLayout.LayoutParams(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutDialog.layoutParams = lp
        }

        if (icon != null) {
            imageView.setImageDrawable(icon)
            imageView.visibility = View.VISIBLE
            val lp = imageView.layoutParams as LinearLayout.LayoutParams
            // The icon's top margin is 10dp for NARROW and 20dp otherwise.
            lp.topMargin = ResourcesUtils.dpToPx(if (width == DialogWidth.NARROW) 10f else 20f)
            imageView.layoutParams = lp
        } else {
            imageView.visibility = View.GONE
        }

        if (title != null) {
            // The title only gets its own top padding when no icon sits above it.
            if (imageView.visibility == View.GONE) {
                tvTitle.setPadding(0, ResourcesUtils.dpToPx(if (width == DialogWidth.NARROW) 10f else 20f), 0, 0)
            } else {
                tvTitle.setPadding(0, 0, 0, 0)
            }
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }

        if (desc != null) {
            // With neither icon nor title, the description carries the top spacing (15dp NARROW,
            // 30dp otherwise); below another element it gets just 4dp.
            if (imageView.visibility == View.GONE && tvTitle.visibility == View.GONE) {
                tvDesc.setPadding(0, ResourcesUtils.dpToPx(if (width == DialogWidth.NARROW) 15f else 30f), 0, 0)

            } else {
                tvDesc.setPadding(0, ResourcesUtils.dpToPx(4f), 0, 0)
            }
            tvDesc.text = desc
            tvDesc.gravity = gravity
            tvDesc.visibility = View.VISIBLE
        } else {
            tvDesc.visibility = View.GONE
        }

        // A null okText hides the OK button and gives cancel the single-button background. If both
        // texts are null, both buttons are hidden.
        if (okText != null) {
            btnOk.text = okText
        } else {
            updateOkButton(false)
        }


        if (cancelText != null) {
            btnCancel.text = cancelText
        } else {
            updateCancelButton(false)
        }

        // Custom backgrounds are applied after the single-button backgrounds, so an explicit
        // okBackground or cancelBackground wins over them.
        if (okBackground != 0) {
            btnOk.setBackgroundResource(okBackground)
        }
        if (cancelBackground != 0) {
            btnCancel.setBackgroundResource(cancelBackground)
        }
        if (okTextColor != 0) {
            btnOk.setTextColor(okTextColor)
        }
        if (cancelTextColor != 0) {
            btnCancel.setTextColor(cancelTextColor)
        }
        if (descTextSize != 0) {
            // The TextView textSize property is in sp.
            tvDesc.textSize = descTextSize.toFloat()
        }
        if (descTextColor != 0) {
            // Unlike the button colors, which go straight to setTextColor, this value first passes
            // through ResourcesUtils.getColor.
            tvDesc.setTextColor(ResourcesUtils.getColor(descTextColor))
        }

        btnOk.setOnClickListener(this)
        btnCancel.setOnClickListener(this)

        views.forEach { view ->
            view.attachToContainer(container)
        }
    }

    override fun show() {
        // Calling show again while the dialog is visible does nothing.
        if (isShowing) {
            return
        }
        super.show()
    }

    override fun onClick(view: View?) {
        // If TeenageAspect.isClickAllowed returns true, the click is dropped entirely: no listener
        // call, no dismiss and no tracking.
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        TrackAspect.onViewClickBefore(view)
        // The listener runs before dismiss. Either button closes the dialog even when it has no
        // listener.
        if (view?.id == R.id.btn_ok) {
            if (okListener != null) {
                okListener!!.onClick()
            }
        } else if (view?.id == R.id.btn_cancel) {
            if (cancelListener != null) {
                cancelListener!!.onClick()
            }
        }
        dismiss()
        TrackAspect.onViewClickAfter(view)
    }

    override fun onBackPressed() {
        // Without a listener, or when it returns false, the default handling applies, which is
        // governed by setCancelable.
        if (backPressedListener != null && backPressedListener!!.interceptBackPressed(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Only the hide branch is reached from onCreate. It hides OK and gives cancel the
     * single-button background chosen by whiteTheme.
     */
    private fun updateOkButton(clickable: Boolean) {
        if (clickable) {
            btnOk.visibility = View.VISIBLE
        } else {
            btnOk.visibility = View.GONE
            btnCancel.setBackgroundResource(
                if (whiteTheme) R.drawable.bg_rounded_corner_common_dialog_bt_single_checked_white else R.drawable.bg_rounded_corner_common_dialog_bt_single_checked
            )
        }
    }

    /**
     * Hides cancel and gives OK the single-button background, as updateOkButton does for the other
     * side.
     */
    private fun updateCancelButton(clickable: Boolean) {
        if (clickable) {
            btnCancel.visibility = View.VISIBLE
        } else {
            btnCancel.visibility = View.GONE
            btnOk.setBackgroundResource(
                if (whiteTheme) R.drawable.bg_rounded_corner_common_dialog_bt_single_checked_white else R.drawable.bg_rounded_corner_common_dialog_bt_single_checked
            )
        }
    }

    /**
     * A null context makes create and show return null instead of a dialog.
     */
    class Builder(private val context: Context?) {
        private var action: CustomAlertDialogAction? = null
        private var okListener: OnBtnClickListener? = null
        private var cancelListener: OnBtnClickListener? = null
        private var backPressedListener: BackPressedListener? = null
        private var icon: Drawable? = null
        private var title: String? = null
        private var desc: String? = null
        private var okText: String? = null
        private var cancelText: String? = null
        private var okBackground: Int = 0
        private var cancelBackground: Int = 0
        private var okTextColor: Int = 0
        private var cancelTextColor: Int = 0
        private var descTextSize: Int = 0
        private var descTextColor: Int = 0
        /**
         * The Builder defaults to WIDEN, which becomes 280dp in create, while a directly built
         * dialog defaults to MIDDLE.
         */
        private var width: DialogWidth = DialogWidth.WIDEN
        /**
         * widthPixels, views and the colors have no Builder setters, so they stay at their
         * defaults here.
         */
        private var widthPixels: Int = 0
        private var whiteTheme: Boolean = false
        private var fullScreen: Boolean = false
        private var views = ArrayList<IAlertDialogView>()
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var gravity = Gravity.CENTER

        fun setAction(action: CustomAlertDialogAction?): Builder {
            // A null action is ignored, so an earlier action cannot be cleared this way.
            if (action == null) {
                return this
            }
            this.action = action
            return this
        }

        /**
         * Same as [setAction]: the action receives both the OK and the cancel click.
         */
        fun setOkListener(action: CustomAlertDialogAction?): Builder = setAction(action)

        fun setOkClickListener(consumer: () -> Unit): Builder {
            // An explicit click listener takes precedence over the action's onOkClick in create.
            this.okListener = object : OnBtnClickListener {
                override fun onClick() {
                    consumer.invoke()
                }
            }
            return this
        }

        fun setCancelClickListener(consumer: () -> Unit): Builder {
            this.cancelListener = object : OnBtnClickListener {
                override fun onClick() {
                    consumer.invoke()
                }
            }
            return this
        }

        fun setIcon(icon: Drawable?): Builder {
            if (icon == null) {
                return this
            }
            this.icon = icon
            return this
        }

        fun setTitle(title: String?): Builder {
            // Null or empty titles are ignored and keep the earlier value: setTitle("A") followed
            // by setTitle("") leaves "A".
            if (TextUtils.isEmpty(title)) {
                return this
            }
            this.title = title
            return this
        }

        /**
         * The resource id is resolved through the context; with a null context this yields null
         * and the call is ignored.
         */
        fun setTitle(title: Int): Builder {
            return setTitle(getString(title))
        }

        fun setDesc(desc: String?): Builder {
            if (TextUtils.isEmpty(desc)) {
                return this
            }
            this.desc = desc
            return this
        }

        fun setDesc(desc: Int): Builder {
            return setDesc(getString(desc))
        }

        fun setOkText(okText: String?): Builder {
            if (TextUtils.isEmpty(okText)) {
                return this
            }
            this.okText = okText
            return this
        }

        fun setOkText(okText: Int): Builder {
            return setOkText(getString(okText))
        }

        fun setCancelText(cancelText: String?): Builder {
            if (TextUtils.isEmpty(cancelText)) {
                return this
            }
            this.cancelText = cancelText
            return this
        }

        fun setCancelText(cancelText: Int): Builder {
            return setCancelText(getString(cancelText))
        }

        fun setWidth(width: DialogWidth): Builder {
            this.width = width
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun setWhiteTheme(whiteTheme: Boolean): Builder = apply { this.whiteTheme = whiteTheme }

        fun setFullScreen(fullScreen: Boolean): Builder = apply { this.fullScreen = fullScreen }

        private fun create(): CustomAlertDialog? {
            var dialog: CustomAlertDialog? = null
            context?.let {
                dialog = CustomAlertDialog(it)
                dialog!!.setCancelable(this.cancelable)
                dialog!!.setCanceledOnTouchOutside(this.canceledOnTouchOutside)
                dialog!!.setBackPressedListener(backPressedListener)
                dialog!!.setIcon(icon)
                dialog!!.setTitle(title)
                dialog!!.setDesc(desc)
                dialog!!.setOkText(okText)
                dialog!!.setCancelText(cancelText)
                dialog!!.setOkBackground(okBackground)
                dialog!!.setCancelBackground(cancelBackground)
                dialog!!.setOkTextColor(okTextColor)
                dialog!!.setCancelTextColor(cancelTextColor)
                dialog!!.setDescTextSize(descTextSize)
                dialog!!.setDescTextColor(descTextColor)
                dialog!!.setWhiteTheme(whiteTheme)
                dialog!!.setGravity(gravity)
                dialog!!.setFullScreen(fullScreen)
                // An explicit okListener wins, otherwise the action's onOkClick is wrapped. With
                // neither, the button only dismisses.
                dialog!!.setOkListener(okListener ?: action?.let {
                    object : OnBtnClickListener {
                        override fun onClick() {
                            action?.onOkClick()
                        }
                    }
                })
                dialog!!.setCancelListener(cancelListener ?: action?.let {
                    object : OnBtnClickListener {
                        override fun onClick() {
                            action?.onCancelClick()
                        }
                    }
                })
                // With widthPixels left at 0, setWidth turns the width enum into pixels.
                if (widthPixels > 0) {
                    dialog!!.setWidthPixels(widthPixels)
                } else {
                    dialog!!.setWidth(width)
                }
                dialog!!.setViews(views)
            }
            return dialog
        }

        fun show(): CustomAlertDialog? {
            val dialog = create()
            dialog?.show()
            return dialog
        }

        /**
         * Returns null when the context is null.
         */
        private fun getString(strRes: Int): String? {
            return context?.resources?.getString(strRes)
        }
    }

    enum class DialogWidth {
        NARROW, MIDDLE, WIDEN
    }

    fun setWidth(width: DialogWidth?) {
        // A null width is stored as MIDDLE and gets 250dp. NARROW gives 220dp and WIDEN 280dp.
        // This always overwrites widthPixels.
        this.width = width ?: DialogWidth.MIDDLE
        widthPixels = when (width) {
            DialogWidth.NARROW -> {
                ResourcesUtils.dpToPx(220f)
            }
            DialogWidth.MIDDLE -> {
                ResourcesUtils.dpToPx(250f)
            }
            DialogWidth.WIDEN -> {
                ResourcesUtils.dpToPx(280f)
            }
            else -> {
                ResourcesUtils.dpToPx(250f)
            }
        }
    }

    /**
     * Sets the panel width in pixels but leaves the width enum, which still controls the NARROW
     * spacing.
     */
    fun setWidthPixels(width: Int) {
        this.widthPixels = width
    }

    companion object {

        /**
         * Gives Java callers a static CustomAlertDialog.builder(context).
         */
        @JvmStatic
        fun builder(context: Context?): Builder {
            return Builder(context)
        }
    }
}
