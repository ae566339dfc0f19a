/*
 * A RecyclerView adapter for a single-choice row of batch-pay options. Each row is a
 * ComicBatchPayItemViewNew whose background depends on payType and whose width comes from
 * computeItemWidth. A row click goes through the holder to selectItem. selectItem sets the
 * selected flag on the items themselves, tells the listener, and rebinds every row, so the
 * selection state lives in the NewBatchPayItem objects. Screen width and the dimension values are
 * read once in the constructor.
 */
package com.cyvetec.pay.comic.layer.consume.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.comic.ui.listener.IAdapterItemSelect;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.pay.comic.layer.consume.model.NewBatchPayItem;
import com.cyvetec.pay.comic.layer.consume.view.payitem.view.ComicBatchPayItemData;
import com.cyvetec.pay.comic.layer.consume.view.payitem.view.ComicBatchPayItemViewNew;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

public class ComicBatchPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IAdapterItemSelect{
    /**
     * The list passed in is held by reference. Changes made to it elsewhere show up only after a
     * rebind.
     */
    private List<NewBatchPayItem> items;
    private int payType;
    private final int horizontalMargin;
    /**
     * Together with horizontalMargin and screenWidth, these are fixed at construction and used in
     * computeItemWidth.
     */
    private final int decorationWidth;
    private final int screenWidth;
    private OnItemSelectedListener itemSelectedListener;

    public ComicBatchPayAdapter(List<NewBatchPayItem> items, int payType) {
        setItems(items);
        this.payType = payType;
        this.screenWidth = ScreenUtils.getScreenWidth(Global.getContext());
        this.horizontalMargin = UIUtil.getDimensionPixelSizeById(R.dimen.comic_batch_pay_items_horizontal_margin);
        this.decorationWidth = UIUtil.getDimensionPixelSizeById(R.dimen.comic_batch_pay_item_decoration_width);
    }

    public void setItems(List<NewBatchPayItem> items) {
        this.items = items;
    }


    /**
     * Marks only the item at position as selected and clears the others. The listener fires only
     * when that item exists and is non-null. A position outside the list, such as -1, clears all
     * items without calling the listener. Each non-empty call also rebinds every row.
     */
    @Override
    public void selectItem(int position) {
        if (items != null) {
            int size = items.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    NewBatchPayItem item = items.get(i);
                    if (item != null) {
                        if (i == position) {
                            item.setIsSelected(true);
                            if (this.itemSelectedListener != null) {
                                this.itemSelectedListener.onItemSelected(position);
                            }
                        } else {
                            item.setIsSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BatchPayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comic_batch_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BatchPayViewHolder payHolder = (BatchPayViewHolder) holder;
        ViewGroup.LayoutParams params = payHolder.payItemView.getLayoutParams();
        // The width is computed on every bind, so it follows the current item count.
        params.width =  computeItemWidth();
        payHolder.payItemView.setLayoutParams(params);
        // A null item leaves the recycled view with whatever data it last showed, because bind
        // returns early.
        payHolder.bind(getItem(position), payType);
    }

    private NewBatchPayItem getItem(int position){
        return Utility.getOrNull(items,position);
    }

    @Override
    public int getItemCount() {
        return Utility.size(items);
    }

    private class BatchPayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private ComicBatchPayItemViewNew payItemView;

        public BatchPayViewHolder(View itemView) {
            super(itemView);
            payItemView = (ComicBatchPayItemViewNew) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(NewBatchPayItem item, int payType) {
            if (item == null) {
                return;
            }
            setBackground(payType);

            // A missing price info gives an empty tips string rather than null.
            String tips = item.getPriceInfo() != null ? item.getPriceInfo().getTips() : "";
            ComicBatchPayItemData data = new ComicBatchPayItemData();
            data.setTitle(item.getText());
            data.setTips(tips);
            data.setType(payType);
            data.setPrice(String.valueOf(item.getCurrentPrice()));
            payItemView.setData(data);
            payItemView.setSelected(item.isSelected());
        }

        private void setBackground(int payType) {
            int resId;
            // payType 2 selects the member background, 1 the discount-card background, and any
            // other value the non-member background.
            switch (payType){
                case 2:
                    resId = R.drawable.comic_batch_pay_item_bg_is_member;
                    break;
                case 1:
                    resId = R.drawable.comic_batch_pay_item_bg_discount_card;
                    break;
                    default:
                    resId = R.drawable.comic_batch_pay_item_bg_no_member;
                    break;
            }
            itemView.setBackgroundResource(resId);
        }

        @Override
        public void onClick(View v) {
            // Click handling stops here whenever TeenageAspect.isClickAllowed returns true. The
            // selection and the tracking calls are then skipped.
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            // Reads the holder's current adapter position, which may be -1 when the holder is no
            // longer bound. selectItem then clears every selection.
            int currentPosition = getAdapterPosition();
            selectItem(currentPosition);
            TrackAspect.onViewClickAfter(v);
        }
    }

    /**
     * With more than four items, a fixed 76dp width is used. Otherwise the screen width, minus
     * both margins and the gaps between items, is split evenly. For example, 1080px, margin 32 and
     * gap 16 with 3 items gives (1080-64-32)/3 = 328. This is reached only from onBindViewHolder,
     * so the count is at least 1.
     */
    private int computeItemWidth(){
        int count = getItemCount();
        if (count > 4) {
            return UIUtil.getDimensionPixelSizeById(R.dimen.dimens_76dp);
        }
        int itemWidth = (screenWidth - horizontalMargin * 2 - (count - 1) * decorationWidth) / count;
        return itemWidth;
    }

    /**
     * Called from selectItem with the chosen position, once per selection that lands on an
     * existing item.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }
}
