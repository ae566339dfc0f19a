/*
 * Callback contract a caller passes to be told when a bound view's exposure starts and ends.
 */
package com.cyvetec.library.collector.newexposure.api

import android.view.View

import java.util.HashMap

/**
 * Description: 自定义监听进入离开事件
 *
 */
interface IDataViewExposure {
    fun onVEStart(view: View?, visibleSize: Int, params: HashMap<String, Any?>?)
    fun onVEEnd(view: View?, visibleSize: Int, visibleTime: Long, params: HashMap<String, Any?>?)
}
