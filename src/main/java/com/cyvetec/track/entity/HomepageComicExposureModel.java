/*
 * Exposure event for a comic on the home page. It holds comic, author, topic and card details
 * along with the page gender type and paid and VIP markers, and it accepts only A/B groups up to
 * 4.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class HomepageComicExposureModel extends BaseModel {

    /**
     * Upper bound on the A/B test group that isValid accepts.
     */
    private static final int MAX_ABTEST_GROUP = 4;
    public HomepageComicExposureModel(EventType eventType,int abTestGroup) {
        super(eventType,abTestGroup);
    }

    public String TriggerPage="无";

    public String HomeageTabName="无";																//首页标签名称

    public int TriggerOrderNumber=0;																	//点击顺位

    public long ComicID=0;																				//漫画ID

    public String ComicName="无";																		//漫画名称

    public long AuthorID=0;																				//作者/发表者ID

    public String NickName="无";																		//作者/发表者名字

    public long TopicID=0;																				//专题ID

    public String TopicName="无";																		//专题名称

    public String GenderType="无";																		//页面性别

    /**
     * Primitive boolean, so an unset value reads as false.
     */
    public boolean IsPaidComic=false;																	//是否收费漫画

    public String MembershipClassify="无";																//会员分类

    public String VIPRight="无";																		//VIP权益标识

    public String CardType="无";

    public String CardTitle="无";

    public String SelectContent="无";																	//自选项



    /**
     * Replaces the inherited check entirely: validity depends only on abtest_group being at most
     * 4. For example, 3 passes and 5 fails.
     */
    @Override
    public boolean isValid() {
        return abtest_group<=MAX_ABTEST_GROUP;
    }

}
