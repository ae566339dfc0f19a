/*
 * Declares a routable provider contract that reports whether teenager mode has been turned on or
 * is currently active, and accepts a listener map.
 */
package com.cyvetec.comic.libraryteenagerapi

import com.cyvetec.android.arouter.facade.template.IProvider

interface ITeenagerService : IProvider {
    /**
     * 是否已经开启了青少年模式
     */
    fun isTeenagerModeEnabled(): Boolean


    /**
     * 是否处于青少年模式中
     */
    fun isTeenagerMode(): Boolean

    /**
     * set listener map
     */
    fun setTeenagerListener(map: Any)

}
