/*
 * Converts between objects and JSON through two shared Gson instances, one compact and one
 * pretty-printing, and turns failures into fallbacks rather than exceptions. Both instances apply
 * exclusion strategies that skip a field only when its @Expose annotation turns off that
 * direction. Fields without @Expose are still included. Serialization falls back to "{}", parsing
 * to null, and array parsing to an empty list. The Legacy variants behave like their plain
 * counterparts.
 */
package com.cyvetec.library.base.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GsonUtil {
    /**
     * The two instances differ only in pretty printing, so output layout is the only difference
     * between toJson and toPrettyJson.
     */
    private static final Gson prettyGson = new GsonBuilder().setPrettyPrinting().addSerializationExclusionStrategy(new SerializationExclusion()).addDeserializationExclusionStrategy(new DeserializationExclusion()).create();
    private static final Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new SerializationExclusion()).addDeserializationExclusionStrategy(new DeserializationExclusion()).create();
    /**
     * An empty JSONObject prints as "{}", the text returned whenever serialization throws.
     */
    private static final String emptyJson = new JSONObject().toString();

    public static Gson getGson() {
        return gson;
    }

    @Deprecated
    public static String toPrettyJsonLegacy(Object obj) {
        try {
            return prettyGson.toJson(obj);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return emptyJson;
        }
    }

    @Deprecated
    public static String toJsonLegacy(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return emptyJson;
        }
    }

    public static String toJson(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return emptyJson;
        }
    }

    /**
     * Serializes and then parses the text back. An object whose JSON is not an object, such as a
     * list or a number, makes the JSONObject constructor throw, and an empty object is returned. A
     * null argument also gives an empty object.
     */
    public static JSONObject toJsonObject(Object obj) {
        if (obj != null) {
            try {
                return new JSONObject(toJson(obj));
            } catch (Exception e) {
            }
        }
        return new JSONObject();
    }

    public static String toPrettyJson(Object obj) {
        try {
            return prettyGson.toJson(obj);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return emptyJson;
        }
    }

    @Deprecated
    public static <T> T fromJsonLegacy(String json, Class<T> classOfT) {
        T result = null;
        try {
            // Pretty printing does not affect parsing, so this gives the same result as fromJson.
            result = prettyGson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            LogUtils.debug("KKMH GsonUtil " + e.getMessage());
        }
        return result;
    }

    @Deprecated
    public static <T> T fromJsonLegacy(String json, Type typeOfT) {
        T result = null;
        try {
            result = prettyGson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            LogUtils.debug("KKMH GsonUtil " + e.getMessage());
        }
        return result;
    }

    /**
     * Only JsonSyntaxException is turned into null; other Gson exceptions propagate to the caller.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        try {
            result = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            LogUtils.debug("KKMH GsonUtil " + e.getMessage());
        }
        return result;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        T result = null;
        try {
            result = gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            LogUtils.debug("KKMH GsonUtil " + e.getMessage());
        }
        return result;
    }

    /**
     * Unlike the String overloads, this catches every Exception and logs it with its stack.
     */
    public static <T> T fromJsonElement(JsonElement json, Type typeOfT) {
        T result = null;
        try {
            result = gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            LogUtils.debug("GsonUtil", e, e.getMessage());
        }
        return result;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T[]> contentClass) {
        try {
            T[] array = new Gson().fromJson(json, contentClass);
            return  Arrays.asList(array);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static class SerializationExclusion implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            if (expose != null && !expose.serialize()) {
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    public static class DeserializationExclusion implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            if (expose != null && !expose.deserialize()) {
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
