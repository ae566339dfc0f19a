/*
 * Holds one ticket entry that Gson parses from the list response, with every server field private.
 * It adds two fields without @SerializedName, fragmentType and preTicket, which the class exposes
 * only through setters and which TicketFragmentBaseModule.linkTickets fills in. equals, hashCode
 * and toString cover every field, including preTicket, so they walk the whole chain of
 * predecessors.
 */
package com.cyvetec.pay.ticket.ticketnew.basemodule

import com.google.gson.annotations.SerializedName

/**
 * 代金券数据
 */
class TicketInfo {
    //专题id
    @SerializedName(value = "topic_id")
    private var topicId: Long = 0

    //专题名字
    @SerializedName(value = "topic_title")
    private var topicTitle: String? = null

    //专题头图
    @SerializedName(value = "cover_img")
    private var coverImage: String? = null

    //代金券数量
    @SerializedName(value = "coupon_count")
    private var couponCount: Int = 0

    //状态
    @SerializedName(value = "status")
    private var status: Int = 0

    //是否展示小红点
    @SerializedName(value = "show_red_point")
    private var showRedPoint: Boolean = false

    //有效期文案
    @SerializedName(value = "expired_text")
    private var expiredText: String? = null

    //过期时间
    @SerializedName(value = "expired_date")
    private var expiredDate: String? = null

    //使用范围
    @SerializedName(value = "coupon_detail")
    private var couponDetailList: ArrayList<Any>? = null

    //使用规则
    @SerializedName("rule_text")
    private var ruleText: String? = null

    /**
     * Tab index copied from the data provider by linkTickets.
     */
    private var fragmentType: Int = 0

    /**
     * The item shown just before this one in the list; null for the first item after a reset.
     */
    private var preTicket: TicketInfo? = null

    fun setFragmentType(i: Int) {
        fragmentType = i
    }

    fun setPreTicket(ticketInfo: TicketInfo?) {
        preTicket = ticketInfo
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketInfo) return false

        if (topicId != other.topicId) return false
        if (topicTitle != other.topicTitle) return false
        if (coverImage != other.coverImage) return false
        if (couponCount != other.couponCount) return false
        if (status != other.status) return false
        if (showRedPoint != other.showRedPoint) return false
        if (expiredText != other.expiredText) return false
        if (expiredDate != other.expiredDate) return false
        if (couponDetailList != other.couponDetailList) return false
        if (ruleText != other.ruleText) return false
        if (fragmentType != other.fragmentType) return false
        // Comparing preTicket calls its equals, which compares its own preTicket, and so on back
        // to the first item. Two entries are therefore equal only if their whole predecessor
        // chains match, and the cost grows with list position.
        if (preTicket != other.preTicket) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topicId.hashCode()
        result = 31 * result + (topicTitle?.hashCode() ?: 0)
        result = 31 * result + (coverImage?.hashCode() ?: 0)
        result = 31 * result + couponCount
        result = 31 * result + status
        result = 31 * result + (if (showRedPoint) 1 else 0)
        result = 31 * result + (expiredText?.hashCode() ?: 0)
        result = 31 * result + (expiredDate?.hashCode() ?: 0)
        result = 31 * result + (couponDetailList?.hashCode() ?: 0)
        result = 31 * result + (ruleText?.hashCode() ?: 0)
        result = 31 * result + fragmentType
        // The same recursion applies here: the hash of the 20th item folds in the hashes of all 19
        // items before it.
        result = 31 * result + (preTicket?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // preTicket is formatted through its own toString, so each string nests every earlier
        // item's text.
        return "TicketInfo(topicId=$topicId, topicTitle=$topicTitle, image=$coverImage, couponCount=$couponCount, status=$status, showRedPoint=$showRedPoint, expiredText=$expiredText, expiredDate=$expiredDate, couponDetailList=$couponDetailList, ruleText=$ruleText, fragmentType=$fragmentType, preTicket=$preTicket)"
    }
}
