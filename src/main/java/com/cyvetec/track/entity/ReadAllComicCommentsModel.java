/*
 * Holds the properties of the event sent when a reader opens the full comic-comment list. These
 * cover the source page, comment tab and depth, comic, topic, author and filter. Fields are public
 * and set directly. Numeric fields default to 0 and text fields to 无, except FilterBtn, which
 * starts as 全部.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * @点击阅读页漫画评论点击进入全部页面时触发用户完成埋点
 */
public class ReadAllComicCommentsModel extends BaseModel {

    /**
     * Hands the event type to BaseModel unchanged.
     */
    public ReadAllComicCommentsModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Defers to BaseModel.isValid, so validation works as in the base class.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /*触发当前操作的页面，只有阅读页触发读取“ReadComicPage”，详情页只有连载页面进入，或者小说菜单中才触发“DetailChapterPage”，返回值（widget来源：cardview、书架com.cyvetec.pad.pager）：枚举类型*/
    public String TriggerPage = "无";
    /*漫画、小说卡在widget内的位置，漫画详情页进入，或者显示位置为“无”本页，没有返回对应的位置值“无”*/
    public int TriggerOrderNumber = 0;
    /*进入全部页面后，选中的Tab：枚举类型*/
    public String CommentTabName = "无";
    /*进入评论阅读页面时，评论列表页的深度，如果未深入，显示1，第二页显示2，以此类推*/
    public int CommentPageNumber = 0;
    /*评论针对的漫画ID*/
    public long ComicID = 0;
    /*该评论来自某一话的漫画属性字段char(255)*/
    public String ComicName = "无";
    /*该评论来自于某一话所在的话题（有些漫画没有话题，显示为本页“无话题”）*/
    public long TopicID = 0;
    /*该评论来自于某一话被作者关联的话题，返回值：枚举，没有的时候，固定字符串：无话题*/
    public String TopicName = "无";
    /*评论类型：枚举，主要包括【游戏、二次元、轻漫画、少女、耽美、少年、正能量、综合和无分类】，未在列表内或未知类型或未返回类型，为“无”；如果是小说，“Category= 小说”*/
    public String Category = "无";
    /*该评论来自于漫画的作者ID*/
    public long AuthorID = 0;
    /*该评论来自于漫画的作者昵称，长度为12个汉字（24个字节）*/
    public String NickName = "无";
    /*用户点击哪一个按钮进入【连载全部评论】，详情页评论阅读区：“ComicDetail”，详情页评论区：“CommentView”，阅读页：“ReadComic”*/
    public String TriggerButton = "无";
    /*进入评论列表后，点击筛选按钮举例：暂未开始下拉列表的，默认为：全部*/
    public String FilterBtn = "全部";
}
