/*
 * Adapts the router's SerializationService to a swappable IJSONParser, passing each conversion
 * call to one parser held in the companion object and shared by every instance. The Gson-backed
 * DefaultJSONParser is used until setJsonParser replaces it.
 */
package com.cyvetec.library.arch.route

import android.content.Context
import com.cyvetec.android.arouter.facade.service.SerializationService
import com.cyvetec.library.base.utils.GsonUtil
import java.lang.reflect.Type

class JSONParserService : SerializationService {

    /**
     * Replaces the parser for all instances, because the field lives in the companion object
     * rather than in each instance.
     */
    fun setJsonParser(p: IJSONParser){
        parser = p
    }

    override fun init(context: Context?) {
    }

    override fun <T : Any?> json2Object(s: String?, clazz: Class<T>): T? {
        return parser.fromJson(s,clazz)
    }

    override fun object2Json(o: Any?): String? {
        return parser.toJson(o)
    }

    override fun <T : Any?> parseObject(s: String?, type: Type): T? {
        return parser.fromJsonType(s,type)
    }

    class DefaultJSONParser : IJSONParser{
        override fun <T> fromJson(str: String?, clx: Class<T>): T? {
            // Null or empty input returns null without calling GsonUtil.
            if(str.isNullOrEmpty()){
                return null
            }
            return GsonUtil.fromJson(str,clx)
        }

        override fun toJson(obj: Any?): String {
            // A null object becomes an empty string rather than null.
            return obj?.run {
                GsonUtil.toJson(this)
            } ?: ""
        }

        override fun <T> fromJsonType(jsonStr: String?, type: Type): T? {
            if(jsonStr.isNullOrEmpty()){
                return null
            }
            return GsonUtil.fromJson(jsonStr,type)
        }

    }



    companion object {
        private var parser : IJSONParser = DefaultJSONParser()
    }
}
