/*
 * Exposes a category page container's filter chips, selected index, scroll listener, category id
 * and tracking string.
 */
package com.cyvetec.comic.category.listenter;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.ui.view.FilterContainerView;

import java.util.List;

public interface ICategoryContainer {
    int getSelectedIndex();

    List<FilterContainerView.Filter> getFilters();

    RecyclerView.OnScrollListener getScrollListener();

    int getCategoryId();

    void getPresent();

    String getFindTrack();
}
