/*
 * Shows a module's topics as a paged vertical list. onCreate reads module_id, card_type and title
 * from the intent and loads the first page with since 0. Pull-to-refresh reloads page 0, and
 * pull-to-load-more requests the since saved from the last response. handleResponse replaces the
 * adapter's list for page 0 and appends for any other page. A cursor below 0 stops the spinners
 * without sending a request.
 */
package com.cyvetec.modularization.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.net.ComicInterface;
import com.cyvetec.library.arch.base.BaseArchActivity;
import com.cyvetec.library.base.manager.ToastManager;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.modularization.find.manager.ViewHolderManager;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class MoreTopicActivity extends BaseArchActivity {

    private long moduleId = 0;
    private String cardType;
    private String title;
    /**
     * Holds the cursor from the most recent response, which load-more sends next; 0 means the
     * first page.
     */
    private int since = 0;

    private View backButton;
    private KKPullToLoadLayout pullLayout;
    private RecyclerView recyclerView;
    private TextView titleView;

    private CommonListAdapter<Topic> adapter;


    /**
     * Only module_id and title are put into the intent, so card_type, which onCreate reads, comes
     * back null for intents built here.
     */
    public static void start(Context context, long moduleId, String title){
        Intent intent = new Intent(context, MoreTopicActivity.class);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_activity_recyclerview);

        getToolBar().setTheme(1);

        moduleId = getIntent().getLongExtra("module_id", 0);
        cardType = getIntent().getStringExtra("card_type");
        title = getIntent().getStringExtra("title");

        initView();
        initListeners();

        // The initial load uses since 0, the same as a refresh, so it also sets the title and
        // replaces the list.
        loadData(0);
    }


    private void initView() {
        backButton = ViewExposureAop.findExposureView(this, R.id.back, "com.cyvetec.modularization.find.MoreTopicActivity : initView : ()V");
        backButton.setVisibility(View.VISIBLE);

        titleView = (TextView) ViewExposureAop.findExposureView(this, R.id.title, "com.cyvetec.modularization.find.MoreTopicActivity : initView : ()V");

        recyclerView = (RecyclerView) ViewExposureAop.findExposureView(this, R.id.recycler_view, "com.cyvetec.modularization.find.MoreTopicActivity : initView : ()V");
        pullLayout = (KKPullToLoadLayout) ViewExposureAop.findExposureView(this, R.id.pull_layout, "com.cyvetec.modularization.find.MoreTopicActivity : initView : ()V");
        // Refresh always restarts from 0. Load-more reads the since field when the pull happens,
        // not when the listener is created.
        pullLayout.enablePullRefreshWithHeader(true)
                .enablePullLoadMore(true)
                .enableAutoLoadMore(true)
                .onReleaseToRefresh(new KKPullToLoadLayout.OnPullListener() {
                    @Override
                    public void onLoading() {
                        loadData(0);
                    }
                }).onReleaseToLoadMore(new KKPullToLoadLayout.OnPullListener() {
            @Override
            public void onLoading() {
                loadData(since);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommonListAdapter<>(ViewHolderManager.ViewHolderType.MoreTopic);
        recyclerView.setAdapter(adapter);

        // The impression helper is bound to the RecyclerView in vertical mode and then handed to
        // the adapter.
        RecyclerViewImpHelper moduleImpHelper = new RecyclerViewImpHelper(recyclerView);
        moduleImpHelper.setOrientation(RecyclerViewImpHelper.Orientation.VERTICAL);

        adapter.setImpHelper(moduleImpHelper);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true the click is dropped before any
                // tracking. Otherwise finish() runs between the before and after tracking calls.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }

                TrackAspect.onViewClickBefore(v);
                finish();
                TrackAspect.onViewClickAfter(v);
            }
        });
    }

    private void loadData(final int requestSince){
        // A cursor of -1 or below means there are no more pages, so the spinners stop and no
        // request is made.
        if(requestSince <= -1){
            pullLayout.stopRefreshingAndLoading();
            return;
        }

        // The response is cast to TopicListResponse, so a different result type would throw a
        // ClassCastException here.
        ComicInterface.Companion.getInstance().moreList(moduleId, requestSince).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object o) {
                TopicListResponse resp = (TopicListResponse)o;
                handleResponse(requestSince, resp);
            }

            @Override
            public void onFailure(NetException exception) {
                // A failure that arrives while the activity is finishing is ignored. Otherwise
                // loading stops and the exception message is shown as a toast.
                if(isFinishing())
                    return;

                pullLayout.stopRefreshingAndLoading();
                ToastManager.show(exception.getMessage());
            }
        }, this);
    }

    private void handleResponse(int requestSince, TopicListResponse resp){
        if(isFinishing())
            return;

        // The new cursor is stored before branching, so the next load-more uses it whether this
        // response was a refresh or an append.
        since = resp.getSince();
        pullLayout.stopRefreshingAndLoading();// 关闭上拉更多加载提示

        // A request made with since 0 is a refresh: the intent title takes precedence over the
        // response title, and the list is replaced. Any other since appends to the list.
        if(requestSince == 0){
            if(title != null){
                setTitle(title);
            }else{
                setTitle(resp.getTitle());
            }

            pullLayout.stopRefreshing();

            adapter.setData(resp.getItems(), resp.getSince());
            adapter.notifyDataSetChanged();
        }else{
            pullLayout.stopLoading();
            adapter.appendData(resp.getItems(), resp.getSince());
        }
    }
}
