/*
 * Base RecyclerView holder that stores one item in data and then calls the subclass's bindView. A
 * null item is ignored: setData returns false and leaves the previous item and views unchanged.
 */
package com.cyvetec.modularization.find;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCommonListViewHolder<T> extends RecyclerView.ViewHolder {

    protected T data;

    public BaseCommonListViewHolder(ViewGroup parentView, View itemView) {
        super(itemView);
    }

    public boolean setData(T data) {
        if(data == null)
            return false;

        this.data = data;

        bindView();
        return true;
    }

    protected abstract void bindView();
}
