/*
 * Exposure event model that mirrors the button click model above but has no ActionType. It is
 * created through the inherited create factory, with chained setters for the control name and the
 * three IDs, each returning this. Unset IDs stay 0, and ControlName defaults to "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class PictureButtonExpModel extends BaseModel {
//	点击事件所在按钮的名称，如：追漫、教程、关注。
private String ControlName = "无";
//ActionType为“专题”时所跳转到的专题的ID。
private long TopicID = 0;
//ActionType为“画面”时所跳转到的画面的ID。
private long ComicID = 0;
//	ActionType为“活动”时所跳转到的活动的ID。
private long ActivityID = 0;
	public PictureButtonExpModel(EventType eventType) {
		super(eventType);
	}
	/**
	 * Casts the inherited create result for EventType.PictureButtonExp to this class.
	 */
	public static PictureButtonExpModel create() {
	return (PictureButtonExpModel) create(EventType.PictureButtonExp);}

	public PictureButtonExpModel comicID(long comicID) {
		ComicID = comicID;
		return this;
	}

	public PictureButtonExpModel topicID(long topicID) {
		TopicID = topicID;
		return this;
	}

	public PictureButtonExpModel controlName(String controlName) {
		ControlName = controlName;
		return this;
	}

	public PictureButtonExpModel activityID(long activityID) {
		ActivityID = activityID;
		return this;
	}

	}
