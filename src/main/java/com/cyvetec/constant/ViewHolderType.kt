/*
 * Lists the view holder types used by the common recycler list. Each constant acts as a distinct
 * key that pairs a list item with its holder. The constants use mixed naming styles, and some
 * carry short comments naming the screen or list they serve, such as member center, coupon, skin
 * detail and dress-up entries.
 */
package com.cyvetec.constant

import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderType

/**
 * Implementing IKKViewHolderType lets these constants be passed wherever the list library expects
 * a holder type. Inserting or reordering constants changes their ordinal values, and renaming one
 * changes name().
 */
enum class ViewHolderType : IKKViewHolderType {
    ConsumeRecord,
    RechargeRecord,
    PayedTopic,
    AutoPayTopic,
    ObtainLike,
    UserFollow,
    AllTypeLabel,
    UserLabel,
    UserTopic,
    HotLabel,
    FavCommonUser,
    RecommendUser,
    MemberRecord,
    RecommendUserCardPost,
    VideoEditorAudio,
    VideoEditorTextStyle,
    HomeComicRecommendUserCardPost,
    BlackUserList,
    FollowingLabel,
    //会员中心：已支付的会员时长
    MemberTimeItemTopicInfo,
    //会员中心：自动续费专辑列表
    MEMBER_AUTO_PAY_RECORD,
    SHIELDTYPE,
    // 会员礼包
    MEMBER_GIFT_ASSIGN_RECORD,
    //会员中心：一张图模块
    MEMBER_CENTER_ONE_BANNER,
    //会员中心：多图模块
    MEMBER_CENTER_DOUBLE_PIC_NUM_BANNER,
    //获取奖品
    VIP_RECHARGE_SUCCESS_GIFT_N_TO_1,
    /**
     * Preview list entry on the skin detail page, which sits alongside the fullscreen
     * horizontal-swipe entry below.
     */
    SKIN_DETAIL_LIST_PREVIEW,
    //皮肤详情页：横滑
    SKIN_DETAIL_LIST_FULLSCREEN,
    //优惠券列表
    HOLD_COUPON_INFO_LIST,
    //自动连载论单阅读券
    AutoContinueRewardList,
    //VIP功能权益：全部免费，每日免费，每周减免
    VIP_CONTENT_PRIVILEGE,
    //每周减免、手动领券等待券引导
    WaitCouponHelpList,
    //每周减免、每日免费等券详情页
    CouponDetailList,
    //月/年vip礼包 list
    MemberCenterVipGiftList,
    //月/年vip减免券  list
    MemberCenterVipDiscountList,
    //解锁气泡列表
    PayLayerBubbleList,
    /**
     * Dress-up entries for the name plate, skin and recommendation lists.
     */
    DRESS_UP_NAME_PLATE,
    DRESS_UP_SKIN,
    DRESS_UP_RECOMMEND,
    //漫剧作者信息
    COMIC_VIDEO_AUTHOR
}
