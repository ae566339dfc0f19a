package com.cyvetec.library.libraryrecycler.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * [com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter] 的 holder，按位置绑定自己的数据。
 * The adapter calls {@link #onBind(int)}. Holders bind under different names, so each hook passes
 * on to the next one: onBind, then bind, then onBindView, then bindItem. A holder overrides the one
 * it uses, and the hooks after it are not run.
 */
public abstract class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter's bind call starts this chain; each hook in it runs only if the hook before it
     * still calls on.
     */
    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Searches only this holder's itemView; null when no view there has the id.
     */
    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Overriding this without calling super skips bind, onBindView and bindItem.
     */
    public void onBind(int position) {
        bind(position);
    }

    public void bind(int position) {
        onBindView(position);
    }

    public void onBindView(int position) {
        bindItem(position);
    }

    /**
     * Last hook; does nothing unless overridden.
     */
    public void bindItem(int position) {
    }
}
