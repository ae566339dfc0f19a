/*
 * Static, stateless helpers for the ad code. They null-check ad model fields, build cache keys
 * from ad fields or object hashes, and read device facts for ad requests. Version lookups go
 * through the shared package manager from Global and turn any lookup failure into null, so callers
 * only need a null check.
 */
package com.cyvetec.ad;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.cyvetec.ad.net.AdRequest;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.ad.utils.AdLogger;
import com.cyvetec.library.base.Global;

public class AdHelper {
    /**
     * Returns its argument unchanged, including null.
     */
    public static String identity(String adId) {
        return adId;
    }

    /**
     * 广告位高宽比
     *
     * @return 未配置的广告位返回 -1
     */
    @Deprecated
    public static float getAspectRatio(AdRequest.AdPos posID) {
        // Only ad_1 has a ratio; a null position or any other constant falls through to -1, which
        // callers must treat as unconfigured.
        if (posID != null) {
            switch (posID) {
                case ad_1:
                    return 2.1333334F;
            }
        }
        return -1;
    }

    /**
     * 漫画判定是否可以看，并且有图片,才可以展示广告
     * @return true表示可以展示,false表示不可以展示
     */
    public static boolean isViewable(ComicDetailResponse responseModel) {
        // A null response short-circuits to false before any getter runs, and an image size of
        // zero or less also gives false.
        return responseModel != null && responseModel.isCanView() && responseModel.getImageSize() > 0;
    }

    public static String getImageUrl(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        return adModel.getImageUrl();
    }

    /**
     * 规整广告图片链接：去掉首尾空白，协议相对的链接("//host/a.png")补上 https
     */
    public static String formatImageUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return trimmed.startsWith("//") ? "https:" + trimmed : trimmed;
    }

    public static String getCacheKey(AdModel adModel) {
        // Produces "ad_" + id + "_" + requestId + "_" + hashCode, so id 5, request id "r1" and
        // hash 42 give "ad_5_r1_42"; adModel must not be null.
        return buildKey(adModel.getId() + "", adModel.getRequestId() + "_" + adModel.hashCode());
    }

    private static String buildKey(String posId, String key) {
        return "ad_" + posId + "_" + key;
    }

    public static String buildKeyByHash(String posID, Object o) {
        // The object must not be null because its hashCode is read directly; equal hashes under
        // the same position id give the same key.
        return buildKey(posID, o.hashCode() + "");
    }

    //获取渠道版本，目前用于获取华为、oppo、小米、vivo在应用市场中的versionCode
    public static String getAppMarketVersion() {
        String channlVersion = null;
        // The lower-cased manufacturer is compared against four fixed names, and each match tries
        // that maker's store packages in order, returning the first installed version. An
        // unmatched maker, or a match with no store installed, gives null.
        String chanel = Build.MANUFACTURER.toLowerCase();
        if (chanel.equals("huawei")) {
            //华为
            channlVersion = getPackageVersion("com.huawei.appmarket");
            if (channlVersion != null) {
                return channlVersion;
            }
        }

        if (chanel.equals("oppo")) {
            //oppo
            channlVersion = getPackageVersion("com.heytap.market");
            if (channlVersion != null) {
                return channlVersion;
            }
            channlVersion = getPackageVersion("com.oppo.market");
            if (channlVersion != null) {
                return channlVersion;
            }
        }
        if (chanel.equals("vivo")) {
            //vivo
            channlVersion = getPackageVersion("com.bbk.appstore");
            if (channlVersion != null) {
                return channlVersion;
            }
        }

        if (chanel.equals("xiaomi")) {
            //小米
            channlVersion = getPackageVersion("com.xiaomi.market");
            if (channlVersion != null) {
                return channlVersion;
            }
        }
        return channlVersion;
    }

    //获取华为帐号服务的versionCode
    public static String getHwIdVersion() {
        //华为帐号服务
        return getPackageVersion("com.huawei.hwid");
    }

    private static String getPackageVersion(String packageName) {
        String version = null;
        PackageInfo packageInfo = getPackageInfo(packageName);
        if (packageInfo != null) {
            // The int versionCode becomes its decimal text; a missing package leaves version null
            // and skips the log.
            version = String.valueOf(packageInfo.versionCode);
            AdLogger.debug("CUIboot", packageName + ":" + version);
        }
        return version;
    }

    private static PackageInfo getPackageInfo(String pkgName) {
        PackageInfo pkgInfo = null;
        try {
            // Any exception, such as the package not being installed, is printed and swallowed, so
            // this returns null instead of throwing.
            pkgInfo = Global.getPackageManager().getPackageInfo(pkgName,
                    16384);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }

    public static String getOsBuildIncremental() {
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? "unknown" : Build.VERSION.INCREMENTAL;
    }

}
