/*
 * A plain data carrier for a member popup. Only type is set by the constructor. All other public
 * fields are filled in directly by whoever creates the event.
 */
package com.cyvetec.pay.comic.event;

import com.cyvetec.pay.comic.model.MemberNavActionModel;

/**
 * 会员弹窗事件
 */

public class MemberPopupEvent {
    public int type;
    public int price;
    public int discount;
    public int count;
    public String buttonText;
    public String subtitle;
    public String source;
    public String content;
    public String title;
    public MemberNavActionModel memberNavAction;
    public long bubbleId;
    public int subType;
    public String message;
    public String openVipFormItem;

    /**
     * Every field except type keeps its Java default (0, null or false) until the caller assigns
     * it.
     */
    public MemberPopupEvent(int type) {
        this.type = type;
    }
}
