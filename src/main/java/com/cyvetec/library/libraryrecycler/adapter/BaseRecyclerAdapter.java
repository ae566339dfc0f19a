/*
 * Abstract adapter base that owns a nullable item list and offers add, insert, replace, read and
 * clear operations, each with its own change notification; subclasses still create the holders.
 * Binding goes to BaseRecyclerHolder.onBind with the position, and other holder types are left
 * unbound. The list can be null until setItems or the first add, so the mutators and getItem check
 * for null, and getItemCount goes through Utility.size.
 */
package com.cyvetec.library.libraryrecycler.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libraryrecycler.viewholder.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一RecyclerAdapter, 主管添加数据,通知刷新的功能
 *
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself rather than a copy, and sends no notification.
        this.items = items;
    }

    public void addItems(List<T> items, boolean needNotify) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.items.addAll(items);
            if (needNotify) {
                notifyDataSetChanged();
            }
        } else {
            int count = this.items.size();
            this.items.addAll(items);
            if (needNotify) {
                // Only the appended range is announced; 5 existing items plus 3 new ones give
                // start 5 and count 3.
                notifyItemRangeInserted(count, items.size());
            }
        }
    }

    public void appendItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        // Unlike addItems, this always refreshes the whole list.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof BaseRecyclerHolder) {
            ((BaseRecyclerHolder) viewHolder).onBind(position);
        }
    }

    public boolean insertItem(T item, int pos, boolean insertNow) {
        if (items == null) {
            return false;
        }
        // A pos from 0 to size inclusive inserts there. Outside that range, insertNow true puts
        // the item at the end when pos > size or at the front when pos < 0. With insertNow false,
        // nothing is added and the method returns false.
        if (pos >= 0 && pos <= items.size()) {
            items.add(pos, item);
            notifyItemInserted(pos);
        } else {
            if (insertNow) {
                if (pos >= items.size()) {
                    items.add(item);
                    notifyItemInserted(items.size() - 1);
                } else if (pos < 0) {
                    items.add(0, item);
                    notifyItemInserted(0);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public boolean setItem(T item, int pos) {
        if (items == null) {
            return false;
        }
        if (pos >= 0 && pos < items.size()) {
            items.set(pos, item);
            notifyItemChanged(pos);
            return true;
        }
        return false;
    }

    public void clearItems() {
        if (items != null) {
            // Clears the list without any notification.
            items.clear();
        }
    }

    public T getItem(int pos) {
        if (items == null) {
            return null;
        }
        if (pos >= 0 && pos < items.size()) {
            return items.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return Utility.size(items);
    }
}
