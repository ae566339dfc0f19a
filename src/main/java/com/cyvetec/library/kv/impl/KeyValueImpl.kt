/*
 * Entry point for IKvImpl. Each call opens the named store through MMKvManager and returns a new
 * wrapper.
 */
package com.cyvetec.library.kv.impl

import com.cyvetec.library.kv.api.IKvImpl
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode

/**
 * 实现
 *
 */
internal class KeyValueImpl : IKvImpl {

    override fun getKvOperation(name: String?, mode: KvMode): IKvOperation {
        return MMKvManager.openKv(name, mode)
    }


}
