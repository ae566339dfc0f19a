/*
 * Runs the settings list: it shows and clears the cache size and opens the market, agreement,
 * privacy, feedback and password-binding screens. It also signs the user out. Two flags are shared
 * between the UI thread and a pool thread: viewDestroyed and cacheCleaning decide whether a
 * background size result may reach the main-thread handler. onCreateView registers the account
 * listener and the EventBus subscriber and onDestroyView removes them, so the two must stay
 * paired. Logout runs from the confirm dialog or from a SwitchServerEvent, and the server-switch
 * path can end the process when logging is enabled.
 */
package com.cyvetec.main.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.event.SwitchServerEvent;
import com.cyvetec.comic.fresco.FrescoUtil;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.dev.DeveloperOptions;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.businessbase.callback.OnResultCallback;
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment;
import com.cyvetec.library.businessbase.util.FragmentUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.KKDialog;
import com.cyvetec.library.ui.nightmode.NightModeManager;
import com.cyvetec.library.ui.view.FormItemView;
import com.cyvetec.library.ui.view.KKLayoutButton;
import com.cyvetec.main.MainActivity;
import com.cyvetec.navigation.NavUtils;
import com.cyvetec.storage.cache.KKCacheManager;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * 设置界面
 */
@KKTrackPage(level = Level.NORMAL, page = "MySetting")
@ModelTrack(modelName = "SettingsFragment")
public class SettingsFragment extends ButterKnifeFragment implements View.OnClickListener, KKAccountChangeListener {

    @BindView(R.id.more_logout) KKLayoutButton loginOut;
    @BindView(R.id.clean_cache_layout) FormItemView mCleanCacheLL;
    @BindView(R.id.send_feedback) View sendFeedbackRL;
    @BindView(R.id.more_appraise) View mCheckUpdate;
    @BindView(R.id.user_agreement) View mUserAgreementLayout;
    @BindView(R.id.privacy_policy) View mPrivacyPolicy;
    @BindView(R.id.btn_developer_options) View mBtnDeveloperOptions;
    @BindView(R.id.setting_pwd_layout) FormItemView settingPasswordLayout;

    /**
     * Starts true so nothing touches views before onCreateView; it is set false there and true
     * again in onDestroyView.
     */
    boolean viewDestroyed = true;
    /**
     * Set when the user clears the cache, so a size computed earlier on the pool thread is not
     * posted over the new zero value.
     */
    boolean cacheCleaning = false;
    private String satisfactionSurveyUrl = "satisfactionSurveyUrl";
    public static final String TAG = "SettingsFragment";
    private ProgressDialog progressDialog;
    private boolean needsRefresh;

    /**
     * Runs on the main looper so the pool thread can hand the size text to the UI. what 0 is the
     * only message handled, and a null obj leaves the subtitle unchanged.
     */
    private Handler cacheHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Messages queued before onDestroyView may still arrive; this check keeps them off
            // views that are no longer shown.
            if (viewDestroyed) {
                return;
            }
            if (message.what == 0) {
                if (message.obj != null) {
                    mCleanCacheLL.setSubtitle(String.valueOf(message.obj));
                }
            }
        }
    };

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutRes() here, so the bound fields below can only be used
        // after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FragmentActivity act = getActivity();
        if (act instanceof SettingsActivity) {
            ((SettingsActivity) act).setCompactMode(false);
        }
        // The developer options button is made visible and clickable only while logging is
        // enabled; otherwise it keeps its layout visibility and gets no listener.
        if (LogUtils.enabled) {
            showDeveloperOptions();
        }
        mCleanCacheLL.showIcon(false);
        // Both flags are reset before loadCacheSize so the background task is allowed to post its
        // result.
        viewDestroyed = false;
        cacheCleaning = false;
        loadCacheSize();
        AccountManager.addAccountListener(this);
        setClickListeners();
        getFindTrack();
        // The logout button is only made visible here, never hidden, so a view created while
        // logged out keeps its layout visibility.
        if (AccountManager.isLoggedIn()) {
            loginOut.setVisibility(View.VISIBLE);
        }
        // Registers for SwitchServerEvent; onDestroyView unregisters, giving one register per
        // created view.
        EventBus.getDefault().register(this);
        return view;
    }


    private void setClickListeners() {

        loginOut.setOnClickListener(this);
        settingPasswordLayout.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        mUserAgreementLayout.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);
        mCleanCacheLL.setOnClickListener(this);
        sendFeedbackRL.setOnClickListener(this);
    }

    private void loadCacheSize() {

        // The size is read only when the image disk cache is on the SD card; otherwise the
        // subtitle keeps its layout value.
        if (FrescoImageHelper.isDiskCacheInSDCard()) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Computed on the pool thread; the flags are checked after it because the view
                    // may have been destroyed or the cache cleared in the meantime.
                    String value = FrescoUtil.getCacheSizeText();
                    if (!viewDestroyed && cacheHandler != null) {
                        if (cacheCleaning) {
                            return;
                        }
                        Message message = cacheHandler.obtainMessage(0);
                        message.obj = value;
                        cacheHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    private void showDeveloperOptions() {
        mBtnDeveloperOptions.setVisibility(View.VISIBLE);
        mBtnDeveloperOptions.setOnClickListener(this);
    }


    /**
     * logout
     *
     * @param isSwitchingServer we change env need to logout
     */
    private void performLogout(final boolean isSwitchingServer, final SwitchServerEvent event) {
        // The progress message is skipped when the fragment is unavailable, but the sign-out still
        // runs.
        if (!FragmentUtils.isFragmentUnavailable(SettingsFragment.this)) {
            showProgressDialog(getString(R.string.logout_account_running));
        }
        AccountManager.signOut(new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isSuccess) {
                // The callback may arrive while the screen is closing, so the dialog is dismissed
                // only while the activity is still valid.
                if (!Utility.isActivityInvalid(getActivity()) && !isFinishing()) {
                    dismissProgressDialog();
                }
                // On success, the local session and stored cookie are dropped, and a server switch
                // then applies the event's server id before onSwitchFinished. A failed sign-out
                // shows the switch error on both the logout and switch paths.
                if (isSuccess) {
                    AccountManager.logout(getActivity());
                    CookieSharePrefUtil.INSTANCE.removeCookie();
                    if (event != null) {
                        NetWorkEnvHelper.INSTANCE.applyNetStatus(event.getServerId());
                    }
                    onSwitchFinished(isSwitchingServer);
                } else {
                    NetWorkEnvHelper.INSTANCE.showSwitchError();
                }
            }
        });
    }

    private void onSwitchFinished(boolean isSwitchingServer) {
        // Only a server switch while logging is enabled ends the process; a plain logout leaves it
        // running.
        if (isSwitchingServer && LogUtil.enabled) {
            // Kills the process after a short delay
            ThreadPoolUtils.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }, 400L);
        }
    }

    private void clearCache() {
        KKCacheManager.getInstance().clearCache();
        // Shows zero bytes, formatted by FileUtil, right away rather than reading the size again.
        mCleanCacheLL.setSubtitle(FileUtil.formatFileSize(getActivity(), 0L));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.tag(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
        }
        // Checks login on every resume so the password row follows a sign-in made on another
        // screen.
        getFindTrack();
    }

    private void showProgressDialog(String text) {
        try {
            // Returns without change when there is no dialog or one is already showing, so
            // repeated calls do not stack.
            if (progressDialog == null || progressDialog.isShowing()) {
                return;
            }
            progressDialog.setMessage(text);
            progressDialog.setIndeterminateDrawable(UIUtil.getDrawable(com.luck.picture.lib.R.anim.progress_bar_loading));
            NightModeManager.getInstance().applyDialogWindow(progressDialog);
            // Showing is skipped once the fragment is detached or its activity is finishing; any
            // exception in this method is printed and reported rather than thrown.
            if (isAdded() && !ActivityUtils.isFinishing(context())) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().handle(e);
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down so the dialog does not outlive its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Set before pending messages are removed, so a pool task still running also stops
        // posting.
        viewDestroyed = true;
        LogUtil.logWithTag("onDestroyView");
        if (cacheHandler != null) {
            cacheHandler.removeMessages(0);
        }
        AccountManager.removeAccountListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A true result drops the tap before tracking and before any handling.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }

        TrackAspect.onViewClickBefore(v);
        switch (v.getId()) {
            case R.id.more_appraise:
                UIUtil.openAppMarket((Context) getActivity());
                break;
            case R.id.user_agreement:
                NavUtils.openServiceAgreement(getActivity());
                break;
            case R.id.privacy_policy:
                NavUtils.openPrivacyPolicy(getActivity(), "Set");
                break;
            case R.id.clean_cache_layout:
                // The flag is set first so a pending size load cannot overwrite the cleared value.
                cacheCleaning = true;
                clearCache();
                break;
            case R.id.send_feedback:
                NavUtils.openFeedback(getContext());
                break;
            case R.id.btn_developer_options:
                DeveloperOptions.INSTANCE.showDebugUtilsMenuDialog(getContext());
                break;
            case R.id.setting_pwd_layout:
                getPresent();
                break;
            case R.id.more_logout:
                showLogoutDialog();
                break;
        }
        TrackAspect.onViewClickAfter(v);
    }

    @Subscribe
    public void onSwitchServerEvent(final SwitchServerEvent event) {
        // A server switch always logs out with the event, so its server id is applied only after
        // the sign-out succeeds.
        performLogout(true, event);
    }

    //绑定密码页面
    private void getPresent() {
        AccountManager.startBinding(getContext());
    }

    /**
     * The password row is shown with an empty subtitle when logged in and removed from the layout
     * otherwise.
     */
    private void getFindTrack() {
        if (AccountManager.isLoggedIn()) {
            settingPasswordLayout.setVisibility(View.VISIBLE);
            settingPasswordLayout.setSubtitle("");
        } else {
            settingPasswordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChange(KKAccountAction action) {
        Activity activity = getActivity();
        // Account changes are ignored once the activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {
            // Only REMOVE is handled: unread counts are reset and observers notified, then
            // MainActivity is started.
            if (KKAccountAction.REMOVE.equals(action)) {
                UnReadManager.getInstance().resetModel();
                UnReadManager.getInstance().notifyAllChanged();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }

    private void showLogoutDialog() {
        // No dialog is built when the activity is invalid.
        if (Utility.isActivityInvalid(getActivity())) return;
        new KKDialog.Builder(getActivity())
                .setTitle(ResourcesUtils.getString(R.string.more_logout))
                .setMessage(ResourcesUtils.getString(R.string.logout_dialog_message))
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(UIUtil.getStringById(R.string.more_logout), new KKDialog.OnClickListener() {
                    @Override
                    public void onClick(KKDialog dialog, View view) {
                        // Plain logout passes no server switch and no event, so the process keeps
                        // running afterward.
                        performLogout(false, null);
                    }
                })
                .setNegativeButton(UIUtil.getStringById(com.luck.picture.lib.R.string.cancel), new KKDialog.OnClickListener() {
                    @Override
                    public void onClick(KKDialog dialog, View view) {
                    }
                }).show2();
    }
}
