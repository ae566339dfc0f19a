/*
 * Watches framework fragments for leaks: for each activity it registers a callback that hands
 * every destroyed fragment to KKRefWatcher.watch.
 */
package com.cyvetec.libraryleak.watcher;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.cyvetec.libraryleak.KKRefWatcher;

class KKAndroidOFragmentRefWatcher implements KKFragmentRefWatcher {
    private final KKRefWatcher refWatcher;
    private final android.app.FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new android.app.FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
            KKAndroidOFragmentRefWatcher.this.refWatcher.watch(fragment);
        }
    };

    KKAndroidOFragmentRefWatcher(KKRefWatcher refWatcher) {
        this.refWatcher = refWatcher;
    }

    @Override
    public void watchFragments(Activity activity) {
        // Passing true also covers child fragments nested inside this activity's fragments, so
        // they are watched when destroyed too.
        activity.getFragmentManager().registerFragmentLifecycleCallbacks(this.fragmentCallbacks, true);
    }
}
