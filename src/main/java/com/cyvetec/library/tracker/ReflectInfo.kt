/*
 * Holds one collected value's key name, value type, weakly held owner object and reflected field
 * or method.
 */
package com.cyvetec.library.tracker

import com.cyvetec.library.tracker.annotation.BindValueType
import java.lang.ref.WeakReference

/**
 * Des:跟踪字段值信息
 *
 */
class ReflectInfo {
    var name: String? = null
    var type: BindValueType? = null
    var ownerWeakRef: WeakReference<Any>? = null
    var reflectObj: Any? = null
}
