/*
 * Lets discovery card view holders be created through an interface rather than from concrete
 * classes.
 */
package com.cyvetec.library.client.homefind.api.provider.external

import android.content.Context
import android.view.ViewGroup
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH

/**
 * 发现卡片 ViewHolder 的创建接口
 * 为了实现全面解耦用的
 *
 * */
interface ICardVHListener {


    fun getCardType(cardType: Int?) : Int

    /**
     * The return type is nullable, so callers must handle getting no holder.
     */
    fun createViewHolder(cardType: Int, parent: ViewGroup, container: IKCardContainer, context: Context?): ICardVH?

}
