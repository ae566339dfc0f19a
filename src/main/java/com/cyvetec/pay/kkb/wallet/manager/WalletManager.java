/*
 * Keeps one process-wide copy of the user's wallet, fetched over the network and persisted to
 * key-value storage, and pushes changes to registered listeners. The private constructor
 * subscribes to account changes and recharge results. Logins, account switches and successful
 * recharges trigger refreshWallet, while logout clears the cache. fetchWallet runs one request at
 * a time, saves a valid result through saveWallet, then fans it out through notifyListeners; a
 * failed or invalid result reports unavailability instead. Readers use getWallet or getBalance,
 * which fall back to the persisted copy when nothing is held in memory.
 */
package com.cyvetec.pay.kkb.wallet.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.util.KKPayManager;
import com.cyvetec.comic.rest.EmergencyMgr;
import com.cyvetec.comic.rest.model.API.WalletResponse;
import com.cyvetec.comic.rest.model.Wallet;
import com.cyvetec.comic.rest.model.WalletActivityResponse;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.pay.api.CallBackPayResultParam;
import com.cyvetec.library.pay.api.RechargeManager;
import com.cyvetec.library.pay.api.RechargePayChangeListener;
import com.cyvetec.library.pay.api.RechargeResult;
import com.cyvetec.library.pay.api.ThirdConsumeResult;
import com.cyvetec.library.pay.api.ThirdPayResult;
import com.cyvetec.library.ui.dialog.CustomAlertDialog;
import com.cyvetec.pay.net.PayInterface;
import com.cyvetec.pay.sms.fragment.SMSPayDialogFragment;
import com.cyvetec.storage.kv.WalletSpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 钱包管理器，网络请求钱包余额并监听钱包信息变化
 */
public class WalletManager {

    /**
     * Callbacks fired by notifyListeners. On success the order is onBindPhoneChanged, then
     * onActivityResponseChanged, then onWalletChanged. On failure only onWalletUnavailable is
     * called.
     */
    public interface WalletChangeListener {

        void onWalletUnavailable();

        /**
         * Receives null after logout, because the account listener clears the cache and notifies
         * with a null wallet.
         */
        void onWalletChanged(Wallet wallet);

        void onActivityResponseChanged(WalletActivityResponse response);

        void onBindPhoneChanged(boolean needBindPhone);

    }

    private static WalletManager instance;

    /**
     * Weak references, so a registered screen is not kept alive by the singleton; cleared entries
     * are pruned during removeListener and notifyListeners.
     */
    private final List<WeakReference<WalletChangeListener>> listeners = new ArrayList<>();
    /**
     * Guards fetchWallet so only one wallet request is in flight. It is reset in both the success
     * and the failure callback.
     */
    private boolean requesting = false;
    /**
     * In-memory wallet; null means not loaded yet or logged out, and getWallet then reloads it
     * from storage.
     */
    private Wallet cachedWallet;

    private WalletManager() {
        // Registered once for the singleton's lifetime, so account events keep the cache tied to
        // the current user.
        final KKAccountChangeListener accountListener = new KKAccountChangeListener() {

            @Override
            public void onChange(KKAccountAction kkAccountAction) {
                switch (kkAccountAction) {
                    // FINISH while still logged in needs no action; otherwise it falls through and
                    // is treated exactly like REMOVE (logout).
                    case FINISH:
                        if (KKPayManager.INSTANCE.isLoggedIn()) {
                            break;
                        }
                        // 未登录时按退出登录处理
                    case REMOVE:
                        cachedWallet = null;
                        notifyListeners(null, false, false, null);
                        break;
                    case ADD:
                    case UPDATE:
                        // Drops a cached wallet belonging to another user id, so that after an
                        // account switch getWallet cannot return the previous user's balance
                        // before the refresh completes.
                        if (cachedWallet != null && cachedWallet.getUserId() != KKPayManager.INSTANCE.getUserId()) {
                            cachedWallet = null;
                        }
                        refreshWallet(Global.getContext());
                        break;
                    default:
                        break;
                }
            }
        };
        final RechargePayChangeListener rechargeListener = new RechargePayChangeListener() {
            @Override
            public void onRechargeResultChange(CallBackPayResultParam callBackPayResultParam) {
                // Only a SUCCESS recharge changes the balance, so other results and a null param
                // are ignored.
                if (callBackPayResultParam != null && callBackPayResultParam.getRechargeResult() == RechargeResult.SUCCESS) {
                    refreshWallet(Global.getContext());
                }
            }

            @Override
            public void onSDKPayResultChange(ThirdPayResult thirdPayResult) {
            }

            @Override
            public void onSDKConsumeResultChange(ThirdConsumeResult thirdConsumeResult) {

            }
        };
        // The account service is looked up through the router; if it cannot be resolved, account
        // changes are simply not observed.
        IKKAccountOperation kkAccountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (kkAccountOperation != null) {
            kkAccountOperation.addAccountChangeListener(accountListener);
        }
        RechargeManager.addListener(rechargeListener);
    }

    /**
     * Lazily creates the singleton with double-checked locking on the class object, the same lock
     * the listener list uses.
     */
    public static WalletManager getInstance() {
        if (instance == null) {
            synchronized (WalletManager.class) {
                if (instance == null) {
                    instance = new WalletManager();
                }
            }
        }
        return instance;
    }

    public void addListener(WalletChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Identity comparison against live references makes repeated registration of the same
        // object a no-op.
        synchronized (WalletManager.class) {
            for (WeakReference<WalletChangeListener> ref : listeners) {
                if (ref.get() == listener) {
                    return;
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void removeListener(WalletChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (WalletManager.class) {
            // Matches are collected first and removed afterwards, because removing inside the
            // for-each loop would throw a concurrent modification error; dead references are swept
            // out at the same time.
            List<WeakReference<WalletChangeListener>> removeList = new ArrayList<>();
            for (WeakReference<WalletChangeListener> ref : listeners) {
                if (ref.get() == null || ref.get() == listener) {
                    removeList.add(ref);
                }
            }
            for (WeakReference<WalletChangeListener> ref : removeList) {
                listeners.remove(ref);
            }
        }
    }

    /**
     * showRequestError selects the failure path, and the other three arguments are then ignored.
     * Listeners are called while the class lock is held.
     */
    public void notifyListeners(WalletActivityResponse activityResponse, boolean showRequestError,
                                boolean bindPhone, Wallet wallet) {

        synchronized (WalletManager.class) {
            List<WeakReference<WalletChangeListener>> releasedList = new ArrayList<>();
            for (WeakReference<WalletChangeListener> ref : listeners) {
                WalletChangeListener listener = ref.get();
                if (listener == null) {
                    releasedList.add(ref);
                } else {
                    if (showRequestError) {
                        listener.onWalletUnavailable();
                    } else {
                        listener.onBindPhoneChanged(bindPhone);
                        listener.onActivityResponseChanged(activityResponse);
                        listener.onWalletChanged(wallet);
                    }
                }
            }
            for (WeakReference<WalletChangeListener> ref : releasedList) {
                listeners.remove(ref);
            }
        }

    }

    public void refreshWallet(Context context) {
        refreshWallet(context, true);
    }

    /**
     * forceRefresh true bypasses the request cache, because setCache receives its negation.
     */
    public void refreshWallet(Context context, boolean forceRefresh) {
        fetchWallet(context, forceRefresh, true);
    }

    /**
     * Calls made while a request is pending return immediately without queueing, so their
     * forceRefresh value is lost.
     */
    public void fetchWallet(final Context context, boolean forceRefresh, final boolean checkReturn) {
        if (requesting) {
            return;
        }
        requesting = true;

        PayInterface.Companion.getInst()
                .getWalletInfo(SMSPayDialogFragment.Companion.isSmsPayEnabled(), false)
                .setCache(!forceRefresh)
                .setBizCodeHandler2(EmergencyMgr.codeHandler).enqueueWith(new UiCallBack() {

            @Override
            public void onSuccessful(Object response) {
                handleWalletResponse((WalletResponse) response);
            }

            public void handleWalletResponse(WalletResponse response) {
                requesting = false;
                Wallet wallet = response.getWallet();
                // bindPhone becomes true when the response carries no bound phone, meaning the
                // user still has to bind one.
                boolean bindPhone = TextUtils.isEmpty(response.getBind_phone());
                IBuildConfigService buildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
                // In a debug build any non-null wallet is accepted regardless of balance, and the
                // bind-phone prompt is always suppressed.
                if (buildConfigService != null && buildConfigService.isDebugBuild()) {
                    if (wallet == null) {
                        notifyListeners(null, true, false, null);
                        return;
                    }
                    cachedWallet = wallet;
                    bindPhone = false;
                } else {
                    // A balance of -1 or lower is treated as invalid. For example, a balance of -1
                    // notifies unavailability and keeps the previous cachedWallet, which is
                    // neither replaced nor saved.
                    if (wallet == null || wallet.getNiosBalance() <= -1L) {
                        notifyListeners(null, true, false, null);
                        return;
                    }
                    cachedWallet = wallet;
                }
                // The wallet is persisted before listeners are notified, so a listener calling
                // getWallet sees the new value.
                saveWallet(cachedWallet);

                WalletActivityResponse activityResponse = response.getWalletActivityResponse();
                notifyListeners(activityResponse, false, bindPhone, cachedWallet);
            }

            @Override
            public void onFailure(NetException e) {
                requesting = false;
                notifyListeners(null, true, false, null);
            }
        }, null);
    }

    /**
     * Reads the persisted wallet only when the in-memory copy is null; after that the memory copy
     * wins until it is cleared.
     */
    public Wallet getWallet(Context context) {
        if (cachedWallet == null) {
            cachedWallet = readCachedWallet();
        }
        return cachedWallet;
    }

    private Wallet readCachedWallet() {
        return WalletSpUtils.INSTANCE.getWallet();
    }

    /**
     * Returns -1 when logged out or when no wallet exists in memory or storage. Otherwise it
     * returns the cached balance, possibly stale until the next refresh.
     */
    public long getBalance(Context context) {
        getWallet(context);
        if (KKPayManager.INSTANCE.isLoggedIn() && cachedWallet != null) {
            return cachedWallet.getNiosBalance();
        }
        return -1;
    }

    private void saveWallet(Wallet wallet) {
        WalletSpUtils.INSTANCE.saveWallet(wallet);
    }

    /**
     * Does nothing for an invalid context; only the OK button receives the caller's action, so
     * cancel just dismisses the dialog.
     */
    public static void showErrorDialog(Context context, boolean whiteTheme, CustomAlertDialog.CustomAlertDialogAction action) {
        if (Utility.isContextInvalid(context)) {
            return;
        }
        CustomAlertDialog.builder(context)
                .setTitle(R.string.wallet_error_desc)
                .setOkText(R.string.wallet_error_action_refresh_desc)
                .setCancelText(R.string.wallet_error_action_cancel_desc)
                .setWhiteTheme(whiteTheme)
                .setWidth(CustomAlertDialog.DialogWidth.NARROW)
                .setOkListener(action)
                .show();
    }
}
