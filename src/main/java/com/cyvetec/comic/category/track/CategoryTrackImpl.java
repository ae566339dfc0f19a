/*
 * Instance wrapper that forwards category exposure and click events to FindCategoryTracker's
 * static methods.
 */
package com.cyvetec.comic.category.track;

import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.List;

public class CategoryTrackImpl {
    public void trackCategoryExposure(List<SearchCategory> categoryList) {
        FindCategoryTracker.trackCategoryListExposure(categoryList);
    }

    /**
     * Adds a route node for the item at pos through the item-click tracker.
     */
    public void trackCategoryExposureAt(List<SearchCategory> items, int pos) {
        FindCategoryTracker.trackCategoryItemClick(items, pos);
    }

    /**
     * An out-of-range index or a null item records nothing. Otherwise the title is stored for
     * later events, and the visit is logged as a third-level page on the main tab or as a
     * sub-category visit elsewhere.
     */
    public void trackCategoryClick(boolean isMainTab, List<SearchCategory> categoryList, int selectIndex) {
        SearchCategory item = Utility.getOrNull(categoryList, selectIndex);
        if (item != null) {
            FindCategoryTracker.setTabCategoryName(item.getTitle());
            if (isMainTab) {
                FindCategoryTracker.trackThirdCategoryVisit(item.getTitle());
            } else {
                FindCategoryTracker.trackCategoryVisit(item.getTitle());
            }
        }
    }
}
