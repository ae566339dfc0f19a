/*
 * Holds tracking data for one page or entity in four concurrent maps: lasting parameters,
 * temporary parameters, preload data keyed by any object, and transmit data kept until cleared.
 * findTrackData searches three of these maps in a fixed order. Writes can be sent one hop up to
 * the last visible context. The first read of bindCollectValues scans the tag object's annotated
 * fields and methods by reflection, so the tag must be set before that read.
 */
package com.cyvetec.library.tracker

import android.text.TextUtils
import com.cyvetec.library.tracker.annotation.BindCollectValue
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 跟踪信息context
 */
class TrackContext {
    constructor() {}
    /**
     * With no tag, the first read of bindCollectValues gives an empty map.
     */
    constructor(tag: Any) {
        this.tag = tag
    }

    /**
     * 用户跟踪参数
     */
    protected var trackParam: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    /**
     * 临时用户跟踪参数，采集完成清除
     * */
    protected var tempTrackParam: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    /**
     * 预加载数据
     */
    protected var preLoadMap: ConcurrentHashMap<Any, Any> = ConcurrentHashMap()
    /**
     * 生命周期内传递的Map,用于临时存储跟踪数据
     */
    protected var transmitMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    /**
     * 需要收集的值记录
     */
    val bindCollectValues by lazy {
        // The map is built from tag only once; later changes to tag do not rebuild it.
        val map = ConcurrentHashMap<String, ReflectInfo>()
        bindData(tag,map)
        map
    }

    /**
     * 标记，业务方可以设置页面标记，或者实体标记，用于识别引用
     */
    var tag: Any? = null

    /**
     * 父类Track上下文
     */
    var parentTrackContext: TrackContext? = null

    /**
     * 上一个可见的Track上下文，可能与当前parentTrackContext 不同，区别与parentTrackContext 在于上一个可见的上下文不是指直接父级
     * 如果当前TrackContext所属的页面不可见，则可以根据此跟踪上下文向上查找，最早被描点的上下文
     *
     */
    var lastVisibleTrackContext: TrackContext? = null

    /**
     * 绑定需要收集的值
     */
    fun bindData(target: Any?, map: ConcurrentHashMap<String, ReflectInfo>) {
        if (target != null) {
            // declaredFields lists only the class's own fields, of any visibility, and not
            // inherited ones.
            val fields = target.javaClass.declaredFields
            for (field in fields) {
                if (field.isAnnotationPresent(BindCollectValue::class.java)) {
                    val annotation = field.getAnnotation(BindCollectValue::class.java)
                    // With traverse, the field's value is scanned in turn and its annotated
                    // members go into the same map; a null value adds nothing.
                    if (annotation.traverse) {
                        //处理深层次遍历
                        field.isAccessible = true
                        bindData(field.get(target), map)
                    } else {
                        if (!TextUtils.isEmpty(annotation.key)) {
                            // A repeated key overwrites the earlier entry, so a method bound to
                            // the same key on the same object replaces a field.
                            map[annotation.key] = ReflectInfo().also {
                                // The owner is held weakly so the map does not keep it alive, but
                                // reading the stored field later still needs that owner.
                                it.ownerWeakRef = WeakReference<Any>(target)
                                it.reflectObj = field
                                it.type = annotation.type
                            }
                        }
                    }
                }
            }
        }

        if (target != null) {
            // methods lists only public methods, inherited ones included, unlike the field pass
            // above.
            val methods = target.javaClass.methods
            for (method in methods) {
                if (method.isAnnotationPresent(BindCollectValue::class.java)) {
                    val annotation = method.getAnnotation(BindCollectValue::class.java)
                    if (!TextUtils.isEmpty(annotation.key)) {
                        map[annotation.key] = ReflectInfo().also {
                            it.ownerWeakRef = WeakReference<Any>(target)
                            it.reflectObj = method
                            it.type = annotation.type
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加跟踪参数
     *
     * @param key
     * @param value
     */
    fun addData(key: String?, value: Any?): TrackContext {
        // Empty or null keys and null values are dropped without error, since ConcurrentHashMap
        // rejects nulls; returning this lets calls be chained.
        if (!TextUtils.isEmpty(key) && null != value) {
            trackParam[key!!] = value!!
        }
        return this
    }

    /**
     * 获得跟踪参数
     *
     * @param key
     * @param <T>
     * @return
    </T> */
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(key: String?): T? =
        if (key == null) null else trackParam[key] as T

    /**
     * 添加跟踪参数
     *
     * @param map
     */
    fun addData(map: Map<String, Any>) {
        // Existing keys are replaced, and unlike the single-pair addData there is no filtering of
        // keys.
        trackParam.putAll(map)
    }

    /**
     * 包含指定跟踪参数的key
     *
     * @param key
     * @return
     */
    fun containsKey(key: String): Boolean {
        return trackParam.containsKey(key)
    }

    /**
     * 删除跟踪参数
     *
     * @param key
     * @return
     */
    fun removeData(key: String?) {
        // A null key is ignored, since ConcurrentHashMap.remove throws on null.
        if (key != null) trackParam.remove(key)
    }

    /**
     * 查找某个指定的跟踪参数，依次在跟踪参数、临时跟踪参数、传递数据中查询，并返回第一找到的参数
     * @param name
     * @return
     */
    fun findTrackData(name: String): Any? {
        // For example, if trackParam lacks "page" but tempTrackParam and transmitMap both have it,
        // the temporary value wins; preLoadMap is never searched.
        var data = trackParam[name]
        if (data == null) {
            data = tempTrackParam[name]
        }
        return if (data == null) {
            transmitMap[name]
        } else data
    }

    fun lastTrackContext(): TrackContext {
        // Only one hop is taken; the last visible context's own lastVisibleTrackContext is not
        // followed.
        return if (this.lastVisibleTrackContext == null) this else this.lastVisibleTrackContext!!
    }

    fun addDataForLastContext(key: String?, value: Any?) {
        if (null == value || TextUtils.isEmpty(key)) {
            return
        }
        lastTrackContext().addData(key, value)
    }

    /**
     * 添加临时跟踪数据
     * @param key
     * @param value
     */
    fun addTempData(key: String?, value: Any?): TrackContext {
        if (!TextUtils.isEmpty(key) && null != value) {
            tempTrackParam[key!!] = value!!
        }
        return this
    }

    fun clearTempData() {
        // Only temporary parameters are cleared; trackParam and transmitMap keep their values.
        tempTrackParam.clear()
    }

    /**
     * 添加预加载数据
     *
     * @param key
     * @param value
     */
    fun addPreLoadData(key: Any?, value: Any?) {
        if (null != key && null != value) {
            // The key can be any non-null object and is matched through equals and hashCode.
            preLoadMap[key!!] = value
        }
    }

    /**
     * 根据key获得预加载数据
     *
     * @param key
     * @return
     */
    fun getPreLoadData(key: Any?): Any? {
        return if (null == key) null else preLoadMap[key]
    }

    /**
     * 添加生命周期内可传递的数据，该数据无需解除引用，会一直携带至生命周期结束
     *
     * @param key 数据key
     * @param transData 数据值
     */
    fun addTransmitData(key: String?, transData: Any?) {
        // Same rules as addData: empty keys and null values are ignored, and an existing key is
        // overwritten.
        if (!TextUtils.isEmpty(key) && null != transData) {
            transmitMap[key!!] = transData
        }
    }

    /**
     * 根据key获取期间传递的数据值
     *
     * @param key 要获取的数据key
     * @return 返回key对应的数据值
     */
    fun getTransmitData(key: String): Any? = transmitMap[key]

    /**
     * 清除生命周期内可传递的数据，如果使用addTransmitData 后必须执行清除操作防止数据泄漏
     * 建议在Activity的onDestroy或者不可见时进行清除
     * 建议在Fragment的onDetach 或者不可见时进行清除
     */
    fun clearTransmitData() {
        // Until this runs, transmitted values stay referenced by this context.
        transmitMap.clear()
    }

    /**
     * 清除标记
     */
    fun clearTag() {
        // Entries already built into bindCollectValues from this tag stay in place.
        this.tag = null
    }
}
