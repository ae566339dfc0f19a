/*
 * Lays out recommendation reasons as clickable labels in a flow layout and routes label clicks to
 * navigation. bindReasons clears the layout and then uses one of two modes. Plain mode adds a
 * label for each titled reason among the first six. When fitToWidth is set, it adds a single label
 * for the first reason whose measured width fits maxWidth. Clicks go through dispatchReasonClick,
 * which picks a keyword sub-list launch (request type 3) or openReasonAction. openReasonAction
 * notifies clickListener, then opens a sub-list (request type 2) for action type 10, or passes the
 * action to NavActionHandler. setTextSize must be called before bindReasons to take effect, while
 * useFrom and sourceModelValue are read only when a click happens.
 */
package com.cyvetec.comic.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import com.cyvetec.comic.business.sublevel.SubListLaunchBuilder
import com.cyvetec.comic.business.sublevel.view.widget.ReasonLabelView
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.teenager.TeenageAspect

class RecommendReasonView : FlowLayout {
    companion object {
    }

    /**
     * Assigned in bindReasons. It is read only from click handling, which can only come from
     * labels that bindReasons added.
     */
    lateinit var triggerPage: String
    var clickListener: RecommendReasonClkListener? = null
    private var sourceModelValue: String? = null
    private var fitToWidth = false //是否根据宽度截断标签
    private var maxWidth = 0 //最大的宽度，小于此宽度能展示的标签

    private var childLongClickListener: OnLongClickListener? = null

    //单独设置字体大小
    private var textSize = 0

    //用来标记当前是在什么地方使用的
    private var useFrom = 0
    /**
     * Limits plain mode only; fit mode adds at most one label.
     */
    private val maxCount = 6
    private val horizontalGap =
        dp2px(16)
    /**
     * Added to the measured text width in fit mode when a reason has an icon.
     */
    private val iconSize =
        dp2px(14)

    constructor(ctx: Context, attr: AttributeSet?) : super(ctx, attr)

    constructor(ctx: Context, attr: AttributeSet?, defStyle: Int) : super(ctx, attr, defStyle)

    fun bindReasons(
        triggerPage: String,
        reasons: List<RecommendReason?>?,
        clickListener: RecommendReasonClkListener?
    ) {
        this.triggerPage = triggerPage
        this.clickListener = clickListener
        // Clearing first stops repeated binds from piling up labels. The view is made VISIBLE only
        // when labels were added and is never hidden here, so an empty result keeps the current
        // visibility.
        removeAllViews()
        if (fitToWidth) {
            addFittingReason(reasons)
        } else {
            addPlainReasons(reasons)
        }
        if (childCount > 0) {
            visibility = VISIBLE
        }
    }

    /**
     * Applies only to labels created after this call; labels already shown keep the listener they
     * got.
     */
    fun setChildLongClicklistener(clicklistener: OnLongClickListener) {
        childLongClickListener = clicklistener
    }

    private fun addPlainReasons(reasons: List<RecommendReason?>?) {
        if (reasons == null) return
        val total = CollectionUtils.sizeOf(reasons)
        for (i in 0 until total) {
            // The cap counts list positions, not labels added. With ten reasons where index 2 has
            // an empty title, only indices 0–5 are tried and five labels appear.
            if (i >= maxCount) break
            val reason = reasons[i]
            addReasonView(reason)
        }
    }

    private fun addFittingReason(reasons: List<RecommendReason?>?) {
        reasons ?: return
        // A single label is built up front. It serves as the measuring surface for every candidate
        // and is added only for the first one that fits.
        val view = recLabelView
        if (view.textView == null) return
        val label = view.textView!!
        val total = CollectionUtils.sizeOf(reasons)
        var clickedReason: RecommendReason? = null
        for (i in 0 until total) {
            val reason = reasons[i]
            if (reason == null) continue
            // A reason with a null title measures as 0 text width.
            var textWidth = 0
            if (reason.title != null) {
                label.text = reason.title
                textWidth = UIUtil.measureTextWidth(label).toInt()
            }
            if (!TextUtils.isEmpty(reason.icon)) {
                textWidth += iconSize
            }
            // Example with iconSize at 14 px and maxWidth 200: a 180 px title with an icon gives
            // 194 and is placed, while a 190 px title with an icon gives 204 and the loop moves to
            // the next reason.
            if (textWidth <= maxWidth) {
                clickedReason = reason
                view.bindReason(reason)
                //添加 ICON
                setLabelIcon(view, reason.icon)
                addView(view)
                break
            }
        }
        // The click listener is attached only when a reason was placed. In that case it captures
        // that single reason.
        if (clickedReason != null) {
            val finalClickedReason: RecommendReason = clickedReason
            view.setOnClickListener {
                dispatchReasonClick(finalClickedReason)
            }
            view.setOnLongClickListener(childLongClickListener)
        }
    }

    private fun setLabelIcon(label: ReasonLabelView, url: String?) {
        label.loadReasonIcon(url, UIUtil.getDimensionPixelSizeById(R.dimen.dimens_10dp))
    }

    fun setUseFrom(from: Int) {
        useFrom = from
    }

    fun setSourceModel(sourceModel: String?) {
        this.sourceModelValue = sourceModel
    }

    private fun addReasonView(reason: RecommendReason?) {
        // A null reason, a null title or an empty title produces no label.
        if (reason?.title == null || reason.title!!.isEmpty()) return
        val item = recLabelView
        if (item.textView == null) return
        TeenageAspect.disableClickForTeenager(item)
        item.setOnClickListener {
            dispatchReasonClick(reason)
        }
        item.setOnLongClickListener(childLongClickListener)
        val textView = item.textView!!
        // The default 0 keeps the label's own size; positive values are taken as pixels.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
        item.bindReason(reason)
        setLabelIcon(item, reason.icon)
        addView(item)
    }

    /**
     * Each read constructs a new ReasonLabelView, so every access yields a separate child.
     */
    private val recLabelView: ReasonLabelView
        private get() {
            return ReasonLabelView(context)
        }

    private fun dispatchReasonClick(reason: RecommendReason) {
        // A reason without an actionType does nothing on click: neither listener callbacks nor
        // navigation run.
        if (reason.actionType == null) return
        // With useFrom 1 every reason goes to openReasonAction. Otherwise reasonType 1 opens the
        // keyword sub-list and any other type goes to openReasonAction.
        if (useFrom == 1) {
            openReasonAction(reason)
        } else {
            val reasonType = reason.reasonType()
            if (reasonType == 1) {
                val recLabelClickType = recLabelClickType
                launchSubList(reason.title, recLabelClickType, 1)
            } else {
                openReasonAction(reason)
            }
        }
    }
    private fun openReasonAction(reason: RecommendReason) {
        val sourceData: SourceData = SourceData.create()
            .sourceModule(sourceModel)
            .sourceModuleTitle("")
        // The click type defaults to reasonTypeName. It is swapped for the label click type when
        // reasonType is 1, which can only reach here when useFrom is 1.
        var clickType = reason.reasonTypeName
        val reasonType = reason.reasonType()
        if (reasonType == 1) {
            clickType = recLabelClickType
        }
        // Both callbacks run before navigation starts, onClickType first.
        if (clickListener != null) {
            clickListener!!.onClickType(clickType)
        }
        if (clickListener != null) {
            clickListener!!.onReasonClick(reason.title, clickType, reason.reasonType())
        }
        // 跳转二级列表页
        if (reason.actionType!!.actionType == 10) {
            // Action type 10 opens a request-type-2 sub-list. Its URL comes from the action's
            // targetWebUrl, and morePageTitle becomes the page title.
            SubListLaunchBuilder.createForRequestType(2)
                .setTriggerPage(triggerPage)
                .setTargetTitle(reason.morePageTitle)
                .setSourceTag(clickType)
                .setSourcePage(reason.title)
                .setSubListUrl(reason.actionType!!.targetWebUrl)
                .setSourceData(sourceData)
                .launch(context)
        } else {
            // For action type 63, the reason's own action object gets morePageTitle as its
            // targetTitle before it is passed on. The change stays on the reason after the click.
            if (reason.actionType!!.actionType == 63) {
                reason.actionType!!.targetTitle = reason.morePageTitle
            }
            NavActionHandler.Builder(context, reason.actionType)
                .putExtra("nav_action_sourceData", sourceData)
                .putExtra("nav_action_triggerPage", triggerPage)
                .putExtra("nav_action_clickItemType", clickType)
                .putExtra("nav_action_clickItemName", reason.title)
                .execute()
        }
    }

    /**
     * Here the reason title serves as target title, source tag, source page and search keyword of
     * a request-type-3 sub-list. The listeners are notified first.
     */
    private fun launchSubList(title: String, clickType: String, reasonType: Int) {
        if (clickListener != null) {
            clickListener!!.onClickType(clickType)
        }
        if (clickListener != null) {
            clickListener!!.onReasonClick(title, clickType, reasonType)
        }
        val sourceData: SourceData = SourceData.create()
            .sourceModule(sourceModel)
            .sourceModuleTitle("")
        SubListLaunchBuilder.createForRequestType(3)
            .setTriggerPage(triggerPage)
            .setTargetTitle(title)
            .setSourceTag(title)
            .setSourcePage(title)
            .setKeyWord(title)
            .setSourceData(sourceData)
            .launch(context)
    }

    private val recLabelClickType: String
        private get() {
            val defaultClickType =
                UIUtil.getStringById(R.string.track_click_type_label)
            // The IndividualHome trigger page gets the comic-label string; every other page gets
            // the generic label string.
            return if (TextUtils.equals(triggerPage, "IndividualHome")) {
                UIUtil.getStringById(
                    R.string.track_click_type_comic_label
                )
            } else {
                defaultClickType
            }
        }
    private val sourceModel: String
        private get() {
            // Only useFrom 1 or 2 returns the stored value, or "" when it is null. Any other
            // useFrom gives "" even after setSourceModel.
            return when (useFrom) {
                1 -> sourceModelValue ?: ""
                2 -> sourceModelValue ?: ""
                else -> ""
            }
        }

    //单独设置字体大小
    fun setTextSize(textSize: Int) {
        this.textSize = textSize
    }

    /**
     * Recolors only current children whose background is a GradientDrawable. Labels created by a
     * later bindReasons do not get this color.
     */
    fun setBackGroundColor(color: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.background is GradientDrawable) {
                (child.background as GradientDrawable).setColor(color)
            }
        }
    }

    /**
     * Applies only to ReasonLabelView children present now; a later bind creates labels without
     * this color.
     */
    fun setFontColor(color: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is ReasonLabelView) {
                child.setTextColor(color)
            }
        }
    }
}
