/*
 * Hosts the home discovery tabs as a TabHomeFindFragment child and wires the search icon. The
 * child is added to R.id.content only when this fragment is user-visible at view creation. Every
 * onUserVisible call forwards onResume to the child, including the first. A search click reports a
 * click event whose page name depends on the selected find tab, then opens search without
 * auto-focus.
 */
package com.cyvetec.main.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.appsflyer.R
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.home.homefind.TabHomeFindFragment
import com.cyvetec.comic.launch.LaunchSearch
import com.cyvetec.crash.aop.AopFragmentUtil
import com.cyvetec.library.arch.base.BaseArchFragment
import com.cyvetec.library.client.homefind.api.provider.other.IHomeFindAbroadTrackService

class HomeFragment : BaseArchFragment() {

    companion object {
        fun newInstance() = HomeFragment()
    }
    override fun getLayoutRes(): Int {
        return com.dordero.asia.fareast.R.layout.fragment_home
    }

    /**
     * Created on first access, so the same instance is both committed in onViewCreated and resumed
     * in onUserVisible.
     */
    private val tabFragment by lazy {
        TabHomeFindFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!userVisibleHint) {
            return
        }
        AopFragmentUtil.commit(childFragmentManager.beginTransaction().add(R.id.content, tabFragment))
        val fragment = this
        view?.findViewById<ImageView>(com.dordero.asia.fareast.R.id.iv_search)?.setOnClickListener {
            val trackService = ARouter.getInstance().navigation(IHomeFindAbroadTrackService::class.java)
            // Tab index 0 is reported as RecomHome; every other index is reported as TypeHome.
            val pageName = if (FindTabManager.getInstance().getSelectedIndex() == 0) "RecomHome" else "TypeHome"
            trackService?.onClickTrack(it, pageName, null, "ButtonClick", "Search", null, 0L, 0, pageName)
            // The source tag is left empty and the search screen does not focus its input
            // automatically.
            LaunchSearch.create().setAutoFocus(false).setSourceTag("").launch(fragment.activity)
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Unlike the bookshelf host, there is no first-call skip here: the child receives onResume
        // on every visibility.
        tabFragment.onResume()
    }
}
