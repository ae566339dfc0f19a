/*
 * Shows the notification message list, filling it first from messages stored in the local database
 * and then from the network. The since field is a paging cursor: a refresh requests from 0,
 * load-more requests from the last cursor the server returned, and -1 marks that nothing more is
 * left. Network fetches run when the page becomes visible, on pull-to-refresh, on login and on
 * load-more. Each successful page is saved back to the database, and a refresh also clears the
 * unread notice count. viewDestroyed guards callbacks that can arrive after the view and adapter
 * are gone.
 */
package com.cyvetec.comic.lib.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.lib.message.R;
import com.cyvetec.comic.lib.message.R2;
import com.cyvetec.comic.lib.message.adapter.DayViewDecoration;
import com.cyvetec.comic.lib.message.adapter.MsgNotiAdapter;
import com.cyvetec.comic.lib.message.model.MessageNoti;
import com.cyvetec.comic.lib.message.model.MessageNotiResponse;
import com.cyvetec.comic.lib.message.model.NotiMessageModel;
import com.cyvetec.comic.lib.message.net.ComicInterface;
import com.cyvetec.comic.lib.message.util.Utility;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.db.DatabaseExecutor;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.tracker.util.PreferenceStorageUtil;
import com.cyvetec.library.ui.loading.IKKLoading;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 消息 - 通知
 */
@KKTrackPage(level = Level.LEVEL3, page = "MyMessagePageNotice", note = "通知")
@ModelTrack(modelName = "MessageNotiFragment")
public class MessageNotiFragment extends ButterKnifeFragment{

    @BindView(R2.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.mSwipeRefreshLayout)
    KKPullToLoadLayout mSwipeRefreshLayout;
    private DayViewDecoration dayDecoration;

    private LinearLayoutManager layoutManager;
    private MsgNotiAdapter adapter;
    IKKLoading loading;
    /**
     * 0 means start from the newest message; after each successful response it holds the server's
     * next cursor.
     */
    private long since = 0L;
    /**
     * True until onCreateView runs and again after onDestroyView; the account listener and the
     * cached-load UI step return early while it is true.
     */
    private boolean viewDestroyed = true;

    private KKAccountChangeListener accountListener = new KKAccountChangeListener() {
        @Override
        public void onChange(KKAccountAction action) {
            // The listener can fire while no view exists, and the adapter belongs to the view.
            if (viewDestroyed) {
                return;
            }
            if (KKAccountAction.ADD == action) { //登录成功
                adapter.setLoginState(true);
                // With since at 0, load-more requests are suppressed until the refresh below
                // returns a new cursor.
                since = 0L;
                onSwitchFinished(true); //重新拉取数据
            } else if (KKAccountAction.REMOVE == action) { //注销
                // Logging out only updates the adapter's state; the cursor and the messages on
                // screen stay as they are.
                adapter.setLoginState(false);
            }
        }
    };

    public static MessageNotiFragment newInstance() {
        return new MessageNotiFragment();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Fetches the first page every time the page becomes visible to the user.
        onSwitchFinished(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A recreated view starts from the first page. The account listener is registered here and
        // removed in onDestroyView, so each view lifetime adds it exactly once.
        since = 0L;
        viewDestroyed = false;
        initRecyclerView();
        // Cached rows are loaded before any network data arrives, so the list has content while
        // the request runs.
        loadCachedMessages();
        getUserVisibleHint();
        ARouter.getInstance().navigation(IKKAccountOperation.class).addAccountChangeListener(accountListener);
        return view;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.message_fragment_msg_noti;
    }

    @Override
    public boolean isContextVisible() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Set before unregistering, so any callback already in flight sees the view as gone.
        viewDestroyed = true;
        ARouter.getInstance().navigation(IKKAccountOperation.class).removeAccountChangeListener(accountListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        dayDecoration = new DayViewDecoration();
        mRecyclerView.addItemDecoration(dayDecoration);
        // Load-more only asks for the next page when since is positive: 0 means no first page has
        // arrived yet, and -1 means the end was reached.
        adapter = new MsgNotiAdapter(getActivity(), new MsgNotiAdapter.MsgOnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (since > 0) {
                    onSwitchFinished(false);
                }
            }
        }, dayDecoration);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh with a header is enabled but the layout's own load-more is off, because
        // paging is driven by the adapter's listener.
        mSwipeRefreshLayout.enablePullRefreshWithHeader(true).enablePullLoadMore(false).onReleaseToRefresh(new Function0<Unit>() {
            @Override
                public Unit invoke() {
                onSwitchFinished(true);
                return null;
            }
        });
    }

    /**
     * 请求网络数据接口
     * @param refresh true 刷新，重新拉取数据 false 获取更多
     */
    public void onSwitchFinished(boolean refresh) {
        // Example: after a page returned since 1500, onSwitchFinished(false) requests from 1500;
        // if the server then returned -1, a further call with false stops at the check below
        // without a request.
        long currSince = refresh ? 0 : since;
        if(currSince == -1) { //没有数据了
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.stopRefreshing();
            return;
        }

        // The request needs the stored launch timestamp; when none is saved yet (0 or less), the
        // spinner is stopped and nothing is fetched.
        long firstTime = PreferenceStorageUtil.getLongValue("key_app_launch_time");
        if (firstTime <= 0) {
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.stopRefreshing();
            return;
        }

        ComicInterface.Companion.getInstance().getMessageNoti(firstTime, currSince, 20, "").enqueueWith(
                new UiCallBack<MessageNotiResponse>(){

                    @Override
                    public void onSuccessful(MessageNotiResponse response) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        if(mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setInnerSucceedTitle("刷新成功");
                            mSwipeRefreshLayout.stopRefreshing();
                        }
                        // The cursor is updated even when the message list is null, so a later
                        // load-more uses the server's newest value.
                        since = response.getSince();
                        if(response.getMessages() != null) {
                            if(refresh) {
                                // A refresh replaces the list and resets unread tracking; the
                                // saved timestamp only moves when max_since is positive.
                                adapter.replaceNotis(response.getMessages(), true);
                                // 刷新时清理状态，其他情况不清理
                                if (response.getMax_since() > 0)
                                    UnReadManager.getInstance().saveTimestamp(response.getMax_since());
                                UnReadManager.getInstance().clearUnread(UnReadManager.Type.NOTI);
                                UnReadManager.getInstance().notifyChange(UnReadManager.Type.NOTI);
                            } else
                                adapter.appendNotis(response.getMessages(), true);
                            // The page state depends on whether the adapter holds data after the
                            // update, not on this response alone.
                            if (adapter != null && adapter.hasData()) {
                                showSuccessState3();
                            } else {
                                showEmptyState();
                            }

                            // Each message is stored with this response's since and max_since;
                            // null entries are skipped.
                            for (MessageNoti noti : response.getMessages()) {
                                if (noti == null) continue;
                                NotiMessageModel model = noti.toNotiMessageModel();
                                model.setSince(response.getSince());
                                model.setMaxSince(response.getMax_since());
                                NotiMessageModel.saveWithTargets(model);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        if(mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.stopRefreshing();
                        }
                        // A failure only replaces the page with the error state when nothing is
                        // shown, so existing items stay on screen.
                        if (adapter == null || !adapter.hasData()) {
                            showLoadFailure();
                        }
                    }
                }, this
        );
    }

    /**
     * Runs the database query on the executor's thread and switches to the UI thread only to hand
     * the result to the adapter.
     */
    public void loadCachedMessages() {
        DatabaseExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<NotiMessageModel> mds = NotiMessageModel.queryRecent(10);
                // Nothing is posted when the query returns null or no rows.
                if (mds != null && mds.size() > 0) {
                    final List<MessageNoti> cached = new ArrayList<>();
                    for (NotiMessageModel m : mds) {
                        cached.add(new MessageNoti(m));
                    }
                    // The activity can be gone by the time the query finishes, so it is checked
                    // before posting.
                    if (cached.size() > 0 && !Utility.isActivityGone(getActivity())) {
                        // UI switch
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view can be destroyed between posting and running, and the
                                // adapter must not be touched then.
                                if (viewDestroyed) {
                                    return;
                                }
                                adapter.replaceNotis(cached, false);
                            }
                        });
                    }
                }
            }
        });
    }


    private void showEmptyState() {
        KKVResultConfig emptyConfig = new KKVResultConfig.Builder().setStyle(4).setSubTitle(ResourcesUtils.getString(R.string.message_noti_fragment_empty)).build();
        getPageStateSwitcher().showCommonEmptyState(false, emptyConfig);

    }
    private void showLoadFailure() {
        KKVResultConfig networkConfig = new KKVResultConfig.Builder().setStyle(2).setSubTitle(ResourcesUtils.getString(R.string.common_load_failure_net)).build();
        getPageStateSwitcher().showCommonEmptyState(false, networkConfig);
    }

    private void showSuccessState3() {
        getPageStateSwitcher().showSuccessState(false);
    }

}
