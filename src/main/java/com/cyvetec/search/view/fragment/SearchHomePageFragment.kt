/*
 * Search home page fragment that drives hot words and search history by posting events to a
 * SearchDataProvider. The controller and provider are lateinit and are filled when parse() builds
 * the arch binding, so reading them before that throws. After the base view is created, the
 * "key_scene" argument becomes the provider's pageIndex. Hot-word loads become refresh events, and
 * loaded words are forwarded as a data-prepared event.
 */
package com.cyvetec.search.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.HotWord
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.search.R
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.search.refactor.controller.SearchHomePageController
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.event.SearchActionEvent
import com.cyvetec.search.utils.BuildConfigServiceUtil

@KKTrackPage(level = Level.DYNAMIC, note = "新版搜索一级页")
class SearchHomePageFragment : AbstractHomePageFragment() {
    /**
     * Assigned by SearchHomePageFragment_arch_binding, along with dataProvider.
     */
    lateinit var controller: SearchHomePageController
    lateinit var dataProvider: SearchDataProvider

    override fun getLayoutRes(): Int = R.layout.fragment_search_home_page

    override fun getPageName(): String? {
        val iBuildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        // Debug builds report the fixed name "Search". A missing build-config service falls back
        // to the base name.
        return if (iBuildConfigService != null && iBuildConfigService.isDebugBuild()) {
            "Search"
        } else {
            super.getPageName()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Needs dataProvider to be set by this point, because getPresent writes to it.
        getPresent()
        return view
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // isHotWordsEnabled works as a one-shot skip: when true, this visit skips the history
        // refresh. It is then cleared, so the next visit refreshes.
        if (!dataProvider.isHotWordsEnabled) {
            refreshSearchHistory()
        }
        dataProvider.isHotWordsEnabled = false
    }

    private fun getPresent() {
        arguments?.let {
            // getInt gives 0 when the key is absent.
            val scene = it.getInt("key_scene")
            dataProvider.pageIndex = scene
        }
    }

    override fun onGuideTextReady(guideText: String) {

    }

    fun refreshSearchHistory() {
        dataProvider.getEventProcessor().postChange(SearchActionEvent.EVENT_REFRESH_HISTORY, null)
    }

    override fun loadHotWords() {
        // Posts nothing once the page is finishing.
        if (isFinishing()) {
            return
        }
        dataProvider.getEventProcessor().postChange(SearchActionEvent.EVENT_REFRESH_HOT_WORD, null)
    }

    override fun shouldLoadHotWords(): Boolean {
        // Prevents a second load while one is still running.
        return !hotWordLoading
    }

    override fun onHotWordsReady(hotWords: List<HotWord>) {
        super.onHotWordsReady(hotWords)
        dataProvider.getEventProcessor()
            .postChange(SearchActionEvent.EVENT_HOT_WORD_DATA_PREPARED, hotWords)
    }

    override fun onPause() {
        super.onPause()
        // Binds the track context only when the activity is finishing and the service is enabled.
        // A null service is skipped by the safe call.
        if (requireActivity().isFinishing && BuildConfigServiceUtil.isEnabled()) {
            BuildConfigServiceUtil.searchAbroadTrackService
                ?.bindFragmentContext(trackContext)
        }
    }

    override fun parse() {
        super.parse()
        // All wiring happens in the binding's init block, so constructing it is enough.
        com.cyvetec.search.view.fragment.SearchHomePageFragment_arch_binding(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): SearchHomePageFragment = SearchHomePageFragment()
    }
}
