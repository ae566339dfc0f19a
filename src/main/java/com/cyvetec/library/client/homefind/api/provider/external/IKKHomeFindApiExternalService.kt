package com.cyvetec.library.client.homefind.api.provider.external

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import java.util.ArrayList

/**
 * 客户端发现模块API * 包含其他组件间通用的API
 */
interface IKKHomeFindApiExternalService : IProvider {
    /**
     * bind ad -feed to recycler view
     * @param targetRecyclerView target view
     * @param adFeedModel ad model
     */
    fun bindAdFeed(targetRecyclerView: RecyclerView?, adFeedModel: AdFeedModel)

    /**
     * check the type is supported
     * @param cardType type
     */
    fun isCardTypeSupported(cardType: Int): Boolean

    /**
     * get span size
     * @param recyclerView target view
     * @param position item position
     */
    fun getSpanSize(recyclerView: RecyclerView, position: Int): Int

    /**
     * get item offset
     * @param recyclerView target view
     */
    fun getItemOffset(recyclerView: RecyclerView?, parent: Int): Int

    /**
     * 卡片点击追踪
     * @param view 触发事件View
     * @param position 卡片位置
     * @param cardVM 卡片信息
     * @param groupVM 组信息
     * @param isSlide 是否滑动
     * @param leadTitle 导语标题
     * @param exposedList 组件曝光数据
     */

    fun trackCardClick(
        view: View,
        position: Int,
        groupVM: GroupViewModel?,
        cardVM: CardChildViewModel?,
        isSlide: Boolean?,
        leadTitle: String?,
        exposedList: ArrayList<View>
    )
}
