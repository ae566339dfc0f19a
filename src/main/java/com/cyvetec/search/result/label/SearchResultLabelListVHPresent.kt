/*
 * Drives one label row in the search results. When data is bound, it pushes the label to the row
 * view. It reports item clicks to search tracking, runs navigation actions, and opens the label
 * page on a follow click. It also listens on the main thread for label operation events. When an
 * event's label matches the bound row, it rewrites the row's role and refreshes the follow state.
 * The view reference is set only by init, which must run after holder is assigned.
 */
package com.cyvetec.search.result.label

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.community.bean.local.Label
import com.cyvetec.community.eventbus.LabelOperateSuccessEvent
import com.cyvetec.community.eventbus.LabelOperateSuccessEvent.Operate
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.SearchResultLabel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultLabelListVHPresent: BaseArchHolderPresent<SearchResultLabel, SearchResultLabelAdapter, SearchResultLabelProvider>(), ISearchResultLabelListVHPresent {

    /**
     * Set from holder in init; it stays null if the holder is not a SearchResultLabelListVH, and
     * every view call is then skipped.
     */
    var labelView: ISearchResultLabelListVH? = null

    override fun onDataBound() {
        super.onDataBound()
        data?.let { label ->
            labelView?.bindData(label)
        }
    }

    override fun onActionClick(model: ParcelableNavActionModel?) {
        model?.let {
            NavActionHandler.Builder(context, model)
                    .putExtra("nav_action_triggerPage", "SearchResult")
                    .execute()
        }
    }

    override fun onItemClick(i: Int) {
        data?.apply{
            // A missing name is tracked as the fixed fallback text, and i is passed through to the
            // tracker as given.
            SearchTracker.trackResultClick(dataProvider?.keyword, "SearchResult", "标签tab列表", i, labelId.toString(), name?:"无")
        }
    }

    override fun convertToLabel(searchResultLabel: SearchResultLabel): Label {
        val label = Label()
        label.id = searchResultLabel.labelId
        label.name =  searchResultLabel.name
        label.participants = searchResultLabel.participants
        label.avatarUrl =  searchResultLabel.avatarUrl
        label.role = searchResultLabel.role
        label.readCount = searchResultLabel.readCount
        label.labelType = searchResultLabel.labelType
        return label
    }

    override fun onFollowClick(label: Label?) {
        ARouter.getInstance().navigation(ISearchService::class.java).openLabel(context, label!!, UIUtil.getStringById(R.string.title_h5_group_admin_manager))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLabelOperateEvent(event: LabelOperateSuccessEvent) {
        // Events for any other label are ignored, so each row reacts only to its own label.
        if (event.labelId == data?.labelId) {
            when (event.operate) {
                Operate.FOLLOW, Operate.STICK_AND_FOLLOW -> {
                    // Both follow variants set role 4 and show a toast, unfollow sets role 0, and
                    // any other operation leaves role unchanged but still refreshes the view
                    // below.
                    data?.role = 4
                    UIUtil.showToast(UIUtil.getStringById(R.string.subscribe_success))
                }
                Operate.UN_FOLLOW -> data?.role = 0
                else -> {
                }
            }
            labelView?.updateFollowState(data)
        }
    }

    override fun init() {
        super.init()
        SearchResultLabelListVHPresent_arch_binding(this)
    }
}
