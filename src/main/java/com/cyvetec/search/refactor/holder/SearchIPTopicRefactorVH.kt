/*
 * Binds one search-result row for an IP topic: a banner image over a background, a tag, a
 * description and a title, an optional strip of cards, a row of recommend-reason labels and a read
 * button. bindData takes the model from ViewData and the keyword from the controller's data
 * provider, then bindModel stores model, searchId and position in fields that the click handlers
 * read later, when the user clicks. Reading-history lookups run on ThreadPoolUtils. loadReadState
 * posts its label change back to the main thread, while openTopicDetail starts navigation from the
 * pool thread itself. Every click goes through TeenageAspect first and is wrapped by TrackAspect
 * hooks before and after it is handled.
 */
package com.cyvetec.search.refactor.holder

import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.library.history.db.HistoryCache
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider
import com.cyvetec.comic.rest.model.API.search.SearchIPTopicModel
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.comic.ui.view.FlowLayout
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.widget.TopicIPCardListView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * Acts as the click listener for both the banner image and the read button, and onClick tells them
 * apart by view id.
 */
class SearchIPTopicRefactorVH(controller: ISearchAdapterController?, itemView: View) : SearchBaseViewHolder(controller, itemView), View.OnClickListener {

    /**
     * Set by bindModel and read at click time. When it is null, onClick does nothing but run the
     * aspect hooks.
     */
    private var model: SearchIPTopicModel? = null
    private var searchId: String? = null
    private var position = 0
    //IP主题卡宽度
    private val cardWidth = ScreenUtils.getScreenWidth() - ResourcesUtils.dpToPx(32)

    /**
     * A null ViewData gives a null model, so bindModel only clears the fields. A non-null payload
     * of another type makes the cast throw a ClassCastException.
     */
    override fun bindData(data: ViewData<*>?) {
        val viewData = data?.data as SearchIPTopicModel?
        val searchId = controller.delegate.dataProvider.getKeyword()
        // The current search keyword is what gets stored as searchId and later sent with every
        // tracked click.
        bindModel(viewData, searchId, adapterPosition)
    }


    /**
     * The fields are assigned before the null check, so rebinding with null clears the old model
     * and makes clicks inert. The views still show whatever they were last bound to.
     */
    fun bindModel(model: SearchIPTopicModel?, searchId: String?, position: Int) {
        this.model = model
        this.searchId = searchId
        this.position = position
        if (null == model) {
            return
        }
        // The banner keeps a 16:9 ratio. For example, a 1080 px screen at density 3 gives
        // cardWidth 1080 − 96 = 984, and integer division gives 984 × 9 / 16 = 553 px.
        val cardHeight = cardWidth * 9 / 16
        UIUtil.setViewHeight(itemView.findViewById<KKSimpleDraweeView>(R.id.ip_card_image), cardHeight)
        itemView.findViewById<KKSimpleDraweeView>(R.id.ip_card_image).setOnClickListener(this)
        itemView.findViewById<BorderView>(R.id.mLayoutRead).setOnClickListener(this)
        // The background and the cover use separate requests, each tagged with its own biz type,
        // so the two images load independently.
        KKImageRequestBuilder.newBuilder(false)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "background"))
                .setUriFromString(model.backgroundUrl)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.ip_card_background))

        KKImageRequestBuilder.newBuilder(false)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setUriFromString(model.cardImageUrl)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.ip_card_image))
        itemView.findViewById<TextView>(R.id.ip_card_tag).text = model.markText
        // TextUtils.isEmpty treats null the same as "", so a missing markText hides the tag.
        if (TextUtils.isEmpty(model.markText)) {
            itemView.findViewById<TextView>(R.id.ip_card_tag).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.ip_card_tag).visibility = View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.ip_card_desc).setText(model.cardTextDesc)
        if (TextUtils.isEmpty(model.cardTextDesc)) {
            itemView.findViewById<TextView>(R.id.ip_card_desc).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.ip_card_desc).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.ip_card_desc).text = model.cardTextDesc
        }
        itemView.findViewById<TextView>(R.id.ip_topic_name).text = model.title

        // The row height is fixed at 295 dp without cards and at 403 dp with them. The layout
        // params are changed in place and then assigned back, which makes the row lay out again at
        // the new height.
        if (CollectionUtils.isEmpty(model.cardList)) {
            itemView.findViewById<TopicIPCardListView>(R.id.mIPCardListView).visibility = View.GONE
            itemView.layoutParams = itemView.layoutParams.apply { height = UIUtil.dpToPx(295f) }
        } else {
            itemView.layoutParams = itemView.layoutParams.apply { height = UIUtil.dpToPx(403f) }
            itemView.findViewById<TopicIPCardListView>(R.id.mIPCardListView).visibility = View.VISIBLE
            itemView.findViewById<TopicIPCardListView>(R.id.mIPCardListView).setCards(model.cardList)
            // The listener is replaced on each bind. It reads model and searchId from the holder
            // when the click happens, so it always reports the model bound at that moment.
            itemView.findViewById<TopicIPCardListView>(R.id.mIPCardListView).setOnCardClickListener(object : OnResultCallback<Int> {
                override fun onResult(t: Int) {
                    val viewData = getViewData()
                    // A row with no view data is reported with category type −1.
                    val type = ViewData.getCategoryName(viewData?.type
                            ?: -1)
                    val dataProvider = controller.delegate.dataProvider
                    val launchSource = dataProvider.launchSource
                    val currentModel = this@SearchIPTopicRefactorVH.model
                    // The Int from the callback is used as an index into cardList to find the
                    // clicked card's name.
                    SearchTracker.trackResultClick(this@SearchIPTopicRefactorVH.searchId, launchSource, type, 1, currentModel?.id.toString(), currentModel?.cardList?.get(t)?.cardName)
                }
            })
        }

        // Labels and the read state are refreshed on every bind, after the rest of the card is
        // filled in.
        refreshRecommendReason(model.reasonList)
        loadReadState()
    }

    /**
     * The history lookup stays off the main thread. Only the text change is posted back. A null
     * model looks up topic id 0.
     */
    private fun loadReadState() {
        ThreadPoolUtils.execute(Runnable {
            val currentTopicHistory = HistoryCache.getCurrentTopicHistory(model?.id ?: 0L)
            ThreadPoolUtils.runOnMainThread(Runnable {
                // The button shows "read" when there is no history, when its topicId is not
                // positive, or when continueReadComicId is not positive. Otherwise it shows
                // "continue read". openTopicDetail uses the same test.
                if (null == currentTopicHistory || currentTopicHistory.topicId <= 0 || currentTopicHistory.continueReadComicId <= 0) {
                    itemView.findViewById<BorderView>(R.id.mLayoutRead).text = UIUtil.getStringById(R.string.topic_detail_read)
                } else {
                    itemView.findViewById<BorderView>(R.id.mLayoutRead).text = UIUtil.getStringById(R.string.topic_detail_continue_read)
                }
            })
        })
    }

    private fun refreshRecommendReason(reasons: List<RecommendReason>?) {
        // Old labels are removed first, so a recycled row does not add a second set of labels on
        // top of the first.
        itemView.findViewById<FlowLayout>(R.id.mLayoutReason).removeAllViews()
        if (CollectionUtils.isEmpty(reasons)) {
            itemView.findViewById<FlowLayout>(R.id.mLayoutReason).visibility = View.GONE
        } else {
            itemView.findViewById<FlowLayout>(R.id.mLayoutReason).visibility = View.VISIBLE
            reasons?.let {
                for (reason in it) {
                    // Each label gets its own SourceData, with the reason's title as the module,
                    // and its click handler captures it.
                    val data = SourceData.create().sourceModule(reason.title)
                    val tvName = createReasonView()
                    tvName.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // When TeenageAspect returns true, the click is dropped and neither
                            // TrackAspect hook runs.
                            if (TeenageAspect.isClickAllowed(v)) return
                            TrackAspect.onViewClickBefore(v)
                            // An actionType of 10 is handed to ISearchService, looked up through
                            // ARouter. Any other value is cast to INavAction and run through
                            // NavActionHandler with the search-page extras. The `!!` throws if
                            // actionType is null.
                            when (reason.actionType.actionType) {
                                10 -> {
                                    ARouter.getInstance().navigation(ISearchService::class.java).openRecommendReason(reason, data, tvName.context)
                                }
                                else -> {
                                    NavActionHandler
                                            .Builder(itemView.context, reason.actionType as INavAction)
                                            .putExtra("nav_action_triggerPage", "SearchPage")
                                            .putExtra("nav_action_topicId", reason.actionType!!.targetId)
                                            .putExtra("nav_action_sourceData", data as Parcelable)
                                            .putExtra("nav_action_fromSource", 11)
                                            .execute()
                                }
                            }
                            TrackAspect.onViewClickAfter(v)
                        }

                    })
                    // Reasons of type 0 get one background, the icon and color_FFE9C0 text. All
                    // other types get a different background, no icon and color_H text.
                    if (reason.reasonType() == 0) {
                        tvName.mBackgroundColor = UIUtil.parseColorSafe("#42352300")
                        tvName.findViewById<ImageView>(R.id.mImage).visibility = View.VISIBLE
                        tvName.findViewById<KKTextView>(R.id.mTvName).setTextColor(UIUtil.getColorById(R.color.color_FFE9C0))
                    } else {
                        tvName.mBackgroundColor = UIUtil.parseColorSafe("#33000000")
                        tvName.findViewById<ImageView>(R.id.mImage).visibility = View.GONE
                        tvName.findViewById<KKTextView>(R.id.mTvName).setTextColor(UIUtil.getColorById(R.color.color_H))
                    }
                    tvName.findViewById<KKTextView>(R.id.mTvName).text = reason.title
                    itemView.findViewById<FlowLayout>(R.id.mLayoutReason).addView(tvName)
                }
            }
        }
    }

    /**
     * 创建 item view
     */
    private fun createReasonView(): BorderView {
        val inflater = LayoutInflater.from(itemView.context)
        // The FlowLayout is passed so the label's layout params are built for it. attachToRoot is
        // false because the label is added by hand only after it is styled.
        return inflater.inflate(R.layout.layout_search_ip_topic_label, itemView.findViewById<FlowLayout>(R.id.mLayoutReason), false) as BorderView
    }

    /**
     * TrackAspect.onViewClickAfter runs even when no model is bound or the view id matches neither
     * case.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        if (null != model) {
            val viewData = getViewData()
            when (v?.id) {
                R.id.ip_card_image -> {
                    // Opens the banner's target through the presenter, using the model's
                    // actionType and a fixed index of 0.
                    controller.presenter.navToCommon(viewData, model?.name(), 0, model?.actionType)
                }
                // The tracked label is always the "continue read" string, whichever text the
                // button currently shows.
                R.id.mLayoutRead -> {
                    trackContinueRead(viewData)
                    openTopicDetail()
                }
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun trackContinueRead(viewData: ViewData<*>?) {
        val type = ViewData.getCategoryName(viewData?.type ?: -1)
        val dataProvider = controller.delegate.dataProvider
        val launchSource = dataProvider.launchSource
        SearchTracker.trackResultClick(searchId, launchSource, type, 1, model?.id.toString(), UIUtil.getStringById(R.string.topic_detail_continue_read))
    }

    /**
     * The history is read again here instead of using what loadReadState found, so the choice
     * reflects the history at the moment of the click.
     */
    private fun openTopicDetail() {
        ThreadPoolUtils.execute(Runnable {
            //获取当前主题的阅读历史记录
            val currentTopicHistory = HistoryCache.getCurrentTopicHistory(model?.id ?: 0L)
            if (null == currentTopicHistory || currentTopicHistory.topicId <= 0 || currentTopicHistory.continueReadComicId <= 0) {
                val uri = ARouter.getInstance().navigation(ITopicDetailDataProvider::class.java)
                // With no usable history, the topic detail provider is found through ARouter and
                // opens the topic with source 11. If no provider is registered, the safe call
                // means nothing happens.
                uri?.openTopicDetailAtPosition(itemView.context, model?.id ?: 0L, 11)
            } else {
                //存在阅读历史记录 打开topicDetail指定 continueId 打开作品详情
                val navAction = ParcelableNavActionModel().apply {
                    actionType = 68
                    parentTargetId = model!!.id
                }
                val from = 11
                val sourceData = SourceData.create().sourceModule(model?.title)
                //IP 打开topic detail 作品卡片
                NavActionHandler
                        .Builder(itemView.context, navAction)
                        .putExtra("nav_action_triggerPage", "SearchPage")
                        .putExtra("nav_action_topicId", navAction.parentTargetId)
                        .putExtra("nav_action_sourceData", sourceData)
                        .putExtra("nav_action_fromSource", from)
                        .execute()
            }
        })
    }

    companion object {
        /**
         * Inflates the card layout into the parent and wraps it in a new holder tied to the
         * adapter controller.
         */
        fun create(adapterController: ISearchAdapterController, parent: ViewGroup): SearchIPTopicRefactorVH {
            val itemView = ViewHolderUtils.inflate(parent, R.layout.listitem_search_head_ip_topic_card)
            return SearchIPTopicRefactorVH(adapterController, itemView)
        }
    }
}
