/*
 * Lays out vouchers in one RecyclerView as up to three sections: valid vouchers, then a header and
 * the used vouchers, then a header and the expired vouchers. A header appears only when its
 * section is non-empty. setData and appendData fill one backing list and recount the three voucher
 * types. getItemCount, getItemViewType and onBindViewHolder derive every row from those counts,
 * mapping an adapter position back to a list index by subtracting the headers above it. Clicking
 * an item records tracking events and then opens either the topic or the voucher's detail screen.
 */
package com.cyvetec.pay.voucher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.rest.model.VoucherModel;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.tracker.TrackContext;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.modularization.FROM;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.pay.comic.event.VoucherLoadMoreEvent;
import com.cyvetec.pay.voucher.activity.VoucherDetailActivity;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.entity.VoucherListClkModel;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.UIHelperUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoucherListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VoucherModel> voucherList = new ArrayList<>();
    /**
     * Per-type totals rebuilt by refreshCounts. They, not the list size, decide the row count and
     * row types, so every change to voucherList must be followed by a refresh.
     */
    private int validCount = 0;
    private int usedCount = 0;
    private int expiredCount = 0;

    public VoucherListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears existing items even when list is null, then refreshes the counts and display.
     */
    public void setData(List<VoucherModel> list) {
        if (voucherList != null) {
            voucherList.clear();
        }
        if (voucherList == null) {
            return;
        }
        if (list != null) {
            voucherList.addAll(list);
        }
        // A full reset uses notifyDataSetChanged, since header rows may appear, vanish or move.
        refreshCounts(false, 0, 0);
    }

    /**
     * Appended items, and any header row they bring, are reported as an insertion at the old
     * adapter end.
     */
    public void appendData(List<VoucherModel> list) {
        if (list == null) {
            return;
        }
        // Read before adding, so it marks the old adapter end. Example: with 3 valid rows,
        // appending 2 used vouchers gives counts 3/2/0 and 6 rows, so rows 3 to 5 (the used header
        // plus two items) are reported inserted. This holds only if the appended items sort after
        // every existing one in valid, used, expired order.
        int position = getItemCount();
        voucherList.addAll(list);
        refreshCounts(true, position, list.size());
    }

    /**
     * Counts type 1 as valid, 2 as used and 3 as expired; any other type is not counted and so
     * takes no row. On append, the inserted range runs from position to the new row count and so
     * includes any header the append created.
     */
    private void refreshCounts(boolean update, int position, int size) {
        validCount = 0;
        usedCount = 0;
        expiredCount = 0;
        for (VoucherModel model : voucherList) {
            switch (model.getType()) {
                case 1:
                    validCount++;
                    break;
                case 2:
                    usedCount++;
                    break;
                case 3:
                    expiredCount++;
                    break;
            }
        }
        if (update) {
            notifyItemRangeInserted(position, getItemCount() - position);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Types 1 and 3 share the header layout, and 0, 2 and 4 share the item layout. The header
        // title and the cover overlay are chosen later, at bind time, from the type.
        switch (i) {
            case 1:
            case 3:
                return new VoucherHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_voucher_used_header, viewGroup, false));
            case 0:
            case 2:
            case 4:
                return new VoucherItemViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_voucher_list, viewGroup, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A row's list index is its adapter position minus the headers above it. That is none for
        // valid rows, one for used rows, and one or two for expired rows depending on whether a
        // used header exists. With counts 3/2/1, adapter row 7 is the expired voucher at list
        // index 5. The third bindItem argument becomes the tracked click position: i+1 for valid
        // rows, i for used rows and the list index for expired rows.
        int type = getItemViewType(i);
        switch (type) {
            case 0:
                ((VoucherItemViewHolder) viewHolder).bindItem(0, voucherList.get(i), i + 1);
                break;
            case 1:
                ((VoucherHeaderViewHolder) viewHolder).bindTitle(1);
                break;
            case 2:
                ((VoucherItemViewHolder) viewHolder).bindItem(2, voucherList.get(i - 1), i);
                break;
            case 3:
                ((VoucherHeaderViewHolder) viewHolder).bindTitle(3);
                break;
            case 4:
                int realPosition;
                if (usedCount == 0) {
                    realPosition = i - 1;
                } else {
                    realPosition = i - 2;
                }
                ((VoucherItemViewHolder) viewHolder).bindItem(4, voucherList.get(realPosition), realPosition);
                break;
            default:
                return;
        }
        // Compares the adapter position with the list's last index, so when header rows exist the
        // load-more event fires while binding a row one or two positions above the bottom.
        if (i == voucherList.size() - 1) {
            EventBus.getDefault().post(new VoucherLoadMoreEvent());
        }
    }

    // 0: valid item, 1: used header, 2: used item, 3: expired header, 4: expired item
    @Override
    public int getItemViewType(int position) {
        // Relies on voucherList being ordered valid, used, expired. With counts 3/2/1, positions 0
        // to 2 are type 0 and 3 is the used header. Positions 4 and 5 are used items (below 3 + 1
        // + 2), 6 is the expired header and 7 is an expired item.
        if (expiredCount == 0 && usedCount == 0) {
            return 0;
        } else if (usedCount == 0) {
            if (position < validCount) {
                return 0;
            } else if (position > validCount) {
                return 4;
            } else {
                return 3;
            }
        } else if (expiredCount == 0) {
            if (position < validCount) {
                return 0;
            } else if (position > validCount) {
                return 2;
            } else {
                return 1;
            }
        } else {
            if (position < validCount) {
                return 0;
            } else if (position == validCount) {
                return 1;
            } else if (position < validCount + 1 + usedCount) {
                return 2;
            } else if (position == validCount + 1 + usedCount) {
                return 3;
            } else {
                return 4;
            }
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // Adds one header row for each non-empty used or expired section; counts 3/2/1 give 8
        // rows.
        if (expiredCount == 0 && usedCount == 0) {
            return validCount;
        } else if (usedCount == 0) {
            return validCount + 1 + expiredCount;
        } else if (expiredCount == 0) {
            return validCount + 1 + usedCount;
        } else {
            return validCount + 2 + usedCount + expiredCount;
        }
    }

    public class VoucherItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R2.id.topic_cover_img)
        KKSimpleDraweeView topicCoverImg;
        @BindView(R2.id.topic_title)
        TextView topicTitle;
        @BindView(R2.id.current_discount)
        TextView currentDiscount;
        @BindView(R2.id.voucher_balance)
        TextView voucherBalance;
        @BindView(R2.id.voucher_expire_time)
        TextView voucherExpireTime;
        @BindView(R2.id.content_layout)
        View contentView;
        @BindView(R2.id.voucher_help)
        View voucherHelp;
        @BindView(R2.id.item_cover)
        View itemCover;
        @BindView(R2.id.voucher_help_layout)
        ViewGroup voucherHelpLayout;
        @BindView(R2.id.voucher_cover_around)
        View voucherCoverAround;

        private VoucherModel voucher;
        private int position;

        public VoucherItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            contentView.setOnClickListener(this);
            voucherHelp.setOnClickListener(this);
            voucherHelpLayout.setOnClickListener(this);
        }

        /**
         * A null voucher returns early, leaving the recycled row with its previous content and
         * click target.
         */
        public void bindItem(int viewType, VoucherModel voucher, int position) {
            if (voucher == null) {
                return;
            }
            // Kept for onClick and the tracking methods, which act on the most recently bound
            // voucher.
            this.position = position;
            this.voucher = voucher;
            KKRoundingParam roundingParams = new KKRoundingParam();
            roundingParams.setCornersRadii(UIUtil.dpToPx(10.0F), UIUtil.dpToPx(10.0F), 0, 0);
            topicCoverImg.getHierarchy().setRoundingParams(roundingParams);
            FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams) topicCoverImg.getLayoutParams();
            // The cover spans the screen width less 32dp, with its height in a 300:686 ratio using
            // integer math; a 1000px width gives 437px. itemCover and voucherCoverAround follow
            // the cover, 50dp and 60dp taller.
            coverLayoutParams.width = UIUtil.getScreenWidth(context) - UIUtil.dpToPx(32.0F);
            coverLayoutParams.height = coverLayoutParams.width * 300 / 686;
            topicCoverImg.setLayoutParams(coverLayoutParams);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemCover.getLayoutParams();
            layoutParams.width = coverLayoutParams.width;
            layoutParams.height = coverLayoutParams.height + UIUtil.dpToPx(50.0F);
            itemCover.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) voucherCoverAround.getLayoutParams();
            layoutParams1.height = coverLayoutParams.height + UIUtil.dpToPx(60.0F);
            voucherCoverAround.setLayoutParams(layoutParams1);

            UIHelperUtil.loadImage(voucher.getCoverImageUrl(), topicCoverImg, FROM.TOPIC_BANNER);
            topicTitle.setText(voucher.getTopicTitle());
            currentDiscount.setText(UIUtil.getFormattedString(R.string.voucher_current_discount, voucher.getNextDiscount()));
            voucherBalance.setText(voucher.getVoucherTotal() + "");
            voucherExpireTime.setText(UIUtil.getFormattedString(R.string.voucher_expire_time, DateUtil.formatDate(voucher.getExpireTime())));
            // Rows are recycled across types, so the overlay is shown for used and expired rows
            // and hidden again for valid ones on every bind.
            switch (viewType) {
                case 0:
                    itemCover.setVisibility(View.GONE);
                    break;
                case 2:
                case 4:
                    itemCover.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
            // tracking or navigation, and onViewClickAfter is not reached.
            if (TeenageAspect.isClickAllowed(v)) return;
            TrackAspect.onViewClickBefore(v);
            int id = v.getId();
            if (id == R.id.content_layout) {
                trackTopicClick();
                trackClick();
                // If ARouter finds no IKKNavService, the click is still tracked but nothing opens.
                IKKNavService service = ARouter.getInstance().navigation(IKKNavService.class);
                if (service != null) {
                    service.openTopicWithPage(context, voucher.getTopicId(), -1, 21);
                }
            } else if (id == R.id.voucher_help || id == R.id.voucher_help_layout) {
                trackHelpClick();
                VoucherDetailActivity.start(context, voucher);
            }
            TrackAspect.onViewClickAfter(v);
        }

        private void trackClick() {
            // The shared tracking model from KKTrackAgent is filled before track sends
            // EventType.VoucherListClk. ClkPos is the position passed to bindItem, and ItemState
            // is the voucher's type.
            VoucherListClkModel model = (VoucherListClkModel) KKTrackAgent.getInstance().getModel(EventType.VoucherListClk);
            model.ClkPos = position;
            model.ItemName = voucher.getTopicTitle();
            model.ItemState = voucher.getType();
            model.TriggerPage = "VoucherList";
            KKTrackAgent.getInstance().track(EventType.VoucherListClk);
        }

        private void trackTopicClick() {
            ReadTopicModel.create()
                    .triggerPage("VoucherList")
                    .topicName(voucher.getTopicTitle());
        }

        private void trackHelpClick() {
            KKTracker.with(new TrackContext())
                    .eventName("VisitVoucherList")
                    .addParam("TriggerButton", "2")
                    .addParam("TriggerPage", "VoucherList") // 触发页面
                    .track();
        }
    }

    public class VoucherHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.used_title)
        TextView textView;

        public VoucherHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Types other than 1 and 3 leave the recycled header's previous text.
         */
        public void bindTitle(int viewType) {
            switch (viewType) {
                case 1:
                    textView.setText(UIUtil.getStringById(R.string.voucher_used_header_title));
                    break;
                case 3:
                    textView.setText(UIUtil.getStringById(R.string.voucher_expire_header_title));
                    break;
            }
        }
    }
}
