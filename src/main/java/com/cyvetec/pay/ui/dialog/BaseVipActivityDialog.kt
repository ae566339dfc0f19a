/*
 * A configurable VIP dialog whose title, images, content, buttons and listeners all come from a
 * Builder. Callers fill a Builder with chained setters and call build, which runs the secondary
 * constructor. That constructor sets the dialog_vip_activity layout, then applies each builder
 * value to the layout's views in turn. Each of the three buttons runs its listener and then
 * dismisses the dialog, wrapped in tracking hooks, unless TeenageAspect.isClickAllowed returns
 * true, in which case the click is ignored. A back press runs the default handling and then the
 * builder's dismiss action.
 */
package com.cyvetec.pay.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.setTextColorRes
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.pay.comic.layer.coupon.dialog.BaseVipDialog
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.synthetic.main.dialog_vip_activity.*

class BaseVipActivityDialog(viewLayout: Int?, context: Context) :
    BaseVipDialog(viewLayout, context) {
    // Taken from the builder's dismiss action and invoked only from onBackPressed.
    private var backPressCallback: (() -> Unit)? = null

    constructor(builder: Builder, viewLayout: Int?, context: Context) : this(viewLayout, context) {
        // The layout must be set before any of the view references below, since they look up views
        // in it.
        setContentView(R.layout.dialog_vip_activity)
        this.backPressCallback = builder.getDismissAction()
        val title = builder.getTitle()
        if (title != null) {
            dialogTitleTv.text = title
        }
        builder.getTitleColorResId()?.let {
            dialogTitleTv.setTextColorRes(it)
        }
        // If both a resource and a URL are set, both requests target dialogTopBgImg, and the URL
        // request is issued second.
        builder.getTopBgResId()?.let {
            KKImageRequestBuilder.createForType(true)
                .setResourceUri(it)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .display(dialogTopBgImg)
        }
        builder.getTopBgUrl()?.let {
            KKImageRequestBuilder.createForType(true)
                .setUriFromString(it)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .display(dialogTopBgImg)
        }
        // A supplied content view replaces everything inside dialogContent; null keeps the
        // layout's own content.
        val content: View? = builder.getContentView()
        if (content != null) {
            dialogContent.removeAllViews()
            dialogContent.addView(content)
        }
        val btnLayoutType = builder.getBtnLayoutType()
        // Only a type equal to the builder sequence (1) swaps in the plain-text button layout.
        // Null or any other value keeps the default buttons.
        if (btnLayoutType != null && btnLayoutType == Builder.getBuilderSequence()) {
            dialogBtnLayouts.removeAllViews()
            View.inflate(context, R.layout.pay_comic_detain_pure_text_dialog_btn, dialogBtnLayouts)
        }
        // Empty or null text hides that button, so the dialog can show zero, one or two text
        // buttons.
        if (TextUtils.isEmpty(builder.getLeftBtnText())) {
            dialogLeftBtn.visibility = View.GONE
        } else {
            dialogLeftBtn.text = builder.getLeftBtnText()
            dialogLeftBtn.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(builder.getRightBtnText())) {
            dialogRightBtn.visibility = View.GONE
        } else {
            dialogRightBtn.text = builder.getRightBtnText()
            dialogRightBtn.visibility = View.VISIBLE
        }
        if (builder.isCloseButtonVisible()) {
            btnClose.visibility = View.VISIBLE
        } else {
            btnClose.visibility = View.GONE
        }
        // A lone right button is widened to 200dp in pixels.
        if (TextUtils.isEmpty(builder.getLeftBtnText()) && !TextUtils.isEmpty(builder.getRightBtnText())) {
            dialogRightBtn.layoutParams.width = UIUtil.dpToPx(200f)
        }

        // The margin is given in dp, for example 12 becomes dpToPx(12f) pixels. It is applied only
        // when dialogBtnLayout has ConstraintLayout params.
        builder.getBtnTopMargin()?.let {
            (dialogBtnLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = UIUtil.dpToPx(it.toFloat())
            }
        }

        // The listener runs before dismiss, so the dialog is still showing while it runs. With no
        // listener, the click still dismisses.
        dialogLeftBtn.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            builder.getLeftClickListener()?.onClick(it)
            dismiss()
            TrackAspect.onViewClickAfter(it)
        }
        dialogRightBtn.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            builder.getRightClickListener()?.onClick(it)
            dismiss()
            TrackAspect.onViewClickAfter(it)
        }
        // A custom button view replaces everything in dialogBtnLayout; this happens after the
        // listeners above are attached.
        builder.getBtnLayoutView()?.let {
            dialogBtnLayout.removeAllViews()
            dialogBtnLayout.addView(it)
        }

        btnClose.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            builder.getCloseClickListener()?.onClick(it)
            dismiss()
            TrackAspect.onViewClickAfter(it)
        }
    }

    // The default handling runs first, then the dismiss action if one was set.
    override fun onBackPressed() {
        super.onBackPressed()
        if (backPressCallback != null) backPressCallback?.invoke()
    }

    override fun onPrepare() {
        // The right button is disabled here and is not enabled again anywhere in this class.
        dialogRightBtn.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Collects optional settings. All fields default to null except dialogStyle (-1) and
    // closeButtonVisible (true). The setters shown return the same builder so calls can be
    // chained.
    class Builder {

        companion object {
            // Button layout type that swaps in the plain-text button layout
            private var sequence = 1

            fun getBuilderSequence(): Int {
                return sequence
            }
        }

        private var dismissAction: (() -> Unit)? = null
        private var topBgResId: Int? = null
        private var topBgUrl: String? = null
        private var title: String? = null
        private var titleColorResId: Int? = null
        private var contentView: View? = null
        private var leftBtnText: String? = null
        private var rightBtnText: String? = null
        private var btnLayoutType: Int? = null
        private var btnLayoutView: View? = null
        private var btnTopMargin: Int? = null
        private var leftClickListener: View.OnClickListener? = null
        private var rightClickListener: View.OnClickListener? = null
        private var closeClickListener: View.OnClickListener? = null
        private var dialogStyle: Int = -1
        private var closeButtonVisible: Boolean = true

        fun getDismissAction(): (() -> Unit)? {
            return this.dismissAction
        }

        fun getTopBgResId(): Int? {
            return this.topBgResId
        }

        fun getTopBgUrl(): String? {
            return this.topBgUrl
        }

        fun getTitle(): String? {
            return this.title
        }

        fun getTitleColorResId(): Int? {
            return this.titleColorResId
        }

        fun getContentView(): View? {
            return this.contentView
        }

        fun getLeftBtnText(): String? {
            return this.leftBtnText
        }

        fun getRightBtnText(): String? {
            return this.rightBtnText
        }

        fun getBtnLayoutType(): Int? {
            return this.btnLayoutType
        }

        fun isCloseButtonVisible(): Boolean {
            return this.closeButtonVisible
        }

        fun getBtnLayoutView(): View? {
            return this.btnLayoutView
        }

        fun getBtnTopMargin(): Int? {
            return this.btnTopMargin
        }

        fun getLeftClickListener(): View.OnClickListener? {
            return this.leftClickListener
        }

        fun getRightClickListener(): View.OnClickListener? {
            return this.rightClickListener
        }

        fun getCloseClickListener(): View.OnClickListener? {
            return this.closeClickListener
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setTitle(title: String?): Builder {
            return this.apply { this.title = title }
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setTopBgResId(@DrawableRes resId: Int): Builder {
            return this.apply { this.topBgResId = resId }
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setTopBgUrl(imgUrl: String): Builder {
            return this.apply { this.topBgUrl = imgUrl }
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setContentView(view: View?): Builder {
            return this.apply { this.contentView = view }
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setLeftBtnText(text: String?): Builder {
            return this.apply { this.leftBtnText = text }
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setRightBtnText(text: String?): Builder {
            return this.apply { this.rightBtnText = text }
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setBtnTopMargin(margin: Int?): Builder {
            return this.apply { this.btnTopMargin = margin }
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setLeftClickListener(listener: View.OnClickListener?): Builder {
            return this.apply { this.leftClickListener = listener }
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setRightClickListener(listener: View.OnClickListener?): Builder {
            return this.apply { this.rightClickListener = listener }
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setBtnLayoutView(view: View?): Builder {
            this.btnLayoutView = view
            return this
        }

        @Suppress("ProtectedMemberInFinalClass", "DataClassContainsFunctions")
        fun setCloseClickListener(click: View.OnClickListener): Builder {
            return this.apply { this.closeClickListener = click }
        }

        /**
         * Each call makes a new dialog. Most values are applied once at construction, but the
         * button handlers read the builder's listeners at click time, so setting a listener after
         * build still changes that dialog's behavior.
         */
        fun build(@LayoutRes viewLayout: Int?, context: Context): BaseVipActivityDialog {
            return BaseVipActivityDialog(this, viewLayout, context)
        }
    }
}
