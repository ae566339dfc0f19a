/*
 * Returns whether the homepage recommendation should show: true when the A/B test service has no
 * value for its key or has whitelisted it, and false when no service can be found.
 */
package com.cyvetec.comic.business.award;

import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.common.abtest.IAbTestService;

public class AwardAbTest {

    public static boolean shouldShowHomepageRecommend(){
        IAbTestService abTestService = ARouter.getInstance().navigation(IAbTestService.class);
        if (null == abTestService)
            return false;
        return TextUtils.isEmpty(abTestService.getValue("scheme_homepage_recommend")) || abTestService.isWhitelisted("scheme_homepage_recommend");
    }
}
