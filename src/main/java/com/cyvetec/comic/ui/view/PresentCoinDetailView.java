/*
 * Shows a centred overlay listing gift coin grants, each with its source, available amount and
 * expiry, fetched page by page from PayInterface. refresh starts from cursor 0 and shows the
 * loading view, which must first be set through setLoadingView. An empty first response gives a
 * toast and a wallet refresh. Otherwise the overlay becomes visible and the list fills. When the
 * last row is bound, the adapter requests the next page with the since and expireTime cursors from
 * the previous response. show attaches the overlay to the hosting activity's content container,
 * and dismiss detaches it from whatever parent it has.
 */
package com.cyvetec.comic.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.comic.rest.model.API.AssignRecordResponse;
import com.cyvetec.comic.rest.model.AssignInfo;
import com.cyvetec.library.businessbase.ui.BaseActivity;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.ui.view.KKCircleProgressView;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.pay.kkb.wallet.manager.WalletManager;
import com.cyvetec.pay.member.util.ContextHelper;
import com.cyvetec.pay.net.PayInterface;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.List;

public class PresentCoinDetailView extends LinearLayout {
    private PresentCoinDetailAdapter tipsAdapter;
    private RecyclerView tipsList;
    private TextView balanceTips;
    private View closeButton;
    /**
     * Passed unchanged to every request; nothing here sets it to true.
     */
    private boolean includeExpired = false;
    /**
     * Paging cursors from the last response: since 0 marks the first page, and -1 stops further
     * loading.
     */
    private long since, expireTime;
    /**
     * True while a request is in flight, so binding the last row does not start a second one.
     */
    private boolean requesting;
    private KKCircleProgressView loadingView;

    public PresentCoinDetailView(Context context) {
        // Builds the overlay in code: a full-screen dimmed background with centred children,
        // INVISIBLE until the first non-empty page arrives.
        super(context);
        initView();
    }

    public PresentCoinDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PresentCoinDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(){
        setBackgroundColor(getResources().getColor(R.color.color_66000000));
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setVisibility(INVISIBLE);
        this.setGravity(Gravity.CENTER);
        this.setClickable(true);
        this.setOrientation(VERTICAL);
        View root = inflate(getContext(), R.layout.view_present_coin_detail, this);

        tipsList = (RecyclerView) root.findViewById(R.id.tips_rv);
        balanceTips = (TextView) root.findViewById(R.id.present_balance_tips);
        closeButton = root.findViewById(R.id.close_popup_tips);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true, the close click is ignored.
                if (TeenageAspect.isClickAllowed(v)){
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                dismiss();
                TrackAspect.onViewClickAfter(v);
            }
        });

        initTipsList();
    }

    private void initTipsList() {
        tipsAdapter = new PresentCoinDetailAdapter();
        tipsList.setHasFixedSize(true);
        tipsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tipsList.setAdapter(tipsAdapter);
    }

    public void show() {
        // Unwraps the context so the Activity can be reached from a wrapper; if none is found, the
        // overlay is not attached.
        Context context = ContextHelper.Companion.unwrapContext(getContext());
        if (context instanceof Activity) {
            // Looks up the android.R.id.content container through ViewExposureAop and adds the
            // overlay to it.
            ViewGroup decorView = (ViewGroup) ViewExposureAop.findExposureView((Activity) context, android.R.id.content, "com.cyvetec.comic.ui.view.PresentCoinDetailView : showAtTop : ()V");
            decorView.addView(PresentCoinDetailView.this);
        }
    }

    public void dismiss() {
        // Already detached, so there is nothing to remove.
        if (this.getParent() == null) {
            return;
        }
        ((ViewGroup) this.getParent()).removeView(this);
    }

    public void refresh() {
        since = 0;
        expireTime = 0;
        // loadingView must already be set, since show() is called on it directly; requests fetch
        // 20 records each.
        loadingView.show();
        requestRecords(20, since, expireTime, includeExpired);
    }

    private void requestRecords(int requestCount, long since, long expireTime, boolean includeExpired) {
        requesting = true;
        // The callback is bound to the hosting BaseActivity when the context is one; otherwise
        // null is passed.
        PayInterface.Companion.getInst().getAssignRecords(since, requestCount, expireTime, includeExpired)
                .enqueueWith(new UiCallBack() {
                    @Override
                    public void onSuccessful(Object response) {
                        handleRecords((AssignRecordResponse) response);
                    }

                    @Override
                    public void onFailure(NetException exp) {
                        // On failure the cursors and list are left unchanged, so a later load
                        // reuses the same cursors.
                        requesting = false;
                        loadingView.hide();
                    }

                    public void handleRecords(AssignRecordResponse response){
                        requesting = false;
                        loadingView.hide();
                        List<AssignInfo> assignInfoList = response.getAssignInfoList();
                        // A null list is treated as empty, whichever page was requested.
                        if (assignInfoList == null) {
                            showEmptyTip();
                            return;
                        }
                        // An empty first page shows the empty toast and refreshes the wallet, and
                        // the overlay stays invisible.
                        if (assignInfoList.size() == 0 && PresentCoinDetailView.this.since == 0) {
                            showEmptyTip();
                            return;
                        }
                        if (PresentCoinDetailView.this.since == 0) {
                            PresentCoinDetailView.this.setVisibility(View.VISIBLE);
                            showTipsList();
                            // Four or more rows on the first page fix the list height at 168 dp;
                            // shorter lists keep the layout's height.
                            if (assignInfoList.size() >= 4) {
                                ViewGroup.LayoutParams params = tipsList.getLayoutParams();
                                params.height = UIUtil.dpToPx(168F);
                                tipsList.setLayoutParams(params);
                            }

                        }
                        // The tip from each non-empty response replaces the previous one; an empty
                        // later page leaves it untouched.
                        if (assignInfoList.size() != 0) {
                            String assignTips = response.getAssignTips();
                            balanceTips.setVisibility(View.VISIBLE);
                            balanceTips.setText(assignTips);
                        }

                        boolean firstPage = PresentCoinDetailView.this.since == 0;
                        // The response's cursors are stored as is; once since comes back as -1,
                        // onBindViewHolder stops requesting more.
                        PresentCoinDetailView.this.since = response.getSince();
                        PresentCoinDetailView.this.expireTime = response.getExpireTime();
                        // Checked against the since the request was sent with, taken before the
                        // field update.
                        if (firstPage) {
                            tipsAdapter.setItems(assignInfoList);
                        } else {
                            tipsAdapter.appendItems(assignInfoList);
                        }
                    }
                }, getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null);
    }

    /**
     * Must be called before refresh, because each request shows this view and hides it again on
     * success or failure.
     */
    public void setLoadingView(KKCircleProgressView loadingView) {
        this.loadingView = loadingView;
    }

    private void showEmptyTip(){
        UIUtil.showToastResId(getContext(), R.string.wallet_present_coin_empty);
        // Asks WalletManager to refresh the wallet after the empty toast.
        WalletManager.getInstance().refreshWallet(getContext());
    }

    private void showTipsList(){
        this.tipsList.setVisibility(VISIBLE);
    }

    private class PresentCoinDetailAdapter extends RecyclerView.Adapter {

        /**
         * Null until the first setItems, and getItemCount reports 0 until then.
         */
        private List<AssignInfo> items;

        private View inflateItem(int itemLayout, ViewGroup parent) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            return inflater.inflate(itemLayout, parent, false);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PresentCoinViewHolder(inflateItem(R.layout.present_coin_detail_item, parent));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PresentCoinViewHolder holder = (PresentCoinViewHolder) viewHolder;
            AssignInfo assignInfo = items.get(position);
            holder.bindItem(assignInfo, position);

            // Binding the last row loads the next 20 records, unless paging has ended (since -1)
            // or a request is already running.
            if (position == items.size() - 1 && PresentCoinDetailView.this.since != -1 && !requesting) {
                requestRecords(20, PresentCoinDetailView.this.since, PresentCoinDetailView.this.expireTime, includeExpired);
            }
        }

        /**
         * Copies the given items into the adapter's own list, replacing what was there; a null
         * list just clears it.
         */
        public void setItems(List<AssignInfo> items) {

            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }
            if (items != null) {
                this.items.addAll(items);
            }
            this.notifyDataSetChanged();
        }

        /**
         * Appends after the current rows and notifies only the inserted range; with no list yet it
         * falls back to setItems, and a null list is ignored.
         */
        public void appendItems(List<AssignInfo> items) {
            if (items == null) return;
            if (this.items == null) {
                setItems(items);
                return;
            }
            int position = this.items.size();
            this.items.addAll(position, items);
            this.notifyItemRangeInserted(position, items.size());
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private class PresentCoinViewHolder extends RecyclerView.ViewHolder{
            private TextView expireTimeView;
            private TextView fromView;
            private TextView numView;

            public PresentCoinViewHolder(View itemView) {
                super(itemView);
                expireTimeView = (TextView) itemView.findViewById(R.id.coin_expire_time);
                fromView = (TextView)itemView.findViewById(R.id.present_coin_from);
                numView = (TextView)itemView.findViewById(R.id.present_coin_num);
            }

            public void bindItem(AssignInfo item, int position) {
                // A null entry blanks all three fields, so a recycled row shows no stale data.
                if (item == null) {
                    expireTimeView.setText("");
                    fromView.setText("");
                    numView.setText("");
                    return;
                }
                expireTimeView.setText(item.getExpiredInfo());
                fromView.setText(item.getAssignSource());
                // The available balance is shown in its plain string form.
                numView.setText("" + item.getAvailableBalance());
            }
        }
    }

}
