/*
 * Shows a member topic list in a RecyclerView, fed by a presenter that reports results back
 * through the TopicInfoListener callbacks. The launch data from the arguments decides how loading
 * works: when it is marked loaded, newer data is fetched from a last time and referer; otherwise
 * pages are requested by topic name. The adapter asks for more pages through onLoadMore, and the
 * canLoadMore flag stops paging once a page comes back empty. A VIP recharge event from EventBus
 * repeats the initial load.
 */
package com.cyvetec.comic.business.sublevel.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.comic.launch.LaunchTopicList;
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.businessbase.expose.OnScrollStopListener;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment;
import com.cyvetec.library.businessbase.mvp.BindP;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService;
import com.cyvetec.pay.member.present.MemberTopicListPresent;
import com.cyvetec.pay.member.ui.adapter.MemberTopicListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberTopicListFragment extends BaseMvpFragment implements MemberTopicListPresent.TopicInfoListener, MemberTopicListAdapter.OnLoadMoreListener {
    public static String launchTopListKey = "launchTopList";

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindP
    MemberTopicListPresent presenter;

    MemberTopicListAdapter adapter;
    private RecyclerViewImpHelper impHelper;
    private LaunchTopicList launchTopicList;
    /**
     * Turned off by an empty page, and turned back on by any non-empty page or VIP result.
     */
    private boolean canLoadMore = true;

    /**
     * Falls back to an empty launch list when the arguments carry no launch data; the resulting
     * value is cached for later calls.
     */
    private LaunchTopicList getLaunchTopicList() {
        if (launchTopicList == null) {
            Bundle args = getArguments();
            if (args == null || args.getParcelable(launchTopListKey) == null) {
                launchTopicList = new LaunchTopicList();
                return launchTopicList;
            }
            launchTopicList = args.getParcelable(launchTopListKey);
            if (launchTopicList == null) {
                launchTopicList = new LaunchTopicList();
            }
        }
        return launchTopicList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter must exist before loadTopics because presenter results are delivered to it.
        // The EventBus registration is paired with unregistering in onDestroyView so the
        // subscriber is released with the view.
        initRecyclerView();
        EventBus.getDefault().register(this);
        loadTopics();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        adapter = new MemberTopicListAdapter(getContext());
        adapter.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter gets the same launch data, so it sees the type and loaded state that drive
        // loading here.
        adapter.setLaunchTopicList(getLaunchTopicList());

        // Only the type-one list gets an impression helper, and when scrolling stops it clears the
        // pay service's cache if that service resolves.
        if (getLaunchTopicList().isTypeOne()) {
            impHelper = new RecyclerViewImpHelper(recyclerView);
            impHelper.setScrollStopListener(new OnScrollStopListener() {
                @Override
                public void onScrollStop() {
                    IKKPayService payService = ARouter.getInstance().navigation(IKKPayService.class);
                    if (payService != null) {
                        payService.clearPayCache();
                    }
                }
            });
            adapter.setImpHelper(impHelper);
        }
    }

    private void loadTopics() {
        // Loaded launch data fetches newer topics from its last time and referer; otherwise the
        // first page is requested by topic name with scene 0.
        if (getLaunchTopicList().isLoaded()) {
            presenter.loadNewTopicData(getLaunchTopicList().getLastTime(), getLaunchTopicList().getReferer());
        } else {
            presenter.loadTopicData(getLaunchTopicList().getTopicName(), 0);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_member_topic_list;
    }

    @Override
    public void showTopicInfoVip(String title, String subtitle,
                                 List<Topic> masterTopList,
                                 List<Topic> subTopicList,
                                 boolean needFreeShow,
                                 long topTime,
                                 boolean exceedLimit) {
        // VIP results replace the adapter's data instead of appending to it, and always re-enable
        // paging.
        canLoadMore = true;
        if (adapter != null) {
            adapter.setData(title, subtitle, masterTopList, subTopicList, needFreeShow, topTime, exceedLimit);
        }
    }

    @Override
    public void showTopicInfo(String title, String subtitle,
                              List<Topic> masterTopList,
                              List<Topic> subTopicList,
                              long topTime,
                              boolean exceedLimit) {
        // A page with both lists empty ends paging; anything else is appended and keeps paging on.
        if (Utility.isEmpty(masterTopList) && Utility.isEmpty(subTopicList)) {
            canLoadMore = false;
        } else {
            canLoadMore = true;
            if (adapter != null) {
                adapter.appendData(title, subtitle, masterTopList, subTopicList, topTime, exceedLimit);
            }
        }
    }


    @Override
    public void onLoadMore(int scene) {
        // Paging is skipped after an empty page, or when the launch data is marked loaded, because
        // then data comes only from loadNewTopicData. The scene from the adapter is forwarded
        // unchanged.
        if (getLaunchTopicList() != null && canLoadMore) {
            if(getLaunchTopicList().isLoaded()){
                return;
            }
            presenter.loadTopicData(getLaunchTopicList().getTopicName(), scene);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVipChargeSucceedEvent(VipRechargeSucceedEvent event) {
        loadTopics();
    }
}
