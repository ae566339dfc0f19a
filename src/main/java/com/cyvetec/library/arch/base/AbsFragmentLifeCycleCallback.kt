package com.cyvetec.library.arch.base

import androidx.fragment.app.Fragment

/**
 * 描述：Fragment 生命周期
 */
abstract class AbsFragmentLifeCycleCallback : FragmentLifecycleRegistry.FragmentLifecycleCallbacks {
    /**
     * No-op adapter over FragmentLifecycleCallbacks, so subclasses override only the events they
     * need. Besides the attach-to-detach events, it also receives visibility changes through
     * onFragmentVisible and onFragmentInvisible.
     */
    override fun onFragmentAttach(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentCreate(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentDestroy(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentDestroyView(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentDetach(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentPause(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentResume(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentStart(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentStop(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentViewCreated(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentInvisible(fragment: Fragment) {
        // do nothing
    }

    override fun onFragmentVisible(fragment: Fragment) {
        // do nothing
    }
}
