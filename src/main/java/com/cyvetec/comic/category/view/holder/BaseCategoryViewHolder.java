/*
 * Base row holder for the category list. The constructor binds the subclass's annotated views
 * through ButterKnife, then keeps the controller that subclasses query inside bindData for page
 * and category details.
 */
package com.cyvetec.comic.category.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cyvetec.comic.category.listenter.ICategoryAdapterController;
import com.cyvetec.library.arch.rv.ViewItemData;

public abstract class BaseCategoryViewHolder extends RecyclerView.ViewHolder {
    protected ICategoryAdapterController controller;

    public BaseCategoryViewHolder(View itemView, ICategoryAdapterController controller) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.controller = controller;
    }
    public abstract void bindData(ViewItemData data);
}
