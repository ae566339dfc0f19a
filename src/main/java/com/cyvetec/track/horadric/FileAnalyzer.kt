/*
 * Builds an event's configuration from JSON assets. horadric/<eventName>.json supplies the event,
 * and shared base property files are appended to its base list. Files under
 * horadric/extra/<eventName>/ add special and business properties when their conditions match the
 * collected input. getEventModel is the public entry, and it reads and parses these assets afresh
 * on each call. When the event file parses to null the result is null, while base or extra files
 * that parse to null simply add nothing.
 */
package com.cyvetec.track.horadric

import androidx.collection.LruCache

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.collector.model.CollectInput

/**
 * horadric 配置文件解析器
 */
object FileAnalyzer {

    private val TAG = FileAnalyzer::class.java.simpleName

    /**
     * Base properties are appended before the special extras, and both steps work on the freshly
     * parsed event object.
     */
    private fun analyzeFile(eventName: String, input: CollectInput): HoradricEvent? {
        val horadricEvent = GsonUtil.fromJson(IOUtils.readAssetText(getFilePath(eventName)),
            HoradricEvent::class.java) ?: return null
        generateBaseProperty(horadricEvent)
        // 解析特殊额外属性
        addSpecialExtra(eventName, input, horadricEvent)
        return horadricEvent
    }

    /**
     * 添加特殊额外属性
     */
    private fun addSpecialExtra(eventName: String, collectInput: CollectInput, horadricEvent: HoradricEvent) {
        // This throws if trackContext is null. HoradricConfigFileInputProcessor.transform returns
        // early in that case, so its path never reaches here with a null context.
        val trackContext = collectInput.trackContext!!
        val horadricExtraFilePath = "horadric/extra/$eventName"
        // Each file in this asset folder is one optional rule. An event with no entries in the
        // folder gets no extras.
        val horadricExtraFiles = Global.getContext().assets.list(horadricExtraFilePath) ?: return
        horadricExtraFiles.forEach {
            val horadricExtraSpecialProperty = GsonUtil.fromJson(IOUtils.readAssetText("$horadricExtraFilePath/$it"),
                HoradricExtraSpecialProperty::class.java)
            // Condition entries act as alternatives, not a conjunction: every entry that matches
            // appends the file's properties again.
            val condition = horadricExtraSpecialProperty?.condition
            if (LogUtils.enabled) {
                LogUtils.trace(TAG, "the special Condition for file $it is -> $condition")
            }
            // 符合条件就添加自定义特殊属性
            if (horadricExtraSpecialProperty != null) {
                condition?.forEach {
                    val key = it.key as? String ?: ""
                    // A key is checked first against the track context and then against
                    // contentParams. Matching uses ==, so the value and its type must both agree.
                    // For example, the condition {"Tab": "home"} matches when findTrackData("Tab")
                    // returns "home".
                    val context = trackContext.findTrackData(key)
                    if (null != context && context == it.value) {
                        fillSpecialProperties(horadricExtraSpecialProperty, horadricEvent)
                        fillBizProperties(horadricExtraSpecialProperty, horadricEvent)
                    } else {
                        val value = collectInput.contentParams?.getValue(key)
                        if (null != value && value == it.value) {
                            fillSpecialProperties(horadricExtraSpecialProperty, horadricEvent)
                            fillBizProperties(horadricExtraSpecialProperty, horadricEvent)
                        }
                    }
                }
            }
        }
    }

    private fun fillBizProperties(horadricExtraSpecialProperty: HoradricExtraSpecialProperty,
                                  horadricEvent: HoradricEvent) {
        val bizProperties = horadricExtraSpecialProperty.bizProperties
        if (null != bizProperties) {
            // The list is created lazily, so events without business extras keep a null list.
            if (horadricEvent.bizProperties == null) {
                horadricEvent.bizProperties = arrayListOf()
            }
            horadricEvent.bizProperties!!.addAll(bizProperties)
        }
    }

    private fun fillSpecialProperties(horadricExtraSpecialProperty: HoradricExtraSpecialProperty,
                                      horadricEvent: HoradricEvent) {
        val properties = horadricExtraSpecialProperty.properties
        if (null != properties) {
            if (horadricEvent.specialProperties == null) {
                horadricEvent.specialProperties = arrayListOf()
            }
            horadricEvent.specialProperties!!.addAll(properties)
        }
    }

    /**
     * The event's own baseProperty entries stay first, followed by BaseProperty.json and then each
     * extendBasePropertyJson file in list order. For example, an extend list of ["A"] yields the
     * event's own entries, then BaseProperty's, then those from horadric/A.json.
     */
    private fun generateBaseProperty(horadricEvent: HoradricEvent) {
        val basePropertyList = GsonUtil.fromJson(IOUtils.readAssetText(getFilePath("BaseProperty")),
            BasePropertyList::class.java)
        val properties = basePropertyList?.properties
        if (null != properties && properties.isNotEmpty()) {
            if (horadricEvent.baseProperty == null) {
                horadricEvent.baseProperty = arrayListOf()
            }
            horadricEvent.baseProperty!!.addAll(properties)
        }
        horadricEvent.extendBasePropertyJson?.forEach {
            val basePropertyList = GsonUtil.fromJson(IOUtils.readAssetText(getFilePath(it)),
                BasePropertyList::class.java)
            val properties = basePropertyList?.properties
            if (null != properties && properties.isNotEmpty()) {
                if (horadricEvent.baseProperty == null) {
                    horadricEvent.baseProperty = arrayListOf()
                }
                horadricEvent.baseProperty!!.addAll(properties)
            }
        }
    }

    /**
     * Paths are relative to the app assets. For example, "BaseProperty" maps to
     * horadric/BaseProperty.json.
     */
    private fun getFilePath(fileName: String): String {
        return "horadric/$fileName.json"
    }

    /**
     * 获取事件背后的配置
     */
    fun getEventModel(eventName: String, input: CollectInput): HoradricEvent?
            = analyzeFile(eventName, input)

    var cache: LruCache<String, HoradricEvent> = LruCache(10)
}
