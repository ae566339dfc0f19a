/*
 * Renders one topic card in mixed search results and routes its clicks. bindIpTopic stores the
 * model and fills the background, a 16:9 cover, an optional tag and description, the title, and a
 * row of recommend-reason labels. It then calls refreshReadView, which looks up reading history on
 * a background thread and sets the read button text on the main thread. Cover and read-button
 * clicks go to `present`, so `present` must be assigned before the user can tap. Reason labels
 * navigate on their own.
 */
package com.cyvetec.search.result.mixed.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.library.history.db.HistoryCache
import com.cyvetec.comic.rest.model.API.search.SearchIPTopicModel
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.comic.ui.view.FlowLayout
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.rxjava.runOnMainThread
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.jetbrains.kuaikan.anko.Sdk15PropertiesKt
import org.jetbrains.kuaikan.anko.textColor

class SearchIPTopicVH(parent: ViewGroup, layoutRes: Int) : BaseSearchHolder<SearchIPTopicModel>(parent, layoutRes), View.OnClickListener, ISearchIPTopicVH {

    @BindView(R2.id.mCardBackGround)
    lateinit var mCardBackGround: View
    @BindView(R2.id.ip_card_image)
    lateinit var mCardImage: KKSimpleDraweeView
    @BindView(R2.id.ip_card_tag)
    lateinit var mCardTag: TextView
    @BindView(R2.id.ip_card_desc)
    lateinit var mCardDesc: TextView
    @BindView(R2.id.ip_topic_name)
    lateinit var mTopicName: TextView
    @BindView(R2.id.mLayoutReason)
    lateinit var mLayoutReason: FlowLayout
    @BindView(R2.id.mLayoutRead)
    lateinit var mLayoutRead: BorderView

    /**
     * Lateinit: a cover or read-button click before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var present: ISearchIPTopicVHPresent

    /**
     * Kept so the background history lookup can read the id of the most recently bound model.
     */
    private var model: SearchIPTopicModel? = null

    /**
     * Computed once per holder. For example, a 1080px screen at density 3 gives 1080 - 72 =
     * 1008px.
     */
    private val cardWidth: Int = ScreenUtils.getScreenWidth() - ResourcesUtils.dpToPx(24)

    companion object {
        fun create(parent: ViewGroup): SearchIPTopicVH {
            return SearchIPTopicVH(parent, R.layout.listitem_search_ip_topic_card)
        }
    }

    override fun bindIpTopic(model: SearchIPTopicModel?) {
        // A null model returns early, leaving the previous content and listeners in place.
        model ?: return
        this.model = model
        mCardImage.setOnClickListener(this)
        mLayoutRead.setOnClickListener(this)

        // 背景色
        mCardBackGround.setBackgroundColor(UIUtil.parseColorOrDefault(model.backgroundColor, Color.WHITE))

        // Integer 16:9 height. With a 1008px width this gives 1008 * 9 / 16 = 567px.
        UIUtil.setViewHeight(mCardImage, cardWidth * 9 / 16)
        KKImageRequestBuilder.createForType(false)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setUriFromString(model.cardImageUrl)
                .setPlaceholderResId(R.drawable.ic_search_result_cover_placeholder)
                .setErrorResId(R.drawable.ic_search_result_cover_placeholder)
                .display(mCardImage)

        mCardTag.text = model.markText
        // GONE rather than INVISIBLE, so an empty tag takes no space in the layout.
        if (TextUtils.isEmpty(model.markText)) {
            mCardTag.visibility = View.GONE
        } else {
            mCardTag.visibility = View.VISIBLE
        }

        mCardDesc.text = model.cardTextDesc
        if (TextUtils.isEmpty(model.cardTextDesc)) {
            mCardDesc.visibility = View.GONE
        } else {
            mCardDesc.visibility = View.VISIBLE
            mCardDesc.text = model.cardTextDesc
        }

        mTopicName.text = model.title

        refreshRecommendReason(model.reasonList)
        refreshReadView()

        // Reports the model id as a string, together with the fixed content label.
        SearchTrackUtil.reportContentClick(itemView, model, model.id.toString(), "专题")

        ARouter.getInstance().navigation(ISearchService::class.java).unbindSearchView(mCardImage)
    }

    private fun refreshReadView() {
        // History lookup runs off the main thread. Only the view updates are posted back through
        // runOnMainThread.
        ThreadPoolUtils.runInBackground(Runnable {
            // If the model is null, id 0 is looked up.
            val topicHistoryInfo = HistoryCache.getCurrentTopicHistory(model?.id ?: 0L)
            val run: (() -> Unit) = {
                //是继续阅读还是开始阅读的按钮
                val showContinue = if (topicHistoryInfo != null && topicHistoryInfo.topicId > 0 && topicHistoryInfo.continueReadComicId > 0){
                    UIUtil.getStringById(R.string.topic_detail_continue_read).apply {
                        mLayoutRead.text = this
                    }
                }else {
                    UIUtil.getStringById(R.string.topic_detail_read).apply {
                        mLayoutRead.text = this
                    }
                }

                SearchTrackUtil.reportElement(mLayoutRead, showContinue, ResourcesUtils.getString(R.string.detail_read_btn))
            }
            runOnMainThread(run)
        })
    }

    private fun refreshRecommendReason(reasonList: List<RecommendReason>?) {
        // Clears labels from an earlier bind so a recycled holder does not pile them up.
        mLayoutReason.removeAllViews()
        if (CollectionUtils.isEmpty(reasonList)) {
            // INVISIBLE keeps the row's space, so cards with and without reasons have the same
            // layout height.
            mLayoutReason.visibility = View.INVISIBLE
        } else {
            mLayoutReason.visibility = View.VISIBLE
            reasonList?.forEach { reason ->
                val sourceData = SourceData.create().sourceModule(reason.title)
                val recommendReasonView = createReasonView()
                recommendReasonView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // When isClickAllowed returns true, the click is dropped before any
                        // tracking or navigation.
                        if (TeenageAspect.isClickAllowed(view)) return
                        TrackAspect.onViewClickBefore(view)
                        // action type 10 is opened through the search service
                        if (reason.actionType.actionType == 10) {
                            ARouter.getInstance().navigation(ISearchService::class.java).openRecommendReason(reason, sourceData, recommendReasonView.context)
                        } else {
                            // Other action types go through NavActionHandler with search-page
                            // extras. The topic id falls back to 0 when actionType is null.
                            NavActionHandler.Builder(itemView.context, reason.actionType)
                                    .putExtra("nav_action_triggerPage", "SearchPage")
                                    .putExtra("nav_action_topicId", reason.actionType?.targetId ?: 0L)
                                    .putExtra("nav_action_sourceData", sourceData)
                                    .putExtra("nav_action_fromSource", 11)
                                    .execute()
                        }
                        TrackAspect.onViewClickAfter(view)
                    }

                })
                // Both branches hide the label image. Type 0 and all other types differ only in
                // background tint and text color.
                if (reason.reasonType() == 0) {
                    recommendReasonView.setMBackgroundColor(UIUtil.parseColorSafe("#1AFFFFFF"))
                    val mImage = recommendReasonView.findViewById<ImageView>(R.id.mImage)
                    mImage.visibility = View.GONE
                    recommendReasonView.findViewById<KKTextView>(R.id.mTvName).textColor =
                            UIUtil.getColorById(R.color.color_FFE9C0)
                } else {
                    recommendReasonView.setMBackgroundColor(UIUtil.parseColorSafe("#1AF4F5F9"))
                    val mImage = recommendReasonView.findViewById<ImageView>(R.id.mImage)
                    mImage.visibility = View.GONE
                    recommendReasonView.findViewById<KKTextView>(R.id.mTvName).textColor =
                            UIUtil.getColorById(R.color.color_FEE9C0)
                }
                recommendReasonView.findViewById<KKTextView>(R.id.mTvName).text = reason.title
                // Records exposure with placeholder values for both content id and item type.
                ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(recommendReasonView, "ContentID", "无")
                ARouter.getInstance().navigation(ISearchService::class.java).trackExposure(recommendReasonView, "ClkItemType", "无")
                // A null title is reported as an empty string.
                val title = reason.title ?: ""
                SearchTrackUtil.reportElement(recommendReasonView, title, ResourcesUtils.getString(R.string.label))
                // Labels are added in list order, and FlowLayout handles wrapping.
                mLayoutReason.addView(recommendReasonView)
            }
        }
    }

    override fun onClick(view: View?) {
        if (TeenageAspect.isClickAllowed(view)) return
        // The before and after tracking calls wrap the dispatch whatever the view id is. Ids other
        // than the cover and the read button are only tracked.
        TrackAspect.onViewClickBefore(view)
        when (view?.id) {
            R.id.ip_card_image -> present.loadIpTopic()
            R.id.mLayoutRead -> present.refreshIpTopic()
        }
        TrackAspect.onViewClickAfter(view)
    }


    private fun createReasonView(): BorderView {
        // Inflating with the FlowLayout as parent but attachToRoot false gives the label proper
        // layout params. It is added explicitly only after it is configured.
        return LayoutInflater.from(itemView.context).inflate(R.layout.layout_search_ip_topic_label, mLayoutReason, false) as BorderView
    }

    override fun initArchBinding() {
        // The base setup runs first, then this holder is passed to SearchIPTopicVH_arch_binding.
        super.initArchBinding()
        SearchIPTopicVH_arch_binding(this)
    }
}
