/*
 * Carousel page holder for one banner. initView finds the image view and rounds its corners by 6
 * dp. bindData attaches tracking data to the item view for exposure and click reporting: module
 * type, a fixed module position of 0, the item index, the navigation action, and an ExtMap JSON
 * carrying the banner id. bindData sets no image itself; the image URL reaches the carousel
 * through the module's picture converter.
 */
package com.cyvetec.pay.mine.history.bannerlist

import android.content.Context
import android.view.ViewGroup
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.ui.viewpager.BaseCyclePagerVH
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.toDpF
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.pay.mine.history.PayTopicBannerInfo
import com.cyvetec.track.horadric.CommonClickTracker

class BannerItemView(context: Context, container : ViewGroup) : BaseCyclePagerVH(context, container){

    private lateinit var bannerImage : KKSimpleDraweeView

    override fun getLayoutId(): Int {
       return R.layout.item_banner_pay_activity
    }

    override fun initView() {
        bannerImage = itemView.findViewById(R.id.pager_image_item)

        bannerImage.hierarchy.roundingParams = KKRoundingParam().setCornersRadius(6.toDpF())

    }

    fun bindData(data: PayTopicBannerInfo, i: Int){
        val extMap = mutableMapOf<String,Any>()
        extMap["ExType"] = "投放ID"
        // A missing banner id is reported as -99999L, so ExValue is never null in the JSON.
        extMap["ExValue"] = data.bannerId ?: -99999L
        ComicContentTracker.addData(itemView, "HL_ModuleType", "漫画历史营销作品页轮播")
        ComicContentTracker.addData(itemView, "HL_ModulePos", 0)
        ComicContentTracker.addData(itemView, "ExtMap", GsonUtil.toJson(extMap))
        // The carousel passes the page index as i, and it is recorded as the tracking item
        // position.
        ComicContentTracker.addItemPos(itemView, i)
        ComicContentTracker.addNavData(itemView, data.actionType)
        ComicContentTracker.bindExposure(itemView, data, false)
        CommonClickTracker.clkBindData(itemView)
    }
}
