package com.cyvetec.comic.ui.fragment.recommend

/**
 * Told about the recommend tab at index, with whether its data request succeeded.
 */
interface IRecTabDataChangedListener {
    fun onTabDataChanged(isSucceed: Boolean, index: Int)

    fun onTabDataFailed(index: Int)
}
