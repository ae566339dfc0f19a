/*
 * Sends a share request to one SocialManager method, picked by the platform code in the share
 * params. The callback is registered there first. Codes outside the listed cases do nothing beyond
 * that registration.
 */
package com.cyvetec.comic.social;

import android.content.Context;

import com.cyvetec.library.social.api.share.ShareParams;
import com.cyvetec.library.social.api.share.SocialShareCallback;

public final class SocialShare {

    public void share(Context context, SocialShareCallback callback, ShareParams options) {
        int platform = options.getPlatform();
        // The callback is set before the switch, so it replaces the previous one even when no
        // share is started.
        SocialManager.setShareCallback(callback);
        switch (platform) {
            case 5:
                SocialManager.shareWithWeibo(context, options);
                break;
            case 3:
            case 4:
                SocialManager.shareWithQq(context, options);
                break;
            case 1:
            case 2:
                SocialManager.shareWithWechat(context, options);
                break;
            case 8:
                SocialManager.shareWithoutAppConfig(context,options);
                break;
            default:
                break;
        }
    }
}
