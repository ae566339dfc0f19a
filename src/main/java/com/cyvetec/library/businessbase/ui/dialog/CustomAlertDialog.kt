/*
 * Shows a modal alert with an optional icon, title and description and up to two buttons, set up
 * through setters or the nested Builder. The Builder collects values, and buildDialog copies them
 * into a new CustomAlertDialog before showing it. The dialog only keeps them in fields and applies
 * them in onCreate, so every setter must run before the first show. onCreate inflates the layout,
 * sizes the panel, sets the visibility and spacing of each part, then lets each IAlertDialogView
 * bind into the container. A click on either button runs that button's listener and then dismisses
 * the dialog.
 */
package com.cyvetec.library.businessbase.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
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
import com.cyvetec.library.businessbase.ui.BaseDialog
import com.cyvetec.library.ui.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 自定义alert弹框
 */
open class CustomAlertDialog(context: Context) : BaseDialog(context, R.style.CustomAlertDialogStyle), View.OnClickListener {
    /**
     * Run from onClick before the dialog is dismissed; null means the button only dismisses.
     */
    private var okListener: OnBtnClickListener? = null
    private var cancelListener: OnBtnClickListener? = null
    //自定义dialog pixel宽度，指定宽度后以此宽度为准
    private var dialogWidthPx: Int = 0
    /**
     * Applied only to the description text, not to the title or the buttons.
     */
    private var gravity: Int = Gravity.NO_GRAVITY
    private var iconDrawable: Drawable? = null
    private var titleText: String? = null
    private var descText: String? = null
    private var okText: String? = null
    private var cancelText: String? = null
    /**
     * For these resource, color and size fields, zero means keep what the layout defines.
     */
    private var okBackgroundRes: Int = 0
    private var cancelBackgroundRes: Int = 0
    private var okTextColor: Int = 0
    private var cancelTextColor: Int = 0
    private var descTextSize: Int = 0
    private var descTextColor: Int = 0
    //是否为"空心"颜色样式
    private var whiteStyle: Boolean = false
    private var backPressedListener: BackPressedListener? = null
    private var fullScreen: Boolean = false
    /**
     * Each entry gets onBind with the container, in list order, at the end of onCreate.
     */
    private var dialogViews: ArrayList<IAlertDialogView> = ArrayList()

    /**
     * Chooses the icon, title and description spacing as well as the width. setDialogWidthPx
     * leaves it unchanged, so a custom pixel width still uses MIDDLE spacing.
     */
    private var dialogWidth = DialogWidth.MIDDLE

    interface OnBtnClickListener {
        fun onClick()
    }

    /**
     * The Builder turns onOk and onCancel into the two button listeners when no explicit listener
     * is given.
     */
    interface CustomAlertDialogAction {
        fun onOk()
        fun onCancel()
    }

    /**
     * Returning true consumes the back press, so the dialog stays open.
     */
    interface BackPressedListener {
        fun onBackPressed(dialog: Dialog): Boolean
    }

    fun setOkListener(okListener: OnBtnClickListener?) {
        this.okListener = okListener
    }

    fun setCancelListener(cancelListener: OnBtnClickListener?) {
        this.cancelListener = cancelListener
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setIcon(iconDrawable: Drawable?) {
        this.iconDrawable = iconDrawable
    }

    fun setTitleText(titleText: String?) {
        this.titleText = titleText
    }

    fun setDescText(descText: String?) {
        this.descText = descText
    }

    fun setOkText(okText: String?) {
        this.okText = okText
    }

    fun setCancelText(cancelText: String?) {
        this.cancelText = cancelText
    }

    fun setOkBackgroundRes(okBackgroundRes: Int) {
        this.okBackgroundRes = okBackgroundRes
    }

    fun setCancelBackgroundRes(cancelBackgroundRes: Int) {
        this.cancelBackgroundRes = cancelBackgroundRes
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

    fun setWhiteStyle(whiteStyle: Boolean) {
        this.whiteStyle = whiteStyle
    }

    fun setBackPressedListener(backPressedListener: BackPressedListener?) {
        this.backPressedListener = backPressedListener
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    /**
     * Stores the caller's list itself, so later changes to it before onCreate are seen at bind
     * time.
     */
    fun setDialogViews(views: ArrayList<IAlertDialogView>) {
        this.dialogViews = views
    }

    private fun applyFullScreenFlag() {
        // On API levels below KITKAT the full-screen flag is not set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return
        // The window exists by now because onCreate has already called setContentView.
        window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Every view getter calls findViewById, so all of them must come after setContentView here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_alert_dialog)

        if (fullScreen) {
            applyFullScreenFlag()
        }

        // Zero or a negative value keeps the layout's own width. setDialogWidth always fills this
        // in, so only a raw pixel width of 0 leaves it unset.
        if (dialogWidthPx > 0) {
            val layoutParams = RelativeLayout.LayoutParams(dialogWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutDialogView.layoutParams = layoutParams
        }

        if (iconDrawable != null) {
            imageView.setImageDrawable(iconDrawable)
            imageView.visibility = View.VISIBLE
            val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
            // NARROW gives a 10dp top margin; MIDDLE and WIDEN give 20dp.
            layoutParams.topMargin = ResourcesUtils.dp2px(if (dialogWidth == DialogWidth.NARROW) 10f else 20f)
            imageView.layoutParams = layoutParams
        } else {
            imageView.visibility = View.GONE
        }
        if (titleText != null) {
            // The title takes over the top gap only when there is no icon; below an icon it gets
            // no padding.
            if (imageView.visibility == View.GONE) {
                titleView.setPadding(0, ResourcesUtils.dp2px(if (dialogWidth == DialogWidth.NARROW) 10f else 20f), 0, 0)
            } else {
                titleView.setPadding(0, 0, 0, 0)
            }
            titleView.text = titleText
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }
        if (descText != null) {
            // With neither icon nor title, the description supplies the top gap (15dp NARROW, 30dp
            // otherwise); otherwise it sits 4dp below them.
            if (imageView.visibility == View.GONE && titleView.visibility == View.GONE) {
                descView.setPadding(0, ResourcesUtils.dp2px(if (dialogWidth == DialogWidth.NARROW) 15f else 30f), 0, 0)
            } else {
                descView.setPadding(0, ResourcesUtils.dp2px(4f), 0, 0)
            }
            descView.text = descText
            descView.gravity = gravity
            descView.visibility = View.VISIBLE
        } else {
            descView.visibility = View.GONE
        }
        // A null text hides the button. With both texts null, no button is shown.
        if (okText != null) {
            okButtonView.text = okText
        } else {
            updateOkButton(false)
        }
        if (cancelText != null) {
            cancelButtonView.text = cancelText
        } else {
            updateCancelButton(false)
        }
        // Runs after the single-button background from updateOkButton or updateCancelButton, so a
        // custom background wins over it.
        if (okBackgroundRes != 0) {
            okButtonView.setBackgroundResource(okBackgroundRes)
        }
        if (cancelBackgroundRes != 0) {
            cancelButtonView.setBackgroundResource(cancelBackgroundRes)
        }
        if (okTextColor != 0) {
            okButtonView.setTextColor(okTextColor)
        }
        if (cancelTextColor != 0) {
            cancelButtonView.setTextColor(cancelTextColor)
        }
        if (descTextSize != 0) {
            // TextView.textSize takes its value in sp.
            descView.textSize = descTextSize.toFloat()
        }
        if (descTextColor != 0) {
            // descTextColor is passed through ResourcesUtils.getColor, while the button colors
            // above go to setTextColor unchanged.
            descView.setTextColor(ResourcesUtils.getColor(descTextColor))
        }
        okButtonView.setOnClickListener(this)
        cancelButtonView.setOnClickListener(this)

        // Runs after the built-in views are set up, so bound views can add to or adjust the
        // container.
        for (dialogView in dialogViews) {
            dialogView.onBind(container)
        }
    }

    override fun show() {
        // Calling show again while the dialog is visible does nothing.
        if (isShowing) {
            return
        }
        super.show()
    }

    override fun onClick(v: View?) {
        // When TeenageAspect.isClickAllowed returns true, the click ends here: no listener, no
        // dismiss, no tracking.
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.btn_ok -> if (okListener != null) {
                okListener!!.onClick()
            }
            R.id.btn_cancel -> if (cancelListener != null) {
                cancelListener!!.onClick()
            }
        }
        // Dismisses after any click that gets this far, whether or not a listener was set.
        dismiss()
        TrackAspect.onViewClickAfter(v)
    }

    override fun onBackPressed() {
        // Falls back to the default back handling, which depends on cancelable, unless the
        // listener returns true.
        if (backPressedListener != null && backPressedListener!!.onBackPressed(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Hiding OK gives Cancel the single-button background, chosen by whiteStyle. Only the false
     * branch is used in this class.
     */
    private fun updateOkButton(visibility: Boolean) {
        if (visibility) {
            okButtonView.visibility = View.VISIBLE
        } else {
            okButtonView.visibility = View.GONE
            cancelButtonView.setBackgroundResource(if (whiteStyle) R.drawable.bg_rounded_corner_common_dialog_bt_single_checked_white else R.drawable.bg_rounded_corner_common_dialog_bt_single_checked)
        }
    }

    /**
     * Mirrors updateOkButton: hiding Cancel gives OK the single-button background.
     */
    private fun updateCancelButton(visibility: Boolean) {
        if (visibility) {
            cancelButtonView.visibility = View.VISIBLE
        } else {
            cancelButtonView.visibility = View.GONE
            okButtonView.setBackgroundResource(if (whiteStyle) R.drawable.bg_rounded_corner_common_dialog_bt_single_checked_white else R.drawable.bg_rounded_corner_common_dialog_bt_single_checked)
        }
    }

    /**
     * Sets the spacing mode and the pixel width together. For example, NARROW gives 220dp, WIDEN
     * 280dp, and MIDDLE or null 250dp, each converted with ResourcesUtils.dp2px.
     */
    fun setDialogWidth(mode: DialogWidth?) {
        this.dialogWidth = mode ?: DialogWidth.MIDDLE
        this.dialogWidthPx = when (mode) {
            DialogWidth.NARROW -> ResourcesUtils.dp2px(220f)
            DialogWidth.WIDEN -> ResourcesUtils.dp2px(280f)
            DialogWidth.MIDDLE, null -> ResourcesUtils.dp2px(250f)
        }
    }

    /**
     * Replaces only the pixel width and leaves dialogWidth, which controls spacing, as it was.
     */
    fun setDialogWidthPx(dialogWidthPx: Int) {
        this.dialogWidthPx = dialogWidthPx
    }

    /**
     * These getters look the view up again on each access instead of caching it.
     */
    private val container: RelativeLayout
        get() = findViewById<View>(R.id.container) as RelativeLayout

    private val layoutDialogView: RelativeLayout
        get() = findViewById<View>(R.id.layout_dialog) as RelativeLayout

    private val imageView: ImageView
        get() = findViewById<View>(R.id.image_view) as ImageView

    private val titleView: TextView
        get() = findViewById<View>(R.id.tv_title) as TextView

    private val descView: TextView
        get() = findViewById<View>(R.id.tv_desc) as TextView

    private val okButtonView: TextView
        get() = findViewById<View>(R.id.btn_ok) as TextView

    private val cancelButtonView: TextView
        get() = findViewById<View>(R.id.btn_cancel) as TextView

    enum class DialogWidth {
        //窄
        NARROW,
        //中
        MIDDLE,
        //宽
        WIDEN;
    }

    /**
     * Holds its own copies of the settings with different defaults (WIDEN width, CENTER gravity,
     * cancelable). They reach a dialog only through buildDialog.
     */
    class Builder(private val context: Context?) {
        private var okListener: OnBtnClickListener? = null
        private var cancelListener: OnBtnClickListener? = null
        private var action: CustomAlertDialogAction? = null
        private var backPressedListener: BackPressedListener? = null
        private var iconDrawable: Drawable? = null
        private var titleText: String? = null
        private var descText: String? = null
        private var okText: String? = null
        private var cancelText: String? = null
        private var okBackgroundRes: Int = 0
        private var cancelBackgroundRes: Int = 0
        private var okTextColor: Int = 0
        private var cancelTextColor: Int = 0
        private var descTextSize: Int = 0
        private var descTextColor: Int = 0

        private var dialogWidthPx: Int = 0
        private var whiteStyle: Boolean = false
        private var fullScreen: Boolean = false
        private var dialogViews = ArrayList<IAlertDialogView>()
        private var dialogWidth = DialogWidth.WIDEN
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var gravity = Gravity.CENTER

        /**
         * A null action is ignored, so an action set earlier is kept.
         */
        fun setAction(action: CustomAlertDialogAction?): Builder {
            if (action == null) return this
            this.action = action
            return this
        }

        /**
         * Null or empty text is ignored, so a value set earlier survives. The Int overloads below
         * follow the same rule.
         */
        fun setTitle(titleText: String?): Builder {
            if (TextUtils.isEmpty(titleText)) {
                return this
            }
            this.titleText = titleText
            return this
        }

        /**
         * Resolves the resource id through the context; with a null context the text is null and
         * is ignored.
         */
        fun setTitle(titleText: Int): Builder {
            return setTitle(getString(titleText))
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

        fun setDialogWidth(mode: DialogWidth): Builder {
            this.dialogWidth = mode
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setWhiteStyle(whiteStyle: Boolean): Builder = apply { this.whiteStyle = whiteStyle }

        fun setFullScreen(fullScreen: Boolean): Builder = apply { this.fullScreen = fullScreen }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        /**
         * Returns null when the Builder has no context. Otherwise each call creates a fresh dialog
         * from the current settings.
         */
        private fun buildDialog(): CustomAlertDialog? {
            if (context == null) return null
            val customAlertDialog = CustomAlertDialog(context)
            customAlertDialog.setCancelable(cancelable)
            customAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            customAlertDialog.setBackPressedListener(backPressedListener)
            customAlertDialog.setIcon(iconDrawable)
            customAlertDialog.setTitleText(titleText)
            customAlertDialog.setDescText(descText)
            customAlertDialog.setOkText(okText)
            customAlertDialog.setCancelText(cancelText)
            customAlertDialog.setOkBackgroundRes(okBackgroundRes)
            customAlertDialog.setCancelBackgroundRes(cancelBackgroundRes)
            customAlertDialog.setOkTextColor(okTextColor)
            customAlertDialog.setCancelTextColor(cancelTextColor)
            customAlertDialog.setDescTextSize(descTextSize)
            customAlertDialog.setDescTextColor(descTextColor)
            customAlertDialog.setWhiteStyle(whiteStyle)
            customAlertDialog.setGravity(gravity)
            customAlertDialog.setFullScreen(fullScreen)
            // An explicit listener takes precedence; otherwise the action, if set, is wrapped so
            // OK calls onOk.
            customAlertDialog.setOkListener(okListener ?: if (action != null) object : OnBtnClickListener {
                override fun onClick() {
                    action?.onOk()
                }
            } else null)
            customAlertDialog.setCancelListener(cancelListener ?: if (action != null) object : OnBtnClickListener {
                override fun onClick() {
                    action?.onCancel()
                }
            } else null)
            // A positive pixel width takes precedence over the width mode.
            if (dialogWidthPx > 0) {
                customAlertDialog.setDialogWidthPx(dialogWidthPx)
            } else {
                customAlertDialog.setDialogWidth(dialogWidth)
            }
            customAlertDialog.setDialogViews(dialogViews)
            return customAlertDialog
        }

        /**
         * Returns null without showing anything when buildDialog returns null.
         */
        fun showDialog(): CustomAlertDialog? {
            val dialog = buildDialog()
            dialog?.show()
            return dialog
        }

        /**
         * Returns null when the context is null.
         */
        private fun getString(id: Int): String? {
            var resources : Resources? = context?.resources
            return resources?.getString(id)
        }
    }

    companion object {
        /**
         * 创建提示对话框的Builder
         */
        @JvmStatic
        fun createBuilder(context: Context?): CustomAlertDialog.Builder {
            return CustomAlertDialog.Builder(context)
        }
    }
}
