/*
 * Paged list of paid topics for the ThreeDayPaid page, using CommonRefreshListFragment with
 * PayedTopic holders and no header wrapper. requestData loads pages from the brevity paid topics
 * call of PayInterface. A since of 0 replaces the rows and scrolls to the top, and any other since
 * appends. After every successful response the page shows either the empty state or the content.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.comic.rest.model.API.PayedTopicsResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.constant.ViewHolderType;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.ui.CommonRefreshListFragment;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.pay.net.PayInterface;

/**
 * Description:三日付费漫画列表
 */

@KKTrackPage(level = Level.NORMAL, page = "ThreeDayPaid")
@ModelTrack(modelName = "BrevityPaidTopicsFragment")
public class BrevityPaidTopicsFragment extends CommonRefreshListFragment<Topic> {

    /**
     * Row holder type for the adapter created in initAdapter.
     */
    private static final ViewHolderType viewHolderType = ViewHolderType.PayedTopic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only constructs a new instance; no views exist yet.
     */
    public static BrevityPaidTopicsFragment setupViews() {
        return new BrevityPaidTopicsFragment();
    }


    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }

    @Override
    protected void initAdapter() {
        adapter = new CommonListAdapter<>(viewHolderType);
    }


    /**
     * The empty state uses the pay module's brevity list empty string as its subtitle.
     */
    @Override
    protected void showEmptyState() {
        KKVResultConfig config = new KKVResultConfig.Builder()
                .setStyle(3)
                .setSubTitle(ResourcesUtils.getString(com.cyvetec.client.library.pay.R.string.brevity_paid_topic_list_empty))
                .build();
        getPageStateSwitcher().showCommonEmptyState(false, config);
    }

    @Override
    protected void requestData(final long since, int offset) {
        PayInterface.Companion.getInst().getBrevityPayedTopics(since, offset).enqueueWith(new UiCallBack<PayedTopicsResponse>() {
            @Override
            public void onFailure(NetException e) {
                getFindTrack();
            }

            @Override
            public void onSuccessful(PayedTopicsResponse payedTopicsResponse) {
                BrevityPaidTopicsFragment.this.finishedSwitchCallback(true);
                // For the first page, replacing the data and jumping to position 0 keeps a
                // refreshed list from opening mid-scroll; appended pages leave the scroll position
                // alone.
                if (since == 0) {
                    adapter.setData(payedTopicsResponse.getTopics(), payedTopicsResponse.getSince());
                    recyclerView.scrollToPosition(0);
                } else {
                    adapter.appendData(payedTopicsResponse.getTopics(), payedTopicsResponse.getSince());
                }

                // Checked after the merge, so an empty appended page still shows the content when
                // earlier rows exist.
                if (adapter.isEmpty()) {
                    showEmptyState();
                } else {
                    showContentState();
                }
            }
        }, this);
    }

}
