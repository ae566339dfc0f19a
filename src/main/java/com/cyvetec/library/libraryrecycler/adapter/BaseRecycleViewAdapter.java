/*
 * Adapter that inflates one layout for every row and gives each new holder the same click
 * listener, the single extra value E and the long-click listener. Rows live in the adapter's own
 * list, filled from the caller's list. onBindViewHolder casts each holder to BaseRecycleViewHolder
 * and forwards to onBindItem, which subclasses override to fill the views and which is told
 * whether the row is the last one. setItems replaces the list and refreshes every row.
 */
package com.cyvetec.library.libraryrecycler.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.businessbase.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class BaseRecycleViewAdapter<T, E> extends RecyclerView.Adapter {
    protected List<T> items = new ArrayList<>();
    private int layoutId;
    private ItemClickListener<E> itemClickListener;
    private E itemData;
    private View.OnLongClickListener longClickListener;

    public BaseRecycleViewAdapter(int layoutResId, List<T> dataList, ItemClickListener clickListener, E e) {
        layoutId = layoutResId;
        // The caller's elements are added to a separate list, so later changes to dataList are not
        // seen; a null dataList throws from addAll.
        items.addAll(dataList);
        itemClickListener = clickListener;
        itemData = e;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    public BaseRecycleViewHolder<E> createItemHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        BaseRecycleViewHolder<E> viewHolder = new BaseRecycleViewHolder<E>(view);
        // Every holder receives the same listener and the same itemData; the row index is read
        // from the holder only at click time.
        viewHolder.bindListeners(itemClickListener, itemData, longClickListener);
        return viewHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemAt((BaseRecycleViewHolder<E>) viewHolder, i);
    }

    public void bindItemAt(BaseRecycleViewHolder<E> viewHolder, int position) {
        // isLast is true only for position size-1; with 3 items, only position 2 gets true.
        onBindItem(viewHolder, items.get(position), position == items.size() - 1, position);
    }

    protected void onBindItem(BaseRecycleViewHolder<E> holder, T item, boolean isLast, int position) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return Utility.getOrNull(items, position);
    }

    public interface ItemClickListener<E> {
        void onItemClick(View v, int position, E data);
    }
}
