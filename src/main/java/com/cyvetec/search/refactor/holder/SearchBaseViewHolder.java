/*
 * Base for search result holders: keeps the controller and a context, and bindData forwards to
 * bind so adapters always call one entry point.
 */
package com.cyvetec.search.refactor.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.search.refactor.controller.ISearchAdapterController;
import com.cyvetec.search.view.ViewData;

public abstract class SearchBaseViewHolder extends RecyclerView.ViewHolder {
    protected ISearchAdapterController controller;
    protected Context context;

    public SearchBaseViewHolder(ISearchAdapterController controller, View itemView) {
        super(itemView);
        // Context comes from the delegate's activity, not itemView, so controller must be non-null
        // here.
        this.context = controller.getDelegate().getActivity();
        this.controller = controller;
    }

    /**
     * controller stays null with this constructor, so getViewData cannot be used by holders built
     * this way.
     */
    public SearchBaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public void bind(ViewData data) {
    }

    /**
     * Adapters call this; holders override either it or bind.
     */
    public void bindData(ViewData data) {
        bind(data);
    }

    public ViewData getViewData() {
        return controller.getAdapter().getItem(getAdapterPosition());
    }
}
