/*
 * Public fields hold the trigger page, tip text and a light-reading flag for a toast exposure
 * event. Strings default to "无" and IsLight to false, and callers set the fields directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ToastExposureModel extends BaseModel {
    /**
     *点击当前按钮所在页面
     *如漫画页、专题页、
     * 我的-收藏页、我的-浏览页、
     * 社区-发现页、
     * 精选（推荐|视频|专题|原创）搜索页及其
     */
    public String TriggerPage = "无";
    /**
     *控件中内容的描述（运营位相关），该控件变动时不重新上报。配置字段时注意switch默认数据上报不准确
     *仅需上报：浮窗、已获取更多福利、点击弹出分享界面、匹配到名称，是否需要分享字样、是否需要福利活动、以上名称字符串
     */
    public String TipsCopywriting = "无";
    /**
     * 累计看，宽松看
     * type boolean
     */
    public boolean IsLight = false;

    public ToastExposureModel(EventType type) {
        super(type);
    }
}
