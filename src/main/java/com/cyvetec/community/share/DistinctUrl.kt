/*
 * Holds the site-relative paths of community pages for sharing, reporting, group setup and
 * management, search and help pages, each kept in a mutable url property. Entries ending in "="
 * are prefixes that need an id or keyword appended directly; the others are complete paths.
 */
package com.cyvetec.community.share

/**
 * 社区页面链接路径
 */
enum class DistinctUrl(var url: String) {
    PersonalShare("/user_share?userId="),//个人详情
    LabelShare("/label_share?labelId="),//标签详情
    PostReplyShare("/reply_share?replyId="),//评论分享
    PostShare("/post_share?postId="),//帖子分享
    SHORT_VIDEO_PLAY_SHARE("/video_share"),//短视频分享链接
    SHORT_VIDEO_MATERIAL_DETAIL_SHARE("/material_share"),//短视频素材详情分享
    PersonalReport("/report/user?userId="),//个人举报
    /**
     * The 0 segment is part of the fixed path; only the groupId value is appended.
     */
    EnterAnswer("/answer/0?groupId="),//加入答题
    TagReport("/report/topic?topicId="),//标签的举报
    GroupReport("/report/group?groupId="),//群的举报
    PostReplyReport("/report/reply?replyId="), //帖子评论的举报
    PostReport("/report/post"),//帖子的举报
    Address("/location"),//定位地址
    LabelActiveRanking("/active_rank?labelId="),//标签的活跃排行
    GroupOwnerResign("/group/master_resign?groupId="),//群主卸任的说明
    GroupAdminManager("/group/manager_audit?groupId="),//申请群管
    GroupAdminApply("/apply_for_admin"),//申请群管的链接
    SearchRelationUser("/search/users?keyword="),//搜索有关的用户
    SearchRelationGroup("/search/groups?keyword="),//搜索有关的群
    CmAPPEAL("/appeal"),//申诉
    UserIdentity("/user_auth_directions?userId="),//用户身份认证说明
    CreateGroupStep1("/create_group/invite_code"),//创建群1-1
    CreateGroupStep2("/create_group/group_information?groupId="),//创建群1-2
    CreateGroupStep3("/create_group/user_information"),//创建群1-3
    POST_BEST_COMMENT_RANK("/best_week_list?userId="),//超神榜单页
    SHORT_VIDEO_MATERIAL_DETAIL_REPORT("/report/material?materialId="),//短视频素材举报
    HeadCharmGetDesc("/best_rule_directions"),//最佳成员排序规则说明
    TagRankingPage("/topic_board/board"),//小板块榜单页跳转链接
    /**
     * This path already has a query string, so any further parameters have to join with & rather
     * than ?.
     */
    BlackListDescPage("/black_house/root?conf2fullscreen=1"),//小黑屋详情页跳转链接
    GroupPostPage("/collection_share?compilationId="),//帖子集合详情页
}
