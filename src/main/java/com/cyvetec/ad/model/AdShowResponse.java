/*
 * Holds a Gson-mapped ad response with own ads, pre-cache ads and per-position SDK metadata, plus
 * checks that decide whether anything can be shown. The checks differ: hasData counts any
 * non-empty list, while isAdEmpty ignores the cache list and counts metadata only when an entry
 * carries SDK configs.
 */
package com.cyvetec.ad.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.ad.model.AdPosMetaModel;
import com.cyvetec.library.ad.model.SDKConfigModel;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class AdShowResponse extends BaseModel {
    @SerializedName("adv")
    public List<AdModel> adv;//通用广告模型

    @SerializedName("ad_pos_meta")
    public List<AdPosMetaModel> skdAdPosMetaList;//有展示逻辑的广告模型

    @SerializedName("cache_adv")
    public List<AdModel> cacheAdv;//预缓存的广告模型

    @SerializedName("show_gap_limited")
    public int showGapLimit;//最大请求间隔内是否展示

    /**
     * 自有广告和三方SDK是否有数据
     * 若全部为空则返回false
     */
    public boolean hasData() {
        // Example: with only cacheAdv filled, hasData is true while isAdEmpty is also true.
        return !CollectionUtils.isEmpty(adv)
                || !CollectionUtils.isEmpty(cacheAdv)
                || !CollectionUtils.isEmpty(skdAdPosMetaList);
    }

    /**
     * 自有广告和三方SDK是否全部为空
     * 若一个不为空，则返回false
     * @see AdShowResponse#isSDKConfigAllEmpty()
     * @see AdShowResponse#isAdvConfigAllEmpty()
     */
    public boolean isAdEmpty() {
        return isSDKConfigAllEmpty() && isAdvConfigAllEmpty();
    }

    /**
     * 自有广告是否全部为空
     * 广告模型为空列表，则返回true
     */
    private boolean isAdvConfigAllEmpty() {
        return adv == null || adv.isEmpty();
    }

    /**
     * 三方SDK是否全部为空
     * 若三方SDK列表为空，或者所有元素的sdk列表都为空,返回true
     */
    private boolean isSDKConfigAllEmpty() {
        if (skdAdPosMetaList == null || skdAdPosMetaList.isEmpty()) {
            return true;
        }
        boolean hasSdkConfig = false;
        // The loop keeps going after a hit without changing the outcome; one entry with a
        // non-empty SDK list makes the result false.
        for (int i = 0; i < skdAdPosMetaList.size(); i++) {
            List<SDKConfigModel> sdkConfigList = skdAdPosMetaList.get(i).sdkConfigList;
            if (sdkConfigList != null && !sdkConfigList.isEmpty()) {
                hasSdkConfig = true;
            }
        }
        return !hasSdkConfig;
    }

    /**
     * 根据广告模型能否找到对应的sdk元模型
     */
    public AdPosMetaModel getMetaModel(AdModel adModel) {
        // Returns the first entry whose non-null position id equals the model's; a null model, an
        // empty list or no match gives null.
        if (adModel != null && !CollectionUtils.isEmpty(skdAdPosMetaList)) {
            for (AdPosMetaModel sdkMetaModel : skdAdPosMetaList) {
                if (sdkMetaModel.adPosId != null && sdkMetaModel.adPosId.equals(adModel.getAdPosId())) {
                    return sdkMetaModel;
                }
            }
        }
        return null;
    }

    /**
     * 对应的sdk元模型的sdk集合是否为空
     * @return true若集合为空
     */
    public boolean isSDKConfigEmpty() {
        if (skdAdPosMetaList == null || skdAdPosMetaList.isEmpty()) {
            return true;
        }
        // Only the first metadata entry is inspected; later entries' SDK lists do not affect the
        // result.
        AdPosMetaModel sdkAdPosMetaModel = skdAdPosMetaList.get(0);
        return sdkAdPosMetaModel.sdkConfigList == null || sdkAdPosMetaModel.sdkConfigList.isEmpty();
    }

    /**
     * 对应的sdk元模型是否在列表中
     * @param adPosId 广告id
     * @return true表示sdk广告元模型在列表中
     */
    public boolean containSDKConfig(String adPosId) {
        // When the first entry has no SDK configs this returns false without searching; otherwise
        // adPosId must not be null, since equals is called on it.
        if (isSDKConfigEmpty()) {
            return false;
        }
        for (int i = 0; i < skdAdPosMetaList.size(); i++) {
            if (adPosId.equals(skdAdPosMetaList.get(i).adPosId)) {
                return true;
            }
        }
        return false;
    }
}
