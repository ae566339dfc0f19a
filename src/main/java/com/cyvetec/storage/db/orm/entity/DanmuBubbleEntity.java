/*
 * Holds one bubble's display data as public mutable fields, with image size and stretchPosition
 * starting at 0.
 */
package com.cyvetec.storage.db.orm.entity;

import com.cyvetec.library.base.proguard.IKeepClass;

public class DanmuBubbleEntity implements IKeepClass {
    public int id;
    public int bubbleOrder;
    public String imageUrl;
    /**
     * 泡泡类型
     * 2:VIP泡泡
     */
    public int bubbleType;
    public int imageHeight = 0;
    public int imageWidth = 0;
    public String title;
    public int stretchPosition = 0;
    public boolean bubblePrivilege;
    public int noPrivilegeType;

    // 泡泡的状态
    public int bubbleStatus;


    // 泡泡无效时的文案
    public String invalidText;

    //泡泡特权角标
    public String rightTopImage;
    //字体颜色
    public String fontColor;

    /**
     * Derived from bubbleType on each call rather than stored, so changing bubbleType changes the
     * answer.
     */
    public boolean isVip() {
        return bubbleType == 2;
    }
}
