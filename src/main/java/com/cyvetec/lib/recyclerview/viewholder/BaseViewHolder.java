package com.cyvetec.lib.recyclerview.viewholder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 缓存 findViewById 结果的 ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // Only found views are cached; a missing id is looked up again on every call and
            // returns null.
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // The cast is unchecked, so a wrong T fails at the caller.
        return (T) view;
    }
}
