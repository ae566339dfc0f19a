package com.cyvetec.comic.lib.message.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the message center: a single notice, or the notices that share a group id.
 * styleType is the row's view type in MsgNotiAdapter.
 */
public class MessageNotiGroupItem {
    private static final String KEY_NOT_LOGIN = "not_login";
    private static final String KEY_COUPON_ARRIVE = "coupon_arrive";
    private static final String KEY_COUPON_EXPIRE = "coupon_expire";

    private static final int STYLE_NOT_LOGIN = 0;
    private static final int STYLE_COMMON = 1;
    private static final int STYLE_COUPON_GROUP = 6;
    private static final int STYLE_KKB_GROUP = 7;

    private final List<MessageNoti> notis = new ArrayList<>();
    private String groupKey;

    /**
     * Null notices are dropped, so a row built only from nulls stays empty and getFirstNoti
     * returns null.
     */
    public MessageNotiGroupItem addNoti(MessageNoti noti) {
        if (noti != null) {
            notis.add(noti);
        }
        return this;
    }

    /**
     * Returns the backing list itself, so adding to or removing from it changes this row.
     */
    public List<MessageNoti> getNotis() {
        return notis;
    }

    public MessageNoti getFirstNoti() {
        return notis.isEmpty() ? null : notis.get(0);
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    /**
     * The first (newest) notice's time; 0 for an empty row.
     */
    public long getNotifyTime() {
        MessageNoti first = getFirstNoti();
        return first == null ? 0L : first.getNotifyTime();
    }

    /**
     * Grouped coupon notices and other grouped notices get the drawer styles; a single notice
     * takes its message type as style.
     */
    public int getStyleType() {
        // Checked in this order: not_login, then the two coupon keys, then any other non-empty
        // key. A row with a group key never takes its style from a message type.
        if (KEY_NOT_LOGIN.equals(groupKey)) {
            return STYLE_NOT_LOGIN;
        }
        if (KEY_COUPON_ARRIVE.equals(groupKey) || KEY_COUPON_EXPIRE.equals(groupKey)) {
            return STYLE_COUPON_GROUP;
        }
        if (!TextUtils.isEmpty(groupKey)) {
            return STYLE_KKB_GROUP;
        }
        MessageNoti first = getFirstNoti();
        // An empty row, or a first notice with message type 0 or below, falls back to the common
        // style (1).
        if (first == null || first.getMessageType() <= 0) {
            return STYLE_COMMON;
        }
        return first.getMessageType();
    }
}
