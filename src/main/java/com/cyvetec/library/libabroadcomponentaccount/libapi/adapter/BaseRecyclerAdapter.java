/*
 * Generic RecyclerView adapter that owns a lazily created item list and delegates binding to
 * BaseRecyclerHolder subclasses by position; subclasses supply view creation and view types.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> data;

    public void addData(List<T> data) {
        // Null or empty input returns early, with no redraw and no list created.
        if (data == null || data.isEmpty()) return;

        if (this.data == null) {
            this.data = new ArrayList<>();
        }

        // Items are appended rather than replaced, and the whole list is redrawn.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseRecyclerHolder) {
            ((BaseRecyclerHolder) holder).bind(position);
        }
    }

    public void clearData() {
        // Only empties the list; it calls no notify method.
        if (data != null) {
            data.clear();
        }
    }


    public T getItem(int p) {
        // A missing list or an out-of-range position gives null instead of throwing, so holders
        // check the result.
        if (data == null || p < 0 || p >= data.size()) return null;

        return data.get(p);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
