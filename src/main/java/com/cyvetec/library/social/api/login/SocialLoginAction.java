/*
 * Base for login actions: a SocialAction holding a SocialLoginCallback, set through setCallback,
 * for subclasses to use.
 */
package com.cyvetec.library.social.api.login;

import com.cyvetec.library.social.api.SocialAction;

/**
 * {@link SocialLoginAction}, 登录动作【抽象类】
 */

public abstract class SocialLoginAction extends SocialAction {

    protected SocialLoginCallback callback;

    public void setCallback(SocialLoginCallback callback) {
        this.callback = callback;
    }
}
