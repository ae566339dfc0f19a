/*
 * Holds the user-profile properties set after registration. Its three charge and consume
 * timestamps default to the epoch string 1970-01-01 00:00:00. Each timestamp setter falls back to
 * that default when given null or empty text, and returns this so the setters can be chained.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * @注册成功设置用户信息
 */
public class ProfileSetModel extends BaseModel {

	public ProfileSetModel(EventType eventType) {
		super(eventType);
	}

	/**
	 * Defers entirely to BaseModel, so validity is decided there.
	 */
	@Override
	public boolean isValid() {
		return super.isValid();
	}

	/* 用户注册的昵称 */
	public String nickname = "无";
	/* email微信 */
	public String reg_type = "无";
	/* 注册时用户设备信息的IMEI码 */
	public String IMEI = "无";
	/* 用户ID */
	public String muid = "无";
	/* App注册成功后选择的渠道 */
	public String Channel = "无";

	/**
	 * All three timestamps share the same epoch default, which the setters below restore on empty
	 * input.
	 */
	public String FirstChargeTime = "1970-01-01 00:00:00";
	public String LastChargeTime = "1970-01-01 00:00:00";
	public String LastConsumeTime = "1970-01-01 00:00:00";

	/**
	 * TextUtils.isEmpty is true for both null and "". For example, passing "" leaves
	 * FirstChargeTime at the epoch default, while a string of spaces is stored as given.
	 */
	public ProfileSetModel firstChargeTime(String firstChargeTime) {
		if (TextUtils.isEmpty(firstChargeTime)) {
			this.FirstChargeTime = "1970-01-01 00:00:00";
		} else {
			this.FirstChargeTime = firstChargeTime;
		}
		return this;
	}

	/**
	 * Same fallback as firstChargeTime, applied to LastChargeTime.
	 */
	public ProfileSetModel lastChargeTime(String lastChargeTime) {
		if (TextUtils.isEmpty(lastChargeTime)) {
			this.LastChargeTime = "1970-01-01 00:00:00";
		} else {
			this.LastChargeTime = lastChargeTime;
		}
		return this;
	}

	/**
	 * Same fallback again, applied to LastConsumeTime.
	 */
	public ProfileSetModel lastConsumeTime(String lastConsumeTime) {
		if (TextUtils.isEmpty(lastConsumeTime)) {
			this.LastConsumeTime = "1970-01-01 00:00:00";
		} else {
			this.LastConsumeTime = lastConsumeTime;
		}
		return this;
	}
}
