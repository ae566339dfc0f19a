/*
 * Gson TypeAdapter for CloudConfigItem whose write path emits an object holding value and key as
 * JSON strings.
 */
package com.cyvetec.library.cloud.cloudconfig

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * 保证value值的类型为String
 */
class CloudConfigItemTypeAdapter : TypeAdapter<CloudConfigItem?>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, item: CloudConfigItem?) {
        writeItem(writer,item)
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): CloudConfigItem? {
        return readItem(reader)
    }

    @Throws(IOException::class)
    fun writeItem(out: JsonWriter, item: CloudConfigItem?) {
        out.beginObject()
        // A null item still produces an empty object {} rather than JSON null; fields are written
        // value first, then key.
        if (item != null) {
            // 强制 value 序列化为字符串
            out.name("value").value(item?.value)
            out.name("key").value(item?.key)
        }
        out.endObject()
    }

    @Throws(IOException::class)
    fun readItem(`in`: JsonReader): CloudConfigItem?{
        return null
    }

    companion object {}
}
