/*
 * Hosts the bookshelf screen, which it gets as a fragment from the IBookShelfImplService router
 * service and adds as a child into R.id.content. The child is resolved lazily on first access. It
 * is added only if this fragment was user-visible when its view was created. Every visibility
 * after the first forwards onResume to that child.
 */
package com.cyvetec.main.home

import android.os.Bundle
import android.view.View
import com.appsflyer.R
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.crash.aop.AopFragmentUtil
import com.cyvetec.library.arch.base.BaseArchFragment
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.user.bookshelf.api.IBookShelfImplService

@KKTrackPage(level = Level.LEVEL1, page = "Bookshelf", note = "首页-书架")
class HomeBookShelfFragment : BaseArchFragment() {

    /**
     * Makes the first onUserVisible a no-op, so the child is resumed only from the second
     * visibility on.
     */
    private var firstResume = true
    val fragment by lazy {
        ARouter.getInstance().navigation(IBookShelfImplService::class.java).getFragment()
    }

    companion object {
        fun newInstance(): HomeBookShelfFragment {
            return HomeBookShelfFragment()
        }
    }

    override fun getLayoutRes(): Int {
        return com.dordero.asia.fareast.R.layout.fragment_home_bookshelf
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When not user-visible here, the child is never added by this method, yet later
        // onUserVisible calls still reach the lazily fetched fragment.
        if (!userVisibleHint) {
            return
        }

        fragment?.apply {
            AopFragmentUtil.commit(this@HomeBookShelfFragment.childFragmentManager.beginTransaction().add(R.id.content, this))
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        if (firstResume) {
            firstResume = false
        } else {
            fragment?.apply {
                onResume()
            }
        }
    }
}
