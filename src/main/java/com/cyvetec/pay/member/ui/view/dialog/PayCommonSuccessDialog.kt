/*
 * Shows a full-window success dialog whose content card slides down from above, bounces, and then
 * reveals a background image that spins without end. Callers set it up through the nested Builder.
 * The Builder assigns its texts, drawables, custom view, listeners and cancel flags to the
 * dialog's fields before show(). onCreate reads those fields once to inflate and fill the layout,
 * so they must be set before the first show. A global layout listener starts the animation chain
 * once the card is measured, each animator's end callback starts the next stage, and dismiss
 * cancels all three.
 */
package com.cyvetec.pay.member.ui.view.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.ui.dialog.BaseDialog

/**
 * The fields below hold defaults that buildDialog overwrites; a dialog made without the Builder
 * gets an empty title and a visible close button.
 */
class PayCommonSuccessDialog(context: Context) :
    BaseDialog(context, R.style.DialogFullscreen) {

    /**
     * rootView is added with MATCH_PARENT in both directions, so taps around the card land on it
     * and count as outside touches; contentRootView is the card that slides and shakes.
     */
    private lateinit var rootView: ViewGroup
    private lateinit var contentRootView: ViewGroup

    private lateinit var backGroundImageView: ImageView // 动画主体图

    private lateinit var closeButton: ImageView

    //event
    private var buttonClickListener: View.OnClickListener? = null
    private var closeClickListener: View.OnClickListener? = null

    //custom view
    private var customView: View? = null

    //drawable
    private var backgroundDrawable: Drawable? = null
    private var contentBackground: Drawable? = null

    private var slideInAnimator: ObjectAnimator? = null // 上方入场动画
    private var shakeAnimator: ObjectAnimator? = null // 抖动动画
    private var rotationAnimator: ObjectAnimator? = null // 上方旋转动画

    //content
    private var titleText: CharSequence = ""
    private var descriptionText: CharSequence = ""
    private var messageText: CharSequence = ""
    private var closeButtonVisible: Boolean = true
    private var cancelable: Boolean = true // key 键能否点击取消，默认 true 可以点击
    private var canceledOnTouchOutside: Boolean =
        true // 点击 outside 能否取消，如果 cancelable = false，这个属性不生效
    private var buttonText: CharSequence = ""


    /**
     * Kept as a field so animateSlideIn can remove this same instance. It waits for layout because
     * the slide distance needs contentRootView's measured top and height.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // 布局完成后根据控件的位置先滑入，再抖动，最后旋转背景图
            animateSlideIn()
        }
    }


    @SuppressLint("ObjectAnimatorBinding")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent, so its layout params come from the setContentView call
        // below.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_layout_pay_common_success, null) as ViewGroup
        contentRootView = rootView.findViewById(R.id.dialogContentLayout)
        backGroundImageView = rootView.findViewById(R.id.successAnnotationLight)

        // 设置背景
        setupBackground()
        // 设置文本
        setupTexts()
        setupCustomView()
        setupButton()

        setupCloseButton()
        // Hidden here and shown only by startRotation, so the spinning image appears after the
        // slide and shake finish.
        backGroundImageView.visibility = View.GONE
        // The empty listener makes the card clickable, so it consumes taps that would otherwise
        // reach rootView and cancel the dialog.
        contentRootView.setOnClickListener {// 内容区域不处理
        }

        rootView.setOnClickListener {
            // An outside tap cancels only when the dialog is also cancelable, matching how Dialog
            // treats its own two flags.
            if (cancelable && canceledOnTouchOutside) {
                cancel()
            }
        }
        setContentView(
            rootView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // 注册布局监听器
        registerLayoutListener()
    }

    // 设置背景
    private fun setupBackground() {
        rootView.findViewById<View>(R.id.rootViewLayout).setBackgroundColor(
            ResourcesUtils.getColor(
                R.color.color_30_alpha_black
            )
        )

        // A null backgroundDrawable leaves the image empty; the card background is replaced only
        // when contentBackground was given.
        backGroundImageView.setImageDrawable(backgroundDrawable)
        contentBackground?.let {
            contentRootView.background = it
        }
    }

    // 设置文本内容
    private fun setupTexts() {
        contentRootView.findViewById<TextView>(R.id.title).setText(titleText)
        // 设置描述文本
        rootView.findViewById<TextView>(R.id.descTextView).apply {
            setText(descriptionText)
            // isBlank counts whitespace-only text as empty, so a description made only of spaces
            // hides the view.
            visibility = if (descriptionText.isBlank()) View.GONE else View.VISIBLE
        }

        // 设置备注文本
        rootView.findViewById<TextView>(R.id.messageTextView).apply {
            setText(messageText)
            visibility = if (messageText.isBlank()) View.GONE else View.VISIBLE
        }
    }

    // 设置自定义视图
    private fun setupCustomView() {
        contentRootView.findViewById<FrameLayout>(R.id.customViewLayout).apply {
            // The container becomes visible only when a custom view exists. ViewGroup.addView
            // throws if the view already has a parent, so the view must not be attached elsewhere
            // when onCreate runs.
            customView?.let {
                // 没有 FrameLayout 布局参数时宽度铺满、高度自适应
                addView(
                    it,
                    it.layoutParams as? FrameLayout.LayoutParams
                        ?: FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                )
                visibility = View.VISIBLE
            }
        }
    }

    // 设置按钮
    private fun setupButton() {
        // A click first cancels, which dismisses the dialog and fires its cancel listener. It then
        // calls the custom listener with the button view; a blank buttonText hides the button.
        contentRootView.findViewById<TextView>(R.id.buttonView).apply {
            setText(buttonText)
            visibility = if (buttonText.isBlank()) View.GONE else View.VISIBLE

            // 设置点击监听器
            setOnClickListener {
                // 添加默认的关闭行为
                cancel()
                // 执行自定义点击事件
                buttonClickListener?.onClick(this)
            }

        }
    }

    // 设置关闭按钮
    private fun setupCloseButton() {
        closeButton = rootView.findViewById(R.id.closeBtn)
        // When false, nothing changes here: the button keeps the visibility set in the layout and
        // gets no listener.
        if (closeButtonVisible) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener {
                cancel()
                closeClickListener?.onClick(closeButton)
            }
        }
    }

    // 注册布局监听器
    private fun registerLayoutListener() {
        // Global layout fires after measurement, which the slide distance in animateSlideIn needs.
        contentRootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    // 滑入动画
    private fun animateSlideIn() {
        // With no resolvable activity, the listener stays registered and nothing animates. With
        // one, removing the listener first makes the chain start only once, even though global
        // layout fires again.
        ActivityUtils.findActivity(context)?.let { activity ->
            contentRootView.viewTreeObserver.removeOnGlobalLayoutListener(
                globalLayoutListener
            )
            // The start offset puts the card's bottom edge at its parent's top: top 120 and height
            // 400 start it at -520, and it slides to 0 in 300 ms.
            val measuredHeight = contentRootView.top + contentRootView.height
            slideInAnimator =
                ObjectAnimator.ofFloat(contentRootView, "translationY", -measuredHeight.toFloat(), 0f)
                    .apply {
                        duration = 300
                        // Each stage's listener is wrapped with the activity by
                        // CallbackUtil.contextProxy, and its onAnimationEnd starts the next stage.
                        addListener(CallbackUtil.contextProxy(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                runShakeAnimation(activity)
                            }
                        }, activity))
                        start()
                    }
        }

    }

    // 抖动动画
    private fun runShakeAnimation(activity: Activity) {
        // Moves up 20 px and back. repeatCount 2 gives three runs of 100 ms, 300 ms in all, before
        // the rotation starts.
        shakeAnimator = ObjectAnimator.ofFloat(
            contentRootView, "translationY", 0f, -20f, 0f
        ).apply {
            repeatCount = 2
            duration = 100
            addListener(CallbackUtil.contextProxy(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    startRotation()
                }
            }, activity))
            start()
        }

    }

    // 旋转动画
    private fun startRotation() {
        backGroundImageView.visibility = View.VISIBLE
        rotationAnimator = ObjectAnimator.ofFloat(
            backGroundImageView, "rotation", 0f, 360f
        ).apply {
            // Turns once every 20 s at constant speed without end, so it keeps running until
            // dismiss cancels it.
            repeatCount = ObjectAnimator.INFINITE
            duration = 20000
            interpolator = LinearInterpolator()
            start()
        }

    }


    // 生命周期方法
    override fun dismiss() {
        // Animator.cancel also delivers onAnimationEnd, so if the wrapped listeners pass it
        // through, cancelling a stage may start the next one. Cancelling in stage order lets each
        // following line stop whatever was just started.
        slideInAnimator?.cancel()
        shakeAnimator?.cancel()
        rotationAnimator?.cancel()
        super.dismiss()
    }

    /**
     * 建造者模式封装
     */
    class Builder(private val context: Context) {
        private var backgroundDrawable: Drawable? = null
        private var contentBackgroundDrawable: Drawable? = null

        //custom view
        private var customView: View? = null

        //close button
        private var closeButtonVisible = false
        private var closeClickListener: View.OnClickListener? = null

        //buttonClickListener
        private var buttonClickListener: View.OnClickListener? = null

        //dialog listener
        private var canceledOnTouchOutside: Boolean = false
        private var onDismissListener: DialogInterface.OnDismissListener? = null
        private var onShowListener: DialogInterface.OnShowListener? = null
        private var onCancelListener: DialogInterface.OnCancelListener? = null


        //title
        private var titleText: SpannableStringBuilder = SpannableStringBuilder()

        //description text
        private var descriptionText: SpannableStringBuilder = SpannableStringBuilder()

        //message
        private var messageText: SpannableStringBuilder = SpannableStringBuilder()

        //button
        private var buttonText: CharSequence = ""

        //key back 键 dialog 能否可以 cancel
        private var cancelable: Boolean = true

        /**
         * 追加title的内容， 可以通过spannablestring 来实现多色字体
         */
        fun appendTitle(
            text: CharSequence?, color: Int = ResourcesUtils.getColor(R.color.color_333333)
        ): Builder {
            // Null or blank text is skipped. Otherwise the new segment gets its own color span:
            // appending "Paid " then "10" colors 0..5 and 5..7 separately.
            if (!text.isNullOrBlank()) {
                val start = titleText.length // 记录起始位置
                titleText.append(text)
                titleText.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    titleText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return this
        }

        // 追加描述文本（支持多段式设置）
        fun appendDescription(
            text: CharSequence?, color: Int = ResourcesUtils.getColor(R.color.color_FF999999)
        ): Builder {
            // Works like appendTitle, but with its own default color resource.
            if (!text.isNullOrBlank()) {
                val start = descriptionText.length
                descriptionText.append(text)
                descriptionText.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    descriptionText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return this
        }


        /**
         * 设置自定义view 类型，如果内置的无法满足需求，需要其他的可以支持自定义view
         */
        fun setCustomView(view: View?, params: FrameLayout.LayoutParams? = null): Builder {
            // A null view is ignored and any earlier view is kept. Null params keep the view's
            // current layout params; setupCustomView replaces them if they are not FrameLayout
            // ones.
            if (view != null) {
                this.customView = view
                params?.let { view.layoutParams = it }
            }
            return this
        }

        /**
         * 关闭按钮，默认 valid == false，表示不显示该按钮
         */
        fun setCloseButton(
            valid: Boolean, listener: View.OnClickListener?
        ): Builder {
            // The dialog shows the close button only when valid is true, and the listener runs
            // after the dialog is cancelled.
            closeButtonVisible = valid
            closeClickListener = listener
            return this
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?):Builder{
            this.onDismissListener = listener
            return this
        }

        // 设置背景资源
        fun setBackgroundRes(resId: Int): Builder {
            backgroundDrawable = ResourcesUtils.getDrawable(resId)
            return this
        }
        // 设置内容背景资源
        fun setContentBackgroundRes(resId: Int): Builder {
            contentBackgroundDrawable = ResourcesUtils.getDrawable(resId)
            return this
        }

        /**
         * The text fields are handed over as the same SpannableStringBuilder instances, not
         * copies, and onCreate reads them at first show.
         */
        private fun buildDialog(): PayCommonSuccessDialog {
            val dialog = PayCommonSuccessDialog(context)
            with(dialog) {
                this.titleText = this@Builder.titleText
                this.descriptionText = this@Builder.descriptionText
                this.messageText = this@Builder.messageText
                this.buttonText = this@Builder.buttonText
                this.buttonClickListener = this@Builder.buttonClickListener
                this.backgroundDrawable = this@Builder.backgroundDrawable
                this.contentBackground = this@Builder.contentBackgroundDrawable
                this.closeButtonVisible = this@Builder.closeButtonVisible
                this.closeClickListener = this@Builder.closeClickListener
                this.customView = this@Builder.customView

                this.cancelable = this@Builder.cancelable
                this.canceledOnTouchOutside = this@Builder.canceledOnTouchOutside

                // Inside with(dialog), these names resolve to the dialog's fields just assigned,
                // so Dialog's own flags match the ones rootView checks.
                this.setCancelable(cancelable)
                this.setCanceledOnTouchOutside(canceledOnTouchOutside)
                // These lambdas forward to the builder's listeners and pass the dialog as the
                // DialogInterface; a listener left null means no call.
                setOnDismissListener {
                    onDismissListener?.onDismiss(this)
                }
                setOnShowListener {onShowListener?.onShow(this) }
                setOnCancelListener { onCancelListener?.onCancel(this) }
            }
            return dialog
        }

        /**
         * 创建 Dialog 并且直接显示
         */
        fun createAndShow():PayCommonSuccessDialog{
            // show() runs onCreate on first display, which reads the fields that buildDialog set.
            val payCommonSuccessDialog = buildDialog()
            payCommonSuccessDialog.show()
            return payCommonSuccessDialog
        }
    }

    companion object {}
}
