/*
 * Paged list of membership auto-pay records. It loads pages through the base refresh-list fragment
 * in the same way as the purchase-record list. After every reply, success or failure, it posts an
 * EventBus event telling listeners whether to show the auto-pay manager tip. The tip's visibility
 * therefore follows the adapter's item count after each load.
 */
package com.cyvetec.pay.member.ui.fragment;

import com.cyvetec.constant.ViewHolderType;
import com.cyvetec.library.businessbase.ui.CommonRefreshListFragment;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.pay.member.event.AutoPayManagerTipVisibleEvent;
import com.cyvetec.pay.member.model.VipAutoPayRecordResponse;
import com.cyvetec.pay.net.PayInterface;

import org.greenrobot.eventbus.EventBus;

public class VipAutoPayRecordFragmentData extends CommonRefreshListFragment<Object> implements FragmentReloadData {

    /**
     * Static and final, so every instance shows the same auto-pay row type.
     */
    public static final ViewHolderType viewHolderType = ViewHolderType.MEMBER_AUTO_PAY_RECORD;

    @Override
    protected void initAdapter() {
        adapter = new CommonListAdapter<>(viewHolderType);
    }

    @Override
    protected void showEmptyState() {
        KKVResultConfig config = new KKVResultConfig.Builder()
                .setStyle(3)
                .setSubTitle("暂无会员购买记录")
                .build();
        getPageStateSwitcher().showCommonEmptyState(false, config);
    }

    @Override
    protected void requestData(final long since, int pageSize) {
        PayInterface.Companion.getInst()
                .getMemberAutoPayRecord(since, pageSize)
                .enqueueWith(new UiCallBack() {
                    @Override
                    public void onSuccessful(Object result) {
                        VipAutoPayRecordResponse response = (VipAutoPayRecordResponse) result;
                        // The request's since and the response's since let the base class place
                        // this page and ask for the next one.
                        onDataLoaded(response.getPayRecordList(), since, response.getSince());
                        // Runs after onDataLoaded so the item count it reads includes this page.
                        setupViews();
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        handleNetworkError();
                        // Also runs on failure, so the tip is shown when nothing has loaded yet.
                        setupViews();
                    }
                }, this);
    }

    // The auto-pay manager tip is shown only while the record list is empty.
    private void setupViews() {
        // A null adapter counts as empty, so the tip is shown (true), not hidden.
        if (null != adapter && adapter.getItemCount() > 0) {
            EventBus.getDefault().post(new AutoPayManagerTipVisibleEvent(false));
        } else {
            EventBus.getDefault().post(new AutoPayManagerTipVisibleEvent(true));
        }
    }

    @Override
    public void reload() {
        // Same delegation as the purchase-record list.
        getPresent();
    }

    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }
}
