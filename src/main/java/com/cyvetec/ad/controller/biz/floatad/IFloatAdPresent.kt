package com.cyvetec.ad.controller.biz.floatad

import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.library.ad.helper.TouchEventPoint

/**
 * 漂浮视图的层级的数据关系
 */
interface IFloatAdPresent {

    /**
     * 绑定ViewModel
     */
    fun bind(viewModel: FloatAdViewModel,  model: AdCompositeModel)

    /**
     * 绑定其他类型的ViewModel
     */
    fun bindModel( model: AdCompositeModel)

    /**
     * 绑定拖动的ViewModel
     */
    fun bindWithTouch(viewModel: FloatAdViewModel, model: AdCompositeModel, touchPoint: TouchEventPoint?)
}
