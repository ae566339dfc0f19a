/*
 * Tracks whether the main activity is resumed through lifecycle callbacks, and dismisses the
 * sign-in pop shown in the award view. The resume flag changes only once the manager is added as
 * an observer to a lifecycle, and it stays true until the first pause.
 */
package com.cyvetec.comic.business.signin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.floatwindow.HomeFloatWindowPriority;
import com.cyvetec.comic.ui.view.checkin.SignInPopBaseView;
import com.cyvetec.library.biz.zz.award.api.provider.other.IKKAwardService;
import com.cyvetec.library.businessbase.util.LogUtil;

public class SignInPopManager implements LifecycleObserver {
    private static SignInPopManager instance;
    private boolean hasShownPop = false;
    /**
     * Volatile so a read from another thread sees the latest value set by the lifecycle callbacks.
     */
    private volatile boolean isMainActivityOnResume = true;

    private HomeFloatWindowPriority floatWindowPriority = null;

    public static SignInPopManager getInstance() {
        if (instance == null) {
            synchronized (SignInPopManager.class) {
                if (instance == null) {
                    instance = new SignInPopManager();
                }
            }
        }
        return instance;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        isMainActivityOnResume = true;
        LogUtil.logTagged("SignInPopManager", " isMainActivityOnResume " + isMainActivityOnResume);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        isMainActivityOnResume = false;
        LogUtil.logTagged("SignInPopManager", " isMainActivityOnResume " + isMainActivityOnResume);
    }

    /**
     * Asks the award service for its view and dismisses the first child, passing false, when that
     * child is a sign-in pop. A missing service, a null view or an empty group makes it return
     * without doing anything.
     */
    public void refreshSignInPop(Activity mainActivity) {
        IKKAwardService awardService = ARouter.getInstance().navigation(IKKAwardService.class);
        if (awardService == null)
            return;
        ViewGroup viewGroup = awardService.createAwardView(mainActivity);
        if (viewGroup == null)
            return;
        if (viewGroup.getChildCount() == 0)
            return;
        View popView = viewGroup.getChildAt(0);
        if (popView instanceof SignInPopBaseView) {
            ((SignInPopBaseView) popView).dismiss(false);
        }
    }
}
