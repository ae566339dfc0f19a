/*
 * Carries the fields of one ad request as Builder fills them and AdLoader reads them. It also
 * lists the ad positions with their report ids and display names. Getters return the fields as
 * stored, except that gender comes back as a decimal string and isWake reads a flag out of the
 * parameter JSON. AdPos converts between its constant names and ids for reporting and for lookup.
 */
package com.cyvetec.ad.net;

import com.cyvetec.library.base.proguard.IKeepClass;

import org.json.JSONObject;

public class AdRequest implements IKeepClass {
    public static final String PARAM_IS_WAKE = "is_wake";
    public static final int PARAM_IS_WAKE_TRUE = 1;
    public AdPos adPosId;
    /**
     * paramMapString is this object's JSON text, and encodeParamMap is that text in URL-safe
     * Base64, which is the form AdLoader sends.
     */
    public JSONObject paramJsonObj;
    public String paramMapString;
    public String encodeParamMap;
    public int gender;
    public String originalUa;
    public String adPosRequestInfos;
    public String contextId;//场景ID
    public JSONObject deviceInfo;
    public String unitId;
    public String subStructType;

    public AdPos getAdPosId() {
        return adPosId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getOriginalUa() {
        return originalUa;
    }


    public String getParamMapString() {
        return paramMapString;
    }

    public String getEncodeParamMap() {
        return encodeParamMap;
    }

    /**
     * Returns the int as text, e.g. 2 becomes "2", because showAd takes it as a string.
     */
    public String getGender() {
        return String.valueOf(gender);
    }

    public String getAdPosRequestInfos() {
        return adPosRequestInfos;
    }

    /**
     * True only when the parameter JSON holds is_wake equal to 1. A missing key reads as -1, so a
     * request that never set it, or set it to 0, is not a wake request.
     */
    public boolean isWake() {
        return paramJsonObj != null
                && paramJsonObj.optInt(PARAM_IS_WAKE, -1) == PARAM_IS_WAKE_TRUE;
    }

    public JSONObject getParamJsonObj() {
        return paramJsonObj;
    }

    public AdRequest() {
    }

    public String getContextId() {
        return contextId;
    }

    public String getSubStructType() {
        return subStructType;
    }

    @Override
    public String toString() {
        return "AdRequest{" +
                "adPosId=" + adPosId +
                ", originalUa='" + originalUa + '\'' +
                ", paramJsonObj=" + paramJsonObj +
                ", paramMapString='" + paramMapString + '\'' +
                ", encodeParamMap='" + encodeParamMap + '\'' +
                ", gender=" + gender +
                "',adPosRequestInfos" + adPosRequestInfos +
                '}';
    }

    /**
     * 多广告位处理
     */
    public enum AdPos implements IKeepClass {
        /**
         * 漫画详情页广告
         */
        ad_1("1.1.e.3","漫画详情页广告"),
        /**
         * 开屏广告
         */
        ad_2("1.1.a.1","开屏"),
        /**
         * 请求唤醒广告
         */
        ad_3("","唤醒"),
        /**
         * 发现轮播广告
         */
        ad_4("1.1.c.1","发现轮播图"),
        /**
         * 漫画详情页商业化详情展示广告位
         */
        ad_6("1.1.e.2","漫画详情页(上)点赞上方"),
        /**
         * 首页热门广告
         */
        ad_7("1.1.b.1","首页热门广告"),
        /**
         * 首页信息流
         */
        ad_11("1.1.d.1","个性推荐信息流"),
        /**
         * 首页下拉广告
         */
        ad_12("1.1.b.2", "下拉广告"),
        /**
         * 福利
         */
        ad_13("1.1.f.1", "付费漫画"),
        /**
         * 快看卡片
         */
        ad_14("1.1.g.1", "快看卡片"),
        float_ad_bottom_left("1.1.e.9", "漫画详情页（浮标左下）"),
        /**
         * 首页浮窗广告
         */
        ad_17("1.1.i.1", "首页浮窗广告"),
        /**
         * 漫画详情页底部Banner
         */
        ad_18("1.1.e.8","漫画详情页底部Banner"),
        /**
         * 发现页直通车
         */
        ad_19("1.1.c.7", "发现页直通车"),
        /**
         * 免费信息流
         */
        ad_100("1.1.c.8", "免费信息流"),
        /**
         * 社区猜你想看
         */
        ad_20("1.1.m.0", "社区猜你想看"),
        /**
         * 社区信息流(双排)
         */
        ad_21("1.1.s.0", "社区信息流(双排)"),
        /**
         * 社区信息流(单排)
         */
        ad_22("1.1.t.0", "社区信息流(单排)"),
        /**
         * 社区帖子详情页
         */
        ad_23("1.1.k.1", "社区帖子详情页"),
        /**
         * 首页关注列表
         */
        ad_24("1.1.l.0", "首页关注列表"),
        /**
         * 社区信息流(双排-每刷首屏)
         */
        ad_25("1.1.n.0", "社区信息流(双排-每刷首屏)"),
        /**
         * 漫画详情页（片尾广告）
         */
        ad_comic_ending_feed("1.1.e.11", "漫画详情页（片尾广告）"),
        /**
         * 漫画详情页（激励视频广告）
         */
        ad_comic_ending_reward("1.1.e.12", "漫画详情页（激励视频广告）"),
        /**
         * 漫画详情页（横幅广告）
         */
        ad_comic_ending_banner("1.1.e.13", "漫画详情页（横幅广告）"),
        /**
         * 定向限免弹窗
         */
        ad_26("1.1.f.2", "定向限免弹窗"),
        /**
         * 专享弹窗
         */
        ad_27("1.1.f.3", "专享弹窗"),
        /**
         * 等免加速道具
         */
        ad_28("1.1.f.4", "等免加速道具"),
        /**
         * 漫剧视频后贴片
         */
        ad_29("1.1.y.0", "漫剧视频后贴片"),
        /**
         * stub H5广告占位
         */
        ad_stub("","stub H5广告占位"),
        /**
         * 短视频播放页中插广告
         */
        ad_video_intermediate("1.1.y.4", "短视频播放页中插广告")
        ;

        private String alias;
        /**
         * Can be changed through setId. The enum constant is shared, so a change is seen by every
         * user of that position.
         */
        private String id;

        AdPos(String id, String alias) {
            this.alias = alias;
            this.id = id;
        }

        /**
         * 统一封装上报的ID，ad_13之前的广告位上报name
         */
        public String getId() {
            // Positions declared before ad_13 report their constant name, and the rest report
            // their id string. For example, ad_7 gives "ad_7" while ad_14 gives "1.1.g.1". ad_100
            // is declared after ad_19, so it also reports its id.
            if (ordinal() >= ad_13.ordinal()) {
                return id;
            } else {
                return name();
            }
        }

        public String getRealId() {
            // Returns the stored id whatever the declaration order, which may be empty, as for
            // ad_3 and ad_stub.
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlias() {
            return alias;
        }

        /**
         * 根据name或id获取广告位
         */
        public static AdPos getPos(String posId) {
            // Name matching ignores case and id matching is exact. Positions are tried in
            // declaration order, so an empty string matches ad_3 before ad_stub, since both have
            // empty ids. null or an unknown string returns null.
            for (AdPos obj : values()) {
                if (obj.name().equalsIgnoreCase(posId) || obj.id.equals(posId)) {
                    return obj;
                }
            }
            return null;
        }
    }
}
