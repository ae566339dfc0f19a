/*
 * Carries a position, text and image key for a danmu the user is placing, and turns them into a
 * placeholder Danmu marked as fake. fakeDanmu attaches the signed-in user when the account service
 * is present and reports a user id above zero. Otherwise the result has no user.
 */
package com.cyvetec.danmu.model;

import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.proguard.IKeepClass;

public class DanmuPos implements IKeepClass {
    public int xPosition;
    public int yPosition;
    public String imageKey;
    public String content;

    public Danmu fakeDanmu(String danmuId, int bubbleId) {
        Danmu fakeDanmu = new Danmu();
        fakeDanmu.danmuId = danmuId;

        IKKAccountDataProvider accountService = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
        if (accountService != null) {
            long userId = accountService.getUserId();
            // A zero or negative id leaves user null, so isSelf and isAvatarShow see no user.
            if (userId > 0) {
                fakeDanmu.user = new Danmu.User();
                fakeDanmu.user.userId = userId;
                boolean isAuthor = accountService.getSignUserInfo().isAuthor();
                // The author role and avatar are set only when there is no bubble, matching
                // isAvatarShow, which hides avatars on bubble danmu.
                if (isAuthor && bubbleId == 0) {
                    fakeDanmu.user.setAuthor(isAuthor);
                    String avatarUrl = accountService.getSignUserInfo().getAvatar_url();
                    // An empty avatar URL is stored as "", which isAvatarShow treats as no avatar.
                    fakeDanmu.user.setAvatarUrl(TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl);
                }
            }
        }
        // imageKey is not copied, and stay time, likes and type keep their Danmu defaults.
        fakeDanmu.xPosition = xPosition;
        fakeDanmu.yPosition = yPosition;
        fakeDanmu.content = content;
        fakeDanmu.bubbleId = bubbleId;
        fakeDanmu.setFake(true);
        return fakeDanmu;
    }

    @Override
    public String toString() {
        return "DanmuPos{" +
                "xPosition=" + xPosition +
                ", yPosition=" + yPosition +
                ", imageKey='" + imageKey + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
