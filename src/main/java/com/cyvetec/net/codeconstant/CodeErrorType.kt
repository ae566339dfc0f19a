/*
 * Maps numeric error codes to messages. Each entry pairs a code with a message, and most messages
 * are read from string resources through UIUtil. Kotlin builds all enum entries when the class is
 * first initialised, so every message is resolved at once on first access to any entry, and
 * resources must be available by then. Callers look up a message by code through getMsg or test
 * whether a code is known through contain; both scan the entries in declaration order.
 */
package com.cyvetec.net.codeconstant

import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.model.comment.R

/**
 * Both properties are var, so assigning code or msg on an entry changes what getMsg and contain
 * return for the whole process.
 */
enum class CodeErrorType(var code: Int, var msg: String) {
    /**
     * 200 has an entry with a literal message, so getMsg(200) returns that message instead of the
     * empty fallback.
     */
    ERROR_NONE(200, "ok"),
    /**
     * 400 to 403 and 409 each read the resource named after their code, so changing one of these
     * messages means editing that string resource, not this file.
     */
    ERROR_NORMAL(400, UIUtil.getStringById(R.string.error_code_400)),
    ERROR_EXPIRE(401, UIUtil.getStringById(R.string.error_code_401)),
    ERROR_RELOGIN_BEYOND_DEVICES(402, UIUtil.getStringById(R.string.error_code_402)),
    ERROR_FORBIDDEN(403, UIUtil.getStringById(R.string.error_code_403)),
    /**
     * 408 is the same code that CommonNetStatusTracker records as a timeout. It shares the
     * error_code_other message with 404 and 600018, so those three codes give identical text.
     */
    ERROR_TIMEOUT(408, UIUtil.getStringById(R.string.error_code_other)),
    ERROR_REGISTER_ALREADY(409, UIUtil.getStringById(R.string.error_code_409)),
    ERROR_SERVER_DOWN(410, UIUtil.getStringById(R.string.server_down_default_message)),
    ERROR_ALREADY_BIND_PHONE(2033, UIUtil.getStringById(R.string.bind_phone_already_bind)),

    /**
     * Each entry in the 600000 range reads the resource named after its own code. 600015 to 600017
     * have no entry, so getMsg returns an empty string for them.
     */
    ERROR_NETWORK_ERROR(600000, UIUtil.getStringById(R.string.error_code_600000)),
    ERROR_TEL_UNREGISTER(600001, UIUtil.getStringById(R.string.error_code_600001)),
    ERROR_TEL_INVALID(600002, UIUtil.getStringById(R.string.error_code_600002)),
    ERROR_TEL_EXIST(600003, UIUtil.getStringById(R.string.error_code_600003)),
    ERROR_ACCOUNT_PWD_ERROR(600004, UIUtil.getStringById(R.string.error_code_600004)),
    ERROR_VERIFY_CODE_INVALID(600005, UIUtil.getStringById(R.string.error_code_600005)),
    ERROR_PORTRAIT_UPLOAD_ERROR(600006, UIUtil.getStringById(R.string.error_code_600006)),
    ERROR_ACCOUNT_EXIST(600007, UIUtil.getStringById(R.string.error_code_600007)),
    ERROR_ACCOUNT_INVALID(600008, UIUtil.getStringById(R.string.error_code_600008)),
    ERROR_ATTENTION_FAILURE(600009, UIUtil.getStringById(R.string.error_code_600009)),
    ERROR_FAV_FAILURE(600010, UIUtil.getStringById(R.string.error_code_600010)),
    ERROR_COMMENT_FAILURE(600011, UIUtil.getStringById(R.string.error_code_600011)),
    ERROR_UNFOLLOW_FAILURE(600012, UIUtil.getStringById(R.string.error_code_600012)),
    ERROR_UNFAV_FAILURE(600013, UIUtil.getStringById(R.string.error_code_600013)),
    ERROR_VERIFY_CODE_TOO_MUCH(600014, UIUtil.getStringById(R.string.error_code_600014)),
    ERROR_PUSH_ALIAS_ID(600018, UIUtil.getStringById(R.string.error_code_other)),
    /**
     * Codes are not kept in numeric order. Order doesn't affect lookups because no two entries
     * share a code, so the first match is the only match.
     */
    ERROR_AUTHORITY_CHANGE(30001, UIUtil.getStringById(R.string.error_code_30001)),
    ERROR_FEED_INVAILD(2012, UIUtil.getStringById(R.string.error_code_feed_invalid)),
    ERROR_NOT_FOUND(404, UIUtil.getStringById(R.string.error_code_other)),
    ERROR_COMIC_NOT_FOUND(10100, UIUtil.getStringById(R.string.comic_invalid_desc)),
    //评论文案
    ERROR_COMMIT_REVIEW_TOO_FREQUENTLY(5500, UIUtil.getStringById(R.string.error_code_commit_review_too_frequently)),
    ERROR_REVIEW_NOT_EXIST(5501, UIUtil.getStringById(R.string.error_code_review_not_exist)),
    //点赞文案
    ERROR_LIKE_FREQUENTLY(6002, UIUtil.getStringById(R.string.error_code_like_frequently)),
    ERRIR_UNLIKE_FREQUENTLY(6003, UIUtil.getStringById(R.string.error_code_unlike_frequently)),
    ERROR_REVIEW_TOO_SHORT(5502, UIUtil.getStringById(R.string.error_code_review_too_short)),
    ERROR_REVIEW_TOO_LONG(5503, UIUtil.getStringById(R.string.error_code_review_too_long)),
    ERROR_REVIEW_DEL_FORBIDEN(5504, UIUtil.getStringById(R.string.error_code_review_del_forbiden)),
    /** 请绑定真实姓名 */
    ERROR_NEED_REAL_NAME(2507, UIUtil.getStringById(R.string.error_code_need_real_name)),
    /** 服务器繁忙 */
    ERROR_SERVER_NOT_AVAILABLE(2005, UIUtil.getStringById(R.string.error_code_server_not_available)),
    /** 当前支付方式不可用 */
    ERROR_PAY_TYPE_INVALID(3009, UIUtil.getStringById(R.string.error_code_pay_type_invalid)),
    /** 短信充值码支付失败 **/
    PAY_SMS_CONFIRM_PAY_ERROR(3045, UIUtil.getStringById(R.string.error_code_sms_confirm_pay_failed)),
    /** 登录过于频繁 **/
    ERROR_LOGIN_FAILED_TOO_FREQUENT(2044, UIUtil.getStringById(R.string.error_code_2044)),
    /** 密码登录达到最大次数 **/
    ERROR_LOGIN_FAILED_REACH_MAX_TIME(2045, UIUtil.getStringById(R.string.error_code_2045)),
    /** 找回密码提醒 **/
    ERROR_LOGIN_FAILED_REACH_REMIND_TIME(2046, UIUtil.getStringById(R.string.error_code_2046)),
    /** 账户余额发生变动，请重新确认支付信息 */
    ERROR_KB_BALANCE_NOT_ENOUGH(11003, "\u8d26\u6237\u4f59\u989d\u53d1\u751f\u53d8\u52a8\n\u8bf7\u91cd\u65b0\u786e\u8ba4\u652f\u4ed8\u4fe1\u606f"),
    /** 未登录会员关注/收藏漫画个数超过限制 */
    ERROR_ANONYMOUS_FAV_LIMIT(10152, UIUtil.getStringById(R.string.error_code_10152)),
    /**
     * Codes 11006 to 11015 are named only by their number, and each reads the resource carrying
     * that number. 11004 and 11005 have no entry.
     */
    ERROR_CODE_11006(11006, UIUtil.getStringById(R.string.error_code_11006)),
    ERROR_CODE_11007(11007, UIUtil.getStringById(R.string.error_code_11007)),
    ERROR_CODE_11008(11008, UIUtil.getStringById(R.string.error_code_11008)),
    ERROR_CODE_11009(11009, UIUtil.getStringById(R.string.error_code_11009)),
    ERROR_CODE_11010(11010, UIUtil.getStringById(R.string.error_code_11010)),
    ERROR_CODE_11011(11011, UIUtil.getStringById(R.string.error_code_11011)),
    ERROR_CODE_11012(11012, UIUtil.getStringById(R.string.error_code_11012)),
    ERROR_CODE_11013(11013, UIUtil.getStringById(R.string.error_code_11013)),
    ERROR_CODE_11014(11014, UIUtil.getStringById(R.string.error_code_11014)),
    ERROR_CODE_11015(11015, UIUtil.getStringById(R.string.error_code_11015)),
    /** 活动已结束 */
    COUPON_ACTIVITY_ENDED(40011, UIUtil.getStringById(R.string.error_code_40011)),
    /** 已达到该漫画发卡限制 */
    COUPON_REACH_TOPIC_LIMIT(40012, UIUtil.getStringById(R.string.error_code_40012)),
    /** 您的账户已经领过该优惠了 */
    COUPON_REACH_DEVICE_LIMIT(40013, UIUtil.getStringById(R.string.error_code_40013)),
    /** 该优惠券发行数量变更，你已经无法领取 */
    COUPON_PERSON_COUNT_CHANGED(40014, UIUtil.getStringById(R.string.error_code_40014)),
    /** 您已经达到领取该活动券的每人限制 */
    COUPON_REACH_TOPIC_PERSON_DAY_LIMIT(40015, UIUtil.getStringById(R.string.error_code_40015)),
    /** 您已达到该活动总数量限制 */
    COUPON_REACH_PERSON_ACTIVITY_LIMIT(40016, UIUtil.getStringById(R.string.error_code_40016)),
    /** 您已达到当日领取限制 */
    COUPON_REACH_PERSON_DAY_LIMIT(40017, UIUtil.getStringById(R.string.error_code_40017)),
    /** 太频繁了，稍微歇歇？ */
    COUPON_FREQUENTLY_ACCESS(40018, UIUtil.getStringById(R.string.error_code_40018)),
    /** 该活动券不支持当前平台 */
    COUPON_PLATFORM_NOT_SUPPORTED(40019, UIUtil.getStringById(R.string.error_code_40019)),
    /** 签到暂时关闭 */
    CHECK_IN_CLOSE(500003, UIUtil.getStringById(R.string.error_code_500003)),
    /** 该原贴已被删除 */
    ERROR_POST_DELETED(20171227, UIUtil.getStringById(R.string.error_code_20171227)),
    /** 该贴已被原作者设为仅楼主可见 */
    ERROR_POST_ONLY_HOST_SEE(20171231, UIUtil.getStringById(R.string.error_code_20171231)),
    /** 帐号已被禁用 */
    ERROR_USER_DEEP_FORBIDDEN(14023, UIUtil.getStringById(R.string.error_code_14023)),
    /** 你填写的信息与原联系人信息不一致，请重新核对 */
    ERROR_PHONE_NOT_MATCH(14029, UIUtil.getStringById(R.string.error_code_14029)),
    /** 联系人已绑定其它帐号 */
    ERROR_PHONE_ALREADY_REGISTER(14024, UIUtil.getStringById(R.string.error_code_14024)),
    /** 更换联系人，限时申请已过期 */
    ERROR_PHONE_CHANGE_TIMEOUT(14025, UIUtil.getStringById(R.string.error_code_14025)),
    /** 帐号未绑定过联系人 */
    ERROR_PHONE_EMPTY_CONTACT(14030, UIUtil.getStringById(R.string.error_code_14030)),
    /** 你已经提交过了 */
    ERROR_PHONE_ALREADY_APPEAL(14031, UIUtil.getStringById(R.string.error_code_14031)),
    /** 内容含有敏感词 */
    ERROR_DANGEROUS_WORLD(20171177, UIUtil.getStringById(R.string.error_code_20171177)),
    /** 黑名单已满 */
    ERROR_BLOCK_FULL(2000118, UIUtil.getStringById(R.string.error_code_2000118)),
    /** 此人已经在你的黑名单中 */
    ERROR_BLACK_USER(2000119, UIUtil.getStringById(R.string.error_code_2000119)),
    /** 用户已被删除 */
    ERROR_DELETED_USER(2004, UIUtil.getStringById(R.string.error_deleted_user));



    /**
     * This is an instance method, so it is called on an entry, e.g. ERROR_NONE.contain(5500). The
     * receiver plays no part, and the result is true whenever any entry has the code, as
     * ERROR_COMMIT_REVIEW_TOO_FREQUENTLY does here.
     */
    fun contain(code: Int): Boolean {
        return CodeErrorType.values().any { it.code == code }
    }

    companion object {

        @JvmStatic
        fun getMsg(code: Int): String {
            // values() returns a fresh array on each call, and the loop scans it linearly; e.g.
            // getMsg(401) stops at ERROR_EXPIRE, the third entry.
            for (type in CodeErrorType.values()) {
                if (type.code == code) return type.msg
            }
            // Unknown codes such as 600015 fall through to an empty string, so the result is never
            // null.
            return ""
        }
    }
}
