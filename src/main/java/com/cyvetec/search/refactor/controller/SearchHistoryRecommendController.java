/*
 * Keeps the search page's history list in step with user searches and EventBus events, and
 * switches the home page fragment between history and hot words. On create it registers for
 * events, fetches the fragment controller by name to get the home page fragment, and takes the
 * history list from the data provider. On resume it empties the input and reloads history from
 * SearchCache, and onDestroy unregisters from EventBus. Search events are forwarded to
 * SearchTracker together with the launch source.
 */
package com.cyvetec.search.refactor.controller;

import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.cyvetec.comic.event.SearchKeyChangedEvent;
import com.cyvetec.library.businessbase.callback.OnResultCallback;
import com.cyvetec.library.search.R;
import com.cyvetec.search.refactor.event.SearchDataChangeEvent;
import com.cyvetec.search.refactor.event.SearchEvent;
import com.cyvetec.search.refactor.event.SearchHistoryRefreshEvent;
import com.cyvetec.search.refactor.tacker.SearchTracker;
import com.cyvetec.search.view.fragment.SearchHomePageFragment;
import com.cyvetec.storage.db.sqlite.SearchCache;
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：搜索页-历史，热搜
 */
public class SearchHistoryRecommendController extends SearchBaseController {

    private SearchFragmentController fragmentController;
    private List<String> historyList;
    private SearchHomePageFragment homePageFragment;

    public SearchHistoryRecommendController(SearchDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        EventBus.getDefault().register(this);
        if (fragmentController == null) {
            // Resolved by name through the delegate; that controller must already be registered,
            // or getHomePageFragment is called on null.
            fragmentController = delegate.findController("SearchFragmentController");
        }
        homePageFragment = fragmentController.getHomePageFragment();
        // 加载搜索历史数据
        historyList = delegate.getDataProvider().getHistoryList();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        clearInputText();
        // 刷新历史
        SearchCache.Companion.getSearchHistory(new OnResultCallback<List<String>>() {
            @Override
            public void onResult(List<String> result) {
                // 更新历史数据
                historyList.clear();
                // Replaces the contents in place rather than the reference, so any other holder of
                // this list sees the reload.
                historyList.addAll(result);
            }
        });
    }

    /**
     * 展示搜索历史
     */
    void showHistoryPage() {
        // The fragment can be null if the fragment controller returned none.
        if (homePageFragment != null) {
            homePageFragment.refreshSearchHistory();
        }
    }

    /**
     * 隐藏搜索历史
     */
    void hideHistoryPage() {
        if (homePageFragment != null) {
            homePageFragment.refreshHotWords();
        }
    }

    /**
     * 清空输入文字
     */
    public void clearInputText() {
        final EditText searchInput = delegate.findView(R.id.search_input);
        searchInput.setText("");
    }

    /**
     * 关闭历史页面
     */
    public void clearSearchInput() {
        final EditText searchInput = delegate.findView(R.id.search_input);
        // With the home page hidden only the text is cleared; when it is showing, the keyboard is
        // hidden if open and the activity finishes 50 ms later. Requires onCreate to have set
        // homePageFragment.
        if (homePageFragment.isHidden()) {
            searchInput.setText("");
        } else {
            if (KKSoftKeyboardHelper.isKeyboardShowing(delegate.getActivity())) {
                KKSoftKeyboardHelper.hideSoftKeyboard(searchInput);
            }
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 最后一个历史页，直接返回
                    delegate.getActivity().finish();
                }
            }, 50);
        }
    }

    public void addHistory(String keyword) {
        // Only new keywords are added, at the front: [a, b] plus c gives [c, a, b], while adding b
        // again leaves both the list and the page untouched.
        boolean addRes = historyList.indexOf(keyword) == -1;
        if (addRes) {
            historyList.add(0, keyword);
            showHistoryPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchKeyChangedEvent(SearchKeyChangedEvent event) {
        addHistory(event.getKeyword());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchHistoryRefreshEvent(SearchHistoryRefreshEvent event) {
        if (event == null) return;
        // 添加搜索历史
        addHistory(event.getKeyword());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchDataChange(SearchDataChangeEvent event) {
        // Only CLEAR_HISTORY is acted on; other data types and a null type fall through.
        if (event == null || event.getDataType() == null) return;
        switch (event.getDataType()) {
            case CLEAR_HISTORY:
                historyList.clear();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchModelEvent(SearchEvent event) {
        if (event == null) return;
        // The tracker also gets the data provider's launch source, read at the time of the event.
        SearchTracker.INSTANCE.trackSearch(delegate.getDataProvider().getLaunchSource(), event.getMessage(), event.getEventType(), event.getExtra());
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
