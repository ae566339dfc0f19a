/*
 * Paged list of topics bought outright, loaded through PayInterface and shown with the PayedTopic
 * view holder. CommonRefreshListFragment drives paging by calling requestData with a since cursor
 * and a limit, and the response's own since is handed to the adapter as the next cursor. A first
 * page (since 0) replaces the list and scrolls to the top, while later pages are appended.
 * Afterwards the empty or content state is chosen from the adapter's contents.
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
import com.cyvetec.pay.kkb.BuildConfigServiceUtil;
import com.cyvetec.pay.net.PayInterface;

/**
 * 永久买断
 */
@KKTrackPage(level = Level.NORMAL, page = "PermanentPaid")
@ModelTrack(modelName = "PerpetualPaidTopicsFragment")
public class PerpetualPaidTopicsFragment extends CommonRefreshListFragment<Topic> {
    /**
     * One holder type for every row; initAdapter builds the adapter with it.
     */
    private static final ViewHolderType viewHolderType = ViewHolderType.PayedTopic;

    /**
     * Factory; it takes no arguments and sets nothing on the new instance.
     */
    public static PerpetualPaidTopicsFragment setupViews() {
        return new PerpetualPaidTopicsFragment();
    }

    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }

    @Override
    protected void showEmptyState() {
        //KKVResultConfig 参数解释 setStyle 永久默认是3
        KKVResultConfig kkvResultConfig = new KKVResultConfig.Builder()
                .setStyle(3)
                .setSubTitle(ResourcesUtils.getString(com.cyvetec.client.library.pay.R.string.brevity_paid_topic_list_empty)).build();
        getPageStateSwitcher().showCommonEmptyState(false, kkvResultConfig);
    }

    @Override
    protected void initAdapter() {
        adapter = new CommonListAdapter<>(viewHolderType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void requestData(final long since, int limit) {
        PayInterface.Companion.getService().getPerpetualPayedTopics(since, limit).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object o) {
                onPayedTopicsLoaded((PayedTopicsResponse) o);
            }

            public void onPayedTopicsLoaded(PayedTopicsResponse response) {
                finishedSwitchCallback(true);
                // A since of 0 marks a fresh load, so old rows are replaced; any other value
                // continues from the cursor of the previous response.
                if (since == 0) {
                    adapter.setData(response.getTopics(), response.getSince());
                    recyclerView.scrollToPosition(0);
                } else {
                    adapter.appendData(response.getTopics(), response.getSince());
                }

                // Checked after the merge, so an empty later page keeps the rows already shown.
                if (adapter.isEmpty()) {
                    showEmptyState();
                } else {
                    showContentState();
                }
            }

            @Override
            public void onFailure(NetException e) {
                getFindTrack();
            }
        }, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The track context is passed to the pay tracking service only when the host activity is
        // finishing, and only if BuildConfigServiceUtil reports it enabled.
        if (getActivity().isFinishing() && BuildConfigServiceUtil.isBuildConfigEnabled()) {
            BuildConfigServiceUtil.getIKKPayAbroadTrackService().setTrackContext(trackContext);
        }
    }
}
