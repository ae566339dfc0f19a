/*
 * Contract for a category fragment: it receives loaded results with hot id, switch flag and order,
 * exposes its adapter, toggles loading, and reports paging state.
 */
package com.cyvetec.comic.category.listenter;

import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;

public interface IFindCategoryFragment<Adapter> {
    void onCategoryLoaded(SearchCategoryResponse result, long hotId, boolean isSwitchCategory, String orderBy);

    Adapter getAdapter();

    void showLoading();

    void hideLoading();

    boolean isLoadingMore();
    boolean hasMore();
}
