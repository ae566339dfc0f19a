/*
 * Feeds a RecyclerView from a flat list of items, creating every row through ViewHolderManager
 * with one fixed holder type. setData replaces the list and appendData adds to its end; both store
 * a since cursor. When the last row is bound and the cursor is positive, the DataLoadListener is
 * asked for more. Both listeners are optional and are skipped when null.
 */
package com.cyvetec.modularization.find;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.modularization.find.manager.ViewHolderManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommonListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ShowEmptyViewListener emptyViewListener;
    protected DataLoadListener loadListener;
    /**
     * 数据来源 加载更多的标志
     */
    private long since = 0;
    private ArrayList<T> items = new ArrayList<>();
    private RecyclerViewImpHelper impHelper;

    private ViewHolderManager.ViewHolderType viewHolderType;

    public CommonListAdapter(ViewHolderManager.ViewHolderType viewHolderType) {
        this.viewHolderType = viewHolderType;
    }


    public void setImpHelper(RecyclerViewImpHelper impHelper) {
        this.impHelper = impHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the holder type passed to the constructor.
        return ViewHolderManager.createViewHolder(viewHolderType, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BaseCommonListViewHolder)) {
            return;
        }

        // getOrNull supplies the item at this position, and the holder's setData leaves its views
        // unbound when that item is null.
        Object data = CollectionUtils.getOrNull(items, position);
        ((BaseCommonListViewHolder)holder).setData(data);

        // A since of 0 or below stops load-more requests. Binding the last row again can repeat
        // the request for the same cursor.
        if (this.since > 0 && position == (getItemCount() - 1)) {
            notifyLoadMore(this.since);
        }
    }


    private void showEmptyView() {
        if (emptyViewListener == null) return;

        emptyViewListener.onShowEmpty();
    }

    private void notifyLoadMore(long since) {
        if (loadListener == null) return;

        loadListener.onLoadMore(since);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setData(List<T> newItems, long since) {
        items.clear();

        // An empty list leaves the previous since unchanged but still clears the rows.
        // showEmptyView runs after every setData, whether or not the new list is empty.
        if (!CollectionUtils.isEmpty((Collection) newItems)) {
            this.since = since;
            items.addAll(newItems);
        }

        notifyDataSetChanged();

        showEmptyView();
    }

    public void appendData(List<T> newItems, long since) {
        insertData(items.size(), newItems, since);
    }

    private void insertData(int startPos, List<T> newItems, long since) {
        // Empty input changes nothing, including the cursor, and triggers no notification.
        if (CollectionUtils.isEmpty((Collection) newItems)) {
            return;
        }

        this.since = since;
        items.addAll(startPos, newItems);

        notifyItemRangeInserted(startPos, newItems.size());
    }

    public interface DataLoadListener {
        void onLoadMore(long since);
    }

    public interface ShowEmptyViewListener {
        void onShowEmpty();
    }
}
