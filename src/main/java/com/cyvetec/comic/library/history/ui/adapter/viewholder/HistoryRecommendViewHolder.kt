/*
 * Shows a recommended topic as a row in the reading-history list. It fills the cover, title,
 * promotion text and selection mark from a RecommendTopicInfo, and turns clicks into reading,
 * topic-detail navigation, selection toggles and tracking. bind stores the model in recommendTopic
 * before anything else, because the view setup and every click branch read that field. The parent
 * adapter supplies the shared state: the view mode, where 1 makes most clicks toggle selection,
 * and the set of selected models. The parent's bindDetails runs last.
 */
package com.cyvetec.comic.library.history.ui.adapter.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.launch.LaunchComicDetail
import com.cyvetec.comic.library.comichistory.R
import com.cyvetec.comic.library.history.manager.isPending
import com.cyvetec.comic.library.history.present.HistoryRecommendTopicPresent
import com.cyvetec.comic.library.history.tracker.HistoryTracker
import com.cyvetec.comic.library.history.ui.adapter.TopicHistoryAdapter
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.ui.dialog.CustomDialog
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.ui.view.SnapeView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.user.history.model.RecommendTopicInfo
import com.cyvetec.utils.setDrawableRight
import org.jetbrains.kuaikan.anko.textColor

/**
 * Registers itself as the click and long-click listener for the row's views, so all taps end in
 * onClick below.
 */
class HistoryRecommendViewHolder(itemView: View,historyAdapter: TopicHistoryAdapter) : TopicHistoryAdapter.HistoryComicViewHolder(itemView,historyAdapter) {

    private var recommendTopic: RecommendTopicInfo? = null
    /**
     * Used as the SnapeView translation only when there is no adapter.
     */
    private var defaultTranslationX = 0

    init {
        itemView.findViewById<View>(R.id.discount_icon).setOnClickListener(this)
        itemView.findViewById<View>(R.id.snape_view).setOnClickListener(this)
        itemView.findViewById<View>(R.id.comic_current).setOnClickListener(this)
        itemView.findViewById<View>(R.id.activity_text).setOnClickListener(this)
        itemView.findViewById<View>(R.id.rl_timeline_selected).setOnClickListener(this)
        itemView.findViewById<View>(R.id.iv_selected).setOnClickListener(this)
        itemView.findViewById<View>(R.id.snape_view).setOnLongClickListener(this)
    }

    /**
     * A null info returns early and keeps the previous model. The field must be set before
     * updateTimeLineSelection, because that method reads recommendTopic and not its argument.
     */
    fun bind(info: RecommendTopicInfo?) {
        if (info == null) return
        recommendTopic = info
        updateTimeLineSelection()
        super.bindDetails(info)
    }

    private fun updateTimeLineSelection() {
        this.itemView?.let { itemView ->
            recommendTopic?.let { recommendTopic ->
                FrescoImageHelper.create()
                    .load(recommendTopic.topic?.pic)
                    .into(itemView.findViewById<KKSimpleDraweeView>(R.id.comic_cover))
                itemView.findViewById<KKSimpleDraweeView>(R.id.comic_cover)
                    .hierarchy
                    .setRoundingParams(KKRoundingParam.ofRadius(ResourcesUtils.dp2px(6f)))
                itemView.findViewById<KKSimpleDraweeView>(R.id.topic_top_icon)
                    .setVisibility(View.VISIBLE)
                FrescoImageHelper.create()
                    .load(recommendTopic.icon)
                    .into(itemView.findViewById<KKSimpleDraweeView>(R.id.topic_top_icon))
                itemView.findViewById<TextView>(R.id.comic_title)
                    .text = recommendTopic.topic?.title
                itemView.findViewById<TextView>(R.id.comic_current)
                    .textSize = 10f
                itemView.findViewById<TextView>(R.id.comic_current)
                    .textColor = UIUtil.getColorById(if (recommendTopic.isVipTimeFreeModule()) R.color.color_5B29F4 else R.color.color_FFFF5058)
                itemView.findViewById<TextView>(R.id.comic_current)
                    .setDrawableRight(
                        UIUtil.getDrawableById(if (recommendTopic.isVipTimeFreeModule())
                            R.drawable.pay_ic_arrow_purple
                        else
                            R.drawable.ic_arrow_red
                        ))
                itemView.findViewById<TextView>(R.id.comic_current)
                    .background = (UIUtil.getDrawableById(if (recommendTopic.isVipTimeFreeModule())
                    R.drawable.bg_comic_current_vip
                else
                    R.drawable.bg_comic_current
                ))
                // A VIP time-free label may grow to any width. Other labels are capped at 110dp,
                // so long text is cut off at that width.
                if (recommendTopic.isVipTimeFreeModule()) {
                    itemView.findViewById<TextView>(R.id.comic_current)
                        .maxWidth = Int.MAX_VALUE
                } else {
                    itemView.findViewById<TextView>(R.id.comic_current)
                        .maxWidth = ResourcesUtils.dp2px(110)
                }
                itemView.findViewById<TextView>(R.id.comic_current)
                    .text = recommendTopic.showText
                itemView.findViewById<TextView>(R.id.activity_text)
                    .textColor = UIUtil.getColorById(if (recommendTopic.isVipTimeFreeModule()) R.color.color_5B29F4 else R.color.color_FFFF5058)
                // A null outsideText becomes an empty string, so a recycled row does not keep the
                // previous item's text.
                itemView.findViewById<TextView>(R.id.activity_text)
                    .text = recommendTopic.outsideText ?: ""
                itemView.findViewById<TextView>(R.id.activity_text)
                    .visibility = View.VISIBLE
                // Holders are reused, so the selection mark is read again from the adapter's
                // selected models on every bind. Without an adapter the item shows as unselected.
                itemView.findViewById<ImageView>(R.id.iv_selected).setSelected(
                    adapter?.getSelectedModels()
                        ?.contains(recommendTopic) ?: false
                )
                itemView.findViewById<SnapeView>(R.id.snape_view)
                    .setParentTranslationX(adapter?.viewMode ?: defaultTranslationX)
                // For push-type items this writes timeLineStr on the model itself, choosing one of
                // two labels by the VIP time-free flag. The discount icon appears only when the
                // item has a description, and that text is what the help dialog shows.
                if (recommendTopic.isPushType()) {
                    recommendTopic.timeLineStr = if (recommendTopic.isVipTimeFreeModule()) "免费送漫画" else "限时折扣"
                    itemView.findViewById<ImageView>(R.id.discount_icon)
                        .visibility =
                    if (TextUtils.isEmpty(recommendTopic?.description)) View.GONE
                    else View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.discount_icon)
                        .visibility = View.GONE
                }
                // The new-item tag is hidden for every recommended row.
                itemView.findViewById<ImageView>(R.id.iv_new_tag)
                    .visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View?) {
        // When TeenageAspect.isClickAllowed returns true, the click ends here, before any tracking
        // or action.
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        TrackAspect.onViewClickBefore(view)

        when (view?.id) {
            R.id.discount_icon -> showActivityHelpDialog()
            R.id.snape_view -> {
                // in selection mode a click only toggles the item
                if (adapter.viewMode == 1) {
                    updateSelection(recommendTopic)
                    // This early return skips the final onViewClickAfter, so it is called here to
                    // close the onViewClickBefore above.
                    TrackAspect.onViewClickAfter(view)
                    return
                }
                recommendTopic?.let {
                    // A non-pending item with a comic to open goes straight to reading.
                    // continueReadComicId wins when it is positive: comicId 100 with
                    // continueReadComicId 0 opens 100, and with continueReadComicId 205 it opens
                    // 205. Otherwise the topic detail page opens.
                    if (!it.isPending() && (it.comicId > 0 || it.continueReadComicId > 0)) {
                        LaunchComicDetail.forComicId(
                            if (it.continueReadComicId <= 0) it.comicId else it.continueReadComicId
                        ).setTopicId(it.topicId)
                            .setTargetUrl(it.comicTitle)
                            .launch(context)
                    } else {
                        ARouter.getInstance()
                            .navigation(ITopicDetailDataProvider::class.java)
                            ?.openTopicDetailAtPosition(context, it.topicId, 16)
                    }
                }
                // The tracking call runs for both navigation paths, but trackClick only records ad
                // clicks for push or VIP time-free items.
                trackClick("专题模块")
            }
            R.id.comic_cover -> {
                if (adapter.viewMode == 1) {
                    updateSelection(recommendTopic)
                    TrackAspect.onViewClickAfter(view)
                    return
                }
                ARouter.getInstance()
                    .navigation(ITopicDetailDataProvider::class.java)
                    ?.openTopicDetailAtPosition(
                        context,
                        recommendTopic?.topicId ?: 0L,
                        16
                    )
                trackClick("专题模块")
            }
            R.id.comic_current,
            R.id.activity_text -> {
                if (adapter.viewMode == 1) {
                    updateSelection(recommendTopic)
                    TrackAspect.onViewClickAfter(view)
                    return
                }
                // With no actionTarget, a positive targetComicId opens that comic directly, for
                // example 300 opens comic 300. With a targetComicId of 0 or null, and whenever
                // actionTarget is set, the topic's own action handler decides where to go.
                recommendTopic?.actionTarget.run {
                    if (this == null) {
                        if ((recommendTopic?.topic?.targetComicId ?: 0L) > 0) {
                            LaunchComicDetail.forComicId(
                                (recommendTopic?.topic?.targetComicId ?: 0L)
                            ).setTopicId(recommendTopic?.topicId ?: 0L)
                                .setTargetUrl(recommendTopic?.comicTitle ?: "")
                                .launch(context)
                        } else {
                            HistoryRecommendTopicPresent.openTopicAction(context, recommendTopic)
                        }
                    } else {
                        HistoryRecommendTopicPresent.openTopicAction(context, recommendTopic)
                    }
                }
                trackClick("推广文案")
            }
            R.id.rl_timeline_selected,
            R.id.iv_title_selected -> {
                // The title checkbox is flipped in place and its new state is copied to the
                // adapter's isTitleSelected. The event is tracked as selected or cancelled from
                // the clicked view's isSelected.
                itemView.findViewById<ImageView>(R.id.iv_title_selected).let { selectedView ->
                    selectedView.isSelected = !selectedView.isSelected
                    adapter?.isTitleSelected = selectedView.isSelected
                }
                HistoryTracker.trackClickButton(context, if (view!!.isSelected) UIUtil.getStringById(R.string.read_history_selected_ok) else UIUtil.getStringById(
                    R.string.read_history_selected_cancel))
            }
            R.id.r2_timeline_selected,
            R.id.iv2_title_selected -> {
                // Same toggle as above, but for the second title checkbox, stored in
                // isTitleSecondSelected.
                itemView.findViewById<ImageView>(R.id.iv2_title_selected).let { selectedView ->
                    selectedView.isSelected = !selectedView.isSelected
                    adapter?.isTitleSecondSelected = selectedView.isSelected
                }
                HistoryTracker.trackClickButton(context, if (view!!.isSelected) UIUtil.getStringById(R.string.read_history_selected_wait_coupon_ok) else UIUtil.getStringById(
                    R.string.read_history_selected_wait_coupon_cancel))
            }
            R.id.iv_selected -> {
                // Flips the clicked mark first, then updates the adapter's selected set and tells
                // it the selection changed, the same order updateSelection uses.
                view!!.isSelected = !view.isSelected
                adapter?.toggleSelection(recommendTopic)
                adapter?.notifySelectionChanged()
            }
        }
        // Every branch that does not return early reaches this, matching the onViewClickBefore at
        // the start.
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * Builds a dialog that closes on an outside tap and fills its text with the item's
     * description, or an empty string if there is none.
     */
    private fun showActivityHelpDialog() {
        val builder = CustomDialog.Builder.createFromLayout(context, R.layout.dialog_history_activity_help)
            .setCanceledOnTouchOutside(true)
        builder.setText(R.id.history_activity_text1, recommendTopic?.description ?: "")
        builder.setButtonClickListener(R.id.ic_close_dialog) { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setButtonClickListener
            }
            TrackAspect.onViewClickBefore(view)
            // Dismisses only while the context is still valid. The close button goes through the
            // same TeenageAspect check and tracking pair as onClick.
            if (!Utility.isContextInvalid(context)) {
                builder.dismiss()
            }
            TrackAspect.onViewClickAfter(view)
        }
        builder.show()
    }

    /**
     * Keeps the row's check mark and the adapter's selected set in step. The mark is flipped
     * locally and the adapter is asked to toggle the same model and then notify. If the
     * iv_selected view is missing, only the adapter changes.
     */
    private fun updateSelection(info: RecommendTopicInfo?) {
        itemView.findViewById<ImageView>(R.id.iv_selected)?.let { view ->
            view.isSelected = !view.isSelected
        }
        adapter.toggleSelection(info)
        adapter.notifySelectionChanged()
    }

    /**
     * Only push-type or VIP time-free items are reported, tagged with their activityName and the
     * given description. Other recommended items are not tracked here.
     */
    private fun trackClick(desc: String?) {
        if (recommendTopic?.isPushType() == true || recommendTopic?.isVipTimeFreeModule() == true) {
            HistoryTracker.trackClickReadHistoryAd(
                recommendTopic?.activityName,
                desc
            )
        }
    }
}
