/*
 * Gson type adapter factory that wraps the normal adapter of every type so that response envelopes
 * with a code field are reshaped before binding. read parses the input into a JsonElement tree and
 * copies code and message into internalCode and internalMessage. On code 200 it binds only the
 * data object. write passes straight to the delegate, and nullSafe covers JSON null in both
 * directions.
 */
package com.cyvetec.library.net.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.cyvetec.library.base.utils.LazyObject
import java.io.IOException

class ItemTypeAdapterFactory : TypeAdapterFactory {
    companion object {
        private var codeKey = "code"
        private var messageKey = "message"
        private var dataKey = "data"
    }
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T?> {
        // getDelegateAdapter returns the adapter Gson would pick if this factory were absent, so
        // the wrapper never resolves back to itself.
        val delegate = object : LazyObject<TypeAdapter<T?>>() {
            override fun onInit(): TypeAdapter<T?>? {
                return gson.getDelegateAdapter(this@ItemTypeAdapterFactory, type)
            }
        }

        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<T?>() {
            @Throws(IOException::class)
            override fun write(out: JsonWriter, value: T?) {
                delegate.get().write(out, value)
            }

            /** 将 code/message 复制为 internalCode/internalMessage，code 为 200 时解析 data 对象 */
            @Throws(IOException::class)
            override fun read(reader: JsonReader): T? {
                var tree = elementAdapter.read(reader)
                var dataTree: JsonObject? = null
                var rawJsonObject: JsonObject? = null
                if (tree.isJsonObject) {
                    rawJsonObject = tree.asJsonObject
                    if (rawJsonObject.has(codeKey)) {
                        // A code that is not a JSON number, such as the string "200", becomes -1.
                        // That blocks both the data unwrap and the internalCode copy.
                        val code = if (rawJsonObject[codeKey].isJsonPrimitive && rawJsonObject[codeKey].asJsonPrimitive.isNumber) {
                            rawJsonObject[codeKey].asInt
                        } else {
                            -1
                        }
                        val message = if (rawJsonObject.has(messageKey) && rawJsonObject[messageKey].isJsonPrimitive && rawJsonObject[messageKey].asJsonPrimitive.isString) {
                            rawJsonObject[messageKey].asString
                        } else {
                            ""
                        }
                        // Example: {"code":200,"message":"ok","data":{"id":1}} reaches the
                        // delegate as {"id":1,"internalCode":200,"internalMessage":"ok"}. With
                        // code 500, the whole envelope is bound, with internalCode 500 added.
                        if (code == 200 && rawJsonObject.has(dataKey)) {
                            if (rawJsonObject[dataKey].isJsonObject) {
                                dataTree = rawJsonObject.getAsJsonObject(dataKey)
                                dataTree.add("internalCode", rawJsonObject[codeKey])
                            }
                        }
                        if (code != -1) {
                            rawJsonObject.add("internalCode", rawJsonObject[codeKey])
                        }
                        if (message.isNotEmpty()) {
                            rawJsonObject.add("internalMessage", rawJsonObject[messageKey])
                            dataTree?.add("internalMessage", rawJsonObject[messageKey])
                        }
                    }
                }

                try {
                    // Order of preference is the unwrapped data object, then the envelope (changed
                    // in place), then the raw tree, for example an array or a primitive.
                    tree = dataTree ?: rawJsonObject ?: tree
                    return delegate.get().fromJsonTree(tree)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
                return null
            }
        }.nullSafe()
    }

}
