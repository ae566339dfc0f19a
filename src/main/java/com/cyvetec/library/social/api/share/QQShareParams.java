package com.cyvetec.library.social.api.share;

/**
 * @desc QQ分享
 */
public class QQShareParams extends ShareParams {
}
