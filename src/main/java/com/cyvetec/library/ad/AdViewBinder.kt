/*
 * Declares the contract for binding an ad template view: the caller fills a mutable BindViewParam
 * and passes it to bind in a single call.
 */
package com.cyvetec.library.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.ad.model.ViewTemplateModel

/**
 * 广告模板view绑定器接口
 *
 */
interface AdViewBinder {
    fun bind(param: BindViewParam)
    /**
     * Every field is nullable and starts as null, so an implementation must check which ones the
     * caller set.
     */
    class BindViewParam {
        var context: Context? = null
        var view: View? = null //模板view
        var container: ViewGroup? = null
        var views: List<View>? = null
        var templateModel: ViewTemplateModel? = null //模板view对应的类型
    }
}
