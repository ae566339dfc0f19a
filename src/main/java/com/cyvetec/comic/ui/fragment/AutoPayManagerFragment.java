/*
 * Paged list of topics for the auto-paid management page, built on CommonRefreshListFragment with
 * a CommonListAdapter of AutoPayTopic holders. getListAdapter wraps that adapter so a fixed hint
 * layout sits above the rows. requestData fetches pages from PayInterface, replacing the data when
 * since is 0 and appending otherwise. After each successful load the page switches to either the
 * empty state or the content. On pause, the track context goes to the pay tracking service only
 * when the activity is finishing and the build config service is enabled.
 */
package com.cyvetec.comic.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.rest.model.API.AutoPayTopicsResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.constant.ViewHolderType;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.ui.CommonRefreshListFragment;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter;
import com.cyvetec.library.libraryrecycler.commonlist.HeaderFooterHelper;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.pay.kkb.BuildConfigServiceUtil;
import com.cyvetec.pay.net.PayInterface;

/**
 * 自动付费页Fragment
 */
@KKTrackPage(level = Level.NORMAL, page = "AutoPaidManagement")
@ModelTrack(modelName = "AutoPayManagerFragment")
public class AutoPayManagerFragment extends CommonRefreshListFragment<Topic> {
    /**
     * Holder type for every row that the adapter creates.
     */
    private static final ViewHolderType viewHolderType = ViewHolderType.AutoPayTopic;

    /**
     * Only creates a new instance; no view work happens here.
     */
    public static CommonRefreshListFragment setupViews() {
        return new AutoPayManagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }

    /**
     * Returns a wrapper around adapter that puts the hint layout at the top as a header. The
     * header holder is an empty anonymous ViewHolder over the layout, inflated without attaching
     * to the parent, so it has no binding logic.
     */
    @Override
    protected RecyclerView.Adapter getListAdapter() {
        //设置Header
        HeaderFooterHelper helper = new HeaderFooterHelper(
                getActivity(), adapter,
                new HeaderFooterHelper.HeaderFooterHolderCreator() {
                    @Override
                    public RecyclerView.ViewHolder createHolder(Context context, int layoutRes, ViewGroup parent) {
                        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false)) {
                        };
                    }
                });

        helper.addHeader(com.cyvetec.client.library.pay.R.layout.listitem_auto_pay_cancel_hint);
        return helper.getWrapperAdapter();
    }

    @Override
    protected void initAdapter() {
        // This must run before getListAdapter, which wraps this field.
        adapter = new CommonListAdapter<>(viewHolderType);
    }


    @Override
    protected void showEmptyState() {
        // The empty state uses the pay module's auto-pay empty string as its subtitle.
        KKVResultConfig config = new KKVResultConfig.Builder()
                .setStyle(3)
                .setSubTitle(ResourcesUtils.getString(com.cyvetec.client.library.pay.R.string.pay_auto_pay_manager_empty))
                .build();
        getPageStateSwitcher().showCommonEmptyState(false, config);
    }


    @Override
    protected void requestData(final long since, int offset) {
        PayInterface.Companion.getInst().getAutoPayTopics(since, offset).enqueueWith(new UiCallBack<AutoPayTopicsResponse>() {
            @Override
            public void onFailure(NetException e) {
                getFindTrack();
            }

            @Override
            public void onSuccessful(AutoPayTopicsResponse autoPayTopicsResponse) {
                // The page switcher is told of success before the data changes.
                AutoPayManagerFragment.this.finishedSwitchCallback(true);
                if (since == 0) {
                    adapter.setData(autoPayTopicsResponse.getTopics(), autoPayTopicsResponse.getSince());
                } else {
                    adapter.appendData(autoPayTopicsResponse.getTopics(), autoPayTopicsResponse.getSince());
                }


                // Checked after merging, so an empty later page keeps the content shown when
                // earlier rows exist.
                if (adapter.isEmpty()) {
                    showEmptyState();
                } else {
                    showContentState();
                }
            }
        }, this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The exit is tracked only when the activity is finishing, not when the page is just
        // paused.
        if (requireActivity().isFinishing() && BuildConfigServiceUtil.isBuildConfigEnabled()) {
            BuildConfigServiceUtil.getIKKPayAbroadTrackService().setTrackContext(trackContext);
        }
    }

}
