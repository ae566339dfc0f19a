/*
 * Sends a deep-link launch outcome to the URL lists carried on an AdModel: success goes to
 * dspAppLaunchUrlList and failure to dspAppDpFailUrlList. In each URL, MacroReplaceUtil fills the
 * timestamp and result macros, plus a reason macro on failure, and ThirdDataTrackUtil then fires
 * the URL.
 */
package com.cyvetec.ad.track;

import android.text.TextUtils;

import com.cyvetec.library.ad.AdLogger;
import com.cyvetec.library.ad.model.AdModel;

public class DeepLinkResultReporter {

    public static void reportDeepLinkResult(AdModel model, LaunchAppDebugModel debugModel) {
        if (model == null || debugModel == null) {
            return;
        }
        // A missing list for the chosen outcome ends the call; the other outcome's list is not
        // used.
        if (debugModel.getLaunchSuccess()) {
            // 成功
            if (model.dspAppLaunchUrlList == null) {
                return;
            }
            MacroReplace[] replaces = new MacroReplace[]{
                    MacroKey.TS.createMarcoReplace(),
                    MacroKey.TS_SECOND.createMarcoReplace(),
                    buildResultReplace(debugModel)
            };
            sendReportUrls(model.dspAppLaunchUrlList, replaces);
        } else {
            // 失败
            if (model.dspAppDpFailUrlList == null) {
                return;
            }
            // buildReasonReplace returns null for an empty reason; applyMacros skips null entries,
            // so any reason macro stays unreplaced.
            MacroReplace[] replaces = new MacroReplace[]{
                    MacroKey.TS.createMarcoReplace(),
                    MacroKey.TS_SECOND.createMarcoReplace(),
                    buildResultReplace(debugModel),
                    buildReasonReplace(debugModel)
            };
            sendReportUrls(model.dspAppDpFailUrlList, replaces);
        }
    }

    private static void sendReportUrls(String[] urlList, MacroReplace[] replaces) {
        for (String reportUrl : urlList) {
            // Whitespace-only entries are skipped; each URL is logged before and after
            // substitution.
            if (TextUtils.isEmpty(reportUrl.trim())) {
                continue;
            }
            AdLogger.INSTANCE.logWithTag("DeepLink", "url, launchReportUrl: " + reportUrl);
            String realReportUrl = MacroReplaceUtil.replaceMacros(reportUrl, replaces);
            AdLogger.INSTANCE.logWithTag("DeepLink", "url, realReportUrl: " + realReportUrl);
            ThirdDataTrackUtil.uploadUrl(realReportUrl);
        }
    }

    /**
     * DP_RESULT is 0 for success and 1 for failure.
     */
    private static MacroReplace buildResultReplace(LaunchAppDebugModel debugModel) {
        if (debugModel.getLaunchSuccess()) {
            return MacroKey.DP_RESULT.createMarcoReplace(String.valueOf(0));
        } else {
            return MacroKey.DP_RESULT.createMarcoReplace(String.valueOf(1));
        }
    }

    private static MacroReplace buildReasonReplace(LaunchAppDebugModel debugModel) {
        String failReason = debugModel.getFailedReason();
        if (TextUtils.isEmpty(failReason)) {
            return null;
        }
        // Four exact reason strings map to DP_REASON 1, one more maps to 2, and any other
        // non-empty reason maps to 3. Matching is exact, so a reason that differs by a single
        // character falls to 3.
        switch (failReason) {
            case "\u7528\u6237\u672c\u6b21\u9009\u62e9\u4e0d\u5141\u8bb8\u5524\u8d77":
            case "\u5e7f\u544a\u63a5\u53e3\u63a7\u5236\u4e3a\u4e0d\u5141\u8bb8\u5524\u8d77APP":
            case "\u7528\u6237\u4e0a\u6b21\u9009\u62e9\u4e0d\u5141\u8bb8\u5524\u8d77":
            case "\u5e94\u7528scheme\u4e0d\u5728\u767d\u540d\u5355\u4e2d":
                return MacroKey.DP_REASON.createMarcoReplace(String.valueOf(1));
            case "app\u672a\u5b89\u88c5":
                return MacroKey.DP_REASON.createMarcoReplace(String.valueOf(2));
            default:
                return MacroKey.DP_REASON.createMarcoReplace(String.valueOf(3));
        }
    }

}
