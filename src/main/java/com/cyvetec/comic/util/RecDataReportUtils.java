/*
 * Reads recommendation-tracking fields from a string map and turns such a map into JSON. Each
 * getter looks up one fixed key and substitutes a default when the map or the value is absent. The
 * defaults are null for RecId, a placeholder literal for RecBy and DistributeType, -1 for
 * DispatchType, the current time in milliseconds for realImpExpireTime, and "0" for RecTargetID.
 * toJson reuses getDispatchType so that DispatchType is written as a number.
 */
package com.cyvetec.comic.util;

import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 推荐数据上报数据工具类
 */
public class RecDataReportUtils {

    private static String recIdKey = "RecId";
    private static String recByKey = "RecBy";
    /**
     * Public, unlike the other keys, and also used by toJson to pick out the one value it converts
     * to an int.
     */
    public static String dispatchTypeKey = "DispatchType";
    private static String suppliesIdKey = "SuppliesId";
    private static String distributeTypeKey = "DistributeType";
    private static String realImpExpireTimeKey = "realImpExpireTime";
    private static String recTargetIdKey = "RecTargetID";

    public static String getRecId(Map<String,String> targetMap) {
        // This getter has no default: a null map and a missing key both give null.
        return null != targetMap ? targetMap.get(recIdKey) : null;
    }

    public static String getRecBy(Map<String,String> targetMap) {
        String result = null;
        if(null != targetMap){
            result = targetMap.get(recByKey);
        }
        if (result == null) {
            result = "\u65e0";
        }
        return result;
    }

    public static int getDispatchType(Map<String,String> targetMap) {
        if (null != targetMap) {
            String dispatchTypeStr = targetMap.get(dispatchTypeKey);
            // A missing key reaches Integer.valueOf as null, which also throws
            // NumberFormatException and so ends at -1. For example, "7" gives 7, while "abc" or no
            // entry gives -1.
            try {
                int dispatchType = Integer.valueOf(dispatchTypeStr);
                return dispatchType;
            } catch (NumberFormatException format) {
                if (LogUtil.enabled) {
                    LogUtil.v("RecDataReportUtils", "Error: DispatchType type not Int value!!!");
                }
            }
        }
        // -1 is also the result for a null map.
        return -1;
    }

    public static String getDistributeType(Map<String, String> targetMap) {
        String result = null;
        if(null != targetMap){
            result = targetMap.get(distributeTypeKey);
        }
        if (result == null) {
            result = "\u65e0";
        }
        return result;
    }

    public static String getRealImpExpireTime(Map<String, String> targetMap) {
        String result = null;
        if(null != targetMap){
            result = targetMap.get(realImpExpireTimeKey);
        }
        if (result == null) {
            // The fallback is recomputed on each call, so two calls on a map without this key can
            // return different times.
            result = String.valueOf(System.currentTimeMillis());
        }
        return result;
    }

    public static String getRecTargetId(Map<String, String> targetMap) {
        String result = null;
        if(null != targetMap){
            result = targetMap.get(recTargetIdKey);
        }
        if (result == null) {
            // A missing target id is reported as the string "0", not as null.
            result = "0";
        }
        return result;
    }
    public static String toJson(Map<String,String> targetMap){
        // A null map gives null, not an empty JSON object.
        if(null == targetMap){
            return null;
        }
        // Values are copied into an Object-valued map so DispatchType can be stored as an Integer
        // while the others stay strings. Key order in the output follows HashMap iteration and is
        // not fixed.
        HashMap<String,Object> jsonMap = new HashMap<>();
        Set<String> keySet = targetMap.keySet();
        for(String key : keySet){
            Object value = targetMap.get(key);
            if(null == value){
                // Null values are written as the same placeholder literal that getRecBy uses.
                value  = "\u65e0";
            }
            if(dispatchTypeKey.equals(key)){
                // The string is put first and then overwritten by the parsed int. For example,
                // DispatchType "2" becomes 2, and an unparseable or null value becomes -1.
                jsonMap.put(key,value);
                int dispatchType = getDispatchType(targetMap);
                jsonMap.put(key,dispatchType);
            }else {
                jsonMap.put(key, value);
            }
        }
        return GsonUtil.toJson(jsonMap);
    }

}
