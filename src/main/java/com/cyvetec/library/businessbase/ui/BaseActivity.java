/*
 * Base activity that ties each screen into page tracking and offers a single progress-dialog
 * loading indicator. A KKActivityTrackContext is built in handleCreate and driven through onStart,
 * onResume and handleDestroy, while TrackAspect is told of page open, close and destroy. Each
 * setContentView overload binds the resulting view to this activity through ViewUtil. showLoading
 * replaces any visible dialog and returns an increasing token, and dismissLoadingByToken closes
 * the dialog only for the newest token, so an older request finishing late cannot hide a newer
 * indicator.
 */
package com.cyvetec.library.businessbase.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvetec.library.arch.R;
import com.cyvetec.library.arch.base.BaseArchActivity;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ViewUtil;
import com.cyvetec.library.businessbase.track.KKActivityTrackContext;
import com.cyvetec.library.collector.trackcontext.IPageTrackContext;
import com.cyvetec.library.collector.trackcontext.PageTrackContext;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.loading.IKKLoading;
import com.cyvetec.library.ui.nightmode.NightModeManager;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class BaseActivity extends BaseArchActivity implements IPageTrackContext {
    private IKKLoading loading;
    private ProgressDialog progressDialog;
    private int loadingCount;

    /**
     * Created in handleCreate and used without null checks by onStart, onResume, handleDestroy and
     * the track-data methods, so each of them relies on handleCreate having run first.
     */
    protected KKActivityTrackContext trackContext;

    @Override
    public void handleCreate(@Nullable Bundle savedInstanceState) {
        trackContext = new KKActivityTrackContext(this);
        super.handleCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        trackContext.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-open tracking runs after super.onResume, so the page is reported open only once the
        // activity has resumed.
        trackContext.onPageOpen();
        TrackAspect.onPageOpenAfter(this);
    }

    @Override
    protected boolean useDefaultFontSize() {
        return true;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        ViewUtil.bindContext(contentView, this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // With only a layout id there is no view object in hand, so the window's content frame
        // (android.R.id.content) is looked up through ViewExposureAop, with a string naming this
        // method, and that view is bound instead.
        ViewUtil.bindContext(ViewExposureAop.findExposureView(this, android.R.id.content,
                "com.cyvetec.library.businessbase.ui.BaseActivity : setContentView : (I)V"), this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        ViewUtil.bindContext(view, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackAspect.onPageCloseAfter(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each fragment attached to this activity is recorded with ActivityRecordMgr.
        ActivityRecordMgr.getInstance().recordFragment(fragment);
    }

    @Override
    public void handleDestroy() {
        TrackAspect.onPageDestroy(this);
        trackContext.onDestroy();
        super.handleDestroy();
    }

    public boolean isLoadingShowing() {
        if ((progressDialog != null && progressDialog.isShowing()) ||
                loading != null && loading.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Returns a token for dismissLoadingByToken, or -1 when the activity is finishing or destroyed
     * or anything throws. Example: two calls return 1 and then 2, and the second call first
     * dismisses the dialog from the first if it is still showing.
     */
    public int showLoading(String text, boolean cancelable, boolean canceledOnTouchOutside) {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = new ProgressDialog(this);
            //新增自定义的loading
            progressDialog.setIndeterminateDrawable(ResourcesUtils.getDrawable(R.anim.progress_bar_loading, this));
            progressDialog.setMessage(text);
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (hasWindowFocus()) {
                NightModeManager.getInstance().applyDialogWindow(progressDialog);
            }
            // Checked after the dialog is built but before show(), so no dialog is shown for an
            // activity that is going away, and the counter is left unchanged.
            if (isFinishing() || isDestroyed()) {
                return -1;
            }
            progressDialog.show();
            return ++loadingCount;
        } catch (Exception e) {
            ErrorReporter.getInstance().handle(e);
            return -1;
        }
    }

    public void showLoadingDialog(String text, boolean cancelable, boolean canceledOnTouchOutside) {
        showLoading(text, cancelable, canceledOnTouchOutside);
    }

    /**
     * Ignores any token older than the latest one. Example: with loadingCount at 2, token 1
     * returns early and token 2 dismisses. A -1 from a failed showLoading is always ignored,
     * because the count starts at 0 and only grows.
     */
    public void dismissLoadingByToken(int loadingToken) {
        if (loadingToken < loadingCount) {
            return;
        }
        dismissLoading();
    }

    /**
     * 关闭Loading
     */
    public void dismissLoading() {
        try {
            if (isFinishing()) {
                return;
            }
            // Closes the progress dialog if it is showing, otherwise the IKKLoading one, so one
            // call closes at most one; the field is cleared afterwards.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            } else if (loading != null && loading.isShowing()) {
                loading.dismiss();
                loading = null;
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().handle(e);
            e.printStackTrace();
        }
    }

    @Override
    public PageTrackContext getPageContext() {
        return trackContext;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public Level getPageLevel() {
        return null;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public boolean isMainPage(){
        return false;
    }

    @Override
    public void addData2TrackContext(String key, Object value) {
        trackContext.addData(key, value);
    }

    @Override
    public void addData2LastTrackContext(String key, Object value) {
        trackContext.getTrackContext().addDataForLastContext(key, value);
    }

    @Override
    public boolean fragUnCreateConfig() {
        // Uses the same FragmentCreateConfigManager setting as BaseFragment, so the activity and
        // its fragments answer alike.
        return FragmentCreateConfigManager.isFragmentUnRecreate();
    }
}
