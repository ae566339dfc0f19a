/*
 * Holds one membership purchase result: price, discount, reward, personalised-price and
 * entry-point details, passed to `BaseModel` with its event type. The constructor gives most
 * strings "无", most numbers 0 and most flags `false`, and callers assign the public fields
 * directly. Some fields are left at Java defaults instead, and the two list defaults behave
 * differently.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class BeMembershipResult extends BaseModel {
    /**
     * `IsLogin`, `TriggerButton`, `TotalConsumeKK`, `LastMonthConsumeKK`, `TopicID`, `IsVipOnly`,
     * `IsPaidTopic`, `IsShowVipTopGift` and `VipLevel` are not set by the constructor. Strings
     * among them stay `null`, numbers 0 and flags `false`.
     */
    public boolean IsLogin;
    public String TriggerButton;
    public String TriggerPage;
    public String MembershipPrdName;
    public String MembershipDayCount;
    /**
     * Both prices are `long` and start at 0; the class does not compare them with `IsOnSale` or
     * `DiscountPrice`.
     */
    public long OriginalPrice;
    public long CurrentPrice;
    public boolean IsOnSale;
    public boolean IsFirstOpen;
    public int TotalConsumeKK;
    public int LastMonthConsumeKK;
    public String ChargePlatform;
    public boolean IsBuySuccess;
    public String Error;

    public String MembershipClassify;
    public String ComicName;
    public long TopicID;
    public String EntranceName;
    public String TopicName;
    public boolean MemberReadfree;
    public boolean GetVoucher;
    public long VoucherCount;
    public int MembershipDayleft;
    public int MembershipDaypass;
    public boolean IsVIPBuyDiscount;
    public long DiscountPrice;
    public String NoticeType;
    public String ActivityName;
    public boolean IsVipOnly;
    public boolean IsPaidTopic;
    public boolean IsShowVipTopGift;
    public boolean HaveVIPBuyDiscount;
    public String VIPPayPage;
    public List<String> VipAwardType;
    public List<String> VipAwardName;
    public long VipLevel;
    public boolean IsVipAutoPay;
    public int VipFateSumAmount;//会员福利剩余额
    public int VipPaymentSumAmount;//会员福利累计抵扣
    public int VipBalanceSumAmount;//剩余可发放
    public boolean IsVipOnlyTopic;//VIP专享漫画
    public String VIPRight;//会员时长类型
    public boolean IsPersonalityPrice;//该次开通是否为个性化价格
    public boolean ClkPersonalityPrice;//会员页-个性化价格模块点击
    public String PersonalityPriceName;//个性化价格文案
    public int PersonalityPriceNumber;//个性化价格档位
    public int SubsidyPrice;//开通会员的补贴额度
    public List<String> SubsidyStyle;//开通会员的补贴方式
    public String OperationName;//活动名称
    public boolean IsPayPersonalityPrice;//会员开通是否为个性化价格
    public String TriggerItemName;//触发模块
    /**
     * Lower-case field name, so it also serialises with a lower-case key, unlike its neighbours.
     */
    public String orderId;      //订单ID
    public String PostID;      //动态ID
    public String CollectionID;      //集合ID
    public String PUWID;

    public String AdPosIdVip;     // 广告位ID

    /**
     * 构造方法
     *
     * @param eventType 事件类型
     */
    public BeMembershipResult(EventType eventType) {
        super(eventType);
        TriggerPage = "无";
        MembershipPrdName = "无";
        MembershipDayCount = "无";
        OriginalPrice = 0;
        CurrentPrice = 0;
        IsOnSale = false;
        IsFirstOpen = false;
        ChargePlatform = "无";
        IsBuySuccess = false;
        Error = "无";

        MembershipClassify = "无";
        ComicName = "无";
        EntranceName = "无";
        TopicName = "无";
        MemberReadfree = false;
        GetVoucher = false;
        VoucherCount = 0;
        MembershipDayleft = 0;
        MembershipDaypass = 0;
        IsVIPBuyDiscount = false;
        DiscountPrice = 0;
        NoticeType = "无";
        ActivityName = "无";
        HaveVIPBuyDiscount = false;
        VIPPayPage = "无";
        // Both award lists point at the one shared constant list; replace them with new lists
        // rather than adding items, or the shared default changes for everyone.
        VipAwardType = Constant.DEFAULT_STRING_LIST_VALUE;
        VipAwardName = Constant.DEFAULT_STRING_LIST_VALUE;
        IsVipAutoPay = false;
        // These three amounts start at -1 rather than 0, so a real 0 remains distinguishable from
        // a value that was never filled in.
        VipFateSumAmount = -1;
        VipPaymentSumAmount = -1;
        VipBalanceSumAmount = -1;
        IsVipOnlyTopic = false;
        VIPRight = "无";
        IsPersonalityPrice = false;
        ClkPersonalityPrice = false;
        PersonalityPriceName = "无";
        PersonalityPriceNumber = 0;
        SubsidyPrice = 0;
        // Unlike the award lists, this gets a fresh list per instance, so adding items affects
        // only this report.
        SubsidyStyle = new ArrayList<>();
        OperationName = "无";
        IsPayPersonalityPrice = false;
        TriggerItemName = "无";
        orderId = "无";
        PostID = "无";
        CollectionID = "无";
        AdPosIdVip = "无";
        PUWID = "无";
    }

}
