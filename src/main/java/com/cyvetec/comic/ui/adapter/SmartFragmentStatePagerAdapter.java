/*
 * Fragment pager adapter that adds no behaviour of its own: creating and destroying pages is
 * passed straight to AbstractKKFragmentPagerAdapter.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.cyvetec.library.businessbase.ui.AbstractKKFragmentPagerAdapter;

public abstract class SmartFragmentStatePagerAdapter extends AbstractKKFragmentPagerAdapter {
    public SmartFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the parent adapter's item for this position unchanged.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
