package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * Adds membership fields on top of those inherited from VisitClickPageModel; zero and "无" stand
 * for values not set.
 */
public class VisitMyHomePageModel extends VisitClickPageModel {
    /**
     * VIP等级	VipLevel	否
     */
    public long VipLevel = 0;

    /**
     * MembershipClassify	会员分类	否
     */
    public String MembershipClassify = "无";


    /**
     * 会员距离到期天数	MembershipDayleft	否
     */
    public int MembershipDayleft = 0;


    /**
     * 会员创建以来的天数	MembershipDaypass	否
     */
    public int MembershipDaypass = 0;

    public VisitMyHomePageModel( EventType top ) {
        super( top );
    }
}
