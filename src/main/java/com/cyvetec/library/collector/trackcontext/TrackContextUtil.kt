/*
 * Copies data from model objects annotated with ModelData into a TrackContext through reflection.
 * A model marked preLoad adds one entry to the context's preload data, keyed by the value of its
 * first declared Id field. Any other model is turned into a map of values from fields and methods
 * annotated with ModelValue, and that map is added as ordinary data. Accessibility is switched on
 * only for the read and restored afterwards.
 */
package com.cyvetec.library.collector.trackcontext

import android.text.TextUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.collector.annotation.Id
import com.cyvetec.library.collector.annotation.ModelData
import com.cyvetec.library.collector.annotation.ModelValue
import com.cyvetec.library.tracker.TrackContext
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashMap

object TrackContextUtil {

    private val TAG = TrackContextUtil::class.java.simpleName

    fun getTAG(): String {
        return TAG
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun bindModelDataToLastContext(trackContext: TrackContext?, t: Any) {
        // Binds to the context returned by lastTrackContext, not to the context passed in.
        bindModelDataToContext(trackContext?.lastTrackContext(), t)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun bindModelDataToContext(trackContext: TrackContext?, t: Any) {
        val modelAnnotation = t.javaClass.getAnnotation(ModelData::class.java)
        // getAnnotation returns null when the annotation is missing, so this check also rejects
        // models without ModelData.
        if (modelAnnotation is ModelData) {
            if (modelAnnotation.preLoad) {
                val fields = t.javaClass.declaredFields
                // declaredFields covers only fields declared on the model's own class, not
                // inherited ones, and the loop stops at the first field carrying Id.
                for (field in fields) {
                    if (field.isAnnotationPresent(Id::class.java)) {
                        val isAccessible = field.isAccessible
                        if (!field.isAccessible) {
                            field.isAccessible = true
                        }
                        // The key is the Id field's value and the value is the whole model; for
                        // example, a model whose Id field holds 42 is stored under 42.
                        trackContext?.addPreLoadData(field[t], t)
                        if (LogUtils.isEnabled) {
                            LogUtils.debugFormat(TAG, "addPreLoadData ", "key : ", field[t]?.toString(), " value: ", t.toString())
                        }
                        if (!isAccessible) {
                            field.isAccessible = isAccessible
                        }
                        break
                    }
                }
            } else {
                trackContext?.addData(getModelDataMap(t))
            }
        } else {
            LogUtils.trace(TAG, "this is not a valid model!, without ModelData annotation")
        }
    }

    /**
     * get model data map
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getModelDataMap(data: Any?): Map<String, Any> {
        // LinkedHashMap keeps insertion order, so field values come before method values, and a
        // method with the same valueName as a field replaces that field's value.
        val result = LinkedHashMap<String, Any>()
        if (data != null && data.javaClass.isAnnotationPresent(ModelData::class.java)) {
            var fields = data.javaClass.declaredFields
            for (field in fields) {
                if (field.isAnnotationPresent(ModelValue::class.java)) {
                    val valueAnnotation = field.getAnnotation(ModelValue::class.java)
                    val key = valueAnnotation.valueName
                    // A ModelValue whose valueName is empty is skipped.
                    if (!TextUtils.isEmpty(key)) {
                        val isAccessible = field.isAccessible
                        if (!field.isAccessible) {
                            field.isAccessible = true
                        }
                        result[key] = field[data]
                        LogUtils.trace(TAG, "put field value $key -> " + field[data])
                        if (!isAccessible) {
                            field.isAccessible = isAccessible
                        }
                    }
                }
            }

            val methods = data.javaClass.declaredMethods
            for (method in methods) {
                if (method.isAnnotationPresent(ModelValue::class.java)) {
                    val valueAnnotation = method.getAnnotation(ModelValue::class.java)
                    val key = valueAnnotation.valueName
                    if (!TextUtils.isEmpty(key)) {
                        val isAccessible = method.isAccessible
                        if (!method.isAccessible) {
                            method.isAccessible = true
                        }
                        // invoke is called with no arguments, so an annotated method that takes
                        // parameters throws IllegalArgumentException.
                        result[key] = method.invoke(data)
                        LogUtils.trace(TAG, "put method value $key -> " + method.invoke(data))
                        if (!isAccessible) {
                            method.isAccessible = isAccessible
                        }
                    }
                }
            }
        }
        return result
    }


}
