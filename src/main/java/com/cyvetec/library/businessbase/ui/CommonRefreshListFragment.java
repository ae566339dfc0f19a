/*
 * Base for a pull-to-refresh list page whose subclasses supply the adapter in initAdapter and
 * fetch pages in requestData. loadData starts the refresh spinner for the first page and asks for
 * 20 items at the given offset. The subclass reports back through onDataLoaded, or on failure
 * through getFindTrack or handleNetworkError; each of these stops the spinner and switches the
 * page between content, empty and retry states. A first load runs on its own when the view is
 * created while visible, or when the fragment becomes visible with no page loaded.
 */
package com.cyvetec.library.businessbase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.arch.R;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter;
import com.cyvetec.library.ui.view.KKLayoutButton;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
 * 下拉刷新列表页面
 */
public abstract class CommonRefreshListFragment<T> extends ButterKnifeFragment {
    protected KKPullToLoadLayout pullToLoadLayout;
    protected RecyclerView recyclerView;
    ViewGroup contentLayout;
    TextView endTextView;
    View mainLayout;
    KKLayoutButton toastButton;

    protected CommonListAdapter<T> adapter;
    private boolean autoLoadEnabled = true;
    /**
     * False until the first load finishes, so the success title is set only from the second
     * completed load on.
     */
    private boolean hasRefreshed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        pullToLoadLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        contentLayout = view.findViewById(R.id.content_layout);
        endTextView = view.findViewById(R.id.rv_end_tv);
        mainLayout = view.findViewById(R.id.main_layout);
        toastButton = view.findViewById(R.id.toast_button);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Loads only when already visible; a fragment created off screen waits for
        // setUserVisibleHint.
        if (autoLoadEnabled && getUserVisibleHint()) {
            loadData(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, which is why the refresh helpers check
        // pullToLoadLayout for null. isAdapterEmpty stops a fragment that already has data from
        // reloading each time it becomes visible.
        if (autoLoadEnabled && isVisibleToUser && !isFinishing() && isAdapterEmpty()) {
            loadData(0);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_common_refresh_list;
    }

    public boolean isPullRefreshEnabled() {
        return true;
    }

    public boolean isAdapterEmpty() {
        // A next page key of 0 counts as empty, covering both no adapter yet and a list reset for
        // refresh.
        return adapter == null || adapter.getNextPageKey() == 0;
    }

    private void setupViews() {
        getPageStateSwitcher().showLoadingState(false);
        recyclerView.setVisibility(View.VISIBLE);
        // Only pull-to-refresh is enabled; later pages come through the adapter's
        // DataLoadListener. Releasing resets the page key and reloads from offset 0.
        pullToLoadLayout.enablePullRefreshWithHeader(true).enablePullLoadMore(false).onReleaseToRefresh(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                adapter.setNextPageKey(0);
                loadData(0);
                return null;
            }
        });
        pullToLoadLayout.setEnabled(isPullRefreshEnabled());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setupAdapter();
    }

    private void setupAdapter() {
        // initAdapter must assign adapter before the listeners are bound; with a null adapter no
        // listeners are set.
        initAdapter();
        bindAdapterListeners();
        RecyclerView.Adapter listAdapter = getListAdapter();
        if (listAdapter != null) {
            recyclerView.setAdapter(listAdapter);
        }
    }

    private void bindAdapterListeners() {
        if (adapter == null) {
            return;
        }
        adapter.setEmptyViewListener(new CommonListAdapter.ShowEmptyViewListener() {
            @Override
            public void onShowEmpty() {
                showEmptyState();
            }
        });
        adapter.setDataLoadListener(new CommonListAdapter.DataLoadListener() {
            @Override
            public void onLoadMore(long offset) {
                loadData(offset);
            }
        });
    }

    public void getPresent() {
        if (adapter != null) {
            adapter.setNextPageKey(0);
        }
        loadData(0);
    }

    protected void loadData(long offset) {
        // The spinner starts only for the first page, while visible and not already refreshing, so
        // a pull-triggered load does not restart it; requestData is called either way.
        if (offset == 0 && getUserVisibleHint() && !isRefreshing()) {
            startRefresh();
        }
        requestData(offset, 20);
    }

    public void onDataLoaded(List<T> data, long offset, long cursor) {
        if (isFinishing()) {
            return;
        }
        finishedSwitchCallback(true);
        // Offset 0 replaces the list and any other offset appends, so a load at offset 20 adds the
        // next page below the first 20 items.
        if (offset == 0) {
            adapter.setData(data, cursor);
        } else {
            adapter.appendData(data, cursor);
        }
        if (adapter.isEmpty()) {
            showEmptyState();
        } else {
            showContentState();
        }
    }

    /**
     * 加载失败时，列表为空则显示重试页
     */
    protected void getFindTrack() {
        if (Utility.isActivityGone(getActivity()) || !isViewReady()) {
            return;
        }
        finishedSwitchCallback(false);
        // Items already listed stay on screen after a failure; the retry page appears only for an
        // empty list.
        if (adapter.isEmpty()) {
            showRetryState();
        }
    }

    protected boolean handleNetworkError() {
        if (Utility.isActivityGone(getActivity())) {
            return false;
        }
        finishedSwitchCallback(false);
        // Returns true only when the retry page was shown, so a caller can handle the error
        // another way when items are listed.
        if (adapter.isEmpty()) {
            showRetryState();
            return true;
        }
        return false;
    }

    /**
     * 显示可点击刷新重试的异常页
     */
    protected void showRetryState() {
        KKVResultConfig config = new KKVResultConfig
                .Builder()
                .setStyle(5)
                .setSubTitle("\u54ce\u54df\uff5e\u8fc7\u7a0b\u51fa\u4e86\u70b9\u610f\u5916\uff0c\u5237\u65b0\u8bd5\u8bd5\u770b")
                .setBtnContent("\u5237\u65b0")
                .setBtnListener(() -> {
                    // The retry button returns to the loading state and reloads from the first
                    // page through getPresent.
                    getPageStateSwitcher().showLoadingState(false);
                    getPresent();
                    return null;
                })
                .build();
        getPageStateSwitcher().showCommonEmptyState(false, config);
    }

    /**
     * 显示读取数据错误
     */
    protected void showEmptyState() {
        getPageStateSwitcher().showCommonEmptyState(false, createReadErrorConfig());
    }

    protected KKResultConfig createReadErrorConfig() {
        return new KKVResultConfig
                .Builder()
                .setStyle(5)
                .setTitle("\u6570\u636e\u8bfb\u53d6\u5931\u8d25")
                .setSubTitle("\u52a0\u8f7d\u8fc7\u7a0b\u53d1\u751f\u9519\u8bef\uff0c\u6b63\u5728\u52aa\u529b\u4fee\u590d...")
                .build();
    }

    protected void showContentState() {
        getPageStateSwitcher().showSuccessState(false);
    }

    protected abstract void requestData(long offset, int limit);

    protected abstract void initAdapter();

    private boolean isRefreshing() {
        return pullToLoadLayout == null ? false : pullToLoadLayout.isRefreshing();
    }

    public void startRefresh() {
        if (pullToLoadLayout == null) {
            return;
        }
        pullToLoadLayout.startRefreshing();
    }

    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }

    public void finishedSwitchCallback(boolean success) {
        if (pullToLoadLayout == null) {
            return;
        }
        // Example: the automatic first load succeeds and only sets hasRefreshed; a later
        // successful pull then also sets the success title before the spinner stops. Failures
        // never set it.
        if (hasRefreshed && success) {
            pullToLoadLayout.setInnerSucceedTitle("刷新成功");
        }
        hasRefreshed = true;
        pullToLoadLayout.stopRefreshing();
    }

    protected RecyclerView.Adapter getListAdapter() {
        return adapter;
    }
}
