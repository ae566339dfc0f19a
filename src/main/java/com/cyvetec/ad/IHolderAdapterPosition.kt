package com.cyvetec.ad

/**
 * 取广告所在 ViewHolder 在列表中的位置
 */
interface IHolderAdapterPosition {
    /**
     * In the feed holder this is RecyclerView's position, which is -1 while unbound.
     */
    fun getAdapterPosition(): Int
}
