/*
 * Watches androidx fragments for leaks: for activities that are a FragmentActivity it registers
 * callbacks that pass each destroyed fragment, including nested ones, to KKRefWatcher.watch.
 */
package com.cyvetec.libraryleak.watcher;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cyvetec.libraryleak.KKRefWatcher;

class KKSupportFragmentRefWatcher implements KKFragmentRefWatcher {
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks;

    /**
     * KKFragmentRefWatcher.Helper looks up this exact constructor reflectively, so changing its
     * parameters silently drops this watcher.
     */
    KKSupportFragmentRefWatcher(KKRefWatcher refWatcher) {
        final KKRefWatcher refWatcher1 = refWatcher;

        fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
                refWatcher1.watch(fragment);
            }
        };

    }

    @Override
    public void watchFragments(Activity activity) {
        // Other activities have no support fragment manager and are skipped without error.
        if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
            supportFragmentManager.registerFragmentLifecycleCallbacks(this.fragmentCallbacks, true);
        }

    }
}
