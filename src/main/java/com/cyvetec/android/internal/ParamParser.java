/*
 * Reads typed route parameters from an Android Bundle, and each getter takes a key, a required
 * flag and a default. Every getter first calls isParamMissing, which throws ParamMissingException
 * for an absent or null required key; for an optional key it makes the getter return its default.
 * A present value is converted, and a value that fails conversion on a required key raises
 * ParamFormatException. String values are turned into objects by the SerializationService that
 * ARouter supplies when the class loads.
 */
package com.cyvetec.android.internal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.cyvetec.android.arouter.exception.ParamFormatException;
import com.cyvetec.android.arouter.exception.ParamMissingException;
import com.cyvetec.android.arouter.facade.service.SerializationService;
import com.cyvetec.android.arouter.launcher.ARouter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParamParser {

    /**
     * Shared by all callers and resolved once, in the static block below.
     */
    public static SerializationService serializationService;

    static {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
    }

    /**
     * Returns true when the bundle is null or holds no non-null value for name, but throws instead
     * of returning when the key is required.
     */
    private static boolean isParamMissing(Bundle bundle, String name, boolean required) {
        Object obj = null;
        if (bundle != null) {
            obj = bundle.get(name);
        }
        if (obj == null) {
            if (required) {
                throw new ParamMissingException(name);
            }
            return true;
        }
        return false;
    }

    /**
     * Tries the keys in order and returns the first Long found. Only the last key gets the
     * caller's required flag and default, so earlier keys are tried quietly with a null default.
     * E.g. names {"id","cid"} with required true returns "id" if it parses, otherwise "cid", and
     * throws only over "cid".
     */
    public static Long getLongFromKeys(Bundle bundle, String[] names, boolean required, Long defaultValue) {
        for (int i = 0; i < names.length; i++) {
            boolean keyRequired;
            Long keyDefault;
            if (required && i == names.length - 1) {
                keyRequired = true;
            } else {
                keyRequired = false;
            }
            if (i == names.length - 1) {
                keyDefault = defaultValue;
            } else {
                keyDefault = null;
            }
            Long l = getLong(bundle, names[i], keyRequired, keyDefault);
            if (l != null) {
                return l;
            }
        }
        // Reached for an empty names array, where required is not checked, or when the last key
        // yields a null default.
        return defaultValue;
    }

    public static Long getLong(Bundle bundle, String name, boolean required, Long defaultValue) {
        if (isParamMissing(bundle, name, required)) {
            return defaultValue;
        }
        Object obj = bundle.get(name);
        // Long values pass through unchanged; anything else is parsed from its String.valueOf
        // form, so "42" becomes 42L and "abc" fails.
        if (obj instanceof Long) {
            return (Long) obj;
        }
        try {
            return Long.parseLong(String.valueOf(obj));
        } catch (Exception e) {
            if (required) {
                throw new ParamFormatException(name, e.getMessage());
            }
            return defaultValue;
        }
    }

    public static <T extends Parcelable> T getParcelable(Bundle bundle, String name, boolean required, Type type, T defaultValue) {
        if (isParamMissing(bundle, name, required)) {
            return defaultValue;
        }
        Object target = bundle.get(name);
        Class<? extends Object> clazz = type instanceof Class ? (Class) type : (Class) ((ParameterizedType) type).getRawType();
        if (clazz.isAssignableFrom(target.getClass())) {
            return (T) target;
        } else if (target instanceof String) {
            return (T) getObject(bundle, name, required, (Type) clazz, (Object) defaultValue);
        } else {
            if (required) {
                throw new ParamFormatException(name, target);
            }
            return defaultValue;
        }
    }

    public static <T> T getObject(Bundle bundle, String name, boolean required, Type type, T defaultValue) {
        if (isParamMissing(bundle, name, required)) {
            return defaultValue;
        }
        Object target = bundle.get(name);
        // Only Strings are deserialized. A non-String value, or a parse that returns null or
        // throws, falls through to the required check, and parse exceptions are only logged.
        if (target instanceof String) {
            try {
                T targetClone = serializationService.parseObject((String) target, type);
                if (targetClone != null) {
                    return targetClone;
                }
            } catch (Exception e) {
                Log.e("ParamParser", e.getMessage());
            }
        }
        if (required) {
            throw new ParamFormatException(name, target);
        }
        return defaultValue;
    }

    public static Bundle getBundleWithQuery(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        Uri uri = intent.getData();
        if (uri != null) {
            for (String key : uri.getQueryParameterNames()) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
        }
        return bundle;
    }
}
