package com.cyvetec.library.social.api.share;

/**
 * @desc 微博分享需要的参数
 */
public class WeiboShareParams extends ShareParams {
}
