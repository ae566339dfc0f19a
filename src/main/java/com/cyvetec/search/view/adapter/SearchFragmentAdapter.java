/*
 * Supplies a fixed list of fragments to a pager; lookups by index and the count both go through
 * CollectionUtils.
 */
package com.cyvetec.search.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.ui.AbstractKKFragmentPagerAdapter;

import java.util.List;

public class SearchFragmentAdapter extends AbstractKKFragmentPagerAdapter {
    private List<Fragment> fragments;

    public SearchFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getFragment(int i) {
        return CollectionUtils.getOrNull(fragments, i);
    }

    @Override
    public int getCount() {
        return CollectionUtils.sizeOf(fragments);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is the pager's POSITION_NONE value, so every page counts as removed and is rebuilt on
        // each data-set change.
        return -2;
    }
}
