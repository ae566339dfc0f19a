/*
 * Carries the fields of one post-operation tracking event. IsSuccess starts false and FailReason
 * starts as 无, so the defaults stay in place until a caller records the outcome.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 瞬间操作埋点
 *
 * @description 当用户点击操作按钮时触发，如拉黑、屏蔽、举报、删除、置顶
 */
public class PostTopOperationModel extends BaseModel {
    /**
     * Passes the event type to BaseModel unchanged.
     */
    public PostTopOperationModel(EventType eventType) {
        super(eventType);
    }

    /*（#枚举值，请联系数据分析师提供最新枚举值#）例如：其他漫画卡、攻略卡*/
    public String FeedType = "无";
    /*瞬间ID*/
    public String PostID = "无";
    /*（#枚举值，请联系数据分析师提供最新枚举值#）例如：取消拉黑，屏蔽，举报*/
    public String Action = "无";
    /*点击操作按钮后，成功是true，失败是false*/
    public Boolean IsSuccess = false;
    /*如果是成功，则该参数值=无；如果失败了，则该参数值=失败原因（如您的操作太快了，请稍等后再进行尝试）*/
    public String FailReason = "无";
}
