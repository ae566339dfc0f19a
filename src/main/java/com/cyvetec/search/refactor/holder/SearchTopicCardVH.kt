/*
 * Binds one topic card in the search results: the cover, title, description, a source line, and
 * either category labels or a recommend-reason badge. bind stores the bean and the values derived
 * from it in fields. The click listeners are set once in init and read those fields at click time,
 * so they act on whichever item was bound last. bind finishes with an asynchronous history lookup
 * that relabels the read button when it returns. Card and read-button clicks go through the
 * presenter's navToCommon; badge and label clicks go through ISearchService or NavActionHandler
 * and then report the click.
 */
package com.cyvetec.search.refactor.holder

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.library.history.db.HistoryCache
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.comic.rest.model.API.search.SearchTopicBean
import com.cyvetec.comic.rest.model.ContinueReadComic
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.comic.ui.view.FlowLayout
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.utils.textStyle
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.db.UIDaoCallback
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.view.ViewData
import com.cyvetec.utils.setDrawableLeft
import kotlinx.android.extensions.LayoutContainer

/**
 * The holder is recycled across items, so every view property that one branch of bind changes is
 * reset by the other branch.
 */
class SearchTopicCardVH(adapterController: ISearchAdapterController, itemView: View) : SearchBaseViewHolder(
    adapterController,
    itemView
), LayoutContainer {
    /**
     * Returning itemView lets the LayoutContainer view lookups resolve against this card's root.
     */
    override val containerView: View?
        get() = itemView

    /**
     * These fields outlive a single bind: recommendReason is assigned only when the bean has a
     * reason, and continueReadComic only when history exists.
     */
    private var topicBean: SearchTopicBean? = null
    private var topicId: Long = 0
    private var title: String? = null
    private var continueReadComic: ContinueReadComic? = null
    private var recommendReason: RecommendReason? = null

    /**
     * Listeners are registered once per holder rather than per bind; each one reads the current
     * fields when it fires.
     */
    init {
        itemView.findViewById<TextView>(R.id.mTvTitle).textStyle(Typeface.DEFAULT_BOLD)
        itemView.setOnClickListener {
            navigateToTopic()
        }
        itemView.findViewById<BorderView>(R.id.mLayoutRank).setOnClickListener {
            // Falls back to an empty action name when there is no reason, so reportTab and the
            // click-item-type extra never get null.
            val action = recommendReason?.reasonTypeName ?: ""
            // The safe call skips the report if the service lookup returns null.
            ARouter.getInstance().navigation(ISearchService::class.java)?.reportTab(4, action)
            // The navigation target comes from the reason's actionType. The extras tag the origin
            // page and the reason title as the source module.
            NavActionHandler.Builder(itemView.context, recommendReason?.actionType)
                .putExtra("nav_action_triggerPage", "SearchResult")
                .putExtra("nav_action_sourceData", SourceData.create().sourceModuleTitle(recommendReason?.title))
                .putExtra("nav_action_clickItemType", action)
                .putExtra("nav_action_clickItemName", recommendReason?.title)
                .execute()
            // The click is reported after navigation has been dispatched.
            controller.getPresenter().trackSimpleClickInfo(viewData)
        }
        itemView.findViewById<BorderView>(R.id.mLayoutRead).setOnClickListener {
            dispatchReadAction()
        }
    }

    override fun bind(data: ViewData<*>?) {
        // Any other type or payload leaves the views as they were from the previous bind.
        if (data != null && data.type == 8 && data.data is SearchTopicBean) {
            topicBean = data.data as SearchTopicBean
            topicId = topicBean?.id ?: 0
            title = topicBean!!.title
            // The cover is requested at 132dp wide and uses the same placeholder for loading and
            // for error.
            KKImageRequestBuilder
                .createForType(false)
                .setUriFromString(topicBean!!.imageUrl)
                .setWidth(UIUtil.dpToPx(132f))
                .setPlaceholderResId(R.drawable.ic_common_placeholder_96)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setErrorResId(R.drawable.ic_common_placeholder_96)
                .setPlaceholderScaleType(KKScaleType.FIT_XY)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageCover))
            itemView.findViewById<TextView>(R.id.mTvTitle).text = topicBean?.title
            itemView.findViewById<TextView>(R.id.mTvComicInfo).text = topicBean?.description
            bindSourceInfo(topicBean)
            // The two layouts exclude each other: with no reason, the label row shows and the
            // badge is hidden; with a reason, it is the other way round.
            if (topicBean?.recommendReason == null) {
                itemView.findViewById<FlowLayout>(R.id.mLayoutLabel).run {
                    // bindCategoryLabels only adds children, so without this clear a recycled card
                    // would pile up the labels of earlier items.
                    removeAllViews()
                    visibility = View.VISIBLE
                }
                itemView.findViewById<BorderView>(R.id.mLayoutRank).visibility = View.GONE
                // With an empty category list the label row stays visible but holds no labels.
                if (!CollectionUtils.isEmpty(topicBean!!.category)) {
                    bindCategoryLabels(topicBean)
                }
            } else {
                recommendReason = topicBean?.recommendReason
                itemView.findViewById<BorderView>(R.id.mLayoutRank).run {
                    visibility = View.VISIBLE
                    // Badge colours arrive as strings in the bean and are parsed with
                    // parseColorSafe.
                    setMBackgroundColor(UIUtil.parseColorSafe(topicBean?.recommendReason?.backgroundColor))
                }
                KKImageRequestBuilder
                    .createForType(false)
                    .setUriFromString(topicBean?.recommendReason?.behindIcon)
                    .setScaleType(KKScaleType.FIT_CENTER)
                    .setWidth(UIUtil.dpToPx(7f))
                    .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "icon"))
                    .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageMore))
                itemView.findViewById<FlowLayout>(R.id.mLayoutLabel).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.mTvRankName).text = topicBean?.recommendReason?.title.toString()
                itemView.findViewById<TextView>(R.id.mTvRankName).setTextColor(
                    UIUtil.parseColorSafe(topicBean?.recommendReason?.textMask)
                )
            }
            // Looks up history by the topic id. A non-null model switches the button to the
            // continue-read string and copies the bean's continueReadComic; a null model shows the
            // fixed read-now label.
            HistoryCache.getTopicHistory(topicBean!!.id, object : UIDaoCallback<TopicHistoryInfoModel?> {
                override fun onCallback(`object`: TopicHistoryInfoModel?) {
                    onHistoryLoaded(`object`)
                }

                fun onHistoryLoaded(model: TopicHistoryInfoModel?) {
                    if (model != null) {
                        continueReadComic = topicBean!!.continueReadComic
                        itemView.findViewById<BorderView>(R.id.mLayoutRead).setText(
                            UIUtil.getStringById(R.string.topic_detail_continue_read)
                        )
                    } else {
                        itemView.findViewById<BorderView>(R.id.mLayoutRead).setText("立即阅读")
                    }
                }
            })
        }
    }

    /**
     * Outer topics show the source icon and source name in the like-count TextView, with no left
     * drawable and a 2dp margin. Other topics hide the icon, restore the like drawable, reset the
     * margin to 0 and show the formatted favourite count.
     */
    private fun bindSourceInfo(bean: SearchTopicBean?) {
        if (bean?.isOuter == true) {
            itemView.findViewById<KKSimpleDraweeView>(R.id.mImageOuterTopic).visibility = View.VISIBLE
            KKImageRequestBuilder
                .skipSuffixResolve()
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "OUTER_TOPIC"))
                .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                .setUriFromString(bean.outerTopicInfo?.topicSourceIcon)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setUriFromString(bean.outerTopicInfo?.topicSourceIcon)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageOuterTopic))
            UIUtil.setViewLeftMargin(
                itemView.findViewById<TextView>(R.id.mTvLikeCount),
                UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp)
            )
            itemView.findViewById<TextView>(R.id.mTvLikeCount)
                .setDrawableLeft(null)
            itemView.findViewById<TextView>(R.id.mTvLikeCount)
                .text = bean.outerTopicInfo?.topicSourceName
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.mImageOuterTopic).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.mTvLikeCount)
                .setDrawableLeft(UIUtil.getDrawableById(R.drawable.ic_search_like))
            UIUtil.setViewLeftMargin(
                itemView.findViewById<TextView>(R.id.mTvLikeCount),
                0
            )
            // Reads the topicBean field rather than the parameter; bind assigned the same bean
            // before calling.
            val favCount = UIUtil.formatNumberWithSpace(topicBean!!.favouriteCount)
            itemView.findViewById<TextView>(R.id.mTvLikeCount).text =
                UIUtil.getFormattedString(R.string.find_fav_txt, favCount)
        }
    }

    /**
     * The cast shares the bean's own list, so the trim below changes the bean's category list in
     * place, and that change persists in the bean.
     */
    private fun bindCategoryLabels(c: SearchTopicBean?) {
        val categoryList = c?.category
        categoryList?.run {
            CollectionUtils.removeRange(this as MutableList<String>, 2, this.size - 1)
        }
        // Each label is inflated, styled for outer or normal topics, given a listener, and
        // appended to the label row.
        categoryList?.forEach { labelStr ->
            val tvCategory = createLabelView()
            tvCategory.setText(labelStr)
            applyLabelStyle(tvCategory, c?.isOuter == true)
            tvCategory.setOnClickListener {
                // Labels on outer topics do not respond: the listener returns before reporting or
                // navigating.
                if (c?.isOuter == true) {
                    return@setOnClickListener
                }
                ARouter.getInstance().navigation(ISearchService::class.java)?.reportTab(4, "标签")
                // Opens a topic search for the label text, with the search-result page as the
                // source.
                ARouter.getInstance().navigation(ISearchService::class.java)?.openSearchTopic(itemView.context, labelStr, "SearchResult", "标签")
                controller.getPresenter().trackSimpleClickInfo(viewData)
            }
            itemView.findViewById<FlowLayout>(R.id.mLayoutLabel).addView(tvCategory)
        }
    }

    /**
     * Passing the FlowLayout as parent supplies layout params, but attachToRoot is false, so
     * bindCategoryLabels adds the view itself.
     */
    private fun createLabelView(): BorderView {
        return LayoutInflater.from(itemView.context)
            .inflate(R.layout.view_search_result_label, itemView.findViewById<FlowLayout>(R.id.mLayoutLabel), false) as BorderView
    }

    /**
     * Outer-topic labels use one text/background colour pair and other labels another, so outer
     * cards look different from normal ones.
     */
    private fun applyLabelStyle(view: BorderView, isOuter: Boolean) {
        if (isOuter) {
            view.setTextColor(UIUtil.getColorById(R.color.color_CDCDCD))
            view.setMBackgroundColor(UIUtil.getColorById(R.color.color_F7F9FA))
        } else {
            view.setTextColor(UIUtil.getColorById(R.color.color_B89668))
            view.setMBackgroundColor(UIUtil.getColorById(R.color.color_FFF9F3E8))
        }
    }

    /**
     * Card clicks and non-outer read clicks share this path, passing the stored title and the
     * bean's actionType.
     */
    private fun navigateToTopic() {
        controller.getPresenter().navToCommon(viewData, title, 0, topicBean?.actionType)
    }

    /**
     * Outer topics go to handleOuterTopicClick and stop there; other topics navigate exactly as a
     * card click does.
     */
    private fun dispatchReadAction() {
        if (topicBean?.isOuter == true) {
            handleOuterTopicClick()
            return
        }
        navigateToTopic()
    }

    private fun handleOuterTopicClick() {
    }
}
