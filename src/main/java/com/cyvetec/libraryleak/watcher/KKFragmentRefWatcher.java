/*
 * Installs fragment leak watching for every activity. Helper.install collects the available
 * fragment watchers, then registers one application-wide callback that, as each activity is
 * created, lets every collected watcher hook that activity's fragment manager. The framework
 * watcher is added only on API 26 and above, and the support-library watcher only when its class
 * can be loaded and constructed; with neither, nothing is registered.
 */
package com.cyvetec.libraryleak.watcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.cyvetec.libraryleak.KKActivityLifecycleCallbacksAdapter;
import com.cyvetec.libraryleak.KKRefWatcher;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface KKFragmentRefWatcher {
    void watchFragments(Activity activity);

    public final static class Helper {
        private final List<KKFragmentRefWatcher> watchers;
        private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new KKActivityLifecycleCallbacksAdapter() {
            // Each call registers callbacks on that activity's own fragment manager, so every
            // activity is covered separately.
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Iterator iterator = Helper.this.watchers.iterator();

                while(iterator.hasNext()) {
                    KKFragmentRefWatcher watcher = (KKFragmentRefWatcher)iterator.next();
                    watcher.watchFragments(activity);
                }

            }
        };

        public static void install(Context context, KKRefWatcher refWatcher) {
            List<KKFragmentRefWatcher> fragmentRefWatchers = new ArrayList();
            // API 26 is where the framework FragmentManager gained
            // registerFragmentLifecycleCallbacks.
            if (Build.VERSION.SDK_INT >= 26) {
                fragmentRefWatchers.add(new KKAndroidOFragmentRefWatcher(refWatcher));
            }

            // The support library watcher is optional, so it is loaded reflectively
            try{
                // Any failure, such as the class or the androidx fragment library being absent, is
                // swallowed and that watcher is simply left out.
                Class<?> fragmentRefWatcherClass = Class.forName("com.cyvetec.libraryleak.watcher.KKSupportFragmentRefWatcher");
                Constructor<?> constructor = fragmentRefWatcherClass.getDeclaredConstructor(KKRefWatcher.class);
                KKFragmentRefWatcher watcher = (KKFragmentRefWatcher)constructor.newInstance(refWatcher);
                fragmentRefWatchers.add(watcher);
            }catch (Exception e){
            }


            if(fragmentRefWatchers.size() == 0) {
                return;
            }

            Helper helper = new Helper(fragmentRefWatchers);
            Application application = (Application)context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(helper.lifecycleCallbacks);
        }

        private Helper(List<KKFragmentRefWatcher> fragmentWatchers) {
            this.watchers = fragmentWatchers;
        }
    }

}
