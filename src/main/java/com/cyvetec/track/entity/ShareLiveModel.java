/*
 * Marked deprecated; its public fields record the live room ID, play status and trigger page when
 * a live share is tapped.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

@Deprecated
public class ShareLiveModel extends BaseModel {
	/**
	 * 直播间唯一标识id
	 */
	public long LiveRoomID = 0L;
	/**
	 * 点击分享时的状态，直播中 已结束
	 */
	public String PlayStatus = "无";
	/**
	 * 点击分享时所处页面，如：直播间页面、直播列表推荐列表、我的直播列表、话题页等
	 */
	public String TriggerPage = "无";

	public ShareLiveModel(EventType type) {
		super(type);
	}

	/**
	 * Adds no validation beyond what BaseModel does.
	 */
	@Override
	public boolean isValid() {
		return super.isValid();
	}

}
