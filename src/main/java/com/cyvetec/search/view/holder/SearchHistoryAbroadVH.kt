/*
 * Shows the user's search history as a wrapping row of tappable keyword chips with a delete
 * button, inside a list item backed by a presenter. The presenter, attached by the arch binding
 * from initArchBinding, calls bindHistory with the list, and each bind rebuilds every chip from
 * scratch. Tapping a chip updates the stored history and either posts events or hands the entry to
 * the presenter. The delete button asks the presenter to clear the history.
 */
package com.cyvetec.search.view.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.SearchKeyChangedEvent
import com.cyvetec.comic.ui.view.FlowLayout
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.abtest.SearchAbTest
import com.cyvetec.search.refactor.event.SearchEvent
import com.cyvetec.search.refactor.presenter.ISearchHistoryVHPresent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.utils.BuildConfigServiceUtil
import com.cyvetec.storage.db.sqlite.SearchCache
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.extensions.LayoutContainer

class SearchHistoryAbroadVH(parent: ViewGroup, viewType: Int) :
    BaseArchViewHolder<List<SearchHistoryInfoModel>>(parent, viewType), ISearchHistoryVH, LayoutContainer {

    /**
     * Assigned by SearchHistoryAbroadVH_arch_binding; the delete and chip handlers read it, so a
     * click before that binding runs would throw.
     */
    lateinit var present: ISearchHistoryVHPresent

    /**
     * initView runs from init and reads deleteBtn, so this field must already be injected by then,
     * or the lateinit access throws.
     */
    @BindView(R2.id.mIvDelete)
    lateinit var deleteBtn: ImageView

    @BindView(R2.id.mHisFlowContainer)
    lateinit var historyListView: FlowLayout

    init {
        initView()
    }

    override val containerView: View? get() = itemView

    private fun initView() {
        val title = itemView.findViewById<TextView>(R.id.mTvTitle)
        // Bolds the title through its Paint and leaves the typeface unchanged.
        title.paint.isFakeBoldText = true
        deleteBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (TeenageAspect.isClickAllowed(view)) return
                TrackAspect.onViewClickBefore(view)
                val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
                // A missing service gives null, which == true treats as false, so the history is
                // then cleared at once without a dialog.
                if (buildConfigService?.isDebugBuild() == true) {
                    KKDialog.Builder(itemView.context).setTitle(ResourcesUtils.getString(R.string.search_history_clear_dialog_title))
                        .setMessage(ResourcesUtils.getString(R.string.search_history_clear_dialog_message))
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton(ResourcesUtils.getString(R.string.confirm), object : KKDialog.OnClickListener {
                            override fun onClick(dialog: KKDialog, which: View) {
                                present.clearHistory()
                            }
                        })
                        .setNegativeButton(ResourcesUtils.getString(R.string.cancel), object : KKDialog.OnClickListener {
                            // Cancel leaves the history untouched.
                            override fun onClick(dialog: KKDialog, which: View) {
                            }
                        })
                        .show2()
                } else {
                    present.clearHistory()
                }
                TrackAspect.onViewClickAfter(view)
            }
        })

        // A null searchAbroadTrackService is skipped by the ?. call.
        if (BuildConfigServiceUtil.isEnabled()) {
            BuildConfigServiceUtil.searchAbroadTrackService?.bindClickData(deleteBtn)
        }
    }

    override fun bindHistory(list: List<SearchHistoryInfoModel>) {
        registerDeleteButton()
        // Chips are removed first so repeated binds do not duplicate them; an empty list then
        // leaves the container INVISIBLE, which still takes its layout space.
        historyListView.removeAllViews()
        if (CollectionUtils.isEmpty(list)) {
            historyListView.visibility = View.INVISIBLE
        } else {
            historyListView.visibility = View.VISIBLE
            bindHistoryList(list)
        }
    }

    private fun bindHistoryList(list: List<SearchHistoryInfoModel>) {
        // index is the zero-based position of the chip and is passed on so tracking can report it.
        list.forEachIndexed { index, model ->
            val view =
                LayoutInflater.from(this@SearchHistoryAbroadVH.itemView.context).inflate(R.layout.item_search_history_abroad_view, historyListView, false)
            val name = view.findViewById<TextView>(R.id.mTvSearchName)
            name.text = model.searchName
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(itemView: View) {
                    if (TeenageAspect.isClickAllowed(itemView)) return
                    TrackAspect.onViewClickBefore(itemView)
                    // model and index are captured per chip, so each listener reports its own
                    // entry.
                    handleHistoryClick(model, index)
                    TrackAspect.onViewClickAfter(itemView)
                }
            })

            if (BuildConfigServiceUtil.isEnabled()) {
                BuildConfigServiceUtil.searchAbroadTrackService?.trackElement(view, model.searchName)
            }

            historyListView.addView(view)
        }

        // Runs once after all chips are added, and only when there was at least one chip.
        if (list.isNotEmpty() && BuildConfigServiceUtil.isEnabled()) {
            BuildConfigServiceUtil.searchAbroadTrackService?.clearClickData(historyListView)
        }
    }

    private fun handleHistoryClick(model: SearchHistoryInfoModel?, index: Int) {
        // A null model ends the handler before the database, event or tracking calls.
        model ?: return
        SearchCache.updateHistoryDB(model.searchName, model.topicId)
        SearchEvent(2, model.searchName).unregister()
        // Tracking positions are one-based: the first chip, index 0, is reported as 1.
        SearchTracker.trackLevelClick("搜索历史", null, index + 1, model.searchName)
        // A positive topicId with the P1 test off goes to the presenter; otherwise, including
        // topicId 0, the keyword is sent as a SearchKeyChangedEvent of type 2 marked as coming
        // from the user.
        if (model.topicId > 0L && !SearchAbTest.isSearchP1Enabled()) {
            present.deleteHistory(itemView.context, model.topicId)
        } else {
            SearchKeyChangedEvent.create().setKeyword(model.searchName)
                .setType(2)
                .setFromUser(true)
                .unregister()
        }
    }

    /**
     * Called at the start of every bindHistory, so the service lookup and loadCover run on each
     * rebind.
     */
    private fun registerDeleteButton() {
        val searchService = ARouter.getInstance().navigation(ISearchService::class.java)
        searchService.loadCover(deleteBtn)
    }

    /**
     * The base setup runs first, then the binding creates the presenter that the listeners set up
     * in initView depend on.
     */
    override fun initArchBinding() {
        super.initArchBinding()
        SearchHistoryAbroadVH_arch_binding(this)
    }
}
