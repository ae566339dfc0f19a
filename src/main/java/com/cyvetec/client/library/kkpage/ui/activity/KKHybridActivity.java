/*
 * Hybrid web page activity, tracked at level one, that hosts a HybridFragment through
 * createFragment and offers a static launch helper.
 */
package com.cyvetec.client.library.kkpage.ui.activity;

import android.content.Context;

import com.cyvetec.client.library.kkpage.ui.fragment.HybridFragment;
import com.cyvetec.client.library.page.ui.BaseWebFragment;
import com.cyvetec.client.library.page.ui.CommonHybridActivity;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.webview.model.HybridParam;

@KKTrackPage(level = Level.LEVEL1)
public class KKHybridActivity extends CommonHybridActivity {
    @Override
    protected BaseWebFragment createFragment(HybridParam param, String sensorsPage) {
        // The hybrid parameters and sensors page name pass unchanged to the fragment factory.
        return HybridFragment.newInstanceWithConfig(param, sensorsPage);
    }

    public static void launch(Context context, HybridParam param, String sensorsPage) {
        // Passes this class to the inherited launcher, so the activity that starts is
        // KKHybridActivity and not its base class.
        launch(context, KKHybridActivity.class, param, sensorsPage);
    }
}
