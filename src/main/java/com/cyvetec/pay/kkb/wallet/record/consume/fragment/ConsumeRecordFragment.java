/*
 * Shows a paged, pull-to-refresh list of consume records on top of CommonRefreshListFragment,
 * whose requestData hook starts each load through loadConsumeDetails. Each successful response is
 * stored in detailResponse, gets an "all" entry put in front of its consume-type list, causes a
 * RechargeRecordInfoChangeEvent to be posted on the EventBus, and then either replaces the
 * adapter's rows (first page) or adds to them. setupAdapter reads the type list back from that
 * stored response, so it has nothing to return before the first load. setConsumeType changes the
 * filter id sent with every later request.
 */
package com.cyvetec.pay.kkb.wallet.record.consume.fragment;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.comic.rest.model.API.ConsumeDetailResponse;
import com.cyvetec.comic.rest.model.ConsumeInfo;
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

@KKTrackPage(level = Level.NORMAL, page = "ConsumeDetails")
@ModelTrack(modelName = "ConsumeRecordFragment")
public class ConsumeRecordFragment extends CommonRefreshListFragment<ConsumeInfo> {

    /**
     * Every row of this list uses this one view-holder type.
     */
    private static final ViewHolderType viewHolderType = ViewHolderType.ConsumeRecord;
    /**
     * Holds only the latest response, replaced on each page load, so setupAdapter returns the type
     * list of the most recent page, not a merge of pages.
     */
    private ConsumeDetailResponse detailResponse;
    /**
     * Never reassigned in this class, so every request sends false as its ordering flag.
     */
    private boolean reverseOrder = false;
    /**
     * Type filter sent with each request; 0 until setConsumeType stores another id.
     */
    private int consumeTypeId = 0;


    public static ConsumeRecordFragment newInstance() {
        return new ConsumeRecordFragment();
    }
    @Override
    protected void initAdapter() {
        adapter = new CommonListAdapter<>(viewHolderType);
    }

    /**
     * The base list fragment supplies the paging cursor; a sinceId of 0 is treated in
     * handleResponse as a fresh first page.
     */
    @Override
    protected void requestData(long sinceId, int pageCount) {
        loadConsumeDetails(sinceId, pageCount, reverseOrder);
    }

    /**
     * consumeTypeId is read from the field when the request is built, so a value stored by
     * setConsumeType applies from the next request on.
     */
    private void loadConsumeDetails(long sinceId, int pageCount, boolean reverseOrder) {
        PayInterface.Companion.getInst().getConsumeDetails(sinceId, pageCount, reverseOrder, consumeTypeId).enqueueWith(new UiCallBack<ConsumeDetailResponse>() {
            @Override
            public void onSuccessful(ConsumeDetailResponse detailResponse) {
                handleResponse(detailResponse);
            }

            public void handleResponse(ConsumeDetailResponse detailResponse) {
                // Exposure tracking of the list runs only when the build config service reports it
                // as enabled.
                if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                    BuildConfigServiceUtil.getIKKPayAbroadTrackService().trackViewExposure(recyclerView);
                }
                // Reported as successful before the data is applied, so this runs even when the
                // page turns out empty.
                finishedSwitchCallback(true);
                ConsumeRecordFragment.this.detailResponse = detailResponse;
                // A missing type list becomes an empty one so the "all" entry can still be
                // inserted at index 0.
                if (ConsumeRecordFragment.this.detailResponse.getConsumeType() == null) {
                    ConsumeRecordFragment.this.detailResponse.setConsumeType(new ArrayList<>());
                }
                // prepend an "all" entry to the type filter list
                RechargeType rechargeType = new RechargeType();
                rechargeType.setDesc(Global.getContext().getResources().getString(R.string.my_joined_group_all));
                // Because detailResponse is replaced by each new response, the list ends up with
                // exactly one "all" entry at index 0 rather than one per loaded page.
                ConsumeRecordFragment.this.detailResponse.getConsumeType().add(0, rechargeType);
                // Posted only after detailResponse and its type list are in place, so a listener
                // that reads setupAdapter here gets the new list.
                EventBus.getDefault().post(new RechargeRecordInfoChangeEvent());
                // sinceId is the cursor of this request: 0 replaces the rows and scrolls to the
                // top; any other value appends the page. The response's since value goes to the
                // adapter with the rows.
                if (sinceId == 0) {
                    adapter.setData(ConsumeRecordFragment.this.detailResponse.getConsumeInfoList(), ConsumeRecordFragment.this.detailResponse.getSince());
                    recyclerView.scrollToPosition(0);
                } else {
                    adapter.appendData(ConsumeRecordFragment.this.detailResponse.getConsumeInfoList(), ConsumeRecordFragment.this.detailResponse.getSince());
                }

                // Checked after merging, so an empty later page keeps the content view while an
                // empty first page shows the empty state.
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
     * Replaces the base empty view with style 3 and a subtitle specific to consume records.
     */
    @Override
    protected void showEmptyState() {
        KKVResultConfig kkvResultConfig = new KKVResultConfig.Builder()
                .setStyle(3)
                .setSubTitle(ResourcesUtils.getString(R.string.consume_record_fragment_list_empty))
                .build();
        getPageStateSwitcher().showCommonEmptyState(false, kkvResultConfig);
    }

    /**
     * Builds a new fragment exactly as newInstance does.
     */
    public static ConsumeRecordFragment setupViews() {
        return new ConsumeRecordFragment();
    }

    /**
     * The id is stored before getPresent() is called, so anything that call triggers already sees
     * the new filter.
     */
    public void setConsumeType(int consumeTypeId) {
        this.consumeTypeId = consumeTypeId;
        getPresent();
    }

    /**
     * After any successful load the list holds at least the "all" entry, so null here means no
     * response has been stored yet.
     */
    public List<RechargeType> setupAdapter() {
        if (detailResponse != null && detailResponse.getConsumeType() != null && detailResponse.getConsumeType().size() > 0) {
            return detailResponse.getConsumeType();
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
