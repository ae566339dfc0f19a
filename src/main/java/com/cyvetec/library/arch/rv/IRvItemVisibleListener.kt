package com.cyvetec.library.arch.rv

/**
 * Des：ViewHolder按条目可见性回调
 */
interface IRvItemVisibleListener {
    /**
     * itemView可见回调
     *
     * @param position 当前位置
     * @param isFirstShow  是否初次曝光
     */
    fun onItemVisible(position: Int, isFirstShow: Boolean)

    /**
     * itemView不可见回调
     *
     * @param position 当前位置
     */
    fun onItemHidden(position: Int)
}
