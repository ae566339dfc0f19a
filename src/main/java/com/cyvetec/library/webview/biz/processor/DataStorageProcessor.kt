/*
 * Before an H5 page opens, copies each entry of the parameter's data storage map into
 * DataStorageManager, keeping strings as they are and turning other values into JSON.
 */
package com.cyvetec.library.webview.biz.processor

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.webview.biz.processor.datastorage.DataStorageManager
import com.cyvetec.library.webview.model.HybridParam

/**
 * <p>
 * 用于在H5页面打开前，用参数名和值自动存储数据
 */
class DataStorageProcessor : ParamPreProcessor {

    companion object {}

    override fun preProcess(param: HybridParam) {
        val dataStorage = param.getDataStorage()
        for ((key, value) in dataStorage) {
            DataStorageManager.save(key, if (value is String) value else GsonUtil.toJson(value))
        }
    }
}
