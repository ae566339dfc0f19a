/*
 * Host activity for step flows that hands fragment switching and back handling to a
 * StepFragmentActivityDelegate supplied by the subclass. onCreate sets the layout and initialises
 * the delegate on the container view. Fragments request step changes through onStepChanged, which
 * forwards them to the delegate.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.base

import android.os.Bundle
import com.cyvetec.library.arch.StepFragmentActivityDelegate
import com.cyvetec.library.arch.base.IStepActivity
import com.cyvetec.library.libabroadcomponentaccount.libapi.R
import com.cyvetec.library.libabroadcomponentaccount.libapi.activity.BaseActivity
import com.cyvetec.track.horadric.aop.TrackAspect

abstract class StepFragmentActivity : BaseActivity(), IStepActivity {

    /**
     * Created lazily, so createDelegate first runs when onCreate reaches the delegate, after
     * subclass construction.
     */
    private val delegate by lazy {
        createDelegate()
    }

    private fun getStepDelegate(): StepFragmentActivityDelegate {
        return delegate
    }

    protected abstract fun createDelegate(): StepFragmentActivityDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        // Must follow setContentView, because the delegate is given the container id that the
        // layout supplies.
        getStepDelegate().init(this, R.id.mFrameLayout, savedInstanceState)
    }

    protected open fun getLayoutResId(): Int {
        return R.layout.account_activity_fragment
    }

    override fun onStepChanged(fragmentTag: String, params: Bundle?) {
        getStepDelegate().showFragment(fragmentTag, params)
    }

    open fun isBackHandled(): Boolean {
        return getStepDelegate().restoreCurrentFragment()
    }

    override fun onBackPressed() {
        // When this returns true, the press is consumed without reaching the delegate or the
        // default handling.
        if (TrackAspect.onBackPressedBefore()) {
            return
        }
        if (!isBackHandled()) {
            super.onBackPressed()
        }
    }
}
