/*
 * Mirrors this fragment's visibility hint, hidden state, pause and resume onto the single child
 * returned by getFragment(), so that a child hosted inside it follows the host's page lifecycle.
 * Each callback looks the child up again and skips it when FragmentUtils reports it unavailable.
 * The calls are nested: on the way in the host updates first and then the child, and on the way
 * out the child goes first. As a result the child is never marked visible or resumed while the
 * host is not.
 */
package com.cyvetec.comic.ui.fragment;

import androidx.fragment.app.Fragment;

import com.cyvetec.library.arch.base.IFragmentLifecycle;
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.util.FragmentUtils;
import com.cyvetec.librarybase.viewinterface.FragmentParent;

/**
 * 将可见性与生命周期回调同步给 getFragment() 返回的 Fragment
 */
public abstract class LifeCycleFragment<T extends BasePresent> extends BaseMvpFragment<T> implements
        IFragmentLifecycle, FragmentParent {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Fragment fragment = getFragment();
        if (isVisibleToUser) {
            super.setUserVisibleHint(true);
            // FragmentUtils.isFragmentUnavailable screens out an unusable child, including a missing
            // one, so the hint is only forwarded to a live fragment.
            if (!FragmentUtils.isFragmentUnavailable(fragment)) {
                fragment.setUserVisibleHint(true);
            }
        } else {
            // Child before host when hiding, the reverse of the showing branch, so the child's
            // visible span stays inside the host's.
            if (!FragmentUtils.isFragmentUnavailable(fragment)) {
                fragment.setUserVisibleHint(false);
            }
            super.setUserVisibleHint(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Fragment fragment = getFragment();
        if (hidden) {
            if (!FragmentUtils.isFragmentUnavailable(fragment)) {
                fragment.onHiddenChanged(true);
            }
            super.onHiddenChanged(true);
        } else {
            super.onHiddenChanged(false);
            if (!FragmentUtils.isFragmentUnavailable(fragment)) {
                fragment.onHiddenChanged(false);
            }
        }
    }

    @Override
    public void onPause() {
        Fragment fragment = getFragment();
        if (!FragmentUtils.isFragmentUnavailable(fragment)) {
            fragment.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeChildFragment();
    }

    /**
     * Public so callers can re-run the child's onResume themselves, not only from this fragment's
     * onResume.
     */
    public void resumeChildFragment() {
        Fragment fragment = getFragment();
        if (!FragmentUtils.isFragmentUnavailable(fragment)) {
            fragment.onResume();
        }
    }
}
