/*
 * Base ViewModel holding a lazily created pair of LiveData signals, one to show a loading dialog
 * with a message and one to dismiss it.
 */
package com.cyvetec.library.libtopicdetail.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    /**
     * 内部管理请求弹框
     */
    inner class UiLoadingChange {

        //显示弹窗
        val showDialog by lazy { MutableLiveData<String>() }

        //关闭弹窗
        val dismissDialog by lazy { MutableLiveData<Boolean>() }

    }

    /**
     * The renamed getter avoids a JVM signature clash with getLoadingChange().
     */
    @get:JvmName("loadingChangeValue")
    private val loadingChange by lazy { UiLoadingChange() }

    fun getLoadingChange(): UiLoadingChange {
        return loadingChange
    }


}
