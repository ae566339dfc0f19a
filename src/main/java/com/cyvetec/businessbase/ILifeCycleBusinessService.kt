/*
 * Declares one callback, with no arguments or result, that implementers run on a lifecycle event.
 */
package com.cyvetec.businessbase

interface ILifeCycleBusinessService {
    /**
     * 生命周期发生变化
     */
    fun onLifeCycleEvent()
}
