/*
 * Supplies an id kept across launches: init reads it from preferences and saves a new random UUID
 * when it is empty; uuid stays null until init runs.
 */
package com.cyvetec.library.tracker

import android.text.TextUtils

import com.cyvetec.library.tracker.util.PreferenceStorageUtil

import java.util.UUID

/**
 * UUID生成器
 */
object UUIDGenerator {

	var uuid: String? = null

	/**
	 * 初始化uuid
	 */
	fun init() {
		var id = PreferenceStorageUtil.getStringValue("key_track_uuid")
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString()
			PreferenceStorageUtil.setValue("key_track_uuid", id)
		}
		uuid = id
	}

}
