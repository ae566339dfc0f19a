/*
 * Setter contract for three source-page level strings on dynamic containers.
 */
package com.cyvetec.library.tracker.listener

/**
 * 描述：页面源，一般用于动态容器的Source设置
 */
interface SrcPageLevel{
    fun setSrcPageLevel1(value : String)
    fun setSrcPageLevel2(value : String)
    fun setSrcPageLevel3(value : String)
}
