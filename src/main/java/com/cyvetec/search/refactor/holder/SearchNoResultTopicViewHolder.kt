/*
 * Shows a search-result topic card used when a search has no comic results, and keeps its follow
 * state in step with follow events. bindData filters the row, then bindTopic fills in the name,
 * episode-count badge, keyword-highlighted description, two images, follow count and category
 * chips. Clicking the content area navigates through the controller's presenter and sends two
 * tracking reports, while the follow button calls ISearchService.openTopic with the flipped follow
 * flag. The follow UI is redrawn only when onTopicFavEvent receives a FavTopicEvent listing this
 * card's topicId, which also shifts the cached count by one.
 */
package com.cyvetec.search.refactor.holder

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.FavTopicEvent
import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.comic.rest.model.API.search.ResultTopicStyleCard
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.refactor.tacker.SearchFavTopicHelper
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.holder.TopicCategoryViewFactory
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.listitem_search_style_topic_card.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.kuaikan.anko.DimensionsKt
import org.jetbrains.kuaikan.anko.dip

/**
 * @Description 无作品专题数据
 */
class SearchNoResultTopicViewHolder(
    adapterController: ISearchAdapterController?,
    itemView: View
) : SearchBaseEventBusViewHolder(adapterController, itemView), View.OnClickListener,
    LayoutContainer {

    /**
     * Supplies itemView as the container for the Kotlin Android Extensions lookups such as
     * contentLayout and favButton used below.
     */
    override val containerView: View?
        get() = itemView

    companion object {
        /**
         * Builds a holder from the listitem_search_style_topic_card layout, inflated against the
         * given parent.
         */
        fun create(
            adapterController: ISearchAdapterController,
            parent: ViewGroup
        ): SearchNoResultTopicViewHolder {
            val itemView: View =
                ViewHolderUtils.inflate(parent, R.layout.listitem_search_style_topic_card)
            return SearchNoResultTopicViewHolder(adapterController, itemView)
        }
    }

    /**
     * Card stored by bindData; onClick reads its topicName and actionType for navigation.
     */
    private var dataCard: ResultTopicStyleCard? = null
    /**
     * Whole row model, passed unchanged to navToCommon on content clicks.
     */
    private var viewData: ViewData<*>? = null
    /**
     * Card stored by bindTopic, even when null; click handling, tracking and follow events all
     * read it, and a null value makes clicks do nothing.
     */
    private var topicCard: ResultTopicStyleCard? = null
    /**
     * Search keyword used for highlighting and tracking; bindData reads it from the data provider
     * before it checks the row.
     */
    private var keyword: String? = null


    /**
     * Only rows whose type is 13 and whose data is a ResultTopicStyleCard get bound. Any other row
     * still replaces viewData and keyword but leaves the previous card and views as they were.
     */
    override fun bindData(viewData: ViewData<*>?) {
        this.viewData = viewData
        keyword = controller.delegate.dataProvider.keyword
        if (viewData == null || viewData.type != 13 || viewData.data !is ResultTopicStyleCard) {
            return
        }
        dataCard = viewData.data as ResultTopicStyleCard?
        dataCard?.let {
            bindTopic(it, keyword)
        }
    }

    /**
     * Public entry that takes its own keyword; a null card hides the whole item and keeps
     * topicCard null, so onClick then ignores taps.
     */
    fun bindTopic(card: ResultTopicStyleCard?, keyword: String?) {
        this.keyword = keyword
        this.topicCard = card
        if (card == null) {
            itemView.visibility = View.GONE
            return
        } else {
            itemView.visibility = View.VISIBLE
        }
        itemView.apply {
            contentLayout.setOnClickListener(this@SearchNoResultTopicViewHolder)
            favButton.setOnClickListener(this@SearchNoResultTopicViewHolder)
            // The episode badge and its background show only for a positive comicCount; for
            // example, comicCount 12 displays "共12话".
            if (card.comicCount <= 0) {
                topicUpdateDescBg.visibility = View.GONE
                topicUpdateDesc.visibility = View.GONE
            } else {
                topicUpdateDesc.visibility = View.VISIBLE
                topicUpdateDesc.text = "共${card.comicCount}话"
                // markColor comes without a '#', so one is prepended, e.g. "FF6600" becomes
                // "#FF6600"; unparsable values fall back to the black colour resource.
                val realColor: Int = ColorUtils.parseColorOrDefault(
                    "#${card.markColor}",
                    UIUtil.getColorById(R.color.color_black)
                )
                val colorDrawable = ColorDrawable(realColor)
                topicUpdateDescBg.visibility = View.VISIBLE
                // The badge background is a drawee view, so the colour is applied as its
                // placeholder drawable, not as a background.
                topicUpdateDescBg.hierarchy.setPlaceholderImage(colorDrawable)
            }
            //描述部分着色
            KKTextSpanBuilder.create(card.searchTopicDesc)
                .addPattern(keyword)
                .setSelectedTextColor(R.color.color_FFE120)
                .setUnselectedTextColor(R.color.color_FFFFFFFF)
                .applyTo(topicSearchDesc)
            // Occurrences of the keyword in the description get the selected colour and the rest
            // the unselected colour.
            topicName.text = card.topicName
            // Shows the follow state and count taken from the card as delivered, before any follow
            // events are applied.
            updateFavState(card.isFavStatus, card.favCount)

            // Both images request full-screen width and carry a SEARCH_RESULT biz tag, told apart
            // by "background" and "cover".
            KKImageRequestBuilder.createForType(false)
                .setUriFromString(card.backgroundImageUrl)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "background"))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .display(topicBackgroundCover as IKKSimpleDraweeView)

            KKImageRequestBuilder.createForType(false)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setUriFromString(card.topicCoverImageUrl)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .display(topicCover as IKKSimpleDraweeView)

            generateCategory(card.categorys)
        }
    }


    /**
     * Rebuilds the category chips from scratch on every bind; null names are dropped before the
     * factory gets the list.
     */
    private fun generateCategory(categorys: List<String?>?) {
        itemView.apply {
            // Clearing first matters because holders are recycled; without it, chips from earlier
            // binds would pile up.
            categoryLayout.removeAllViews()
            val factory =
                TopicCategoryViewFactory
            val list: List<TextView> = factory.createCategoryViews(context, categorys?.filterNotNull(), 2)
            for (view in list) {
                val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.gravity = Gravity.CENTER_VERTICAL
                //添加左margin
                lp.setMargins(context.dip(5f), 0, 0, 0)
                view.layoutParams = lp
                // Tapping a chip opens a new search that uses the chip's own text as the query,
                // wrapped in the same before/after track calls as onClick.
                view.setOnClickListener {
                    if (TeenageAspect.isClickAllowed(it)) {
                        return@setOnClickListener
                    }
                    TrackAspect.onViewClickBefore(it)
                    //打开搜索页
                    val service: ISearchService? =
                        ARouter.getInstance().navigation(ISearchService::class.java)
                    service?.let {
                        service.openSearchPage(
                            context,
                            view.text.toString()
                        )
                    }
                    TrackAspect.onViewClickAfter(it)
                }
                categoryLayout.addView(view)
            }
        }
    }

    /**
     * A followed topic hides the follow button, and an unfollowed one shows it; the count is
     * always refreshed, e.g. a formatted count of "1.2万" shows as "1.2万关注".
     */
    private fun updateFavState(fav: Boolean, count: Long) {
        itemView.apply {
            //收藏按钮状态
            if (fav) {
                favButton.isSelected = true
                favButton.visibility = View.GONE
            }
            if (!fav) {
                favButton.isSelected = false
                favButton.visibility = View.VISIBLE
            }
            //收藏数
            val formattedCount = UIUtil.formatNumberWithUnit(count)
            favCount.text = "${formattedCount}关注"
        }
    }

    /**
     * The before/after track calls are paired: the early returns for a null topicCard call
     * onViewClickAfter themselves, so every onViewClickBefore gets a matching call.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.contentLayout -> {
                if (topicCard == null) {
                    TrackAspect.onViewClickAfter(v)
                    return
                }
                //导航
                controller.presenter.navToCommon(
                    viewData, dataCard?.topicName,
                    adapterPosition + 1, dataCard?.actionType
                )
                // Positions are reported 1-based, so the first row, with adapterPosition 0, is
                // reported as 1.
                SearchTracker.trackResultClick(
                    keyword,
                    controller.delegate.dataProvider.launchSource,
                    "无作品特型",
                    (adapterPosition + 1),
                    topicCard?.topicId.toString(),
                    topicCard?.topicName
                )
                SearchTracker.reportResultClick(
                    keyword,
                    1,
                    topicCard?.topicName ?: "",
                    topicCard?.topicId ?: 0,
                    adapterPosition + 1,
                    "SearchResult"
                )
            }

            R.id.favButton -> {
                if (topicCard == null) {
                    TrackAspect.onViewClickAfter(v)
                    return
                }
                // The opposite of the current follow flag goes to openTopic; this handler does not
                // update the UI, which waits for a FavTopicEvent.
                ARouter.getInstance().navigation(ISearchService::class.java)?.openTopic(
                    itemView.context,
                    topicCard!!.topicId,
                    !topicCard!!.isFav()
                )
                //埋点
                SearchFavTopicHelper.reportFavTopic(
                    topicCard,
                    "SearchResult",
                    keyword
                )
            }
            else -> {
            }
        }
        TrackAspect.onViewClickAfter(v)

    }

    /**
     * Runs on the main thread, so the view updates inside are done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicFavEvent(event: FavTopicEvent?) {
        if (event == null || event.topicIds == null) {
            return
        }
        //查找收藏的专题id,找到后刷新UI并跳出循环
        for (topicId in event.topicIds!!) {
            // Only the first matching id is handled; the loop then breaks, so a repeated id in the
            // list is counted once.
            if (topicId == topicCard?.topicId) {
                topicCard?.setFav(event.isFavorite)
                val oldFavCount: Long = topicCard?.favCount ?: 0
                // The count is adjusted locally rather than re-read, e.g. 99 followers become 100
                // on a follow and 98 on an unfollow.
                if (event.isFavorite) {
                    //收藏，收藏数加1
                    topicCard?.favCount = oldFavCount + 1
                } else {
                    //取消收藏，收藏数减1
                    topicCard?.favCount = oldFavCount - 1
                }
                updateFavState(topicCard?.isFav() ?: false, topicCard?.favCount ?: 0)
                break
            }
        }
    }
}
