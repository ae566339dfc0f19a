/*
 * Builds the payload of a second-level tab page click event. Four string fields default to "无" and
 * the in-module position defaults to 0; each chained setter overwrites one field and returns the
 * same instance.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class SecTabPageClkModel extends BaseModel{
	/**
	 * 跳转到该页面的按钮名
	 * 例如：四大名捕
	 */
	private String DefinedTabName = "无";
	/**
	 *二级Tab模块ID
	 * 例如：话题页-横幅通告栏
	 */
	private String TabModuleID = "无";
	/**
	 * 二级Tab模块类型
	 * 例如：话题页-通告栏模块
	 */
	private String TabModuleType = "无";
	/**
	 * 如果是多坑模块，要加为第几坑
	 * 例如：第二个模块的第三个按钮，入参为3 
	 */
    private int TabModuleInsidePos = 0;
    /**
     * 通告栏文案
     */
    private String ButtonName = "无";
    
	public SecTabPageClkModel(EventType type) {
		super(type);
	}

	public static SecTabPageClkModel create() {
		return (SecTabPageClkModel) BaseModel.create(EventType.SecTabPageClk);
	}
	
	public SecTabPageClkModel definedTabName(String definedTabName) {
		this.DefinedTabName = definedTabName;
		return this;
	}
	
	public SecTabPageClkModel tabModuleId(String tabModuleId) {
		this.TabModuleID = tabModuleId;
		return this;
	}
	
	public SecTabPageClkModel tabModuleType(String tabModuleType) {
		this.TabModuleType = tabModuleType;
		return this;
	}
	
	/**
	 * Stores the slot number without a range check. Per the field's note, the third button of a
	 * multi-slot module is passed as 3; 0 remains if no slot is set.
	 */
	public SecTabPageClkModel tabModuleInsidePos(int tabModuleInsidePos) {
		this.TabModuleInsidePos = tabModuleInsidePos;
		return this;
	}
	
	/**
	 * Records the banner text; a null or empty value is kept as is rather than reset to "无".
	 */
	public SecTabPageClkModel buttonName(String buttonName) {
		this.ButtonName = buttonName;
		return this;
	}
}
