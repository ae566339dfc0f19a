/*
 * Describes one membership tip in the comic center, filled from JSON by Gson with text, images,
 * click and display limits and two navigation targets. textType drives the sort order through
 * compareTo, and skipMemberCenterType uses it to pick the member-center item for the tip.
 * getTipKey joins text and triggerType into one key, and needRecord is true only when
 * disappearClickCount is positive, meaning the tip vanishes after that many clicks.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.pay.comic.model.MemberNavActionModel;
import com.cyvetec.pay.personality.PersonalityHitResult;

/**
 * 漫画中心 会员提示
 *
 */

public class ChargeTip implements Comparable<ChargeTip> {
    public static final int BUTTTON_STYLE = 0;
    public static final int ICON_STYLE = 1;

    public static final int TEXT_TYPE_TOPIC_REC = 5;            // 会员主题推荐
    public static final int TEXT_TYPE_GET_COUPON_NOTE = 6;      // 领券通知
    public static final int TEXT_TYPE_EXPIRE_COUPON_NOTE = 7;   // 领券即将过期
    public static final int TEXT_TYPE_ORDER_NOT_PAID = 8;      // 订单 即将取消未支付通知
    public static final int TEXT_TYPE_EXPIRE_KKB_CARD = 9;      // 卡片管理tip 快看币
    public static final int TEXT_TYPE_EXPIRE_SAVE_MONEY_CARD = 10;      // 卡片管理tip 省钱
    public static final int TEXT_TYPE_EXPIRE_DRAW_CARD = 11;      // 卡片管理tip 抽卡
    public static final int TEXT_TYPE_EXPIRE_TOTAL_CARD = 12;      // 特典汇总区tip 卡片内容


    /**
     * isRedPoint compares redPoint against this flag, so any other value, 0 included, means no red
     * dot.
     */
    private static final int HAS_RED_POINT = 1;

    public static int ITEM_TYPE_MEMBER_USERCARD_BANNER = 107;
    public static int MEMBER_CENTER_ITEM_EMPTY = -3;

    @SerializedName("text")
    public String text;                                       //文案

    @SerializedName("red_point")
    private int redPoint;


    @SerializedName("back_groud_image")
    public String backGroudImage;

    @SerializedName("text_type")
    public  int textType;
    /**
     * 最近更新时间
     * */
    @SerializedName("last_update_time")
    public  long lastUpdateTime;

    @SerializedName("disappear_click_count")
    public int disappearClickCount;                           //点击多少次消失  默认0不会消失


    @SerializedName("banner_action_target")
    public MemberNavActionModel actionTarget;                    //点击跳转

    @SerializedName("button_action_target")
    public MemberNavActionModel btnActionTarget;                    //点击跳转

    @SerializedName("charge_type")
    public int chargeType;

    @SerializedName("charge_id")
    public int chargeId;

    @SerializedName("tips_type")
    public String tipsType;

    @SerializedName("tips_show_minute")
    public int tipShowMinute;

    @SerializedName("show_button_text")
    public String btnShowText;

    @SerializedName("button_subscript_text")
    public String btnShowSubText;

    @SerializedName("topic_limit_day")
    public int topicLimitDay;                             //专题限制天内专题推荐

    @SerializedName("show_icon_image_full")
    public String iconShowImage;


    @SerializedName("banner_show_type")
    public  int iconShowType;              //展示样式 button or icon

    @SerializedName("trigger_type")
    public int triggerType;                //1 展示回落  2 用户判断加入判断  ; 展示回落 type 的 tip textType全部手动更新

    @SerializedName("personality_hit_result")
    public PersonalityHitResult personalityHitRsult;                 //是否是个性化文案


    @Override
    public int compareTo(ChargeTip another) {
        // Sorts ascending by textType. A topic tip (5) against a KKB card tip (9) gives 5 - 9 =
        // -4, so the topic tip comes first; tips with the same textType compare as 0.
        return this.textType - another.textType;
    }

    public boolean needRecord() {
        return disappearClickCount > 0;
    }

    /**
     * Concatenates text and triggerType: text "Renew" with triggerType 2 gives "Renew2". By Java
     * string rules a null text turns into the four letters "null".
     */
    public String getTipKey() {
        return text + triggerType;
    }

    /**
     * Several fields are left out of this string, among them the image URLs, the button texts and
     * the personality result.
     */
    @Override
    public String toString() {
        return "ChargeTip{" +
                "text='" + text + '\'' +
                ", redPoint=" + redPoint +
                ", backGroudImage='" + backGroudImage + '\'' +
                ", textType=" + textType +
                ", lastUpdateTime=" + lastUpdateTime +
                ", disappearClickCount=" + disappearClickCount +
                ", actionTarget=" + actionTarget +
                ", btnActionTarget=" + btnActionTarget +
                ", chargeType=" + chargeType +
                ", chargeId=" + chargeId +
                ", tipsType=" + tipsType +
                ", triggerType=" + triggerType +
                ", topicLimitDay=" + topicLimitDay +
                '}';
    }

    public int skipMemberCenterType() {
        // Only the four card text types 9 through 12 map to the user card banner item (107). Every
        // other textType, 5 to 8 included, yields the empty item -3.
        if (textType == TEXT_TYPE_EXPIRE_KKB_CARD
                || textType == TEXT_TYPE_EXPIRE_SAVE_MONEY_CARD
                || textType == TEXT_TYPE_EXPIRE_DRAW_CARD
                || textType == TEXT_TYPE_EXPIRE_TOTAL_CARD) {
            return ITEM_TYPE_MEMBER_USERCARD_BANNER;
        }
        return MEMBER_CENTER_ITEM_EMPTY;
    }

    public String getPicture() {
        return iconShowImage;
    }

    public boolean isRedPoint() {
        return redPoint == HAS_RED_POINT;
    }
}
