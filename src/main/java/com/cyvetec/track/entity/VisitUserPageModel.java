package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * Follow, fan, comic and post counts are current values with no de-duplication, as the field docs
 * note.
 */
public class VisitUserPageModel extends BaseModel {
    public static final String TRIGGER_BUTTON_MENTION_USER = "@入口";
    /**
     * TriggerPage	触发页面来自哪一页面	页面的名称，其中，聊天卡片需要带聊天的ID
     */
    public String TriggerPage = "无";
    /**
     * TriggerButton	触发点击元件	触发点击元件 例如：无，聊天卡片 ，漫画点赞名单列表，漫画评论列表，表情详情页，TI点击，私信页面-发送名片
     */
    public String TriggerButton = "无";
    /**
     * ReadedUID	被阅读用户ID	被阅读用户ID
     */
    public long ReadedUID = 0;
    /**
     * ReadedUName	被阅读用户呢称	被阅读用户呢称
     */
    public String ReadedUName = "无";

    /**
     * UserType	被阅卡卡片用户类型	被阅读的卡片所属用户的类型：作者、编辑、用户（普通用户）
     */
    public String UserType = "无";
    /**
     * UserFllowsNumber	关注数	被阅读用户当前的关注数（没有做去重等处理）
     */
    public int UserFllowsNumber = 0;
    /**
     * UserFansNumber	粉丝数	被阅读用户当前的被关注数（粉丝数）（没有做去重等处理）
     */
    public int UserFansNumber = 0;
    /**
     * UserComicNumber	漫画数	被阅读用户当前的漫画数（没有做去重等处理）
     */
    public int UserComicNumber = 0;
    /**
     * UserAddPostNumber	新增贴数	被阅读用户当前的新增主题数（没有做去重等处理）
     */
    public int UserAddPostNumber = 0;
    /**
     * TopPostNumber	帖子被置顶数	被阅读用户当前的帖子被置顶数（没有做去重等处理）
     */
    public int TopPostNumber = 0;

    /**
     * ReadUserRole	被阅读用户角色	漫画评论、漫画点赞名单、表情评论点赞:作者、普通用户
     */
    public String ReadUserRole = "无";
    /**
     * ComicName	漫画名	漫画名
     */
    public String ComicName = "无";

    /**
     * TriggerItemName	触发模块	无：点赞名单列表、点赞名单列表查看更多、评论列表话题、评论列表回复
     */
    public String TriggerItemName = "无";

    /**
     * BackOrit 后台操作角色 author：作者身份的用户,editor：编辑身份的用户 默认：普通用户
     */
    public String AuthorType = "无";

    /**
     * CardName	卡片名称	TI：TI卡上报（值传卡片中文类型）
     */
    public String CardName = null;

    /**
     * Userlevel	用户等级	我的蛋壳入口:（用户等级）
     */
    public String Userlevel = "无";

    /**
     * TabModuleType defaults to "无" here, while the find page model starts it at null.
     */
    public String TabModuleType = "无";

    public VisitUserPageModel(EventType top) {
        super(top);
    }
}
