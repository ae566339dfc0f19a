/*
 * Public fields record the trigger page and chosen operation when a followed-comic update push is
 * handled; both default to "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class UpdatePushModel extends BaseModel {

	/**
	 * 触发页
	 */
	public String TriggerPage = "无";
	/**
	 *关注漫画更新后，点击推送用户继续收看，展示此按钮。
	 *追漫界面（续 有新章节），展示该按钮；
	 *无弹框操作，直接进入追漫
	 */
	public String Operation = "无";
    public UpdatePushModel(EventType type) {
        super(type);
    }

	/**
	 * Validity is left to BaseModel.
	 */
	@Override
	public boolean isValid() {
		return super.isValid();
	}

}
