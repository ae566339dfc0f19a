/*
 * Holds the module ID, module type and tab name for a second-level tab module exposure event. Each
 * field defaults to "无" until a chained setter that returns this replaces it.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class SecTabModuleExpModel extends BaseModel {
	/**
	 * 二级模块ID
	 * 例如：话题-选集-标题	话题页-标题标签
	 */
	private String TabModuleID = "无";
	/**
	 * 二级Tab模块类型
	 * 例如：话题-选集	话题标签模块
	 */
	private String TabModuleType = "无";
	/**
	 * 此跳转页的标题（若按钮有标题，按钮name、跳转页title需一致）, 例如：四大名捕
	 */
	private String DefinedTabName = "无";
	
	public SecTabModuleExpModel(EventType type) {
		super(type);
	}
	
	public static SecTabModuleExpModel create() {
		// Goes through BaseModel.create with EventType.SecTabModuleExp and casts the result, so a
		// differently typed result fails with ClassCastException.
		return (SecTabModuleExpModel) BaseModel.create(EventType.SecTabModuleExp);
	}
	
	public SecTabModuleExpModel tabModuleId(String tabModuleId) {
		this.TabModuleID = tabModuleId;
		return this;
	}
	
	public SecTabModuleExpModel tabModuleType(String tabModuleType) {
		this.TabModuleType = tabModuleType;
		return this;
	}
	
	/**
	 * Like the other setters, this stores its argument as given, null included; only fields that
	 * are never set keep the "无" default.
	 */
	public SecTabModuleExpModel tabDefinedTabName(String tabDefinedTabName) {
		this.DefinedTabName = tabDefinedTabName;
		return this;
	}
}
