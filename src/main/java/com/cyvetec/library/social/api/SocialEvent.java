package com.cyvetec.library.social.api;

/**
 * 第三方事件处理定义。<br>
 * 当第三方登录、分享等返回到发起发的app，第三方在app中的回调通知事件的传递类型<br>
 */
public abstract class SocialEvent<T> {

}
