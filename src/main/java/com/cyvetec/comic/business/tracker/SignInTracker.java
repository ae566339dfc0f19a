/*
 * Sends a sign-in bubble view or click event with the global context. The event carries
 * KKAwardManager's award description as its gender type, the bubble type, whether rewards were
 * gained and the trigger page.
 */
package com.cyvetec.comic.business.tracker;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.biz.zz.award.util.KKAwardManager;
import com.cyvetec.track.entity.ViewAndClickBubbleModel;

public final class SignInTracker {
    public static void trackSignInBubble(String bubbleType, String isGainRewards, String triggerPage) {
        ViewAndClickBubbleModel.Build()
                .setGenderType(KKAwardManager.INSTANCE.getAwardDesc())
                .setBubbleType(bubbleType)
                .setIsCheckInSuccess(isGainRewards)
                .setTriggerPage(triggerPage)
                .trackModel(Global.getContext());
    }
}
