/*
 * Builds the list of items to collect for one event from JSON files under the "sensor" assets
 * folder. transform first adds the shared base properties, then searches the folder tree for a
 * file named after eventName and adds each property in it. The base list is parsed once and shared
 * by all instances; the per-event file is read on every transform call.
 */
package com.cyvetec.track.sonsor

import android.text.TextUtils
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.collector.listener.CollectInputProcessor
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.track.constant.KeySource
import com.cyvetec.track.horadric.TrackEventProperty

class SensorConfigFileInputProcessor(var eventName: String) : CollectInputProcessor {
    companion object {
        private const val BASE_FILE_NAME = "sensor"

        const val SOCIAL = "social"
        const val PAY = "pay"
        const val COMIC = "basic"

        // 维度
        val baseProperties by lazy {
            GsonUtil.fromJsonArray(
                    IOUtils.readAssetText("sensor/BaseProperty.json"), Array<TrackEventProperty>::class.java)
        }
    }

    /**
     * Base properties are added before the event's own ones, so input receives them first.
     */
    override fun transform(input: CollectInput) {
        generateBaseProperties(input)
        generateCommonProperties(BASE_FILE_NAME, input)
    }

    private fun generateBaseProperties(input: CollectInput) {
        baseProperties.forEach { property ->
            val keyName = property.key ?: return@forEach
            input.addData(CollectItem(keyName, property.type), KeySource.ConfigFile.name)
        }
    }

    private fun generateCommonProperties(path: String, input: CollectInput) {
        // list can return null, which the safe call treats as an empty folder.
        val assets = Global.getContext().assets.list(path)
        assets?.forEach { fileName ->
            if (fileName.endsWith(".json")) {
                // Uses the text before the first dot, so "Foo.v2.json" gives the key "Foo", not
                // "Foo.v2".
                val fileEventKey = fileName.substring(0, fileName.indexOf('.'))
                if (fileEventKey == eventName) {
                    val eventContent = IOUtils.readAssetText("$path/$fileName")
                    if (TextUtils.isEmpty(eventContent)) {
                        // An empty or missing file skips this entry and the search goes on with
                        // the remaining names.
                        return@forEach
                    }
                    val trackEventProperties = GsonUtil.fromJsonArray(
                            eventContent, Array<TrackEventProperty>::class.java)
                    trackEventProperties?.forEach { trackProperty ->
                        input.addData(property2CollectItem(trackProperty), KeySource.ConfigFile.name)
                    }
                    // Ends only this call; when it runs inside a recursive call, the parent
                    // folder's loop keeps going through its own remaining names.
                    return
                }
            }

            // Descends only into the pay, basic and social subfolders, for example "sensor/pay";
            // any other subfolder is ignored.
            if (fileName == PAY || fileName == COMIC || fileName == SOCIAL) {
                generateCommonProperties("$path/$fileName", input)
            }
        }
    }

    /**
     * Copies the configured options onto the item; a null key becomes an empty string here instead
     * of being skipped.
     */
    private fun property2CollectItem(property: TrackEventProperty): CollectItem {
        return CollectItem(property.key.orEmpty(), property.type)
                .defaultValue(property.defaultValue)
                .findFromParent(property.findFromParent)
                .findPageLevel(property.findPageLevel)
                .ref(property.searchKey)
                .sampling(property.sampling)
    }
}
