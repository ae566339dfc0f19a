/*
 * Callback interface fired with the keyword when a search starts.
 */
package com.cyvetec.search.listener

import android.content.Context

/** 搜索开始的监听
 *
 * */
interface OnSearchListener {

    fun onSearch(executeBy: Context?, keyword: String)
}
