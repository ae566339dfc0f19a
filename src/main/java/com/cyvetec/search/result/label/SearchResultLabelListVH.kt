/*
 * Row view holder for one search label: bindData fills name, counts, cover, icon and follow state
 * from a SearchResultLabel, then sends tracking. A row click passes the label's action and adapter
 * position to the presenter; a follow click passes the Label bean built during binding. The
 * listeners are set once in the constructor and read the fields only when clicked, so each click
 * uses the last bound label.
 */
package com.cyvetec.search.result.label

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.bean.local.Label
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.result.SearchResultLabel
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.listitem_search_result_label_v2.view.*

class SearchResultLabelListVH(parent: ViewGroup, resId: Int) :
    BaseArchViewHolder<SearchResultLabel>(parent, resId), LayoutContainer, ISearchResultLabelListVH {

    override val containerView: View?
        get() = itemView

    // Must be assigned before the first bind or click; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var present: ISearchResultLabelListVHPresent

    init {
        itemView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            present.onActionClick(currentLabel?.actionType)
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the holder has no known
            // position.
            present.onItemClick(adapterPosition)
            TrackAspect.onViewClickAfter(it)
        }
        itemView.mImageFollow.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            present.onFollowClick(currentLabelBean)
            TrackAspect.onViewClickAfter(it)
        }
    }

    // These initialisers run after the init block; the listeners read the fields only on click.
    private var currentLabel: SearchResultLabel? = null
    private var currentLabelBean: Label? = null

    override fun init() {
        super.init()
        SearchResultLabelListVH_arch_binding(this)
    }

    override fun bindData(label: SearchResultLabel?) {
        currentLabel = label
        // A null label is recorded and ends binding, so the views and currentLabelBean keep the
        // previous label's values.
        if (null == label) return
        currentLabelBean = present.convertToLabel(label)
        itemView.mTvLabelName.text = label.name

        val readCount = UIUtil.formatNumberWithSpace(label.readCount)
        val joinCount = UIUtil.formatNumberWithSpace(label.participants)
        itemView.mTvReadAndJoinCount.text = UIUtil.getFormattedString(R.string.search_result_read_join, readCount, joinCount)
        // TextUtils.isEmpty treats null and "" alike, so a missing avatar shows ic_channel_label
        // directly; otherwise that drawable is the placeholder while the 54dp square cover loads.
        if (!TextUtils.isEmpty(label.avatarUrl)) {
            KKImageRequestBuilder.createForType(false)
                .setUriFromString(label.avatarUrl)
                .setPlaceholderResId(R.drawable.ic_channel_label)
                .setWidth(UIUtil.dpToPx(54f))
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setResizeSize(UIUtil.dpToPx(54f), UIUtil.dpToPx(54f))
                .display(itemView.mImageCover)
        } else {
            itemView.mImageCover.setImageResource(R.drawable.ic_channel_label)
        }
        //是否显示icon
        if (label.showIcon) {
            itemView.labelIcon.visibility = View.VISIBLE
        } else {
            itemView.labelIcon.visibility = View.GONE
        }

        //关注状态（是否关注、成员身份）
        updateFollowState(label)
        //标签展示数据
        trackLabelExposure(label)
    }

    // Runs on every bind, in this order: label module exposure, a content click report,
    // unbindSearchView, then follow button exposure; ISearchService is looked up through ARouter
    // on each call.
    private fun trackLabelExposure(label: SearchResultLabel?) {
        //标签曝光
        ARouter.getInstance().navigation(ISearchService::class.java)
            .trackExposure(itemView, "HL_ModuleType", ResourcesUtils.getString(R.string.search_label_tab))
        //标签点击
        val targetId = label?.actionType?.targetId?.toString() ?: "无"
        // targetId falls back to "无" when the label, its action or the target id is null; a target
        // id of 123 is sent as "123".
        SearchTrackUtil.reportContentClick(
            itemView,
            label,
            targetId,
            clkItemType = "标签",
            inItemPos = adapterPosition
        )
        ARouter.getInstance().navigation(ISearchService::class.java)
            .unbindSearchView(itemView)
        //收藏按钮曝光
        SearchTrackUtil.reportElement(
            itemView.mImageFollow,
            ResourcesUtils.getString(R.string.fav),
            name = ResourcesUtils.getString(R.string.fav_button),
            inItemPos = adapterPosition
        )
    }

    override fun updateFollowState(label: SearchResultLabel?) {
        // Only role 0 shows the follow button; any other role, or a null label whose role reads as
        // null, hides it and shows nextView. INVISIBLE keeps nextView's space, while GONE removes
        // the button's.
        if (label?.role == 0) {
            itemView.mImageFollow.visibility = View.VISIBLE
            itemView.mImageFollow.setImageResource(R.drawable.ic_search_result_follow)
            itemView.nextView.visibility = View.INVISIBLE
        } else {
            itemView.mImageFollow.visibility = View.GONE
            itemView.nextView.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * Inflates listitem_search_result_label_v2, the layout the synthetic view imports refer
         * to.
         */
        fun create(parent: ViewGroup): SearchResultLabelListVH {
            return SearchResultLabelListVH(parent, R.layout.listitem_search_result_label_v2)
        }

    }
}
