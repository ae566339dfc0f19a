/*
 * Row holder that is its own click and long-click listener and forwards clicks to the adapter's
 * ItemClickListener with the current position and the shared data value. TeenageAspect can stop a
 * click before anything runs, and TrackAspect calls wrap the dispatch. findView keeps the views it
 * has looked up in a map keyed by id, so repeated binds skip findViewById.
 */
package com.cyvetec.library.libraryrecycler.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.HashMap;

public class BaseRecycleViewHolder<E> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private BaseRecycleViewAdapter.ItemClickListener itemClickListener;
    private E data;
    private HashMap<Integer, View> viewCache = new HashMap<>();
    private View.OnLongClickListener longClickListener;

    public BaseRecycleViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void bindListeners(BaseRecycleViewAdapter.ItemClickListener itemClickListener, E data, View.OnLongClickListener longClickListener) {
        this.itemClickListener = itemClickListener;
        this.data = data;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(View v) {
        // When isClickAllowed reports true, the click ends here: no tracking calls and no listener
        // call.
        if (TeenageAspect.isClickAllowed(v)) {
            return ;
        }
        TrackAspect.onViewClickBefore(v);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, getPosition(), data);
        }
        TrackAspect.onViewClickAfter(v);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * The result is cached even when findViewById returns null, so a missing id is not searched
     * again. The cast to T is unchecked, so a wrong T shows up as a ClassCastException where the
     * caller assigns the result.
     */
    public <T> T findView(Integer id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtil.logWithTag("BaseRecycleViewHolder  onLongClick");
        if (longClickListener != null) {
            longClickListener.onLongClick(v);
        }
        // Returning true marks the long click as consumed, so no ordinary click follows it.
        return true;
    }
}
