/*
 * Single-method contract to refresh the hot word module on demand.
 */
package com.cyvetec.search.refactor.presenter

/**
 * description：热词模块 部分
 */
interface ISearchHotWordModuleVHPresent {
    fun refreshHotWordModule()
}
