/*
 * Holds the state shared by a floating ad's views: the host activity and container, the ad and
 * comic data, callbacks keyed by ad position, and whether the ad is tucked at the edge.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.app.Activity
import android.view.ViewGroup
import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.comic.rest.model.API.ComicDetailResponse

/**
 * 漂浮广告ViewModel
 */
class FloatAdViewModel {
    //当前位置
    lateinit var pos: AdRequest.AdPos

    //当前操作的activity
    lateinit var mActivity: Activity

    //容器
    lateinit var mAttachView: ViewGroup

    /**
     * activity and attachView only forward to the lateinit fields, so reading either before
     * assignment throws UninitializedPropertyAccessException.
     */
    var activity: Activity
        get() = mActivity
        set(value) {
            mActivity = value
        }

    var attachView: ViewGroup
        get() = mAttachView
        set(value) {
            mAttachView = value
        }

    //广告Model
    lateinit var adModel: AdCompositeModel

    //当前漫画详情
    lateinit var comicDetailResponse: ComicDetailResponse

    //隐藏行为
    lateinit var hideAction: ((AdRequest.AdPos) -> Unit)

    //展示行为
    lateinit var showAction: ((AdRequest.AdPos) -> Unit)

    //关闭行为
    lateinit var closeAction: ((AdRequest.AdPos) -> Unit)

    //是否隐藏在侧面（用于处理被拖拽到边缘后的情况）
    var hidden = false

}
