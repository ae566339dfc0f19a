/*
 * Fetches category topics from the network, reads cached category responses from local JSON
 * storage, and turns server filter lists into chips for the filter container view.
 * loadCategoryTopics takes the current category from DataCategoryManager and hands the response to
 * the caller's UI callback. loadCachedCategories picks a storage key from a gender code. The two
 * builders copy each filter's description, code and a shared sort label into a chip, then choose
 * which chips start selected. getOrderName maps an order code to a display string.
 */
package com.cyvetec.comic.category.data;

import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.CategoryFilter;
import com.cyvetec.comic.ui.view.FilterContainerView;
import com.cyvetec.library.businessbase.callback.OnResultCallback;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.client.homefind.net.KKHomeFindInterface;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.storage.file.JsonSD;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据源
 */

public class CategoryTabRepository {


    public void loadCategoryTopics(long tagId, UiCallBack<SearchCategoryResponse> response) {
        // A null callback skips the request entirely, so nothing is sent when no one would receive
        // the result.
        if (response == null) return;
        int cat = DataCategoryManager.getInstance().getCategory();
        // Only the tag id and the current category vary per call; the page size comes from the
        // interface's shared limit and the other arguments are fixed.
        KKHomeFindInterface.Companion.getInst().getCategoryTagTopics(0, tagId, KKHomeFindInterface.Companion.getLimit(), cat, 1, null, 0).enqueueWith(response, null);

    }

    /**
     * Selection is positional: the first chip is selected whatever its code. The count field
     * carries the filter code, and an empty input gives an empty list.
     */
    public static List<FilterContainerView.Filter> buildFilters(List<CategoryFilter> filters, String categoryBySort) {
        List<FilterContainerView.Filter> contents = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++) {
            CategoryFilter categoryFilter = filters.get(i);
            FilterContainerView.Filter filter = new FilterContainerView.Filter();
            filter.name = categoryFilter.description;
            filter.count = categoryFilter.code;
            filter.extraText = categoryBySort;
            filter.selected = (i == 0);
            contents.add(filter);

        }
        return contents;
    }

    /**
     * Selects every chip whose code equals sort, and falls back to the first chip when none
     * matches. For codes [1, 2, 3], sort 2 selects the second chip and sort 9 selects the first.
     */
    public static List<FilterContainerView.Filter> buildFiltersWithSelection(List<CategoryFilter> filters, String categoryBySort, int sort) {
        List<FilterContainerView.Filter> contents = new ArrayList<>();
        boolean needFix = true;
        for (int i = 0; i < filters.size(); i++) {
            CategoryFilter categoryFilter = filters.get(i);
            FilterContainerView.Filter filter = new FilterContainerView.Filter();
            filter.name = categoryFilter.description;
            filter.count = categoryFilter.code;
            filter.extraText = categoryBySort;
            if (categoryFilter.code == sort) {
                needFix = false;
            }
            filter.selected = categoryFilter.code == sort;
            contents.add(filter);
        }

        // no filter matched the sort: select the first one
        if (needFix) {
            // The null check lets an empty filter list pass through with nothing selected.
            FilterContainerView.Filter filter = Utility.getOrNull(contents, 0);
            if (filter != null) {
                filter.selected = true;
            }
        }

        return contents;
    }


    /**
     * The read is asynchronous; the result arrives later through the callback, under the key
     * chosen by gender below.
     */
    public static void loadCachedCategories(int type, OnResultCallback<SearchCategoryResponse> callBack) {
        JsonSD.readAsync(getCategoryKeyByGender(type), SearchCategoryResponse.class, callBack);
    }




    // 1: male, 0: female, anything else: default
    private static JsonSD.CATEGORY getCategoryKeyByGender(int type) {
        if (type == 1) {
            return JsonSD.CATEGORY.FIND_TAB_CATEGORY_MAN;
        } else if (type == 0) {
            return JsonSD.CATEGORY.FIND_TAB_CATEGORY_FEMALE;
        }
        return JsonSD.CATEGORY.FIND_TAB_CATEGORY;
    }

    /**
     * Codes 2, 3 and 4 map to the hot, new and popularity labels. Any other code, such as 0 or 1,
     * falls back to the all label.
     */
    public static String getOrderName(int order) {
        switch (order) {
            case 2:
                return UIUtil.getStringById(R.string.find_category_order_hot);
            case 3:
                return UIUtil.getStringById(R.string.find_category_order_new);
            case 4:
                return UIUtil.getStringById(R.string.find_category_order_popularity);
            default:
                return UIUtil.getStringById(R.string.find_category_order_all);
        }
    }

}
