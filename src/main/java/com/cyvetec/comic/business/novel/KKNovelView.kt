/*
 * Shows a horizontal novel card with a cover image, a bold title, a brief and a tips line. Taps go
 * to an optional OnClickListener with TYPE_ITEM or TYPE_REASON. The constructor inflates the
 * layout and makes a tap anywhere on the card an item click. bindData then fills the views from a
 * NovelCardModel. When the first recommend reason has a title, bindData splits the tips line into
 * a clickable reason part and an item part. It also registers the card with the content and click
 * trackers.
 */
package com.cyvetec.comic.business.novel

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.API.novel.NovelCardModel
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.track.horadric.CommonClickTracker

/**
 * JvmOverloads produces the one-, two- and three-argument constructors, so layout inflation can
 * call the two-argument form with defStyleAttr 0.
 */
class KKNovelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_REASON = 1
    }

    /**
     * When this is null, taps still pass the interval check but go nowhere.
     */
    var onClickListener: KKNovelView.OnClickListener? = null
    var reasonEnable = true

    interface OnClickListener {
        fun onItemClick(type: Int, text: Any?)
    }

    init {
        inflate(context, R.layout.view_novel_horizontal, this)
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only taps for which UIUtil.isClickIntervalElapsed(300) is true reach the
                // listener, which filters out rapid repeat taps.
                if (UIUtil.isClickIntervalElapsed(300)) {
                    onClickListener?.onItemClick(TYPE_ITEM, null)
                }
            }
        })

        val titleView = findViewById<KKTextView>(R.id.titleView)
        titleView.paint.isFakeBoldText = true
        val tipsView = findViewById<TextView>(R.id.tipsView)
        tipsView.paint.isFakeBoldText = true
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        super.setOnLongClickListener(l)
        // The tips line can get LinkMovementMethod and handle its own touches, so the same
        // long-click listener is also set on it.
        findViewById<TextView>(R.id.tipsView).setOnLongClickListener(l)
    }

    fun bindData(data: NovelCardModel, triggerPage: String) {
        // When the novel or its image is null, no request is made and the image view keeps
        // whatever it showed before.
        data.novel?.novelImg?.let {
            KKImageRequestBuilder.skipSuffixResolve().setTag(ImageBizTypeUtils.buildImageBizType("novel_horizontal", "img"))
                    .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_112_5dp))
                    .setFallbackUriFromString(it)
                    .setUriFromString(it)
                    .display(findViewById<KKSimpleDraweeView>(R.id.imgView))
        }

        findViewById<KKTextView>(R.id.titleView).text = data.novel?.novelName ?: ""
        findViewById<TextView>(R.id.subTitleView).text = data.novel?.novelBrief ?: ""

        var reason: RecommendReason? = null
        var reasonTitle: String? = null
        val reasonList = data.reasonList
        // Only the first reason is used. A missing or empty list, or a reason with an empty title,
        // leaves the plain status line.
        if (!reasonList.isNullOrEmpty()) {
            reason = reasonList.first()
            reasonTitle = reason.title
        }
        if (reasonTitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tipsView).run {
                // This branch sets plain text with no click spans.
                text = data.novel?.getStatusDesc() ?: ""
            }
        } else {
            // With reason title "Hot" and status "Ongoing", the text is "Hot · Ongoing". The
            // reason span then covers indexes 0 to 3, and the item span covers the rest.
            val tips = "$reasonTitle · ${data.novel?.getStatusDesc()}"

            val ssb = SpannableStringBuilder(tips)
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    reason?.let {
                        // A reason without an actionType does nothing: it neither navigates nor
                        // calls the listener.
                        val actionType = it.actionType ?: return
                        NavActionHandler.Builder(context, actionType)
                                .putExtra("nav_action_sourceData", SourceData.create().apply {
                                    sourceModuleTitle("")
                                })
                                .putExtra("nav_action_triggerPage", triggerPage)
                                .putExtra("nav_action_clickItemType", it.reasonTypeName)
                                .putExtra("nav_action_clickItemName", it.title)
                                .execute()
                        // The listener is called after navigation has been started, with the
                        // reason title as its payload.
                        onClickListener?.onItemClick(TYPE_REASON, it.title)
                    }
                }

                // The empty override drops ClickableSpan's default link colour and underline, so
                // the reason keeps the view's normal text style.
                override fun updateDrawState(ds: TextPaint) {

                }
            }, 0, reasonTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (UIUtil.isClickIntervalElapsed(300)) {
                        onClickListener?.onItemClick(TYPE_ITEM, null)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                }
            }, reasonTitle.length, ssb.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val tipsView = findViewById<TextView>(R.id.tipsView)
            // ClickableSpan taps only fire through LinkMovementMethod. It is set only in this
            // branch, so a view once bound with a reason keeps it on later plain binds.
            tipsView.movementMethod = LinkMovementMethod.getInstance()
            tipsView.text = ssb
        }
        // Records content data under a fixed label, along with the novel's id and name, and then
        // navigation and click data on the view for the trackers.
        ComicContentTracker.addContentData(this, "小说", data.novel?.novelId, data.novel?.novelName, null, null)
        ComicContentTracker.addNavData(this, data.novel)
        CommonClickTracker.clkBindData(this)
    }
}
