package com.cyvetec.library.social.api.share;

import com.cyvetec.library.social.api.SocialCallback;

/**
 * {@link SocialShareCallback} 分享回调接口
 */
public interface SocialShareCallback extends SocialCallback {

    /**
     * 当平台分享类型发生了变化
     */
    void onShareTypeChanged(int type);
}
