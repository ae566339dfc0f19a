/*
 * A SocialParams carrying one ShareParams, whose platform becomes the params' platform;
 * getShareParams casts it, unchecked, to whatever subclass the caller expects.
 */
package com.cyvetec.library.social.api.share;

import com.cyvetec.library.social.api.SocialParams;

/**
 * {@link SocialShareParams} 社交分享需要的参数<br>
 */
public class SocialShareParams extends SocialParams {

    private ShareParams shareParams;

    public SocialShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public <T extends ShareParams> T getShareParams() {
        return (T) shareParams;
    }

    @Override
    public int getPlatform() {
        return shareParams.getPlatform();
    }

}
