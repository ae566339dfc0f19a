/*
 * Provides a full-screen failure dialog with a tip, a retry button, an optional link and a close
 * button, plus a Builder that fills it in and shows it. Constructing the dialog sets its layout
 * and makes the close button dismiss it. setListener routes retry and link clicks to a FailAction
 * without dismissing. The Builder instead replaces all three click listeners with ones that call
 * its FailAction or close action and then dismiss. Those listeners read the builder's fields at
 * click time, so setFailAction or setCloseAction called after create still changes later clicks,
 * while texts and link visibility are fixed when create runs.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

open class VipFailBaseDialog(context: Context) :
        BaseDialog(context, R.style.DialogFullscreen) {
    /**
     * The layout is set in init so that the findViewById calls here, in setListener and in the
     * Builder find their views right after construction.
     */
    init {
        setContentView(R.layout.dialog_comic_ad_load_fail);
        findViewById<ImageView>(R.id.closeBtn).apply {
            setOnClickListener {
                if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
                TrackAspect.onViewClickBefore(it)
                dismiss()
                TrackAspect.onViewClickAfter(it)
            }
        }
    }

    /**
     * Neither click dismisses the dialog here, unlike the Builder's listeners. A null listener
     * leaves both clicks doing nothing beyond tracking. On a dialog from the Builder, this
     * replaces the Builder's retry and link listeners.
     */
    fun setListener(listener: FailAction?) {
        findViewById<LinearLayout>(R.id.failBtnLayout)
                .setOnClickListener(SetListenerBtnClickListener(listener))
        findViewById<TextView>(R.id.failLinkAction)
          .setOnClickListener(SetListenerLinkClickListener(listener))
    }

    /**
     * Like every click handler in this file, it returns with no tracking or action when
     * TeenageAspect.isClickAllowed reports true.
     */
    private class SetListenerLinkClickListener(private val listener: FailAction?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (TeenageAspect.isClickAllowed(v)) return
            TrackAspect.onViewClickBefore(v)
            listener?.onLinkClick()
            TrackAspect.onViewClickAfter(v)
        }
    }

    private class SetListenerBtnClickListener(private val listener: FailAction?) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (TeenageAspect.isClickAllowed(v)) return
            TrackAspect.onViewClickBefore(v)
            listener?.onRetryClick()
            TrackAspect.onViewClickAfter(v)
        }
    }

    /**
     * newBuilder accepts a null context. Only create, through buildDialog, returns null in that
     * case.
     */
    companion object {
        //创建Builder
        fun newBuilder(context: Context?): Builder = Builder(context)
    }

    class Builder(private val context: Context?) {
        private var tips: String? = null
        private var buttonText: String? = null
        private var linkText: String? = null
        private var failAction: FailAction? = null

        private var dismissListener: DialogInterface.OnDismissListener? = null

        /**
         * Returns null when no context was given, so create then neither builds nor shows
         * anything.
         */
        private fun buildDialog(): VipFailBaseDialog? {
            if (context == null) {
                return null
            }
            val dialog = VipFailBaseDialog(context)
            dialog.run {
                findViewById<TextView>(R.id.failTips).apply {
                    text = tips
                }
                findViewById<TextView>(R.id.failButtonText).apply {
                    text = buttonText
                }
                findViewById<TextView>(R.id.failLinkAction).apply {
                    // The link shows unless setShowLinkAction(false) was called, since
                    // showLinkAction defaults to true.
                    visibility = if (showLinkAction) View.VISIBLE else View.GONE
                    text = linkText
                }
                // These listeners replace the close-button listener set in init and any listeners
                // set earlier with setListener.
                findViewById<LinearLayout>(R.id.failBtnLayout).setOnClickListener(
                        BuildDialogBtnClickListener(dialog, this@Builder))
                findViewById<TextView>(R.id.failLinkAction)
                        .setOnClickListener(
                                BuildDialogLinkClickListener(dialog, this@Builder))
                findViewById<ImageView>(R.id.closeBtn)
                        .setOnClickListener(
                                BuildDialogCloseClickListener(dialog, this@Builder))

                setOnDismissListener { dialog ->
                    dismissListener?.onDismiss(dialog)
                }
            }
            return dialog
        }

        fun setTips(text: String?): Builder {
            tips = text
            return this
        }

        fun setButtonText(text: String?): Builder {
            buttonText = text
            return this
        }

        fun setLinkText(text: String?): Builder {
            linkText = text
            return this
        }

        fun setFailAction(action: FailAction?): Builder {
            this.failAction = action
            return this
        }

        private var showLinkAction: Boolean = true

        //展示按钮外的跳转
        fun setShowLinkAction(show: Boolean): Builder {
            showLinkAction = show
            return this
        }

        /**
         * Builds the dialog and shows it at once; the caller receives null when the context was
         * null.
         */
        fun create(): VipFailBaseDialog? {
            val dialog = buildDialog()
            dialog?.show()
            return dialog
        }

        /**
         * Defaults to doing nothing, so a close click only dismisses unless a close action was
         * set.
         */
        private var closeAction: () -> Unit = {}
        fun setCloseAction(action: () -> Unit): Builder {
            closeAction = action
            return this
        }

        private open inner class BuildDialogCloseClickListener(private val baseDialog: VipFailBaseDialog,
                                                               private val builder: Builder) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TeenageAspect.isClickAllowed(v)) return
                // The close action runs before tracking begins and before the dialog is dismissed.
                builder.closeAction.invoke()
                TrackAspect.onViewClickBefore(v)
                baseDialog.dismiss()
                TrackAspect.onViewClickAfter(v)
            }

        }

        private inner class BuildDialogLinkClickListener(private val baseDialog: VipFailBaseDialog,
                                                         private val builder: Builder) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TeenageAspect.isClickAllowed(v)) return
                // The link callback runs before tracking and before dismissal. A null FailAction
                // still leaves the click dismissing the dialog.
                builder.failAction?.onLinkClick()
                TrackAspect.onViewClickBefore(v)
                baseDialog.dismiss()
                TrackAspect.onViewClickAfter(v)
            }

        }

        private inner class BuildDialogBtnClickListener(private val baseDialog: VipFailBaseDialog,
                                                        private val builder: Builder) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TeenageAspect.isClickAllowed(v)) return
                TrackAspect.onViewClickBefore(v)
                // Unlike the close and link listeners, tracking starts before the retry callback.
                // The dialog is dismissed after the callback returns.
                builder.failAction?.onRetryClick()
                baseDialog.dismiss()
                TrackAspect.onViewClickAfter(v)
            }
        }

    }
}
