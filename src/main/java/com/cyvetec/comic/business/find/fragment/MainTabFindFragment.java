/*
 * Base for find-screen tab containers that pass hide and unhide and account changes on to the
 * child fragments that subclasses return from getChildFragments. tabIndex starts at -1, goes back
 * to -1 in onDestroyView, and is reported to FindTabManager; isParentTabActive lets a child ask
 * FindTabManager whether its parent's tabIndex is the category tab. Scroll-to-top goes to whatever
 * getFragment returns, if it implements ScrollToTopable.
 */
package com.cyvetec.comic.business.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvetec.comic.business.find.FindFragmentListener;
import com.cyvetec.comic.business.find.FindTabManager;
import com.cyvetec.comic.ui.fragment.MainBaseFragment;
import com.cyvetec.comic.ui.listener.FragmentIterator;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.businessbase.ui.BaseFragment;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.businessbase.viewinterface.PriorityFragment;
import com.cyvetec.librarybase.viewinterface.ScrollToTopable;
import com.cyvetec.track.entity.ReadComicModel;

import java.util.List;

public abstract class MainTabFindFragment extends MainBaseFragment implements KKAccountChangeListener,ScrollToTopable {

    /**
     * -1 means no tab is assigned; subclasses set the real index, and isParentTabActive reads this
     * field directly.
     */
    protected int tabIndex = -1;

    public static void forEachFragment(List<Fragment> fragments, FragmentIterator iterator){
        // The loop bound comes from Utility.size, and each element is passed to the iterator in
        // list order.
        int size = Utility.size(fragments);
        for(int i = 0; i < size; i++){
            iterator.visit(fragments.get(i));
        }
    }

    protected abstract List<Fragment> getChildFragments();

    public final int getTabIndex(){
        return tabIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        tabIndex = -1;
        // Publishes the reset so FindTabManager does not keep a selection that points at a
        // destroyed view.
        FindTabManager.getInstance().setSelectedIndex(tabIndex);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears ReadComicModel's static data. Unhiding passes hidden=false only to
        // FindFragmentListener children that are not scrolled to the top.
        if (hidden) {
            ReadComicModel.clearStaticData();
        } else {
            final boolean isHidden = hidden;

            forEachFragment(getChildFragments(), new FragmentIterator() {
                @Override
                public void visit(Fragment f) {
                    if (f instanceof FindFragmentListener
                            && !((FindFragmentListener) f).isScrollAtTop()) {
                        f.onHiddenChanged(isHidden);
                    }
                }
            });
        }
    }

    @Override
    public PriorityFragment.Priority getPriority() {
        return PriorityFragment.Priority.HIGH;
    }

    @Override
    public void scrollToTop(boolean runAnimation, boolean immediate) {
        Fragment fragment = getFragment();
        if (fragment != null && fragment instanceof ScrollToTopable) {
            ((ScrollToTopable) fragment).scrollToTop(runAnimation, immediate);
        }
    }

    @Override
    public void onChange(final KKAccountAction action) {
        forEachFragment(getChildFragments(), new FragmentIterator() {
            @Override
            public void visit(Fragment fragment) {
                if (fragment instanceof KKAccountChangeListener) {
                    ((KKAccountChangeListener) fragment).onChange(action);
                }
            }
        });
    }

    /**
     * Returns false for a null fragment or for a parent that is not a MainTabFindFragment;
     * otherwise FindTabManager decides from the parent's tabIndex.
     */
    public static boolean isParentTabActive(BaseFragment fragment){
        if (fragment == null) return false;
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment instanceof MainTabFindFragment) {
            return FindTabManager.getInstance().isCategoryTab(((MainTabFindFragment) parentFragment).tabIndex);
        }
        return false;
    }
}
