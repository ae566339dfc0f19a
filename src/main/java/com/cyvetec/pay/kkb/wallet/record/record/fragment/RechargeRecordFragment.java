/*
 * Shows a paged, pull-to-refresh list of recharge records on top of CommonRefreshListFragment,
 * with requestData starting each load through loadRechargeDetails. A successful response is stored
 * in detailResponse; a null body shows the retry state when the list is empty. Otherwise the
 * response gets an "all" entry put in front of its charge-type list, causes a
 * RechargeRecordInfoChangeEvent to be posted, and replaces the rows (first page) or adds to them.
 * setupAdapter returns that stored type list, and setRechargeType changes the filter id sent with
 * later requests.
 */
package com.cyvetec.pay.kkb.wallet.record.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.comic.rest.model.API.RechargeDetailResponse;
import com.cyvetec.comic.rest.model.RechargeInfo;
import com.cyvetec.comic.rest.model.RechargeType;
import com.cyvetec.constant.ViewHolderType;
import com.cyvetec.library.base.Global;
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
import com.cyvetec.pay.kkb.wallet.record.record.event.RechargeRecordInfoChangeEvent;
import com.cyvetec.pay.net.PayInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@KKTrackPage(level = Level.NORMAL, page = "RechargeDetails")
@ModelTrack(modelName = "RechargeRecordFragment")
public class RechargeRecordFragment extends CommonRefreshListFragment<RechargeInfo> {

    /**
     * Every row of this list uses this one view-holder type.
     */
    private static final ViewHolderType viewHolderType = ViewHolderType.RechargeRecord;
    /**
     * Latest response only; each page load replaces it, and a null body replaces it with null.
     */
    private RechargeDetailResponse detailResponse;
    /**
     * Never reassigned in this class, so every request sends false as its ordering flag.
     */
    private boolean reverseOrder = false;
    /**
     * Type filter sent with each request; 0 until setRechargeType stores another id.
     */
    private int rechargeTypeId = 0;

    public static RechargeRecordFragment newInstance() {
        return new RechargeRecordFragment();
    }
    /**
     * Only delegates to the base class; the layout comes from there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A sinceId of 0 is treated in handleResponse as a fresh first page; other values append.
     */
    @Override
    protected void requestData(long sinceId, int pageCount) {
        loadRechargeDetails(sinceId, pageCount, reverseOrder);
    }

    /**
     * The argument order differs from the consume request: the type filter comes before the page
     * count here.
     */
    private void loadRechargeDetails(long sinceId, int pageCount, boolean isReverseOrder) {
        PayInterface.Companion.getInst().getRechargeDetails(sinceId, rechargeTypeId, pageCount, isReverseOrder).enqueueWith(new UiCallBack<RechargeDetailResponse>() {
            @Override
            public void onSuccessful(RechargeDetailResponse detailResponse) {
                handleResponse(detailResponse);
            }

            public void handleResponse(RechargeDetailResponse detailResponse) {
                // Exposure tracking runs only when the build config service reports it as enabled.
                if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                    BuildConfigServiceUtil.getIKKPayAbroadTrackService().trackViewExposure(recyclerView);
                }
                finishedSwitchCallback(true);
                // Stored before the null check, so a null body also clears the cached types and
                // setupAdapter then returns null.
                RechargeRecordFragment.this.detailResponse = detailResponse;
                // With rows already shown, a null body leaves them and the page state untouched;
                // only an empty list switches to retry.
                if (RechargeRecordFragment.this.detailResponse == null) {
                    if (adapter.isEmpty()) {
                        showRetryState();
                    }
                    return;
                }
                // A missing type list becomes an empty one so the "all" entry can still be
                // inserted.
                if (RechargeRecordFragment.this.detailResponse.getChargeTypes() == null) {
                    RechargeRecordFragment.this.detailResponse.setChargeTypes(new ArrayList<>());
                }
                // prepend an "all" entry to the type filter list
                RechargeType rechargeType = new RechargeType();
                rechargeType.setDesc(Global.getContext().getResources().getString(R.string.my_joined_group_all));
                // The list is freshly replaced by each response, so it holds a single "all" entry
                // at index 0.
                RechargeRecordFragment.this.detailResponse.getChargeTypes().add(0, rechargeType);
                // Posted only after the type list is ready, so a listener reading setupAdapter
                // here gets the new list.
                EventBus.getDefault().post(new RechargeRecordInfoChangeEvent());
                // First page replaces the rows and scrolls to the top; later pages append. The
                // response's since value is passed along with the rows.
                if (sinceId == 0) {
                    adapter.setData(RechargeRecordFragment.this.detailResponse.getRechargeInfoList(), RechargeRecordFragment.this.detailResponse.getSince());
                    recyclerView.scrollToPosition(0);
                } else {
                    adapter.appendData(RechargeRecordFragment.this.detailResponse.getRechargeInfoList(), RechargeRecordFragment.this.detailResponse.getSince());
                }

                // Checked after merging, so only a list with no rows at all shows the empty state.
                if (adapter.isEmpty()) {
                    showEmptyState();
                } else {
                    showContentState();
                }
            }

            @Override
            public void onFailure(NetException exception) {
                handleNetworkError();
            }
        }, this);
    }

    /**
     * Builds a new fragment exactly as newInstance does.
     */
    public static RechargeRecordFragment setupViews() {
        return new RechargeRecordFragment();
    }

    /**
     * Replaces the base empty view with style 3 and a subtitle specific to recharge records.
     */
    @Override
    protected void showEmptyState() {
        KKVResultConfig kkvResultConfig = new KKVResultConfig.Builder()
                .setStyle(3)
                .setSubTitle(ResourcesUtils.getString(R.string.recharge_record_fragment_list_empty))
                .build();
        getPageStateSwitcher().showCommonEmptyState(false, kkvResultConfig);
    }

    @Override
    protected void initAdapter() {
        adapter = new CommonListAdapter<>(viewHolderType);
    }

    /**
     * The id is stored before getPresent() is called, so anything that call triggers already sees
     * the new filter.
     */
    public void setRechargeType(int rechargeTypeId) {
        this.rechargeTypeId = rechargeTypeId;
        getPresent();
    }

    /**
     * Returns null until a non-null response has been stored; after that the list always holds at
     * least the "all" entry.
     */
    public List<RechargeType> setupAdapter() {
        if (detailResponse != null && detailResponse.getChargeTypes() != null && detailResponse.getChargeTypes().size() > 0) {
            return detailResponse.getChargeTypes();
        }
        return null;
    }

    /**
     * Returns true, which turns the base class's load view on.
     */
    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }
}
