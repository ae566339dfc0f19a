package com.cyvetec.comic.category;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvetec.comic.category.track.CategorySelectModel;
import com.cyvetec.comic.category.view.CategoryFragmentAdapter;
import com.cyvetec.comic.category.view.fragment.FindCategoryFragment;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.arch.rv.ViewItemData;
import com.cyvetec.library.client.homefind.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the category pages: tab/id mapping, page refresh, list items and rank badges.
 */
public class CategoryUtils {

    /**
     * Row type of a topic in TopicCategoryGridAdapter.
     */
    private static final int TYPE_TOPIC = 102;

    private CategoryUtils() {
    }

    /**
     * Reloads the page of the given category if it is the one shown.
     */
    public static void refreshCategoryFragment(CategoryFragmentAdapter adapter, int categoryId) {
        if (adapter == null) {
            return;
        }
        Fragment fragment = adapter.getFragmentByCategoryId(categoryId);
        if (fragment instanceof FindCategoryFragment) {
            ((FindCategoryFragment) fragment).refreshIfSelected(categoryId);
        }
    }

    /**
     * The category id at a pager position, or 0 when there is none.
     */
    public static int getCategoryId(List<SearchCategory> categories, int position) {
        if (categories == null || position < 0 || position >= categories.size()) {
            return 0;
        }
        SearchCategory category = categories.get(position);
        return category == null ? 0 : category.getId();
    }

    /**
     * The pager position of categoryId; falls back to the position of fallbackId, then to 0.
     */
    public static int indexOfCategory(List<SearchCategory> categories, int categoryId, int fallbackId) {
        int index = positionOf(categories, categoryId);
        if (index < 0) {
            index = positionOf(categories, fallbackId);
        }
        return Math.max(index, 0);
    }

    private static int positionOf(List<SearchCategory> categories, int categoryId) {
        if (categories == null) {
            return -1;
        }
        for (int i = 0; i < categories.size(); i++) {
            SearchCategory category = categories.get(i);
            if (category != null && category.getId() == categoryId) {
                return i;
            }
        }
        return -1;
    }

    public static void trackCategorySelect(String name) {
        CategorySelectModel model = new CategorySelectModel();
        model.setSearchItemName(name == null ? "无" : name);
        model.trackSelection();
    }

    public static List<ViewItemData> toViewItems(List<Topic> topics) {
        List<ViewItemData> items = new ArrayList<>();
        if (topics == null) {
            return items;
        }
        for (Topic topic : topics) {
            if (topic != null) {
                items.add(new ViewItemData<>(TYPE_TOPIC, topic));
            }
        }
        return items;
    }

    public static String buildCacheKey(int categoryId, long offset, String filters, int sortIndex, String favouriteFilter) {
        return "category_" + categoryId + "_" + offset + "_" + filters + "_" + sortIndex + "_" + favouriteFilter;
    }

    /**
     * Shows a 0-based rank as its 1-based number on the badge of its place.
     */
    public static void bindRankView(TextView view, int rank) {
        if (view == null) {
            return;
        }
        view.setText(String.valueOf(rank + 1));
        int background;
        switch (rank) {
            case 0:
                background = R.drawable.ic_new_rank_one;
                break;
            case 1:
                background = R.drawable.ic_new_rank_two;
                break;
            case 2:
                background = R.drawable.ic_new_rank_three;
                break;
            default:
                background = R.drawable.ic_new_rank_four;
                break;
        }
        view.setBackgroundResource(background);
    }
}
