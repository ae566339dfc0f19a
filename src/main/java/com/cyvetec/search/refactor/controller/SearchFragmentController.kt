/*
 * Keeps the search home page, suggestion list and result fragments in the activity's
 * R.id.content_main container so that one is shown while every other visible one is hidden. Each
 * fragment is created lazily and kept in a field. showFragment builds one transaction that hides
 * the visible fragments, then adds the target or un-hides it. submitSearch builds a new result
 * fragment for each search, except in debug builds, where it opens a separate activity instead.
 * All transactions come from the delegate activity's supportFragmentManager and are committed with
 * commit().
 */
package com.cyvetec.search.refactor.controller

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.search.R
import com.cyvetec.search.result.SearchResultFragment
import com.cyvetec.search.view.SearchRecommendComicActivity
import com.cyvetec.search.view.fragment.SearchHomePageFragment
import com.cyvetec.search.view.fragment.SearchSugListFragment

class SearchFragmentController(delegate: SearchDelegate) : SearchBaseController(delegate) {
    companion object {
        private const val TAG = "SearchFragmentController"
        private const val KEY_SCENE = "key_scene"
    }

    private var homePageFragment: SearchHomePageFragment? = null
    private var sugListFragment: SearchSugListFragment? = null
    private var resultFragment: SearchResultFragment? = null

    /**
     * Creates the fragment on the first call. While the activity isn't finishing and the
     * fragment's state isn't saved, it replaces the arguments with key_scene 2 when hot words are
     * enabled, else 1, and then shows the fragment. isStateSaved is checked because
     * Fragment.setArguments throws once state is saved. The instance is returned either way.
     */
    fun getHomePageFragment(): SearchHomePageFragment? {
        if (null == homePageFragment) {
            homePageFragment = SearchHomePageFragment.newInstance()
        }
        if (!activity.isFinishing) {
            homePageFragment?.apply {
                if (!isStateSaved) {
                    val bundle = Bundle()
                    bundle.putInt(KEY_SCENE, if (delegate.dataProvider.isHotWordEnabled) 2 else 1)
                    arguments = bundle
                    showFragment(homePageFragment)
                }
            }
        }
        return homePageFragment
    }

    fun showSugListFragment() {
        if (null == sugListFragment) {
            // launchSource is read only at creation, so later changes don't reach an existing
            // fragment.
            sugListFragment = SearchSugListFragment.newInstance(delegate.dataProvider.launchSource)
        }
        showFragment(sugListFragment)
    }

    fun submitSearch() {
        // When the build-config service resolves and reports a debug build, the keyword goes to
        // SearchRecommendComicActivity and no fragment is touched.
        ARouter.getInstance().navigation(IBuildConfigService::class.java)?.let {
            if (it.isDebugBuild()) {
                SearchRecommendComicActivity.start(delegate.activity,
                        delegate.dataProvider.keyword,
                        1,
                        ResourcesUtils.getString(R.string.search_post_entrance_comic),
                        "",
                        0)
                return
            }
        }
        // The previous result fragment is removed in its own transaction, so each search shows a
        // fresh instance built from the current keyword, hot-word flag and launch source.
        resultFragment?.let {
            val ft = beginTransaction()
            ft.remove(it)
            ft.commit()
        }
        resultFragment = null
        resultFragment = SearchResultFragment.newInstance(
                delegate.dataProvider.keyword,
                delegate.dataProvider.isHotWordEnabled,
                delegate.dataProvider.launchSource
        )
        showFragment(resultFragment!!)
    }

    /**
     * Only queues hide operations for fragments that are visible now; the caller commits.
     */
    private fun hideFragments(fragmentTransaction: FragmentTransaction) {
        homePageFragment?.apply {
            if (isVisible) {
                fragmentTransaction.hide(this)
            }
        }
        sugListFragment?.apply {
            if (isVisible) {
                fragmentTransaction.hide(this)
            }
        }
        resultFragment?.apply {
            if (isVisible) {
                fragmentTransaction.hide(this)
            }
        }
    }

    /**
     * Does nothing when the fragment is null or already added and shown. Example: the sug list is
     * visible and the home page is added but hidden; one commit hides the sug list and shows the
     * home page.
     */
    private fun showFragment(fragment: Fragment?) {
        fragment?.apply {
            if (!isAdded || isHidden) {
                val ft = beginTransaction()
                hideFragments(ft)
                if (isAdded) {
                    if (isHidden) {
                        ft.show(fragment)
                        ft.commit()
                    }
                } else {
                    ft.add(R.id.content_main, fragment, null)
                    ft.commit()
                }

            }
        }

    }

    private fun beginTransaction(): FragmentTransaction {
        return delegate.activity.supportFragmentManager.beginTransaction()
    }

    fun getSugListFragment(): SearchSugListFragment? {
        if (null == sugListFragment) {
            sugListFragment = SearchSugListFragment.newInstance(delegate.dataProvider.launchSource)
        }
        return sugListFragment
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
