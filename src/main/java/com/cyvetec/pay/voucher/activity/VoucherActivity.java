/*
 * Shows the user's vouchers as a paged list with pull-to-refresh. onCreate binds the views, builds
 * the list and fetches the first page. A pull-down refresh repeats that fetch from cursor 0. A
 * VoucherLoadMoreEvent posted on the EventBus while the screen is started fetches the next page
 * from the stored cursor. Each response either replaces or extends the adapter's data and stores
 * the server's next cursor in the since field, which both the loader and the event handler read.
 */
package com.cyvetec.pay.voucher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager;
import com.cyvetec.comic.launch.LaunchHybrid;
import com.cyvetec.comic.rest.model.API.VoucherResponse;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;
import com.cyvetec.pay.comic.event.VoucherLoadMoreEvent;
import com.cyvetec.pay.net.PayInterface;
import com.cyvetec.pay.voucher.adapter.VoucherListAdapter;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ModelTrack(modelName = "VoucherActivity")
@KKTrackPage(level = Level.NORMAL, page = "VoucherList")
public class VoucherActivity extends GestureBaseActivity implements View.OnClickListener {

    @BindView(R2.id.recycler_view) RecyclerView recyclerView;
    @BindView(R2.id.swipe_refresh_layout) KKPullToLoadLayout swipeRefreshLayout;
    @BindView(R2.id.empty_view) View emptyView;
    @BindView(R2.id.back_close_ic) ImageView backCloseIc;
    @BindView(R2.id.icon_help) View voucherHelpLayout;

    private VoucherListAdapter listAdapter;
    // -1 means there are no more pages to load
    private long since = 0;

    /**
     * Needs no extras; the list is fetched in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VoucherActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_voucher);
        ButterKnife.bind(this);
        initViews();
        loadVouchers(0);
    }

    private void initViews() {
        // Pull-down refresh always restarts from cursor 0, which makes the response replace the
        // list; the layout's own load-more is off because paging is driven by
        // VoucherLoadMoreEvent.
        swipeRefreshLayout.enablePullRefreshWithHeader(true).enablePullLoadMore(false).onReleaseToRefresh(new Function0<Unit>() {
            @Override public Unit invoke() {
                loadVouchers(0);
                return null;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new VoucherListAdapter(this);
        recyclerView.setAdapter(listAdapter);
        backCloseIc.setOnClickListener(this);
        voucherHelpLayout.setOnClickListener(this);
    }

    /**
     * Fetches up to 20 vouchers from the given cursor. The parameter shadows the field, so inside
     * the callback since is the requested cursor: a request for 0 replaces the rows, and any other
     * value (say 40 from a load-more) appends. Afterwards the field takes the cursor from the
     * response for the next page.
     */
    private void loadVouchers(final long since) {
        swipeRefreshLayout.startRefreshing();
        PayInterface.Companion.getInst().getVoucherList(since, 20).enqueueWith(new UiCallBack() {
            @Override public void onSuccessful(Object responseObject) {
                handleResponse((VoucherResponse) responseObject);
            }

            public void handleResponse(VoucherResponse voucherResponse) {
                swipeRefreshLayout.setInnerSucceedTitle("刷新成功");
                swipeRefreshLayout.stopRefreshing();
                if (since == 0) {
                    listAdapter.setData(voucherResponse.getVoucherModels());
                } else {
                    listAdapter.appendData(voucherResponse.getVoucherModels());
                }
                VoucherActivity.this.since = voucherResponse.getSince();
                refreshList();
            }

            // Rows already shown are kept; refreshList still runs so the empty view reflects
            // whatever was loaded before.
            @Override public void onFailure(NetException e) {
                swipeRefreshLayout.stopRefreshing();
                refreshList();

            }
        }, this);
    }

    /**
     * The empty view follows the adapter's contents, so it appears after a first page that returns
     * nothing or fails.
     */
    private void refreshList() {
        emptyView.setVisibility(listAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Paired with the unregister in onStop, so load-more events reach this screen only while it is
     * started.
     */
    @Override protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so loadVouchers can touch views. With since at -1 the event is
     * ignored; otherwise the next page is requested from the stored cursor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoadMoreEvent(VoucherLoadMoreEvent event) {
        if (since != -1) {
            loadVouchers(since);
        }
    }

    /**
     * When TeenageAspect.isClickAllowed returns true the click is dropped before any tracking;
     * otherwise handling sits between the tracker's before and after calls.
     */
    @Override public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        int id = v.getId();
        if (id == R.id.back_close_ic) {
            finish();

        } else if (id == R.id.icon_help) {
            KKWebAgentManager.INSTANCE.launch(this, LaunchHybrid.create("http://www.comic-reader.example/webapp/voucher_intro.html"));
        }
        TrackAspect.onViewClickAfter(v);
    }

}
