/*
 * Fills extra fields into an event's outgoing JSON by reading values out of the tracking context's
 * tag object. Rules are grouped per event name in fixDataMap: needFix tells a caller whether an
 * event has any, and fixTrackData applies them. For each rule it matches the tag's simple class
 * name to the first path segment and follows the remaining segments through declared fields by
 * reflection. It writes the reached value under the rule's key when its class fits the expected
 * type name.
 */
package com.cyvetec.library.tracker

import android.text.TextUtils

import com.cyvetec.annotation.track.TrackItemModel
import com.cyvetec.library.base.utils.LogUtils

import org.json.JSONObject

/**
 * 端上数据修复的类
 */
object TrackFixManager {


    private val TAG = TrackFixManager::class.java.simpleName

    /**
     * Maps an event name to its rules; fixTrackData applies a list's rules in list order, so a
     * later rule with the same key overwrites an earlier one.
     */
    private var fixDataMap: MutableMap<String, List<TrackItemModel>> = LinkedHashMap()

    fun needFix(eventName: String): Boolean {
        return fixDataMap.containsKey(eventName)
    }

    /**
     * 端上数据修复的核心方法，基本可以修复所有非顶层变量的值
     *
     * @param [eventName] 事件名称
     * @param [trackJsonObj] 投递信息
     */
    fun fixTrackData(trackContext: TrackContext, eventName: String, trackJsonObj: JSONObject) {
        val tag = trackContext.tag
        val fixData = fixDataMap[eventName]
        if (fixData != null) {
            for (item in fixData) {
                // type holds a dotted path such as Page.order.id, where Page must equal the tag's
                // simple class name and order and id are field names; value holds the expected
                // type name.
                val keyPath = item.type
                val predicate = item.value
                val propertyPath = keyPath?.split('.')
                if (TextUtils.equals(tag?.javaClass?.simpleName, propertyPath?.get(0))) {
                    var obj: Any? = tag
                    val getVariableArraySize = propertyPath?.size ?: 0
                    for (m in 1 until getVariableArraySize) {
                        val pName = propertyPath?.get(m)
                        // A null value partway along the path ends the walk; obj stays null, so
                        // the rule writes nothing.
                        val propertyList = obj?.javaClass?.declaredFields ?: break
                        for (i in propertyList.indices) {
                            val propertyName = propertyList[i].name
                            if (TextUtils.equals(propertyName, pName)) {
                                @Suppress("DEPRECATION")
                                val isAccessible = propertyList[i].isAccessible
                                if (!isAccessible)
                                    propertyList[i].isAccessible = true
                                obj = propertyList[i].get(obj)
                                if (!isAccessible){
                                    propertyList[i].isAccessible = false
                                }
                                LogUtils.trace(TAG, "PropertyName : $pName Obj : $obj")
                                break
                            }
                        }
                    }

                    if (obj != null && predicate != null && isSameKind(obj, predicate)) {
                        LogUtils.trace(TAG, "postData  : <${item.key},$obj>")
                        trackJsonObj.put(item.key, obj)
                    }
                }
            }
        }
    }

    private fun isSameKind(obj: Any, predicate: String): Boolean {
        // Matching works on the class's toString text, so a java.lang.Integer passes both the Int
        // and the Long rule, and an unrecognised type name always fails.
        val objClass = obj.javaClass.toString()
        return when (predicate) {
            "String", "string" -> objClass.contains("String") || objClass.contains("string")
            "Int", "int" -> objClass.contains("int") || objClass.contains("Int")
            "Long", "long" -> objClass.contains("Long")
                    || objClass.contains("long")
                    || objClass.contains("Int")
                    || objClass.contains("int")
            "bool", "boolean", "Boolean" -> objClass.contains("Boolean") || objClass.contains("boolean") || objClass.contains("bool")
            else -> false
        }
    }
}
