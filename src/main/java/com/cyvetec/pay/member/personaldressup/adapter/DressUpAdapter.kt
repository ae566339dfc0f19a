/*
 * Drives a RecyclerView of dress-up sections: a banner, recommended looks, nameplate groups and
 * skin groups. Each setter stores its data and appends one view-type code per row to itemTypeList,
 * so rows appear in the order the setters are called, and getItemCount is the size of that list.
 * Nameplate and skin rows keep their data in parallel lists. onBindViewHolder maps a row position
 * to an index in those lists by subtracting the position of the first row of that type.
 * clearSelectedState resets selection flags in the stored models and refreshes only the affected
 * rows.
 */
package com.cyvetec.pay.member.personaldressup.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.member.personaldressup.data.Banner
import com.cyvetec.pay.member.personaldressup.data.DressUpBannerData
import com.cyvetec.pay.member.personaldressup.data.DressUpNameplateData
import com.cyvetec.pay.member.personaldressup.data.DressUpRecommendInfoData
import com.cyvetec.pay.member.personaldressup.data.DressUpSkinData
import com.cyvetec.pay.member.personaldressup.data.NamePlate
import com.cyvetec.pay.member.personaldressup.data.NamePlateCustomModel
import com.cyvetec.pay.member.personaldressup.data.RecommendInfo
import com.cyvetec.pay.member.personaldressup.data.SkinCustomModel
import com.cyvetec.pay.member.personaldressup.viewholder.DressUpNamePlateViewHolder
import com.cyvetec.pay.member.personaldressup.viewholder.DressUpRecommendViewHolder
import com.cyvetec.pay.member.personaldressup.viewholder.DressUpSkinViewHolder
import com.cyvetec.pay.member.personaldressup.viewholder.DressUpSlideBannerVH
import com.cyvetec.skin.data.Skin

/**
 *
 * 个人装扮列表adapter
 */
class DressUpAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept as given and handed to the banner holder whenever the banner row is bound.
     */
    private var banners: ArrayList<Banner>? = null
    /**
     * Only set when it has at least one item; it is bound to the recommend row and scanned by
     * clearSelectedState.
     */
    private var recommendInfo: RecommendInfo? = null//推荐个性装扮

    /**
     * Row position i has view type itemTypeList[i]. Entries are removed only by clearItemTypes, so
     * each setter call adds rows on top of earlier ones.
     */
    private val itemTypeList = ArrayList<Int>()  // 维护recyclerview 的itemType
    /**
     * Entry k belongs to the k-th nameplate row; the position mapping below assumes those rows sit
     * next to each other in itemTypeList.
     */
    private val nameplateDataList = mutableListOf<DressUpNameplateData>() // 维护nameplate数据 方便每次获取position进行定位
    private val skinDataList = mutableListOf<DressUpSkinData>() // 维护皮肤数据 方便每次获取position进行定位

    /**
     * 设置顶部banners
     */
    fun setBanners(banners: ArrayList<Banner>?) {
        // Null or empty input leaves both the stored banners and the row list untouched, and sends
        // no notify.
        if (CollectionUtils.isEmpty(banners)) {
            return
        }
        this.banners = banners
        // A single row holds all banners; its position depends on which setters ran before.
        itemTypeList.add(HEADER_BANNER)
        notifyDataSetChanged()
    }

    fun setRecommendInfo(recommendInfo: RecommendInfo?) {
        // Skipped when recommendInfo is null or its items are null or empty, so no recommend row
        // exists in that case.
        if (CollectionUtils.isEmpty(recommendInfo?.items)) return
        this.recommendInfo = recommendInfo
        itemTypeList.add(HEADER_RECOMMEND)
        notifyDataSetChanged()
    }

    /***
     * 设置nameplate
     */
    fun setNamePlateData(ownNamePlateList: ArrayList<NamePlate>?, nameplateCustomModels: ArrayList<NamePlateCustomModel>?) {
        // Only the data list is reset here; earlier HEADER_NAMEPLATE entries stay in itemTypeList
        // until clearItemTypes runs.
        nameplateDataList.clear()
        if (!CollectionUtils.isEmpty(ownNamePlateList)) {
            // Owned nameplates, when present, are added first, so they map to data index 0.
            val nameplateData = DressUpNameplateData(title = "我的铭牌", nameplates = ownNamePlateList)
            nameplateDataList.add(nameplateData)
            itemTypeList.add(HEADER_NAMEPLATE)
        }
        if (nameplateCustomModels != null) {
            for (model in nameplateCustomModels) {
                // Models with null or empty nameplates add neither data nor a row, which keeps the
                // two lists in step.
                if (CollectionUtils.isEmpty(model?.nameplates)) continue
                val nameplateData = DressUpNameplateData(title = model.title, nameplates = model.nameplates)
                nameplateDataList.add(nameplateData)
                itemTypeList.add(HEADER_NAMEPLATE)
            }
        }
        notifyDataSetChanged()
    }


    /***
     * 设置空间皮肤
     */
    fun setSkinData(skins: ArrayList<Skin>?, skinModels: ArrayList<SkinCustomModel>?) {
        // Same scheme as setNamePlateData: owned skins first, then one row for each model with a
        // non-empty skin list.
        skinDataList.clear()
        if (!CollectionUtils.isEmpty(skins)) {
            val skinData = DressUpSkinData(title = "我的个性皮肤", skins = skins)
            skinDataList.add(skinData)
            itemTypeList.add(HEADER_SKIN)
        }
        if (skinModels != null) {
            for (model in skinModels) {
                if (CollectionUtils.isEmpty(model?.skins)) continue
                val skinData = DressUpSkinData(title = model.title, skins = model.skins)
                skinDataList.add(skinData)
                itemTypeList.add(HEADER_SKIN)
            }
        }

        notifyDataSetChanged()
    }

    /***
     * 清空itemTypeList
     */
    fun clearItemTypes() {
        // Only the row list is cleared; no notify is sent, and the stored data and section lists
        // stay as they are.
        itemTypeList.clear()
    }

    //对布局类型进行分发
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                // The view type is the code that getItemViewType reads from itemTypeList; any
                // other code falls back to an empty placeholder holder.
                HEADER_BANNER -> DressUpSlideBannerVH(parent.context, ViewHolderUtils.inflate(parent, R.layout.slide_banner_horizontal))
                HEADER_NAMEPLATE -> DressUpNamePlateViewHolder.inflate(parent)
                HEADER_SKIN -> DressUpSkinViewHolder.inflate(parent)
                HEADER_RECOMMEND -> DressUpRecommendViewHolder.inflate(parent)
                else -> EmptyViewHolder(UIUtil.inflateLayout(parent, R.layout.listitem_empty_holder))
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class, so EmptyViewHolder rows get no binding.
        when (holder) {
            is DressUpSlideBannerVH -> holder.bindData(DressUpBannerData(banners), position)
            is DressUpRecommendViewHolder -> holder.bindData(DressUpRecommendInfoData(recommendInfo), position)
            is DressUpNamePlateViewHolder -> {
                // Returns without binding when no nameplate row exists.
                val targetPosition = getNamePlatePosition(position)?:return
                holder.bindData(nameplateDataList[targetPosition])
            }
            is DressUpSkinViewHolder -> {
                val targetPosition = getSkinPosition(position)
                if (targetPosition != null) {
                    holder.bindData(skinDataList[targetPosition])
                }
            }
        }
    }


    /**
     * Converts a row position into a nameplateDataList index. Example: for itemTypeList [0, 1, 2,
     * 2, 2] the first nameplate row is at 2, so position 3 maps to index 1. Returns null when
     * there is no nameplate row.
     */
    private fun getNamePlatePosition(position: Int): Int? {
        var index = itemTypeList.indexOfFirst { it == HEADER_NAMEPLATE }
        return if (index == -1) {
            null
        } else {
            position - index
        }
    }

    /**
     * Same mapping for skins: with [2, 2, 3, 3], the first skin row is at 2, so position 3 maps to
     * skinDataList index 1.
     */
    private fun getSkinPosition(position: Int): Int? {
        val index = itemTypeList.indexOfFirst { it == HEADER_SKIN }
        return if (index == -1) {
            null
        } else {
            position - index
        }
    }

    /**
     * One row per entry in itemTypeList, so there are zero rows until a setter adds one.
     */
    override fun getItemCount(): Int = itemTypeList.size

    override fun getItemViewType(position: Int): Int {
        return itemTypeList[position]
    }

    /***
     * 清理选中状态
     */
    fun clearSelectedState() {
        //清除个性形象中选中状态
        var clearSelectedRecommend = false
        // Changes the selected flag on the stored RecommendInfo items in place; null items are
        // skipped.
        recommendInfo?.items?.forEach {
            if (it?.selected == true) {
                clearSelectedRecommend = true
                it?.selected = false
            }
        }
        // The recommend section is a single row, so one notify covers all of its items.
        if (clearSelectedRecommend) {
            val index = itemTypeList.indexOfFirst { it == HEADER_RECOMMEND }
            notifyItemChanged(index)
        }

        //清除铭牌选中状态
        nameplateDataList.forEachIndexed { indexSection, nameplateData ->
            nameplateData?.nameplates?.let {
                // Reset for each nameplate section, so only sections that had a selection are
                // refreshed.
                var clearSelectedNameplate = false
                it.forEach {
                    if (it?.selected == true) {
                        clearSelectedNameplate = true
                        it?.selected = false
                    }
                    if (clearSelectedNameplate) {
                        // The row for this section is the first nameplate row plus the section
                        // index, the same mapping that getNamePlatePosition uses.
                        val index = itemTypeList.indexOfFirst { it == HEADER_NAMEPLATE }
                        notifyItemChanged(index + indexSection)
                    }
                }
            }
        }
    }

    /**
     * Row type codes stored in itemTypeList and returned as view types; any code outside 0 to 3
     * inflates EmptyViewHolder.
     */
    companion object {
        // 列表item类型
        private const val HEADER_BANNER = 0
        private const val HEADER_RECOMMEND = 1
        private const val HEADER_NAMEPLATE = 2
        private const val HEADER_SKIN = 3

        /**
         * Holder for the placeholder layout; onBindViewHolder leaves it unbound.
         */
        class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
