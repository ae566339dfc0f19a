package com.cyvetec.pay.tripartie.paytype.detail.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.rest.model.RechargeType;
import com.cyvetec.library.libraryrecycler.adapter.BaseRecycleViewAdapter;
import com.cyvetec.library.libraryrecycler.adapter.BaseRecycleViewHolder;

import java.util.List;

/**
 * The record type filters of the trading record page: one label per type, the selected one in
 * the selected colour.
 */
public class RechargeTypeDetailAdapter extends BaseRecycleViewAdapter<RechargeType, Integer> {

    /**
     * Starts at 0, so the first label shows as selected until a position is set.
     */
    private int selectedPosition;

    /**
     * Both colours stay 0 until setTextColors; while 0, onBindItem leaves the text colour
     * unchanged.
     */
    private int normalColorRes;

    private int selectedColorRes;

    private final ItemClickListener clickListener;

    /**
     * Handed to every holder's listeners together with the click listener.
     */
    private final int data;

    public RechargeTypeDetailAdapter(List<RechargeType> types, ItemClickListener clickListener, int data) {
        super(0, types, clickListener, data);
        this.clickListener = clickListener;
        this.data = data;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setTextColors(int normalColorRes, int selectedColorRes) {
        this.normalColorRes = normalColorRes;
        this.selectedColorRes = selectedColorRes;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items without notifying; the labels redraw only on a later notify such as
     * setSelectedPosition.
     */
    public void setData(List<RechargeType> types) {
        items.clear();
        items.addAll(types);
    }

    @Override
    public BaseRecycleViewHolder<Integer> createItemHolder(ViewGroup viewGroup, int i) {
        TextView view = new TextView(viewGroup.getContext());
        // Full row height so each centred label fills the strip vertically.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        // 12dp side padding, e.g. 36px at density 3; text is 14sp.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                viewGroup.getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        BaseRecycleViewHolder<Integer> holder = new BaseRecycleViewHolder<>(view);
        holder.bindListeners(clickListener, data, null);
        return holder;
    }

    @Override
    protected void onBindItem(BaseRecycleViewHolder<Integer> holder, RechargeType item, boolean isLast, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(item.getDesc());
        int colorRes = position == selectedPosition ? selectedColorRes : normalColorRes;
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }
}
