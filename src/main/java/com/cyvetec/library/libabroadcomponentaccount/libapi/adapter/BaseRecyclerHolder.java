/*
 * Base ViewHolder whose bind(position) BaseRecyclerAdapter calls; findView returns child views
 * typed by the assignment target.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    protected final <T extends View> T findView(int id) {
        return this.itemView.findViewById(id);
    }

    public abstract void bind(int p);
}
