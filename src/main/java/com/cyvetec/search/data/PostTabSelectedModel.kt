/*
 * Holds a post tab selection: tab, sub-tab, name, sort and filter indices.
 */
package com.cyvetec.search.data

class PostTabSelectedModel {
    /**
     * Index fields start at -1, but sortIndex starts at 0.
     */
    var tabIndex:Int = -1
    var subTabIndex = -1
    var tabName:String = ""
    var sortIndex:Int = 0
    var filterIndex:Int = -1

    companion object{

    }
}
