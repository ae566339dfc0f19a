/*
 * Click event on a card slot, capturing page, button, topic, comic, material, card and user-level
 * details. All of them are public fields that are assigned directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class KKcardClkModel extends BaseModel {

    public String CurPage="无";//当前页面

    public String ButtonName="无";//按钮名称

    public String TopicName="无";//专题名称

    public long TopicID=0;//专题ID

    public String MaterialName="无";//素材名

    /**
     * MaterialID is a String, while the topic and comic ids are long.
     */
    public String MaterialID="无";//素材ID

    public long ComicID=0;//漫画ID

    public String ComicName="无";//漫画名

    public String CardType="无";//卡槽类别：带翻页/不带翻页

    public String CardName="无";//卡槽名

    public String Userlevel="无";//用户等级

    public KKcardClkModel(EventType eventType) {
        super(eventType);
    }

}
