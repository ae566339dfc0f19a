/*
 * Gson-mapped table of tab index orders, keyed by the JSON names "2" to "5" for tab bars of that
 * many tabs. getIndexListBySize picks the list for a given tab count.
 */
package com.cyvetec.skin.data

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class TabBarSortDict {

    @SerializedName("2")
    var twoTarIndex: ArrayList<Int>? = null

    @SerializedName("3")
    var threeTarIndex: ArrayList<Int>? = null

    @SerializedName("4")
    var fourTarIndex: ArrayList<Int>? = null

    @SerializedName("5")
    var fiveTarIndex: ArrayList<Int>? = null

    /**
     * Returns null for a size from 2 to 5 whose key was missing in the JSON. Any other size, such
     * as 6, gets a new empty list.
     */
    fun getIndexListBySize(size: Int): ArrayList<Int>? {
        return when (size) {
            2 -> twoTarIndex
            3 -> threeTarIndex
            4 -> fourTarIndex
            5 -> fiveTarIndex
            else -> ArrayList()
        }
    }
}
