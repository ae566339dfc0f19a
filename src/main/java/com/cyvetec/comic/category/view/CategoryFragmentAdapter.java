/*
 * Pager adapter that creates one FindCategoryFragment per category in the list given to
 * setCategories, passing the category's id and title and the shared source string. Page titles
 * come from the same list, with empty text for a missing category or title. getItemPosition marks
 * every page as changed, so the pager rebuilds its pages after a data change.
 * getFragmentByCategoryId finds a page by id.
 */
package com.cyvetec.comic.category.view;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvetec.comic.category.view.fragment.FindCategoryFragment;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.ui.AbstractKKFragmentPagerAdapter;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.List;

public class CategoryFragmentAdapter extends AbstractKKFragmentPagerAdapter {

    private List<SearchCategory> categories;
    private String source;
    public CategoryFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setCategories(List<SearchCategory> categories) {
        // Keeps the caller's list by reference.
        this.categories = categories;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public Fragment getItem(int position) {
        SearchCategory category = Utility.getOrNull(categories, position);
        // The source is read when a fragment is created, so setSource must run before page
        // creation to reach new fragments.
        return FindCategoryFragment.newInstance(category.getId(), category.getTitle(), source);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        SearchCategory category = Utility.getOrNull(categories, position);
        if (category==null)return "";
        return category.getTitle() != null ? category.getTitle() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        // treat every page as changed
        return -2;
    }

    @Override
    public int getCount() {
        return CollectionUtils.sizeOf(categories);
    }

    /**
     * Linear scan for the first category with the id. It returns null when none matches, and
     * otherwise asks the base adapter for the fragment at that index.
     */
    public Fragment getFragmentByCategoryId(int categoryId) {
        int itemCount = getCount();
        int itemIndex = -1;
        for (int i = 0; i < itemCount; i++) {
            SearchCategory item = categories.get(i);
            if (item != null && item.getId() == categoryId) {
                itemIndex = i;
                break;
            }
        }
        return itemIndex < 0 ? null : getFragment(itemIndex);
    }
}
