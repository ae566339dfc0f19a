/*
 * Connects the search bar's input, back, cancel and clear views to the rest of the search screen.
 * onCreate finds the views, registers with EventBus and attaches a SearchTextWatcher. On each text
 * change the watcher's onSearch writes the trimmed keyword into the shared dataProvider and posts
 * a SearchDataChangeEvent. It then shows either the history page for empty text, or the suggestion
 * list or a submitted search for non-empty text. The fromSearch flag decides between suggestions
 * and a submit: code that fills the field sets it first, and the next non-empty onSearch reads it
 * and resets it. onDestroy removes the bus registration and the watcher observer added in
 * onCreate.
 */
package com.cyvetec.search.refactor.controller

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.event.SearchKeyChangedEvent
import com.cyvetec.comic.event.SearchSugClickEvent
import com.cyvetec.community.eventbus.SearchSugEvent
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.manager.SearchPostFilterManager
import com.cyvetec.search.refactor.event.SearchDataChangeEvent
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.SearchRecommendComicActivity
import com.cyvetec.search.view.widget.SearchTextWatcher
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchEditController(delegate: SearchDelegate) : SearchBaseController(delegate),
    View.OnClickListener, TextView.OnEditorActionListener {

    private var cancelButton : TextView? = null; //取消按钮
    private var clearButton : ImageView? = null; //删除输入内容
    private var backButton : ImageView? = null; //后退按钮
    private var inputView : EditText? = null;
    private var textWatcher : SearchTextWatcher? = null;
    /**
     * These controllers are looked up by name from the delegate; fragmentController is fetched
     * only while null and then reused, while tipsController and rltController are fetched again on
     * every onSearch.
     */
    private var tipsController : SearchTipsController? = null
    private var sugController : SearchSugController? = null
    private var rltController : SearchRltController? = null
    private var fragmentController : SearchFragmentController? = null
    /**
     * Read once by the next non-empty onSearch, then reset to false, so it affects a single text
     * change.
     */
    private var fromSearch = false
    /**
     * The default hint chosen in onCreate; refreshHint compares the current hint against it.
     */
    private var hintText : String? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        LogUtil.d("SearchRefactor ", " onCreate ")
        // Subscribers below only receive events after this registration; onDestroy unregisters.
        EventBus.getDefault().register(this);
        cancelButton = delegate.findView(R.id.search_bar_cancel); //取消按钮
        backButton = delegate.findView(R.id.image_search_back); //后退按钮
        clearButton = delegate.findView(R.id.ic_search_searchbar_del); //删除输入内容
        inputView = delegate.findView(R.id.search_input)
        backButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
        clearButton?.setOnClickListener(this)
        inputView?.setOnEditorActionListener(this)
        inputView?.requestFocus()
        // The hint is launchKeyword when it is non-empty, otherwise the default: with hot words
        // enabled and no launch keyword, the community hint is shown.
        hintText = UIUtil.getStringById(if (delegate.dataProvider.isHotWordEnabled) R.string.search_hint_community else R.string.search_hint_comic)
        var launchHint = delegate.dataProvider.launchKeyword
        if (TextUtils.isEmpty(launchHint)) {
            launchHint = hintText
        }
        inputView?.setHint(launchHint)
        initTextWatcher();
        // onDestroy removes this observer with !!, so initTextWatcher must have run before then,
        // as it does on the line above.
        lifecycle.addObserver(textWatcher!!)
        inputView?.addTextChangedListener(textWatcher)
        // The keyboard opens 500 ms after the focus request, not right away.
        inputView?.postDelayed({
            KKSoftKeyboardHelper.showSoftKeyboard(inputView, false);
        }, 500)
    }

    //提示语不是默认提示时恢复默认提示
    private fun refreshHint(){
        // Returns when the default hint is already shown; otherwise, for example after a
        // launchKeyword hint, the default string is set again.
        if (TextUtils.equals(hintText, inputView!!.hint)) {
            return
        }
        inputView!!.setHint(UIUtil.getStringById(if (delegate.dataProvider.isHotWordEnabled) R.string.search_hint_community else R.string.search_hint_comic))
    }

    /**
     * With submit false, it shows the suggestion fragment and loads suggestion data, with cancel
     * visible in place of back; with submit true, it only runs doSearch.
     */
    private fun showSugOrSearch(keyword : String, submit : Boolean) {
        clearButton!!.visibility = View.VISIBLE
        if(!submit) {
            backButton!!.visibility = View.GONE
            cancelButton!!.visibility = View.VISIBLE
            if (sugController == null) {
                sugController = delegate.findController("SearchSugController")
            }
            if(fragmentController == null) {
                fragmentController = delegate.findController("SearchFragmentController")
            }
            fragmentController!!.showSugListFragment()
            delegate.getRltPresenter().loadSugListData();
        } else {
            doSearch(keyword)
        }
    }

    /**
     * The keyword is stored in dataProvider before submitSearch, so the search runs on this
     * keyword.
     */
    private fun doSearch(keyword : String){
        delegate.dataProvider.keyword = keyword
        backButton!!.visibility = View.VISIBLE
        cancelButton!!.visibility = View.GONE
        KKSoftKeyboardHelper.hideSoftKeyboard(inputView)
        if(fragmentController == null)
            fragmentController = delegate.findController("SearchFragmentController")
        fragmentController!!.submitSearch()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(){
        // Puts the stored keyword back into the field when the screen starts again; setKeywordText
        // ignores it if it is empty or already shown.
        setKeywordText(delegate.dataProvider.keyword)
    }

    override fun onClick(v: View) {
        if(TeenageAspect.isClickAllowed(v))
            return
        // The tracking calls before and after wrap the whole click handling.
        TrackAspect.onViewClickBefore(v)
        when (v.id) {
            R.id.image_search_back, R.id.search_bar_cancel -> {
                // clearButton is VISIBLE only after non-empty input, so back and cancel first
                // clear the text and only finish the activity when nothing is typed.
                if (clearButton!!.visibility == View.VISIBLE) {
                    inputView!!.setText("")
                }
                else {
                    SearchTracker.trackCancel()
                    delegate.getActivity().finish()
                }
            }
            R.id.ic_search_searchbar_del -> {
                inputView!!.setText("")
            }
        }
        //被代理的方法之后添加事件代理
        TrackAspect.onViewClickAfter(v)
    }

    /**
     * Order of cases: a non-empty extraKeyword opens a web page, else typed text is searched after
     * a delay, else a non-default hint is copied into the field. It returns true only if hiding
     * the keyboard reports true, which also sets page 5 and tracks exposure; otherwise it returns
     * false.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            if(inputView != null) {
                val keyword = inputView!!.text.toString();
                val hint = inputView!!.hint.toString()
                val extraKeyword = delegate.dataProvider.extraKeyword
                if (!TextUtils.isEmpty(extraKeyword)) {
                    openSearchService(extraKeyword)
                }
                else if(!TextUtils.isEmpty(keyword))
                    searchWithDelay(keyword, view)
                else if(isNotDefaultHint(hint)){
                    setKeywordAndSearch(hint)
                }
                if(KKSoftKeyboardHelper.hideSoftKeyboard(inputView)){
                    delegate.dataProvider.page = 5
                    var tracker = delegate.findController<SearchTrackController>("SearchTrackController")
                    tracker.trackExposure()
                }
                else
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * True only when the hint matches neither default string, for example a launchKeyword hint.
     */
    private fun isNotDefaultHint(hint : String) : Boolean{
        return !TextUtils.equals(hint, UIUtil.getStringById(R.string.search_hint_community)) &&
                !TextUtils.equals(hint, UIUtil.getStringById(R.string.search_hint_comic))
    }

    /**
     * History is recorded, then fromSearch is set, so the onSearch for this text submits a search
     * instead of showing suggestions.
     */
    private fun setKeywordAndSearch(keyword : String){
        refreshHint() //如果输入内容为hint设置输入框内容为hint，并刷新hint
        inputView!!.setText(keyword)
        inputView!!.setSelection(keyword.length)
        recordHistory(keyword)
        fromSearch = true
    }

    /**
     * If view is null, history is still recorded but no search is posted.
     */
    private fun searchWithDelay(keyword : String, view : TextView?){
        recordHistory(keyword)
        view?.postDelayed({
            doSearch(keyword)
        }, 500);
    }

    /**
     * If ARouter finds no ISearchService, nothing opens.
     */
    private fun openSearchService(keyword : String){
        val searchService = ARouter.getInstance().navigation(ISearchService::class.java)
        searchService?.openWebPage(delegate.getActivity(), keyword)
    }

    //保存搜索记录
    private fun recordHistory(keyword : String){
        // The keyword goes both to SearchUtils storage and to the history controller's list.
        SearchUtils.saveSearchKeyword(keyword)
        var historyController = delegate.findController<SearchHistoryRecommendController>("SearchHistoryRecommendController")
        historyController.addHistory(keyword)
    }

    private fun setKeywordText(keyword: String?){
        // Null or empty keywords never clear the field.
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        //给textwatcher使用，如果一样不用刷新
        if(TextUtils.equals(inputView!!.text.toString(), keyword))
            return
        inputView!!.setText(keyword)
        // Puts the cursor at the end of the new text.
        inputView!!.setSelection(keyword!!.length)
    }

    private fun initTextWatcher(){
        textWatcher = object : SearchTextWatcher(inputView) {
            override fun onSearch(s: CharSequence) {
                // Trims characters up to the space, so "  cat  " becomes "cat".
                val keyword = s.toString().trim { it <= ' ' }
                delegate.dataProvider.keyword = keyword
                tipsController = delegate.findController("SearchTipsController")
                tipsController?.setTipsKeyword(keyword)
                rltController = delegate.findController("SearchRltController")
                // Removes items of type 1105 from the result adapter before the result list is
                // hidden below.
                rltController?.searchAdapter?.removeItemByType(1105)
                //发出editText的变化事件
                EventBus.getDefault().post(SearchDataChangeEvent(SearchDataChangeEvent.SearchDataType.SEARCH_KEYWORD,
                    keyword))
                var recommendController = delegate.findController<SearchHistoryRecommendController>("SearchHistoryRecommendController")
                rltController?.setRecyclerVisibility(View.GONE)
                // Any edit drops extraKeyword, so the next IME search uses the typed text instead
                // of opening a web page.
                if (!TextUtils.isEmpty(delegate.dataProvider.extraKeyword))
                    delegate.dataProvider.extraKeyword = ""
                if (TextUtils.isEmpty(keyword)) {
                    backButton!!.visibility = View.GONE
                    cancelButton!!.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE, so the button is hidden while it keeps its place
                    // in the layout.
                    clearButton!!.visibility = View.INVISIBLE
                    if(fragmentController == null) {
                        fragmentController = delegate.findController("SearchFragmentController")
                    }
                    fragmentController!!.getHomePageFragment()
                    recommendController.showHistoryPage()
                    tipsController?.showTips(delegate.dataProvider.historyList)
                } else {
                    // The flag is passed, then reset, so one programmatic change submits once and
                    // later typing shows suggestions.
                    this@SearchEditController.showSugOrSearch(keyword, fromSearch)
                    fromSearch = false
                }
                // Filters are reset on every text change, both empty and non-empty.
                SearchPostFilterManager.resetFilter();
            }
            override fun onTextCleared() {
                var recommendController = delegate.findController<SearchHistoryRecommendController>("SearchHistoryRecommendController")
                recommendController.hideHistoryPage()
            }
        }
    }

    override fun onDestroy() {
        // Removes the observer and bus registration added in onCreate before the base teardown.
        lifecycle.removeObserver(textWatcher!!)
        EventBus.getDefault().unregister(this);
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSearchKeyChangedEvent(event : SearchKeyChangedEvent){
        // Type 2 sets page 2; isFromUser becomes fromSearch, so the text change that follows
        // submits when it is true.
        if(event.type == 2){
            delegate.dataProvider.page = 2
        }
        fromSearch = event.isFromUser
        setKeywordText(event.keyword)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : SearchSugEvent?){
        // Events whose triggerPage matches SearchRecommendComicActivity.pageTag are ignored;
        // others fill the field, hide the keyboard and track a search with page 6.
        if(event != null && SearchRecommendComicActivity.pageTag != event.triggerPage){
            setKeywordText(event.searchKeyword)
            KKSoftKeyboardHelper.hideSoftKeyboard(inputView);
            delegate.dataProvider.page = 6
            SearchTracker.trackSearch(delegate.dataProvider.launchSource, event.searchKeyword, 6)
        }
    }

    fun hideKeyboard(){
        // Does nothing until onCreate has found the input view.
        if(inputView != null)
            KKSoftKeyboardHelper.hideSoftKeyboard(inputView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : SearchSugClickEvent?){
        if(event != null && !TextUtils.isEmpty(event.keyword)){
            val keyword = event.keyword
            // The watcher is detached while the text is set, so onSearch does not run for this
            // change; it is reattached before doSearch submits the keyword directly.
            inputView!!.removeTextChangedListener(textWatcher)
            setKeywordText(event.keyword)
            inputView!!.isFocusable = true;
            inputView!!.addTextChangedListener(textWatcher)
            doSearch(keyword!!)
        }
    }

    companion object {}
}
