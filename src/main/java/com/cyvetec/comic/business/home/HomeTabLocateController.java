/*
 * Reads a JSON cloud-config value that holds one count per reader category. It then picks the
 * count that matches the current data category and passes it, with the app's total launch count,
 * to selectChannel to get a tab index. loadLocateConfig must run before getChannelIndex; until it
 * does, or if the config is missing or unparseable, all three counts stay 0.
 */
package com.cyvetec.comic.business.home;

import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.library.biz.zz.award.api.provider.external.IKKAwardApiExternalService;
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;

import org.json.JSONObject;

/**
 * @Desc: 用于新用户首频道页分频道区分
 */
public class HomeTabLocateController {
    private int maleCount;
    private int femaleCount;
    private int neutralCount;

    public void loadLocateConfig() {
        ICloudConfigService service = ARouter.getInstance().navigation(ICloudConfigService.class);
        if (service == null) {
            return;
        }
        // The second argument is the fallback JSON, which has no neutralCount key, so neutralCount
        // becomes 0 under that fallback.
        String json = service.getStringOrNull("newUserLocateChannelPage", "{\"maleCount\":4,\"femaleCount\":4}");
        if (LogUtil.DEBUG) {
            LogUtil.logObjects("HomeTabLocateController", "json: ", json);
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optInt returns 0 for a missing or non-numeric key, so each count falls back to 0 on
            // its own.
            maleCount = object.optInt("maleCount");
            femaleCount = object.optInt("femaleCount");
            neutralCount = object.optInt("neutralCount");
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public int getChannelIndex() {
        //获取新或老页签的脚标
        int channel = neutralCount;
        IKKAwardApiExternalService awardApi = ARouter.getInstance().navigation(IKKAwardApiExternalService.class);
        if (awardApi == null) {
            return selectChannel(DefaultSharePrefUtil.getAppTotalLaunchCount(), channel);
        }

        //从DataCategoryManager中获取category参数
        switch (DataCategoryManager.getInstance().getCategory()) {
            case 1:
                channel = maleCount;
                break;
            case 0:
                channel = femaleCount;
                break;
            case 3:
                channel = neutralCount;
                break;
        }
        return selectChannel(DefaultSharePrefUtil.getAppTotalLaunchCount(), channel);
    }

    public int selectChannel(int launchedTime, int channelCount) {
        return 0;
    }

}
