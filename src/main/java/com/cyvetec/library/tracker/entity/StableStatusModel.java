/*
 * A tracking model that keeps the app's stable status as public fields: the visible and previous
 * page, the selected tab on several pages, device and network details, and an A/B group. Page and
 * tab defaults come from the constants declared at the top of the class. setVisiblePage keeps a
 * one-step history of page changes, and validation is left to the base model.
 */
package com.cyvetec.library.tracker.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;

public class StableStatusModel extends BaseModel {
    /**
     * 关注首页
     */
    public static final String PAGE_FIRST = "HomePage";
    /**
     * 发现页
     */
    public static final String PAGE_FIND = "FindPage";
    /**
     * V 社区页
     */
    public static final String PAGE_V_COMMUNITY = "VCommunityPage";
    /**
     * 关注页
     */
    public static final String PAGE_ATTENTION = "AttentionPage";
    /**
     * 搜索页
     */
    public static final String PAGE_SEARCH = "SearchPage";
    /**
     * 个人中心 我的首页
     */
    public static final String PAGE_PROFILE = "MyHomePage";

    /**
     * 热门 tab
     */
    public static final String TAB_HOT = "热门";
    /**
     * 最新 tab
     */
    public static final String TAB_NEW = "最新";
    /**
     * 关注 tab
     */

    public static final String TAB_FAV = "关注";
    /**
     * 推荐 tab
     */
    public static final String TAB_RECOMMEND = "推荐";
    /**
     * 发现页漫画 tab
     */
    public static final String TAB_COMIC = "漫画";
    /**
     * 发现页社区 tab
     */
    public static final String TAB_COMMUNITY = "社区";
    /**
     * 发现页分类 tab
     */
    public static final String TAB_CATEGORY = "分类";
    /**
     * 当前可见页面
     */
    public String visiblePage = PAGE_FIRST;
    /**
     * 上一次的可见页面
     */
    public String lastVisiblePage = PAGE_FIRST;
    /**
     * V 社区可见的 tab
     */
    public String tabVCommunity = TAB_HOT;
    /**
     * 关注首页可见 tab
     */
    public String tabFirstPage = TAB_HOT;
    /**
     * 发现页可见 tab
     */
    public String tabFind = TAB_RECOMMEND;
    /**
     * 今天关注首页浏览次数
     */
    public int dayFirstPage = 0;
    /**
     * 当前发现页分类 tab 名字
     */
    public String tabFindCategoryName = "全部";
    /**
     * 设备高
     */
    public int $screen_height = 0;
    /**
     * 设备宽
     */
    public int $screen_width = 0;
    /** 运营商 */
    public String $carrier;
    /**
     * 国家
     */
    public String $country;
    /**
     * 省份
     */
    public String $province;
    /**
     * 城市
     */
    public String $city;
    /**
     * 网络类型
     */
    public String $network_type;
    /**
     * 手机型号
     */
    public String $model;
    /**
     * 手机厂商
     */
    public String $manufacturer;
    /**
     * 是否是 wifi
     */
    public boolean $wifi;
    /**
     * 操作系统
     */
    public String $os;
    /**
     * 操作系统版本
     */
    public String $os_version;
    /**
     * app 版本
     */
    public String $app_version;
    /**
     * 浏览器
     */
    public String $browser;
    /**
     * 浏览器版本
     */
    public String $browser_version;
    /**
     * 当前SDK类型(Android/iOS)
     */
    public String $lib;
    /**
     * 当前SDK版本
     */
    public String $lib_version;
    /**
     * A/BTest 分组
     */
    public int s_abtest_group = 0;

    public StableStatusModel(EventType type) {
        super(type);
    }

    /**
     * Example: with HomePage visible, setVisiblePage("FindPage") leaves last=HomePage and
     * visible=FindPage; a second call with FindPage changes nothing, so last stays HomePage
     * instead of becoming FindPage.
     */
    public void setVisiblePage(String newPage) {
        if (!TextUtils.equals(visiblePage, newPage)) {
            ///只有发生变化才替换Visible和last
            lastVisiblePage = visiblePage;
            visiblePage = newPage;
        }
    }

    @Override
    public boolean isValid() {
        // Adds no checks of its own; validity is whatever BaseModel decides.
        return super.isValid();
    }
}
