/*
 * Public fields carry the share platform, card ID, card name and a success flag for a card share
 * event. The class defines no setters, so callers assign the fields directly.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ShareCardModel extends BaseModel {

	/**
	 * 分享平台
	 */
	public String SharePlatform = "无";
	/**
	 * 卡片id
	 */
	public String CardID = "无";
	/**
	 * 卡片名称
	 */
	public String CardName = "无";
	/**
	 * 是否分享成功
	 */
	public boolean IsShareSuccess = false;

	public ShareCardModel(EventType type) {
		super(type);
	}
	
}
