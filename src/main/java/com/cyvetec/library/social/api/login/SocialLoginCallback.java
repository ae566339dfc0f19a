package com.cyvetec.library.social.api.login;

import com.cyvetec.library.social.api.SocialCallback;

/**
 * {@link SocialLoginCallback} 登录回调接口
 */
public interface SocialLoginCallback extends SocialCallback {
}
