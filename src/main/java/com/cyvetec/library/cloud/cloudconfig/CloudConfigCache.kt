/*
 * Caches cloud configuration as string pairs in a concurrent map and reads them back as typed
 * values. put and remove drop null keys and null values, which the map cannot hold. Each getter
 * parses the stored text on every call and falls back to the caller's default, while the
 * comparison checks mostly return false instead. The JSON getters decode a stored value into
 * objects, lists or maps.
 */
package com.cyvetec.library.cloud.cloudconfig

import com.google.gson.reflect.TypeToken
import com.cyvetec.library.base.utils.GsonUtil
import java.util.concurrent.ConcurrentHashMap

class CloudConfigCache {
    private val configs: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * Returns the live map, not a copy, so callers see and change the cached entries directly.
     */
    fun getConfigs(): ConcurrentHashMap<String, String> {
        return configs
    }

    /**
     * Null is checked first because ConcurrentHashMap.containsKey throws on a null key.
     */
    fun containsKey(key: String?) = key != null && configs.containsKey(key)

    fun toJson(): String = GsonUtil.toJson(configs)

    /**
     * A null value leaves any existing entry in place instead of removing it.
     */
    fun put(key: String?, value: String?) {
        if (key.isNullOrEmpty()) return
        if (value == null) return
        configs[key] = value
    }

    fun remove(key: String?) {
        if (key != null) {
            configs.remove(key)
        }
    }

    fun getString(key: String?, defvalue: String?): String? {
        // key is checked for null first so a null key returns defvalue instead of reaching the map
        // lookup.
        if (key != null && configs.containsKey(key)) {
            return configs[key]
        }
        return defvalue
    }

    fun getInt(key: String?, defvalue: Int): Int {
        // A missing entry, or text that is not a plain integer such as "12.5" or " 12", returns
        // defvalue; "12" gives 12.
        val value = key?.let { configs[it] } ?: return defvalue
        return value.toIntOrNull() ?: defvalue
    }

    fun getLong(key: String?, defvalue: Long): Long {
        val value = key?.let { configs[it] } ?: return defvalue
        return value.toLongOrNull() ?: defvalue
    }

    fun getFloat(key: String?, defvalue: Float): Float {
        val value = key?.let { configs[it] } ?: return defvalue
        return value.toFloatOrNull() ?: defvalue
    }

    /**
     * Case is ignored, so "TRUE" gives true, while "1" or "yes" returns defvalue.
     */
    fun getBoolean(key: String?, defvalue: Boolean): Boolean {
        val value = key?.let { configs[it] } ?: return defvalue
        if (value.equals("true",true)) {
            return true
        } else if (value.equals("false",true)) {
            return false
        } else {
            return defvalue
        }
    }

    fun <T> getObject(key: String?, t: Class<T>): T? {
        return GsonUtil.fromJson(key?.let { configs[it] }, t)
    }

    /**
     * If decoding yields null, a new instance comes from the class's no-arg constructor, which
     * throws if none is accessible.
     */
    fun <T> getObjectOrNew(key: String?, t: Class<T>): T {
        return GsonUtil.fromJson(key?.let { configs[it] }, t) ?: t.newInstance()
    }

    /**
     * Nulls and empty strings are dropped after decoding, so ["a", "", null] becomes ["a"].
     */
    fun <T> getList(key: String?): List<T> {
        val list: List<T> = GsonUtil.fromJson(key?.let { configs[it] }, object : TypeToken<ArrayList<T?>?>() {}.getType()) ?: return ArrayList()
        return list.filter { item ->
            if (item is String) {
                item.isNotEmpty()
            } else {
                item != null
            }
        }.toMutableList()
    }

    fun <T, R> getHashMap(key: String?): HashMap<T, R> {
        val map: HashMap<T, R> = GsonUtil.fromJson(key?.let { configs[it] }, object : TypeToken<HashMap<T,R>>() {}.getType()) ?: return HashMap()
        // 使用 filter 过滤掉 value 为 null 的项
        return map.filterValues { it != null } as? HashMap<T, R> ?: HashMap()
    }

    /**
     *
     * 判断key的值，是否落在B组
     */
    fun isInGroupB(key: String?, defvalue: Int): Boolean {
        // A missing or non-integer value falls back to defvalue, unlike isKeyInGroupB, which
        // returns false in that case.
        return UserTestGroup.isWithinRatio100(getInt(key, defvalue))
    }

    /**
     *
     * 判断key的值，是否落在A组
     */
    fun isInGroupA(key: String?, defvalue: Int): Boolean {
        return UserTestGroup.isWithinRatio1000(getInt(key, defvalue))
    }

    /**
     * 判断key的值，是否落在B组
     *
     * B组(判断B组和A组)
     */
    fun isKeyInGroupB(key: String?): Boolean {
        if(!this.containsKey(key)){
            return false
        }
        val value = configs[key]?.toIntOrNull()
        if (value == null) return false  // 如果值不是有效整数,返回false
        return UserTestGroup.isWithinRatio100(value)
    }

    /**
     * 判断key的值，是否落在A组
     * A组(判断B组和A组)
     */
    fun isKeyInGroupA(key: String?): Boolean {
        if(!this.containsKey(key)){
            return false
        }
        val value = configs[key]?.toIntOrNull()
        if (value == null) return false  // 如果值不是有效整数,返回false
        return UserTestGroup.isWithinRatio1000(value)
    }

    /**
     * 判断key对应的value是否等于给定的字符串
     */
    fun isValueEqual(key: String?, value: String?): Boolean {
        val containsKey = this.containsKey(key)
        // A null expected value matches only an absent key; since put never stores null, a present
        // key never matches null.
        if ((value == null) && (!containsKey)) {
            return true
        }
        if (!containsKey) {
            return false
        }
        return configs[key] == value
    }

    /**
     * 判断key对应的value是否等于非空的int
     */
    fun isIntValueEqual(key: String?, value: Int): Boolean {
        // An absent or non-integer value gives null, which never equals the Int; a stored "7"
        // matches 7.
        return key != null && configs[key]?.toIntOrNull() == value
    }

    /**
     * 判断key对应的value是否等于非空的long
     */
    fun isLongValueEqual(key: String?, value: Long): Boolean {
        return key != null && configs[key]?.toLongOrNull() == value
    }

    /**
     * 判断key对应的value是否等于非空的float
     */
    fun isFloatValueEqual(key: String?, value: Float): Boolean {
        return key != null && configs[key]?.toFloatOrNull() == value
    }

    /**
     * 判断key对应的value是否等于非空的boolean
     */
    fun matchesBoolean(key: String?, value: Boolean): Boolean {
        if (key == null) return false;
        // Unlike getBoolean there is no default: a missing or unparseable value gives false
        // whichever boolean is asked for.
        val cloudBoolValue = configs[key] ?: return false;

        if (cloudBoolValue.equals("true",true)) {
            return value
        } else if (cloudBoolValue.equals("false",true)) {
            return !value
        } else {
            return false
        }
    }

    fun size(): Int {
        return configs.size
    }
}
