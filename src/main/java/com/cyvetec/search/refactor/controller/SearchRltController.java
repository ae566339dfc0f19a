/*
 * Sets up and runs the search result list. On create it configures the RecyclerView as a
 * two-column vertical staggered grid. It builds the SearchRltAdapter with a collaborator object
 * exposing the adapter, an action presenter, the delegate and an impression helper. It adds a
 * scroll listener that asks the result presenter for more posts once the end is reached. It also
 * subscribes to EventBus so that label follow and topic favourite changes update the adapter's
 * items, and unsubscribes on destroy.
 */
package com.cyvetec.search.refactor.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.comic.ui.view.SpeedyStaggeredGridLayoutManager;
import com.cyvetec.community.eventbus.LabelOperateSuccessEvent;
import com.cyvetec.community.ui.autoplay.AutoPlayRecyclerViewManager;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.search.R;
import com.cyvetec.librarysearch.ISearchService;
import com.cyvetec.search.manager.SearchPostFilterManager;
import com.cyvetec.search.refactor.SearchRltAdapter;
import com.cyvetec.search.refactor.presenter.SearchActionPresenter;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：搜索结果
 */
public class SearchRltController extends SearchBaseController {
    private ViewGroup contentView;
    private AutoScrollPlayRecyclerView recyclerView = null;
    private SpeedyStaggeredGridLayoutManager layoutManager;
    private SearchRltAdapter adapter;
    private SearchPostLabelController postLabelController;
    // 曝光处理
    private RecyclerViewImpHelper impHelper;

    private ISearchAdapterController adapterController;
    /**
     * Comes from ISearchService and goes to adapter.setImpHelper; stays null when the service
     * cannot be routed, whereas impHelper is built locally and reached through the collaborator.
     */
    private RecyclerViewImpHelper exposeHelper;

    public SearchRltController(SearchDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        LogUtil.logTagged("SearchRefactor ", " onCreate ");
        contentView = delegate.findView(R.id.content_main);
        recyclerView = delegate.findView(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        AutoPlayRecyclerViewManager.INSTANCE.attachToActivity(recyclerView, activity);
        recyclerView.setBackgroundColor(UIUtil.getColorById(R.color.white));
        // Scroll tag is the provider's request id, the same value later passed to
        // adapter.setKeyword.
        recyclerView.initScrollTag(delegate.getDataProvider().getRequestId());
        layoutManager = new SpeedyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // 关闭item变更动画
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Assumes the item animator is a SimpleItemAnimator; turning off change animations stops
        // rows from animating when they are updated in place.
        itemAnimator.setSupportsChangeAnimations(false);
        // Must run before the adapter is built, since the adapter receives the collaborator; its
        // getters read fields lazily, so getAdapter and getImpHelper return null until their
        // fields are assigned further down.
        initAdapterController();
        adapter = new SearchRltAdapter(adapterController);
        recyclerView.setAdapter(adapter);
        ISearchService searchService = ARouter.getInstance().navigation(ISearchService.class);
        if (searchService != null) {
            exposeHelper = searchService.createExposureHelper(recyclerView);
        }
        // Assigned after the adapter is constructed, so anything the adapter asks of getImpHelper
        // during construction gets null.
        impHelper = new RecyclerViewImpHelper(recyclerView);
        adapter.setKeyword(delegate.getDataProvider().getRequestId());
        adapter.setImpHelper(exposeHelper);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // AOP处理
                if (!AopRecyclerViewUtil.isValid(recyclerView)) return;
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    String keyword = delegate.getDataProvider().getKeyword();
                    if (TextUtils.isEmpty(keyword)) return;
                    // Triggers when the last visible index is the final item: with 20 items, index
                    // 19 passes the check against 18 and index 18 does not.
                    int lastVisibleItemPosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
                    // 滚动到对尾的时候,去加载滚动数据
                    if (lastVisibleItemPosition > adapter.getItemCount() - 2) {
                        // Paging happens only when some item has type 5; -1 means none.
                        int currentPostPosition = adapter.findTypePosition(5);
                        if (currentPostPosition > -1) {
                            if (postLabelController == null) {
                                // Looked up once and cached; the selected title and the current
                                // post filter code feed the request, with false as the last
                                // argument.
                                postLabelController = delegate.findController("SearchPostLabelController");
                            }
                            // 加载更多
                            delegate.getRltPresenter().searchPost(postLabelController.getSelectedTitle(), SearchPostFilterManager.INSTANCE.getCurrentFilter().getCode(), false);
                        }
                    }
                }
            }
        });
        // Registered last, after the list is ready, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void setRecyclerVisibility(int visibility) {
        // Requires onCreate to have run, since recyclerView starts null.
        recyclerView.setVisibility(visibility);
    }

    private void initAdapterController() {
        final SearchActionPresenter actionPresenter = new SearchActionPresenter(delegate);
        // The action presenter is created per controller and attached to the activity before the
        // adapter can use it.
        actionPresenter.attachView(delegate.getActivity());
        adapterController = new ISearchAdapterController() {
            @Override
            public SearchRltAdapter getAdapter() {
                return adapter;
            }

            @Override
            public SearchActionPresenter getPresenter() {
                return actionPresenter;
            }

            @Override
            public SearchDelegate getDelegate() {
                return delegate;
            }

            @Override
            public RecyclerViewImpHelper getImpHelper() {
                return impHelper;
            }
        };
    }

    public SearchRltAdapter getSearchAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        if (impHelper != null) {
            impHelper.unregisterListeners();
        }
        EventBus.getDefault().unregister(SearchRltController.this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabelFav(LabelOperateSuccessEvent event) {
        if (event == null) return;
        // Events arriving after the activity is gone are dropped.
        if (delegate == null || Utility.isActivityGone(delegate.getActivity())) {
            return;
        }
        // Follow marks the label true, unfollow marks it false; any other operation changes
        // nothing.
        if (event.isFollowOperate()) {
            if (adapter != null)
                adapter.updateLabelRole(event.getLabelId(), true);
        } else if (event.isUnFollowOperate()) {
            if (adapter != null)
                adapter.updateLabelRole(event.getLabelId(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicFavEvent(FavTopicEvent event) {
        if (event == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        Set<Long> topicIds = event.getTopicIds();
        // Each topic id in the event gets the same favourite state; a null set is ignored.
        if (topicIds != null) {
            for (long topicId : topicIds) {
                adapter.updateIpTopicFav(topicId, event.isFavorite());
            }
        }
    }
}
