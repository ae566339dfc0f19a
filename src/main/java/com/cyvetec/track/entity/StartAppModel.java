/*
 * Holds the channel, package, signature and APK digest details of an app start event, plus a
 * Startup flag.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 启动
 */
public class StartAppModel extends BaseModel {
	/**
	 * 首次安装渠道来源
	 */
	public String Channel = "无";
	/**
	 * 当前渠道来源
	 */
	public String CurrentChannel = "无";
	/**
	 * 包名
	 */
	public String PackageName = "无";
	/**
	 * 签名md5
	 */
	public String AppSignatureMd5 = "无";
	/**
	 * ApkMd5
	 */
	public String ApkMd5 = "无";
	/**
	 * 是否启动应用
	 */
	public boolean Startup;

	public StartAppModel(EventType type){
		super(type);
	}

	@Override
	public boolean isValid() {
		// Returns true on every path, whether or not the type is NA or Channel is empty.
		if (!EventType.NA.equals(getType())) {
			if (TextUtils.isEmpty(Channel)) {
				return true;
			}
		}
		return true;
	}

}
