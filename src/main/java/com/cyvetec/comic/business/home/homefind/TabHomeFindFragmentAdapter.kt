/*
 * Pager adapter for the find tabs, whose count, titles and tab data all come from FindTabManager.
 * Each page fragment is recorded weakly in the caller's fragmentRefs, keyed by tab uniqueId, so
 * the caller can reach live pages. Pages are always rebuilt on data changes, and no adapter state
 * is saved.
 */
package com.cyvetec.comic.business.home.homefind

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.category.NewCategoryManageFragment
import com.cyvetec.comic.business.find.recmd2.Recmd2Fragment
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.rest.model.API.find.tab.MixTab
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.track.TrackHelper
import java.lang.ref.WeakReference

/**
 * fragmentRefs is owned by the caller and is written here from both getItem and instantiateItem.
 */
class TabHomeFindFragmentAdapter(private val fragmentRefs: SparseArray<WeakReference<Fragment>>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val version = FindTabManager.getInstance().getTabAt(position)
        val fragment = createFragment(version)
        // Replaces any older reference for the same uniqueId with the newly created fragment.
        fragmentRefs.put(version.uniqueId, WeakReference(fragment))
        return fragment
    }

    /**
     * The superclass can return an already existing fragment without calling getItem, so the map
     * is filled here only if it has no entry for the tab.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment: Fragment = super.instantiateItem(container, position) as Fragment
        FindTabManager.getInstance().getTabAt(position)?.let {
            if (fragmentRefs.get(it.uniqueId) == null) {
                fragmentRefs.put(it.uniqueId, WeakReference(fragment))
            }
        }
        return fragment
    }

    override fun getCount(): Int {
        return FindTabManager.getInstance().getTabCount()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return FindTabManager.getInstance().getTabTitleAt(position)
    }

    private fun createFragment(mixTab: MixTab): Fragment {
        // Checks run in order: an H5 tab becomes a web fragment before the category check, and any
        // other tab becomes a recommendation fragment.
        if (mixTab.isH5) {
            return KKWebAgentManager.createFragment(LaunchHybrid.create(mixTab.h5Url).fragmentMode().pageName(TrackHelper.getDynamicTabPageName(mixTab.title)).level(Level.DYNAMIC).sourceType(1))
        } else if (mixTab.isCategory) {
            return NewCategoryManageFragment.newInstance(mixTab.title)
        } else {
            val fragment = Recmd2Fragment.newInstance(1, mixTab.uniqueId, mixTab.title)
                    .setToolbarVisible(false)
            return fragment
        }
    }

    override fun getItemPosition(item: Any): Int {
        // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so
        // changes to the tab list take effect.
        return PagerAdapter.POSITION_NONE
    }

    /**
     * 不保存Fragment状态
     */
    override fun saveState(): Parcelable? {
        // Without saved state, nothing is restored and pages are built again through getItem.
        return null
    }
}
