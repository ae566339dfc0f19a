/*
 * Holds one ad slot in a feed list: planned and actual insert positions, the loaded ad data, its
 * view type and style, the exposure threshold and reporting helper, and flags for insertion,
 * rebinding and closing. data is untyped; getUnitModel and isDeliverUNVIP check whether it is an
 * AdModel or a NativeAdResult and read the matching field.
 */
package com.cyvetec.ad.model

import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdPosMetaModel
import com.cyvetec.library.ad.model.NativeAdResult
import com.cyvetec.library.ad.nativ.AdLoadUnitModel
import com.cyvetec.library.ad.nativ.AdViewStyle
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper

/**
 * 运营data 包装以及 feed外流得数据载体
 *
 */
open class AdFeedModel : IKeepWholeClass {
    var insertIndex: Int = -1                 //广告要插入的位置index
    var realInsertIndex: Int = 0              //广告真的插入的位置
    var adPos: String? = null                 //广告位
    var data: Any? = null                     //得到的广告数据
    var isInserted: Boolean = false           //广告是否已插入
    var viewType: Int = -1                    //广告的viewType
    var realAdapterPos: Int = 0                 //对应的realAdapter中的position
    var fromLoadType: Int = 0                   //本次广告的加载类型
    var viewExposedPercent: Int = 50  //广告上报可见的条件，如果是60，表示广告超过60%像素点展现就算可见
    var adPosMetaModel: AdPosMetaModel? = null          //当前关联的广告位
    var recyclerViewImpHelper: RecyclerViewImpHelper? = null  //上报相关封装

    var controllerTag: String? = null
    var shouldBeReBind: Boolean = false  //是否需要刷新
    var isClosed = false      //是否已关闭

    var viewStyle: AdViewStyle = AdViewStyle.AD_VIEW_STYLE_DEFAULT_LINEAR

    var relatedPos: Int = -1 // 相关推荐的位置

    var isRelateFeedModel: Boolean = false // 标识相关推荐的广告

    var realImpPosition: Float = 0f

    fun getUnitModel(): AdLoadUnitModel? {
        if (data is AdModel) {
            // An AdModel is returned as the unit model itself, which compiles only because AdModel
            // is an AdLoadUnitModel.
            return (data as? AdModel)
        } else if (data is NativeAdResult) {
            return (data as? NativeAdResult)?.nativeAdModel?.adLoadUnitModel
        }
        return null
    }

    fun isDeliverUNVIP(): Boolean {
        // Answers true when data is null, of any other type, or the inner flag is null.
        return when (data) {
            is AdModel -> {
                (data as? AdModel)?.isDeliverUNVIP() ?: true
            }
            is NativeAdResult -> {
                (data as? NativeAdResult)?.isDeliverUnvip ?: true
            }
            else -> true
        }
    }

    fun isPersonalizedAdType(viewType: Int): Boolean{
        // 905 is the view type FeedModelCreator assigns to related-recommendation ads; 906 and 909
        // also count as personalized.
        return viewType == 905 ||
                viewType == 906 ||
                viewType == 909
    }

}
