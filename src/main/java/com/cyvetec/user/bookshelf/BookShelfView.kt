/*
 * Drives the bookshelf screen, which shows a three-column grid of shelf items that can be pulled
 * to refresh, loaded page by page and filtered. User gestures become BookShelfEvent actions posted
 * to eventProcessor, and results come back through the IBookShelfView callbacks, which update
 * BookShelfAdapter and switch the page state between content, empty, no-network and not-logged-in.
 * Filter indices, paging cursor, pendingIndex, selectedIds and edit mode all live on the shared
 * dataProvider, which the adapter, decoration, filter box and edit bars read as well. isOverseas()
 * chooses between the top bar with an edit bar and the domestic filter box. onViewCreated must
 * bind the lateinit views before any init step touches them.
 */
package com.cyvetec.user.bookshelf

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.arch.base.BaseMvpView
import com.cyvetec.library.base.utils.hide
import com.cyvetec.library.base.utils.show
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.view.KKPullToLoadLayout
import com.cyvetec.modularization.utils.KKBizManager
import com.cyvetec.user.bookshelf.adapter.BookShelfAdapter
import com.cyvetec.user.bookshelf.api.IBookShelfService
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.event.BookShelfEvent
import com.cyvetec.user.bookshelf.kv.BookShelfSPUtil
import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.model.FilterFreeModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider
import com.cyvetec.user.bookshelf.view.BookShelfDecoration
import com.cyvetec.user.bookshelf.view.BookshelfAbroadBottomView
import com.cyvetec.user.bookshelf.view.BookshelfAbroadTopView
import com.cyvetec.user.bookshelf.view.FilterBoxView

/**
 * Also listens for account changes so that login triggers a refresh and logout shows the login
 * prompt.
 */
class BookShelfView : BaseMvpView<BookShelfProvider>(), KKAccountChangeListener, IBookShelfView {

    companion object {}

    lateinit var mRvBookshelf: RecyclerView

    lateinit var mFilterBox: FilterBoxView

    /**
     * Bottom bar used in overseas edit mode; its select-all and has-selection flags are recomputed
     * in onEmpty.
     */
    lateinit var mLLEditBottom: BookshelfAbroadBottomView
    lateinit var mTopView: BookshelfAbroadTopView

    private lateinit var mPullToLoadLayout: KKPullToLoadLayout
    /**
     * Created in initRecycler; nullable so callbacks that arrive earlier are no-ops.
     */
    private var mAdapter: BookShelfAdapter? = null
    private var loadView: View? = null

    /**
     * Must run before initRecycler, initFilter and initListeners, because they read these lateinit
     * fields.
     */
    private fun bindViews(view: View) {
        mPullToLoadLayout = view.findViewById(R.id.pullToLoadLayout_bookshelf)
        mRvBookshelf = view.findViewById(R.id.rv_bookshelf)
        mFilterBox = view.findViewById(R.id.filterBox_bookshelf)
        mLLEditBottom =
            view.findViewById(R.id.mLLEditBottom)
        mTopView = view.findViewById(R.id.mTopView)
        loadView = view.findViewById<View>(R.id.kkload).let {
            pageStateSwitcher?.bindLoadView(it)
        }
    }

    /**
     * Undoes the account listener registration made in onViewCreated so the destroyed view no
     * longer receives onChange.
     */
    override fun onDestroy() {
        super.onDestroy()
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.removeAccountChangeListener(this)
    }

    /**
     * Edit and selection wiring exists only in the overseas layout; the domestic layout never sets
     * up these bars.
     */
    private fun initListeners() {
        if (isOverseas()) {
            // Toggling edit mode shows or hides the bottom bar, drops every selected id and
            // rebinds all items so their selection marks reset.
            mTopView.bindProvider(dataProvider).setEditAction { editMode ->
                mLLEditBottom.haveSelect = false
                if (editMode) {
                    mLLEditBottom.visibility = View.VISIBLE
                } else {
                    mLLEditBottom.visibility = View.GONE
                }
                dataProvider.selectedIds.clear()
                mLLEditBottom.setAllSelect(false)
                mLLEditBottom.haveSelect = false
                mAdapter?.notifyDataSetChanged()
            }.setSelectAction {
                dataProvider.isEditable = false
                mLLEditBottom.hide()
                startRefresh(0)
            }

            // setAllSelectAdapter needs mAdapter, so initRecycler must have run first.
            mLLEditBottom.setProvider(dataProvider)
                .setAllSelectAdapter(mAdapter)
                .onUnCollection {
                    dataProvider.isEditable = false
                    mLLEditBottom.hide()
                    mTopView.resetEditLabel()
                }

            updateTopViewVisibility()
        }
    }

    /**
     * Order matters: bind views, set up the list and filters, then listen for account changes, and
     * only then decide the first state.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        bindViews(view)
        pageStateSwitcher?.bindLoadView(view)
        initRecycler()
        initFilter()
        initListeners()
        ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.addAccountChangeListener(this)
        // Only an explicit false shows the login prompt; a null account provider falls through to
        // the refresh branch.
        if (ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)?.isLoggedIn() == false) {
            showNoLogin()
        } else {
            // Debug builds refresh here, while other builds refresh once from onResume via
            // autoRefreshed.
            if (ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() == true) {
                startRefresh(1)
            }
        }
    }

    private fun initRecycler() {
        mPullToLoadLayout.run {
            enablePullRefreshWithHeader(true)
            enablePullLoadMore(true)
            footerNoMoreDataHint(UIUtil.getStringById(R.string.load_more_no_data))
            // Pull-to-refresh reloads from the start with type 0; load-more posts a separate
            // action and leaves paging to the receiver.
            onReleaseToRefresh { startRefresh(0) }
            onReleaseToLoadMore {
                eventProcessor.postAction(BookShelfEvent.ACTION_LOAD_MORE_BOOKSHELF, null)
            }
        }

        val adapter = BookShelfAdapter().also {
            mAdapter = it
            it.setProvider(dataProvider)
            it.setEventProcessor(eventProcessor)
        }

        // Three spans per row: view types 1 and 6 take one span each, so three sit side by side,
        // and every other type fills the row; for example, type 3 gets span 3.
        val layoutManager = GridLayoutManager(context, 3).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (mAdapter?.getItemViewType(position)) {
                        1,
                        6 -> 1
                        else -> 3
                    }
                }
            }
        }

        // With change animations off, notifyDataSetChanged and item replacements in edit mode
        // redraw at once instead of cross-fading.
        if (isOverseas()) {
            (mRvBookshelf.itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false
        }
        mRvBookshelf.run {
            this.layoutManager = layoutManager
            // The decoration gets the same dataProvider, so spacing follows the provider's current
            // state.
            addItemDecoration(BookShelfDecoration(dataProvider))
            this.adapter = adapter
        }
    }

    /**
     * Each filter listener stores the picked index on dataProvider before refreshing, so the
     * refresh request reads the new filter.
     */
    private fun initFilter() {
        mFilterBox.run {
            setFilterData(
                dataProvider.categoryFilters,
                dataProvider.sortFilters,
                dataProvider.priceFilters,
                dataProvider.statusFilters
            )
            selectFilters(
                dataProvider.categoryIndex,
                dataProvider.sortIndex,
                dataProvider.priceIndex,
                dataProvider.statusIndex
            )
            contentFilterListener = {
                dataProvider.categoryIndex = it
                startRefresh(0)
            }
            sortFilterListener = {
                dataProvider.sortIndex = it
                startRefresh(0)
            }
            payFilterListener = {
                dataProvider.priceIndex = it
                startRefresh(0)
            }
            statusFilterListener = {
                dataProvider.statusIndex = it
                startRefresh(0)
            }
        }
    }

    /**
     * Shows the spinner first; the matching stopRefreshingAndLoading comes from onFilterDataLoaded
     * or onLoadingChanged.
     */
    private fun startRefresh(type: Int) {
        mPullToLoadLayout.startRefreshing()
        eventProcessor.postAction(BookShelfEvent.ACTION_REFRESH_BOOKSHELF, type)
    }

    /**
     * On reset, the reverse-layout flag and anchor left by onItemAdded are cleared before new data
     * is shown.
     */
    override fun onFilterDataLoaded(reset: Boolean, models: List<BookShelfModel>?, guideModel: FilterFreeModel?) {
        if (reset) {
            dataProvider.isReverseLayout = false
            dataProvider.anchorPosition = RecyclerView.NO_POSITION
        }
        // An empty or null page leaves the adapter as it is, but still shows content and turns
        // load-more off.
        if (!models.isNullOrEmpty()) {
            mAdapter?.updateData(reset, models)
        }
        showContent()
        mPullToLoadLayout.run {
            enablePullLoadMore(!models.isNullOrEmpty())
            stopRefreshingAndLoading()
        }

        // The filter guide appears only once; the flag is saved before showing, so a missing
        // activity still counts as shown.
        if (BookShelfSPUtil.isFilterGuideShown().not()) {
            BookShelfSPUtil.markFilterGuideShown()
            activity?.let {
                mFilterBox.showGuide(it, guideModel)
            }
        }
    }

    /**
     * Replaces the item at pendingIndex only for a non-null model with a nonzero id; paging and
     * pendingIndex are always reset afterwards.
     */
    override fun onItemUpdated(model: BookShelfModel?) {
        if (model != null && model.id != 0L) {
            mAdapter?.replaceItem(dataProvider.pendingIndex, model)
        }
        dataProvider.run {
            cursorId = 0L
            pageIndex = 0
            pendingIndex = RecyclerView.NO_POSITION
        }
    }

    /**
     * Setting isReverseLayout before inserting lets the adapter place the new item at the
     * provider's position.
     */
    override fun onItemAdded(model: BookShelfModel) {
        dataProvider.isReverseLayout = true
        mAdapter?.insertAtProviderPosition(model)
    }

    override fun onItemDeleted(model: BookShelfModel) {
        mAdapter?.addItem(model)
    }

    override fun onItemProgressUpdated(model: BookShelfModel, pendingIndex: Int) {
        mAdapter?.insertItem(model, pendingIndex)
    }

    /**
     * Handles a load that returned nothing; logged-out overseas users keep the login prompt
     * untouched.
     */
    override fun onLoadingChanged(reset: Boolean) {
        if (isOverseas() && !KKBizManager.isLoggedIn()) return
        val models = mutableListOf<BookShelfModel>()
        val emptyModel = BookShelfModel()
        // A reset clears paging and all items; overseas then shows a sort-specific empty state,
        // while domestic chooses by columnCount.
        if (reset) {
            dataProvider.run {
                cursorId = 0L
                pageIndex = 0
                pendingIndex = RecyclerView.NO_POSITION
            }
            mAdapter?.clear()
            if (isOverseas()) {
                showEmptyUi()
            } else {
                // With columnCount 0, a single placeholder of view type 3 spans the full row and
                // stands in for the list; otherwise the filter-empty message is shown.
                if (dataProvider.columnCount == 0) {
                    emptyModel.viewType = 3
                    models.add(emptyModel)
                    mAdapter?.updateData(reset, models)
                    loadView?.visibility = View.GONE
                    showSuccess()
                } else {
                    loadView?.visibility = View.VISIBLE
                    showFilterEmpty()
                }
            }
        } else {
            // A non-reset call passes an empty list, so the adapter keeps its current items.
            mAdapter?.updateData(reset, models)
        }
        // Nothing more can load in either branch, so load-more is disabled and any spinner
        // stopped.
        mPullToLoadLayout.run {
            enablePullLoadMore(false)
            stopRefreshingAndLoading()
        }
    }

    private fun showSuccess() {
        pageStateSwitcher?.showSuccessState(false)
    }

    private fun showFilterEmpty() {
        val config = KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateContentCommon)
            .setSubTitle(context?.getString(R.string.filter_result_empty))
            .build()
        pageStateSwitcher?.showStateContent(config = config)
    }

    /**
     * This callback shows the no-network state with a retry button.
     */
    override fun onRefresh() {
        showFailure()
    }

    /**
     * Builds a navigation action from fixed codes, runs it, then finishes the host activity;
     * nothing happens when detached from an activity.
     */
    override fun onEditModeChanged() {
        activity?.let {
            val navAction = ActionViewModel()
            navAction.actionType = 15
            navAction.parentTargetId = 1001

            NavActionHandler.Builder(context, navAction).execute()
            it.finish()
        }
    }

    /**
     * Removes the id from the selection as well as the list; if only recommended items remain, the
     * shelf reloads from the start.
     */
    override fun onItemRemoved(deletedId: Long?) {
        if (deletedId != null) {
            dataProvider.selectedIds.remove(deletedId)
            mAdapter?.removeById(deletedId)
            if (mAdapter?.isAllRecommend() == true) {
                startRefresh(0)
            }
        }
    }

    /**
     * Recomputes the edit bar flags from the items: with 3 items and 2 selected, haveSelect is
     * true and allSelect false; with no items, allSelect stays true and haveSelect false.
     */
    override fun onEmpty() {
        var aAllSelect = true
        var aHaveSelect = false
        val aItems = mAdapter?.getItems()
        aItems?.forEach {
            if (dataProvider.selectedIds.contains(it.id)) {
                aHaveSelect = true
            } else {
                aAllSelect = false
            }
        }
        mLLEditBottom.haveSelect = aHaveSelect
        mLLEditBottom.setAllSelect(aAllSelect)
    }

    /**
     * Each resume closes the filter dropdowns and posts a data refresh, and outside debug builds
     * the first resume also starts a type-1 refresh.
     */
    override fun onResume() {
        super.onResume()
        ARouter.getInstance().navigation(IBuildConfigService::class.java)?.let {
            if (it.isDebugBuild().not() && autoRefreshed.not()) {
                autoRefreshed = true
                startRefresh(1)
            }
        }

        mFilterBox.hideAllLists()
        eventProcessor.postAction(BookShelfEvent.ACTION_REFRESH_DATA, null)
    }

    /**
     * Ensures the resume-driven refresh with type 1 runs only once per view instance.
     */
    private var autoRefreshed = false

    private fun showEmptyUi() {
        mTopView.setIsEmpty(true)
        loadView?.visibility = View.VISIBLE

        if (isOverseas()) {
            // Sort index 0 or 1 shows a message only, 2 adds a button that asks IBookShelfService
            // to refresh, and any other index leaves the page state unchanged.
            when (dataProvider.sortIndex) {
                0 -> showNoUpdateEmpty()
                1 -> showNoReadEmpty()
                2 -> showEmpty {
                    ARouter.getInstance().navigation(IBookShelfService::class.java).refresh()
                }
            }
        }
    }

    private fun showEmpty(btnClick: () -> Unit) {
        val config = KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateContentCommon)
            .setSubTitle(context?.getString(R.string.bookshelf_empty))
            .setBtnContent(context?.getString(R.string.find_good_cartoon))
            .setBtnListener { btnClick() }
            .build()
        pageStateSwitcher?.showStateContent(config = config)
    }

    private fun showNoReadEmpty() {
        val config = KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateContentCommon)
            .setSubTitle(context?.getString(R.string.bookshelf_fragment_no_read))
            .build()
        pageStateSwitcher?.showStateContent(config = config)
    }

    private fun showNoUpdateEmpty() {
        val config = KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateContentCommon)
            .setSubTitle(context?.getString(R.string.bookshelf_fragment_no_update))
            .build()
        pageStateSwitcher?.showStateContent(config = config)
    }

    /**
     * Domestic builds show the filter box with the provider's keyword as tips; both layouts hide
     * the loading view and clear the top view's empty flag.
     */
    private fun showContent() {
        if (isOverseas().not()) {
            mFilterBox.run {
                visibility = View.VISIBLE
                setTips(dataProvider.keyword)
                setTipsVisible(true)
            }
        }
        loadView?.visibility = View.GONE
        pageStateSwitcher?.showSuccessState(false)
        mTopView.setIsEmpty(false)
    }

    /**
     * Restores the layout's top view or filter box, then hides the filter box so that only the
     * error state and its retry button remain.
     */
    private fun showFailure() {
        updateTopViewVisibility()
        mFilterBox.visibility = View.GONE
        loadView?.visibility = View.VISIBLE
        showNoNet { startRefresh(1) }
    }

    private fun showNoNet(btnClick: () -> Unit) {
        val config = KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateNetError)
            .setTitle(context?.getString(R.string.common_load_failure_net))
            .setSubTitle(context?.getString(R.string.common_load_failure_net))
            .setBtnContent(context?.getString(R.string.refresh))
            .setBtnListener { btnClick() }
            .build()
        pageStateSwitcher?.showStateContent(config = config)
    }

    private fun updateTopViewVisibility() {
        if (isOverseas()) {
            showAbroadLayout()
        } else {
            showDomesticLayout()
        }
    }

    /**
     * Every overseas and domestic branch in this view follows this build-config switch.
     */
    private fun isOverseas(): Boolean {
        return IBookShelfServiceManager.isBuildConfigEnabled()
    }

    private fun showAbroadLayout() {
        mFilterBox.visibility = View.GONE
        mTopView.visibility = View.VISIBLE
    }

    private fun showDomesticLayout() {
        mFilterBox.visibility = View.VISIBLE
        mTopView.visibility = View.GONE
    }

    /**
     * On login, the overseas top view returns and a type-1 refresh starts; on logout, the login
     * prompt replaces the list; other actions are ignored.
     */
    override fun onChange(action: KKAccountAction) {
        when (action) {
            KKAccountAction.ADD -> {
                if (isOverseas()) {
                    mTopView.show()
                }
                startRefresh(1)
            }
            KKAccountAction.REMOVE -> {
                showNoLogin()
            }
            else -> {
            }
        }
    }

    /**
     * Hides both overseas bars so the prompt covers the page; the button does nothing when there
     * is no context or no account service.
     */
    private fun showNoLogin() {
        mTopView.hide()
        mLLEditBottom.hide()
        loadView?.visibility = View.VISIBLE
        showNoLoginState {
            context?.let {
                ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.also { operation ->
                    val launchLogin = LaunchLogin.create(false)
                    operation.launchLogin(it, launchLogin)
                }
            }
        }
    }

    private fun showNoLoginState(btnClick: () -> Unit) {
        val config = KKVResultConfig.Builder()
            .setStyle(KKVResultState.stateNotLogin)
            .setTitle(context?.getString(R.string.empty_view_no_login_title))
            .setSubTitle(context?.getString(R.string.empty_view_no_login_sub_title))
            .setBtnContent(context?.getString(R.string.empty_view_not_login))
            .setBtnListener { btnClick() }
            .build()
        pageStateSwitcher?.showStateContent(config = config)
    }
}
