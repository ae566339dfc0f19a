/*
 * Looks up the share or login action for a platform through ARouter, in the group "share_action"
 * or "login_action" with the platform number as text for the name, and attaches the caller's
 * callback. Both methods return null when nothing is registered for that platform, and they set
 * the callback only on an action that was found.
 */
package com.cyvetec.library.social.api;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.social.api.login.SocialLoginAction;
import com.cyvetec.library.social.api.login.SocialLoginCallback;
import com.cyvetec.library.social.api.share.SocialShareAction;
import com.cyvetec.library.social.api.share.SocialShareCallback;

public final class SocialActionFactory {

    public static SocialShareAction createShareAction(SocialParams params,
                                                      SocialShareCallback callback) {
        // Platform 3 becomes the key "3". The value is read from the params bundle, so params
        // without a platform give the key "0".
        String componentName = String.valueOf(params.getPlatform());
        SocialShareAction socialShareAction = (SocialShareAction) ARouter.getInstance().navigation("share_action", componentName);
        if (null != socialShareAction) {
            socialShareAction.setCallback(callback);
        }
        return socialShareAction;
    }

    public static SocialLoginAction createLoginAction(SocialParams params,
                                                      SocialLoginCallback callback) {
        String componentName = String.valueOf(params.getPlatform());
        SocialLoginAction socialLoginAction = (SocialLoginAction) ARouter.getInstance().navigation("login_action", componentName);
        if (null != socialLoginAction) {
            socialLoginAction.setCallback(callback);
        }
        return socialLoginAction;
    }
}
