package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * ResultExist defaults to true here, which is the opposite of SearchResultPvModel.
 */
public class SearchResultClkModel extends BaseModel {

    //字符串 用户搜索词汇
    public String SearchKeyword = "无";

    //SearchTabName 字符串 下方tab对应的名称（一期：topic、user）
    public String SearchTabName = "无";

    //ResultExist boolean [true|false] 搜索后是否有结果（默认为true, 表示有搜索结果，false为无结果)
    public boolean ResultExist = true;

    //UseResult boolean [true|false]
    // 搜索后UseResult=result(跳转至搜索结果页面);UseResult=default (猜你想要或者历史搜索中的词汇）默认为false，表示不是由搜索页面（再次搜索、猜你想要中得到)
    public boolean UseResult = false;

    //两种方式：一：点击搜索词后跳转搜索结果页、二:点击猜你想要或者一级页面历史词汇,直接跳转推荐结果页， true-推荐，默认为false
    public boolean UseRecommendation = false;

    //字符串 二级搜索内容类型：topic（漫画）、user（用户）、av（视频）、banner（广告）
    public String SearchResultType = "无";

    //number 在一级页搜索词列中的顺位
    public int SearchOrderNumber = 0;

    //number 被搜索的项目的ID，未填写时系统自动生成专属自增ID
    public long ItemID = 0;

    //字符串 被搜索的项目中某个可以代表项目的属性，如：topic为主题名，av为视频名
    public String ItemName = "无";

    /**
     * The constructor only passes the event type to BaseModel.
     */
    public SearchResultClkModel(EventType eventType) {
        super(eventType);
    }
}
