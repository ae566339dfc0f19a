/*
 * Copies values out of a TrackContext's tag object into a track JSON object, driven by per-event
 * lists of TrackItemModel held in fixDataMap. For each model, the type is a dotted path: its first
 * segment must equal the tag's simple class name, and each later segment names a declared field to
 * follow. The model's value names the expected kind, which isSameKind checks before the reached
 * object is put under the model's key. needFix tells a caller whether an event has any models. As
 * an Operation, collect always returns null, so OperationManager always moves past it.
 */
package com.cyvetec.library.collector.operation

import android.text.TextUtils

import com.cyvetec.annotation.track.TrackItemModel
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.tracker.TrackContext

import org.json.JSONException
import org.json.JSONObject

/**
 *@ Description 做Track修复，进行某些程度上的优化
 */
object HotFixOperation : Operation {
    private val TAG = HotFixOperation::class.java.simpleName
    private var fixDataMap: MutableMap<String, MutableList<TrackItemModel>> = linkedMapOf()

    fun needFix(eventName: String): Boolean = fixDataMap.containsKey(eventName)

    /**
     * 修复track数据
     * @Exception  IllegalAccessException
     */
    @Throws(IllegalAccessException::class, JSONException::class)
    fun fixTrackData(trackContext: TrackContext, eventName: String, trackJsonObj: JSONObject) {
        val destObj = trackContext.tag
        val modelList = fixDataMap[eventName]
        modelList?.forEach {
            var desObj: Any? = destObj
            val propertyClassFullName = it.type
            val propertyClassType = it.value
            val classProperties = propertyClassFullName?.split('.')
            val fetchClassName = desObj?.javaClass?.simpleName
            // For example, the type "OrderPage.order.price" on a tag whose simple class name is
            // OrderPage reads the field order from the tag, then the field price from that object.
            if (TextUtils.equals(fetchClassName, classProperties?.get(0))) {
                for (index in 1 until (classProperties?.size ?: 0)) {
                    val propertyName = classProperties?.get(index)
                    // Only fields declared on the current object's own class are searched, so
                    // inherited fields are not found. A segment naming no field leaves desObj
                    // unchanged, and a null desObj ends the walk.
                    val fields = desObj?.javaClass?.declaredFields ?: break
                    for (property in fields) {
                        if (!TextUtils.equals(property.name, propertyName)) {
                            continue
                        }
                        // The field's original accessibility is restored after reading, whether or
                        // not it had to be opened.
                        val accessible: Boolean = property.isAccessible
                        if (!accessible) {
                            property.isAccessible = true
                        }
                        desObj = property.get(desObj)
                        if (!accessible) {
                            property.isAccessible = false
                        }
                        LogUtils.trace(TAG, "PropertyName : $propertyName Obj : $desObj")
                        break
                    }
                }
                // The value is written only when the walk ends on a non-null object and the model
                // names an expected kind.
                if (desObj != null && propertyClassType != null) {
                    // 校验类型
                    if (isSameKind(desObj!!, propertyClassType)) {
                        LogUtils.trace(TAG, "postData  : <${it.key},${desObj!!}>")
                        trackJsonObj.put(it.key, desObj)
                    }
                }
            }
        }
    }

    private fun isSameKind(obj: Any, classKind: String): Boolean {
        // Matching is by substring of Class.toString(). For example, "class java.lang.Integer"
        // contains "Int", so it matches "int" and also "long". Any class name containing those
        // substrings matches as well.
        val objClassFullName = obj.javaClass.toString()
        return when (classKind) {
            "string",
            "String" -> if (objClassFullName.contains("String") || objClassFullName.contains("string")) {
                true
            } else false
            "int",
            "Int" -> if (objClassFullName.contains("int") || objClassFullName.contains("Int")) {
                true
            } else false
            "boolean",
            "bool",
            "Boolean" -> if (objClassFullName.contains("Boolean") || objClassFullName.contains("boolean") || objClassFullName.contains(
                    "bool"
                )
            ) {
                true
            } else false
            "long",
            "Long" -> if (objClassFullName.contains("Long") || objClassFullName.contains("long") || objClassFullName.contains(
                    "Int"
                ) || objClassFullName.contains("int")
            ) {
                true
            } else false
            else -> false
        }
    }

    override fun collect(item: CollectItem, input: CollectInput): Any? {
        return null
    }

}
