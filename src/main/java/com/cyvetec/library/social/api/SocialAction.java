/*
 * Base class for one platform's login or share action. A caller supplies params through setParams,
 * a delegate Activity reports its lifecycle through onDelegateCreate, onDelegateResume and
 * onDelegateDestroy, and subclasses implement execute() and override the empty hooks they need.
 * The delegate is held only through a weak reference. Helpers let subclasses run work on a worker
 * or UI thread, make HTTP requests through SocialEventProcessor, and register SocialEvent objects
 * with the shared SocialEventManager.
 */
package com.cyvetec.library.social.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvetec.library.base.proguard.IKeep;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class SocialAction<Params extends SocialParams> implements IKeep {
    /**
     * Unset until setParams runs. getPlatform, getMiniUserName, getQQMiniAppid and getContext all
     * dereference it, so calling them first throws NullPointerException.
     */
    public Params mParams;
    /**
     * Weak so the action does not keep a finished Activity alive. It is null before
     * onDelegateCreate and after onDelegateDestroy.
     */
    private WeakReference<? extends Activity> mDelegateRef;

    public boolean isPlatformAvailable() {
        return true;
    }

    public boolean init() {
        return true;
    }

    public void onDelegateCreate(Activity activity) {
        this.mDelegateRef = new WeakReference<>(activity);
    }

    public SocialAction setParams(Params params) {
        this.mParams = params;
        return this;
    }

    public int getPlatform() {
        return mParams.getPlatform();
    }

    public String getMiniUserName() {
        return mParams.getMiniUserName();
    }

    public String getQQMiniAppid() {
        return mParams.getQQMiniAppid();
    }

    public Context getContext() {
        return mParams.getContext();
    }

    public Params getParams() {
        return mParams;
    }

    /**
     * Unchecked cast to whatever type the caller expects. It returns null when no delegate is set
     * or the Activity has been collected. A wrong T fails only at the caller's assignment, with
     * ClassCastException.
     */
    public <T extends Activity> T getDelegate() {
        return mDelegateRef != null ? (T) mDelegateRef.get() : null;
    }

    public void onDelegateResume() {

    }

    public void onDelegateDestroy() {
        this.mDelegateRef = null;
    }

    public void start() {

    }

    public abstract void execute();

    public boolean check() {
        return true;
    }

    public void release() {

    }

    public void clearAccessToken() {

    }

    public void launch(Context context, Map<String, Object> data) {

    }

    public void handleResult(int requestCode, int resultCode, Intent data) {

    }

    public InputStream sendHttpGetRequest(String url) throws Exception {
        return SocialEventProcessor.openInputStream(url, null);
    }

    public String sendHttpGetRequest(String url, Map<String, String> headerMap)
            throws Exception {
        return SocialEventProcessor.requestString(url, headerMap);
    }

    public void executeOnWorkerThread(Runnable runnable) {
        ThreadPoolUtils.execute(runnable);
    }

    public void executeOnUiThread(Runnable runnable) {
        ThreadPoolUtils.runOnUiThread(runnable);
    }

    public void registerSocialEvent(SocialEvent event) {
        SocialEventManager.getInstance().register(event);
    }

    public void unregisterSocialEvent(SocialEvent event) {
        SocialEventManager.getInstance().unregister(event);
    }

    public void finishWithNoResult() {
        if (mDelegateRef != null) {
            // The Activity is read now, on the calling thread, and the Runnable captures that
            // value; it is null if the referent was already cleared.
            final Activity activity = mDelegateRef.get();
            executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtils.isFinishing(activity)) {
                        activity.finish();
                    }
                }
            });
        }
    }
}
