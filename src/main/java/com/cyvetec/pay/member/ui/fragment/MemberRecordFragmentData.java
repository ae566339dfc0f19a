/*
 * Paged list of member purchase records. The base refresh-list fragment drives it: initAdapter
 * builds the adapter that shows MemberRecord rows, requestData fetches one page by cursor and
 * hands it back, and showEmptyState supplies the empty-page look. reload lets a holding screen
 * trigger a fresh fetch through the FragmentReloadData contract.
 */
package com.cyvetec.pay.member.ui.fragment;

import com.cyvetec.comic.rest.model.API.MemberRecordResponse;
import com.cyvetec.comic.rest.model.MemberRecordInfo;
import com.cyvetec.constant.ViewHolderType;
import com.cyvetec.library.businessbase.ui.CommonRefreshListFragment;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.pay.net.PayInterface;

public class MemberRecordFragmentData extends CommonRefreshListFragment<MemberRecordInfo> implements FragmentReloadData {

    /**
     * Public and non-final, so a caller can pick another row type before initAdapter reads it.
     */
    public ViewHolderType viewHolderType = ViewHolderType.MemberRecord;

    @Override
    protected void initAdapter() {
        adapter = new CommonListAdapter<>(viewHolderType);
    }

    @Override
    protected void showEmptyState() {
        // Style 3 with a subtitle saying there are no member purchase records yet.
        KKVResultConfig config = new KKVResultConfig.Builder()
                .setStyle(3)
                .setSubTitle("暂无会员购买记录")
                .build();
        getPageStateSwitcher().showCommonEmptyState(false, config);
    }

    @Override
    protected void requestData(final long since, int pageSize) {
        // The callback is tied to this fragment through the second enqueueWith argument.
        PayInterface.Companion.getInst()
                .getMemberRecord(since, pageSize)
                .enqueueWith(new UiCallBack() {
                    @Override
                    public void onSuccessful(Object result) {
                        MemberRecordResponse response = (MemberRecordResponse) result;
                        // Passes the cursor this page was requested with and the server's next
                        // cursor, so the base class can tell a first page from a later one.
                        onDataLoaded(response.recordInfos, since, response.since);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        handleNetworkError();
                    }
                }, this);
    }

    @Override
    public void reload() {
        // The reload is delegated to getPresent; nothing is reset here.
        getPresent();
    }

    @Override
    public boolean isLoadViewEnabled() {
        // Always true, so the base class's load view stays enabled.
        return true;
    }
}
