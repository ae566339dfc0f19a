/*
 * Describes a second-level page visit event, with trigger page, tab name, current page, page type
 * and the clicked item's type and name. The clicked-item fields start as null while the rest start
 * as "无", and only triggerPage falls back to "无" on empty input.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class SecondVisitPageModel extends BaseModel {
	
	/**
	 * 点击专题页的Item类型：合集
	 */
	public static final int CLKITEMTYPE_COMPILATIONS = 8;

	/**
	 * 触发页
	 */
	private String TriggerPage = "无";
	/**
	 * 二级Tab名称
	 */
	private String TabName = "无";
	/**
	 * 点击Item类型 
	 * */
	private String ClkItemType = null;
	/**
	 * 点击Item名字
	 * */
	private String ClkItemName = null;
	/**
	 * 当前Tab
	 * */
	private String CurPage = "无";
	/**
	 * 页面类型
	 * */
	private String PageType = "无";
	
	public static SecondVisitPageModel create() {
		return (SecondVisitPageModel) BaseModel.create(EventType.SecondVisitPage);
	}

	public SecondVisitPageModel(EventType type) {
		super(type);
	}
	
	public SecondVisitPageModel triggerPage(String triggerPage) {
		// TextUtils.isEmpty treats both null and "" as empty, so triggerPage(null) and
		// triggerPage("") both leave "无".
		if (TextUtils.isEmpty(triggerPage)) {
			this.TriggerPage = "无";
			return this;
		}
		
		this.TriggerPage = triggerPage;
		return this;
	}
	
	public SecondVisitPageModel tabName(String tabName) {
		this.TabName = tabName;
		return this;
	}
	
	public SecondVisitPageModel curPage(String curPage) {
		this.CurPage = curPage;
		return this;
	}
	
	/**
	 * Unlike triggerPage, null or empty values pass straight through here and in the remaining
	 * setters.
	 */
	public SecondVisitPageModel clickItemType(String clkItemType) {
		this.ClkItemType = clkItemType;
		return this;
	}
	
	public SecondVisitPageModel clickItemName(String clkItemName) {
		this.ClkItemName = clkItemName;
		return this;
	}
	
	public SecondVisitPageModel pageType(String pageType) {
		this.PageType = pageType;
		return this;
	}
	
	@Override
	public String toString() {
		// Printing the model gives the JSON form from the inherited toJSON instead of the default
		// Object text.
		return this.toJSON();
	}
	
}
