/*
 * Renders a vertical result page with an image, a title, a description and up to two action
 * buttons, configured from a KKVResultConfig. createView inflates the layout and keeps the
 * context. bindView must follow on that view, since it resolves every lateinit view, wires the
 * click handlers and copies the config into fields before calling updateViews. Rendering reads
 * only those fields, and the companion's seven result codes pick a bundled drawable and which of
 * two image views receives it.
 */
package com.cyvetec.library.client.pageswitcher.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.client.pageswitcher.R
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.ui.view.standardizedbutton.KKButton
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class KKVResultState : ILoadViewState() {

    /**
     * Style codes compared against resultType in resolveImageRes; they are mutable vars, so
     * reassigning one changes which style the when matches.
     */
    companion object {
        @JvmField
        var stateNotLogin = 1
        @JvmField
        var stateNetError = 2
        @JvmField
        var stateContentCommon = 3
        @JvmField
        var stateContentComic = 4
        @JvmField
        var stateContentCommunity = 5
        @JvmField
        var stateContentMessage = 6
        @JvmField
        var stateContentUnit = 7
    }

    /**
     * Every view field is lateinit and set in bindView; touching one earlier, including through
     * getRefreshButton or updateViews, throws UninitializedPropertyAccessException.
     */
    private lateinit var flImg: FrameLayout
    private lateinit var ivResult: KKSimpleDraweeView
    private lateinit var ivResult2: KKSimpleDraweeView
    private lateinit var flTitle: RelativeLayout
    private lateinit var tvResult: TextView
    private lateinit var tvResult2: TextView
    private lateinit var flRefresh: FrameLayout

    /**
     * 主要操作按钮
     */
    private lateinit var btnRefresh: KKButton

    /**
     * 次要操作按钮
     */
    private lateinit var btnRefresh2: TextView
    /**
     * Read when a button is clicked, not when the listener is set, so a later config reaches
     * existing listeners; null makes a click do nothing beyond tracking.
     */
    private var primaryAction: (() -> Unit)? = null
    private var secondaryAction: (() -> Unit)? = null
    private var context: Context? = null

    //是否展示次要操作按钮
    private var showSecondButton = false
    /**
     * Copied from the config in bindView; without a KKVResultConfig these keep their defaults or
     * the values of the previous bind.
     */
    private var buttonText: String? = null
    private var description: String? = null
    private var title: String? = null
    private var imageUrl: String? = null
    //展示图片
    private var showImage = true
    //结果类型
    private var resultType = KKVResultState.stateNotLogin


    override fun createView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        this.context = context
        return inflater.inflate(
            R.layout.kk_load_result_view_vertical_layout,
            container, false
        )
    }

    override fun bindView(view: View, config: KKResultConfig?) {
        flImg = view.findViewById(R.id.fl_img)
        ivResult = view.findViewById(R.id.ivResult)
        ivResult2 = view.findViewById(R.id.ivResult2)
        flTitle = view.findViewById(R.id.fl_title)
        tvResult = view.findViewById(R.id.tvTitle)
        tvResult2 = view.findViewById(R.id.tvResult)
        flRefresh = view.findViewById(R.id.fl_refresh)
        btnRefresh = view.findViewById(R.id.btnRefresh)
        btnRefresh2 = view.findViewById(R.id.btnRefresh2)

        btnRefresh.setOnClickListener {
            // A true result from TeenageAspect.isClickAllowed discards the click before tracking
            // or the action runs.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            primaryAction?.invoke()
            TrackAspect.onViewClickAfter(it)
        }

        btnRefresh2.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            secondaryAction?.invoke()
            TrackAspect.onViewClickAfter(it)
        }

        // A null config, or one of another KKResultConfig type, skips the copy and leaves every
        // field as it was.
        config?.let {
            (it as? KKVResultConfig)?.let {
                //设置初始参数
                resultType = it.mStyle
                title = it.mTitle
                description = it.mSubTitle
                showImage = it.showImg
                imageUrl = it.mUrl
                buttonText = it.mBtnContent
                showSecondButton = it.mShowFeedBack
                primaryAction = it.btnListener
                secondaryAction = it.feedbackListener
            }
        }

        updateViews()
    }

    fun getRefreshButton(): View? {
        return btnRefresh
    }

    fun updateViews() {
        //1.更新图片
        updateImage()
        //2.更新文字
        updateTexts()
        //3.更新按钮
        updateButtons()
    }

    private fun updateButtons() {
        flRefresh.visibility = View.VISIBLE

        // With the secondary button shown, the primary is hidden whatever buttonText is; the
        // secondary button's text is not set here.
        if (showSecondButton) {
            btnRefresh.visibility = View.GONE
            btnRefresh2.visibility = View.VISIBLE
        } else {
            btnRefresh2.visibility = View.GONE
            // When buttonText is null, the primary button keeps whatever visibility it already had
            // from the layout or an earlier update.
            if (buttonText != null) {
                btnRefresh.visibility = View.VISIBLE
                btnRefresh.text = buttonText
            }
        }
    }

    private fun updateTexts() {
        // A null title leaves the title view's visibility and text as they were; an empty string
        // is still shown.
        if (title != null) {
            tvResult.visibility = View.VISIBLE
            tvResult.text = title
        }

        // A null or empty description is reported to ErrorReporter but does not stop rendering;
        // the description view is shown with that value anyway.
        if (description.isNullOrEmpty()) {
            ErrorReporter.getInstance()
                .handle(IllegalArgumentException("必须设置空页面内容"))
        }
        tvResult2.visibility = View.VISIBLE
        tvResult2.text = description
    }

    private fun updateImage() {
        flImg.visibility = if (showImage) View.VISIBLE else View.GONE

        // resolveImageRes must run before ivBind is chosen, because it sets which image view is
        // visible; for example, type 7 makes ivResult GONE, so the image goes to ivResult2.
        val imageRes = resolveImageRes()
        val ivBind = if (ivResult.visibility == View.VISIBLE) ivResult else ivResult2
        // A null or empty imageUrl uses the bundled drawable for the result type; otherwise the
        // URL is loaded into the same view and the drawable id goes unused.
        if (imageUrl.isNullOrEmpty()) {
            ivBind.setImageDrawable(context?.resources?.getDrawable(imageRes))
        } else if (!imageUrl.isNullOrEmpty()) {
            KKImageRequestBuilder
                .createForType(true)
                .setUriFromString(imageUrl)
                .display(ivBind)
        }
    }

    /**
     * 根据状态获取展示的图片
     */
    private fun resolveImageRes(): Int {
        // Types 1 to 6 show ivResult and hide ivResult2; type 7 swaps them.
        var imageRes: Int
        when (resultType) {
            KKVResultState.stateNotLogin -> {
                imageRes = R.drawable.kc_tiny_empty_not_login
                ivResult.visibility = View.VISIBLE
                ivResult2.visibility = View.GONE
            }

            KKVResultState.stateNetError -> {
                imageRes = R.drawable.kc_tiny_empty_net_error
                ivResult.visibility = View.VISIBLE
                ivResult2.visibility = View.GONE
            }

            KKVResultState.stateContentCommon -> {
                imageRes = R.drawable.kc_tiny_empty_content_common
                ivResult.visibility = View.VISIBLE
                ivResult2.visibility = View.GONE
            }

            KKVResultState.stateContentComic -> {
                imageRes = R.drawable.kc_tiny_empty_content_comic
                ivResult.visibility = View.VISIBLE
                ivResult2.visibility = View.GONE
            }

            KKVResultState.stateContentCommunity -> {
                imageRes = R.drawable.kc_tiny_empty_content_community
                ivResult.visibility = View.VISIBLE
                ivResult2.visibility = View.GONE
            }

            KKVResultState.stateContentMessage -> {
                imageRes = R.drawable.kc_tiny_empty_content_message
                ivResult.visibility = View.VISIBLE
                ivResult2.visibility = View.GONE
            }

            KKVResultState.stateContentUnit -> {
                imageRes = R.drawable.kc_tiny_empty_content_unit
                ivResult.visibility = View.GONE
                ivResult2.visibility = View.VISIBLE
            }

            else -> {
                // An unknown type falls back to the not-login drawable and leaves both image
                // views' visibility unchanged, so ivBind follows whichever was visible before.
                imageRes = R.drawable.kc_tiny_empty_not_login
            }
        }
        return imageRes
    }
}
