/*
 * Holds the current user's profile in a lazily created singleton and keeps it in step with a JSON
 * copy in preferences. loadProfile first fills user from the cache, or clears it for a visitor,
 * then asks the server for the profile. A successful response replaces user and the cache and can
 * refresh a header through MainProfileWrapper. When the network is recorded as offline, user is
 * also read from the cache right away, whatever the login state.
 */
package com.cyvetec.comic.business;

import android.app.Activity;
import android.content.Context;

import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.net.BizAPIRestClient;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

/**
 * 我的个人信息
 *
 */

public final class MainProfileManager {
    /**
     * Null for a visitor; written from the cache, from the network callback and through setUser.
     */
    private User user;

    private MainProfileManager() {
    }

    public static MainProfileManager getInstance() {
        return Holder.instance;
    }

    /**
     * The instance is created when getInstance first touches Holder; class initialization makes
     * sure there is only one.
     */
    private static class Holder {
        private final static MainProfileManager instance = new MainProfileManager();

    }

    public void loadProfile(Activity activity) {
        loadProfileFromAccount(activity,null);

        // Passes no wrapper, so a fetched profile updates user and the cache but no header.
        fetchProfile(activity, null);
        // The request is asynchronous, so this check runs before any response arrives.
        if(!NetworkUtil.isNetworkConnectedRecorded()){

            setUser(GsonUtil.fromJsonLegacy(PreferencesStorageUtil.getMainProfileUserInfo(),User.class));
        }
    }


    public void fetchProfile(Context context,final MainProfileWrapper wrapper) {
        fetchProfileWithCallback(context, wrapper, null);
    }

    /**
     * The callback runs only after a successful save; onFailure does nothing, so on failure
     * neither the callback nor the wrapper is called.
     */
    public void fetchProfileWithCallback(Context context,final MainProfileWrapper wrapper, final Runnable callback) {
        // A visitor has no profile to fetch; a signed-in user's profile is saved and shown in the header.
        if(Utility.isContextInvalid(context) || !AccountManager.isLoggedIn()) {
            return;
        }
        BizAPIRestClient.INSTANCE.getUser(AccountManager.getUserId(), "").enqueueWith(new UiCallBack<User>() {
            @Override
            public void onSuccessful(User user) {
                saveProfile(user, wrapper);
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onFailure(NetException exception) {
            }
        }, NetUtil.getUiContext(context));
    }
    public User getUser() {
        return user;
    }

    /**
     * 仅更新用户信息，不更新UI显示
     */
    public void setUser(User user) {
        this.user = user;
    }

    public boolean isLoggedIn() {
return false;
    }
    /**
     * 从缓存里面读取用户个人资料
     */
    public void loadProfileFromAccount(Activity activity,MainProfileWrapper wrapper) {
        if (!AccountManager.isLoggedIn()) {
            setUser(null);
            if(wrapper!=null) {
                wrapper.updateHeader(null);
            }
            return;
        }
        setUser(GsonUtil.fromJsonLegacy(PreferencesStorageUtil.getMainProfileUserInfo(),User.class));

        if(wrapper!=null) {
            wrapper.updateHeader(user);
        }
        PreferencesStorageUtil.setMainProfileUserInfo(GsonUtil.toPrettyJsonLegacy(user));
    }


    /**
     * 登陆后，保存用户的个人资料
     */
    public void saveProfile(User user, MainProfileWrapper wrapper) {
        if (!AccountManager.isLoggedIn()) {
            setUser(null);
            if(wrapper!=null) {
                wrapper.updateHeader(null);
            }
            return;
        }
        setUser(user);
        if(wrapper!=null) {
            wrapper.updateHeader(user);
        }
        PreferencesStorageUtil.setMainProfileUserInfo(GsonUtil.toPrettyJsonLegacy(user));
    }


}
