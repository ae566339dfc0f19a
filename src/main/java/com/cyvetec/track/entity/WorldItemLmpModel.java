package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class WorldItemLmpModel extends BaseModel {
	/**
	 * Being transient, the per-instance limit is left out of any reflective serialization of the
	 * event fields. It starts at MAX_AB_TEST_GROUP, but isValid reads only this field.
	 */
	transient public int maxAbTestGroup = MAX_AB_TEST_GROUP;
	private static final int MAX_AB_TEST_GROUP = 5;


	public static final String CONTENT_TYPE_SOCIAL_REWARD = "社区打赏模块"; //打赏...


	/**
	 * 请填入板块名称 + 实际名称 用“-”连接，如运营位-8月11日运营页，活动中心-XX活动
	 */
	public String LmpContent = "无";
	/**
	 * 触发前页面名称
	 */
	public String TriggerPage = "无";
	/**
	 * BannerPosition 位置
	 */
	public int BannerPosition = 0;
	/**
	 * BannerTargetTitle 跳转标题
	 */
	public String BannerTargetTitle = "无";
	/**
	 * BannerTargetID 跳转对象ID
	 */
	public String BannerTargetId = "无";

	/**
	 * BannerTargetType 跳转类型
	 */
	public int BannerTargetType = 0;

	public WorldItemLmpModel(EventType eventType, int abTest) {
		super(eventType, abTest);
	}


	@Override
	public boolean isValid() {
		// An event is only valid while its abtest_group is below maxAbTestGroup. With the default
		// of 5, groups 0 to 4 pass and 5 or more are rejected.
		return abtest_group < maxAbTestGroup;
	}



}
