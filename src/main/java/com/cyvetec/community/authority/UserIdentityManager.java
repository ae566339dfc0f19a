/*
 * Shows or hides a user's verified badge view based on the user and a mask. It can also make the
 * badge's lower-right corner open a shareable identity page through a social service obtained from
 * ARouter. The simple variant calls the full one with that touch handling turned off.
 */
package com.cyvetec.community.authority;

import android.view.MotionEvent;
import android.view.View;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.community.share.DistinctUrl;
import com.cyvetec.library.account.api.model.User;

public class UserIdentityManager {

    public static void bindUserIdentitySimple(View view, int mask, final User user) {
        bindUserIdentity(view, mask, user, false);
    }

    /**
     * Nothing changes when the user or the view is null. The view is shown only when the user is
     * verified and the mask yields a positive drawable id; otherwise it is hidden. When isOpenH5
     * is false no listener is set, so any listener already on the view stays.
     */
    public static void bindUserIdentity(final View target, int mask, final User user, boolean isOpenH5) {
        if (user == null || target == null) {
            return;
        }
        if (user.isV()) {
            int resId = user.getBGVDrawableResId(mask);
            if (resId > 0) {
                target.setVisibility(View.VISIBLE);
                target.setBackgroundResource(resId);
            } else {
                target.setVisibility(View.GONE);
            }
        } else {
            target.setVisibility(View.GONE);
        }
        if(isOpenH5){
            target.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // 只响应按在右下角四分之一区域的触摸
                        if (event.getX() > target.getWidth() / 4 * 3
                                && event.getY() > target.getHeight() / 4 * 3) {
                            IKKBizSocialService kkBizSocialService = ARouter.getInstance().navigation(IKKBizSocialService.class);
                            kkBizSocialService.shareDistinctUrl(target.getContext(), DistinctUrl.UserIdentity, String.valueOf(user.getId()), true, "");
                            // Returning true consumes the down event. Touches outside the corner,
                            // and non-down events, return false and pass on to other handling.
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

}
