/*
 * Activity that hosts fragments in R.id.fragment_container through a subclass-created
 * StepFragmentActivityDelegate and routes back presses through that delegate.
 */
package com.cyvetec.library.businessbase.ui

import android.os.Bundle

import androidx.annotation.LayoutRes

import com.cyvetec.library.arch.R
import com.cyvetec.library.arch.StepFragmentActivityDelegate
import com.cyvetec.library.arch.base.IStepActivity

/**
 * <p>
 * Fragment Activity, 加 Fragment stack.
 */
abstract class StepFragmentActivity : GestureBaseActivity(), IStepActivity {


    /**
     * Created on first use, which is in onCreate after setContentView has inflated the container
     * layout.
     */
    private val delegate: StepFragmentActivityDelegate by lazy {
        createDelegate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        delegate.init(this, R.id.fragment_container, savedInstanceState)
    }

    @LayoutRes
    protected open fun getLayoutId(): Int {
        return R.layout.fragment_activity
    }

    open fun isStackEmpty(): Boolean = delegate.restoreCurrentFragment()

    override fun onBackPressed() {
        if (com.cyvetec.track.horadric.aop.TrackAspect.onBackPressedBefore()) return
        // The system back behavior runs only when restoreCurrentFragment returns false; a true
        // result from the track hook skips everything.
        if (!isStackEmpty())
            super.onBackPressed()
    }

    protected abstract fun createDelegate(): StepFragmentActivityDelegate
}
