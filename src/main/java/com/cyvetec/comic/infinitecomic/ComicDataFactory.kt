/*
 * Turns one polymorphic recommendation block into adapter rows. Each non-null recommend entry
 * becomes a row typed by the block's cardType. A trailing more-action row of type 0 is added only
 * when at least one entry row exists.
 */
package com.cyvetec.comic.infinitecomic

import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyletic
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils

class ComicDataFactory {
    companion object{

        /**
         * 将多态数据构建成 ViewItemData 列表
         */
        fun buildViewItems(data: ComicRecommendPolyphyletic): List<ViewItemData<out Any>> {
            val list = mutableListOf<ViewItemData<out Any>>()
            // 漫画列表
            val size = data.recommendList?.size ?: 0
            // An entry for which getOrNull yields null adds no row.
            for(i in 0 until size) {
                CollectionUtils.getOrNull(data.recommendList, i)?.let {
                    list.add(ViewItemData(data.cardType, it))
                }
            }
            // 更多按钮
            if (list.size > 0) {
                data.moreAction?.let {
                    list.add(ViewItemData(0, it))
                }
            }

            return list
        }
    }
}
