/*
 * Wraps Java reflection so that lookups and calls return null instead of throwing, and log or
 * report the error. Field, declared-method, hierarchy-method and class lookups are each memoized
 * in a static HashMap, guarded by synchronizing on that map. Keys join the class name with the
 * member name, plus parameter type names for methods. findMethod walks the class, then its
 * interfaces, then its superclass, reusing findDeclaredMethod, and getMethod and invokeObject add
 * null guards on top. getDefaultValue supplies a zero, an empty array or an empty collection for a
 * type.
 */
package com.cyvetec.library.base.utils;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 反射工具类          (防止异常反射的);
 */
public class ReflectUtils {
    /**
     * The member caches store only successful lookups, so a missing member is looked up and logged
     * again on every call.
     */
    private static final Map<String, Method> s_declaredMethodCache = new HashMap<String, Method>();
    private static final Map<String, Method> s_hierarchyMethodCache = new HashMap<String, Method>();
    private static final Map<String, Field> s_filedCache = new HashMap<String, Field>();
    /**
     * Unlike the member caches, this one also stores null for a class that failed to load, so the
     * load is not retried.
     */
    private static final Map<String, Class> s_classCache = new HashMap<String, Class>();

    /**
     * Pass null as instance for a static field. The cast to T is unchecked, so a type mismatch
     * throws at the caller's assignment, not inside this try.
     */
    public static <T> T getFieldValue(Class<?> clazz, Object instance, String name) {
        Field field = findDeclaredField(clazz, name);
        if (field == null) {
            return null;
        }

        try {
            return (T) field.get(instance);
        } catch (Throwable e) {
            LogUtils.error("ReflectUtils", "getFieldValue " + clazz.getName() + "." + name + " " + e.toString());
        }

        return null;
    }

    /**
     * Failures such as a wrong value type are only logged; the caller gets no signal.
     */
    public static void setFieldValue(Class<?> clazz, Object instance, String name, Object value) {
        Field field = findDeclaredField(clazz, name);
        if (field == null) {
            return;
        }

        try {
            field.set(instance, value);
        } catch (Throwable e) {
            LogUtils.error("ReflectUtils", "setFieldValue " + clazz.getName() + "." + name + " " + e.toString());
        }
    }

    /**
     * Sees only fields declared by this exact class, not inherited ones.
     */
    public static Field findDeclaredField(Class<?> clazz, String fieldName) {
        if (clazz == null) {
            return null;
        }

        Field field = null;
        String key = clazz.getName() + "-" + fieldName;
        // first find in cache
        synchronized (s_filedCache) {
            // A cache hit is never null, because only found fields are stored.
            if (s_filedCache.containsKey(key)) {
                return s_filedCache.get(key);
            }
        }

        try {
            field = clazz.getDeclaredField(fieldName);
            // Made accessible before caching, so every cached Field works on private members.
            field.setAccessible(true);

            synchronized (s_filedCache) {
                s_filedCache.put(key, field);
            }
        } catch (Throwable e) {
            LogUtils.error("ReflectUtils", "field " + fieldName + " not found for class " + clazz.getName());
        }

        return field;
    }

    public static Method findDeclaredMethod(
            Class<?> clazz, String methodName, Class<?>... paramTypes) {
        if (clazz == null) {
            return null;
        }
        String key = methodKey(clazz, methodName, paramTypes);

        Method method = null;
        // first find in cache
        synchronized (s_declaredMethodCache) {
            if (s_declaredMethodCache.containsKey(key)) {
                return s_declaredMethodCache.get(key);
            }
        }

        try {
            // Needs the exact parameter types; a boxed type does not match a primitive parameter.
            method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);

            synchronized (s_declaredMethodCache) {
                s_declaredMethodCache.put(key, method);
            }
        } catch (Throwable e) {
            LogUtils.error("ReflectUtils", "method " + methodName + " not found for class " + clazz.getName());
        }

        return method;
    }

    /**
     * Needs a non-null class, since methodKey dereferences it; getMethod adds that check.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
        String key = methodKey(clazz, methodName, paramTypes);

        Method method = null;
        synchronized (s_hierarchyMethodCache) {
            method = s_hierarchyMethodCache.get(key);
            if (method != null) {
                return method;
            }
        }

        method = findDeclaredMethod(clazz, methodName, paramTypes);
        if (method == null) {
            // Interfaces are searched before the superclass. Each recursive level caches its own
            // result, and findDeclaredMethod logs an error for every type on the path that lacks
            // the method.
            Class<?>[] interfaces = clazz.getInterfaces();
            Class<?> superClass = clazz.getSuperclass();

            if (interfaces != null) {
                for (Class<?> c : interfaces) {
                    method = findMethod(c, methodName, paramTypes);
                    if (method != null) {
                        break;
                    }
                }
            }
            if (method == null && superClass != null) {
                method = findMethod(superClass, methodName, paramTypes);
            }
        }

        if (method != null) {
            method.setAccessible(true);
            synchronized (s_hierarchyMethodCache) {
                s_hierarchyMethodCache.put(key, method);
            }
        }

        return method;
    }

    /**
     * For String.indexOf(int) this yields "java.lang.String-indexOf-int"; null paramTypes give
     * just "class-method".
     */
    private static String methodKey(Class<?> clazz, String methodName, Class<?>[] paramTypes) {
        String key = clazz.getName() + "-" + methodName;
        if (paramTypes != null) {
            for (Class<?> c : paramTypes) {
                key += "-" + c.getName();
            }
        }

        return key;
    }

    /**
     * An exception thrown by the target arrives wrapped in InvocationTargetException and is only
     * logged at debug level. The caller then gets null, the same as from a method that returned
     * null.
     */
    public static <T> T invokeMethod(Method method, Object instance, Object... params) {
        try {
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }

            return (T) method.invoke(instance, params);
        } catch (Throwable e) {
            LogUtils.d("ReflectUtils", e.getMessage(), e);
        }

        return null;
    }

    /** The method of the class or its supertypes, made accessible, or null. */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
        return clazz == null ? null : findMethod(clazz, methodName, paramTypes);
    }

    public static <T> T invokeObject(Method method, Object instance, Object... params) {
        return method == null ? null : ReflectUtils.<T>invokeMethod(method, instance, params);
    }

    /**
     * Boxed and primitive forms map to the same zero value.
     */
    public static Object getDefaultValue(Class<?> type) {
        if (type == null || type == Void.TYPE) {
            return null;
        }

        if (Integer.class == type || Integer.TYPE == type) {
            return 0;
        } else if (Boolean.class == type || Boolean.TYPE == type) {
            return false;
        } else if (Byte.class == type || Byte.TYPE == type) {
            return (byte) 0;
        } else if (Character.class == type || Character.TYPE == type) {
            return (char) 0;
        } else if (Double.class == type || Double.TYPE == type) {
            return 0D;
        } else if (Float.class == type || Float.TYPE == type) {
            return 0f;
        } else if (Long.class == type || Long.TYPE == type) {
            return 0l;
        } else if (Short.class == type || Short.TYPE == type) {
            return (short) 0;
        } else if (type.isArray()) {
            // Zero-length array of the component type, e.g. int[].class gives new int[0].
            return Array.newInstance(type.getComponentType(), 0);
        } else if (type == List.class) {
            return new ArrayList();
        } else if (type == Map.class) {
            return new HashMap();
        } else if (type == Set.class) {
            return new HashSet();
        } else if (List.class.isAssignableFrom(type)
                || Map.class.isAssignableFrom(type)
                || Set.class.isAssignableFrom(type)) {
            // Concrete collection types are built through their public no-arg constructor; an
            // abstract type or one without that constructor yields null.
            return createInstance(type);
        } else {
            return null;
        }
    }

    private static Object createInstance(Class<?> clazz) {
        Constructor<?> constructor;
        try {
            // getConstructor finds only public constructors.
            constructor = clazz.getConstructor();
            if (constructor != null) {
                return constructor.newInstance();
            }
        } catch (NoSuchMethodException error) {
            error.printStackTrace();
        } catch (IllegalAccessException error) {
            error.printStackTrace();
        } catch (InstantiationException error) {
            error.printStackTrace();
        } catch (InvocationTargetException error) {
            error.printStackTrace();
        }
        return null;
    }

    public static Class<?> findClass(String clazzName) {
        if (TextUtils.isEmpty(clazzName)) {
            return null;
        }

        Class<?> clazz = null;
        // first find in cache
        synchronized (s_classCache) {
            if (s_classCache.containsKey(clazzName)) {
                return s_classCache.get(clazzName);
            }
        }

        try {
            // Uses the class loader of this utility class. Only Exception is caught, so linkage
            // errors from loading propagate.
            clazz = Class.forName(clazzName);
        } catch (Exception e) {
            LogUtils.d("ReflectUtils", e.getMessage(), e);
        }

        synchronized (s_classCache) {
            s_classCache.put(clazzName, clazz);
        }

        return clazz;
    }

    public static Constructor findConstructor(String clazzName, Class... args) {
        Class<?> clazz = findClass(clazzName);
        if (clazz == null) {
            return null;
        }

        Constructor constructor = null;
        try {
            // Only public constructors with exactly these parameter types are found.
            constructor = clazz.getConstructor(args);
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            ErrorReporter.getInstance().handle(e);
            return null;
        }

        return constructor;
    }

    /**
     * Failures, including an exception from the constructor body, are reported and turned into
     * null.
     */
    public static <T> T newInstance(Constructor constructor, Object... initArgs) {
        Object result = null;
        try {
            constructor.setAccessible(true);
            result = constructor.newInstance(initArgs);
        } catch (Throwable e) {
            ErrorReporter.getInstance().handle(e);
            return null;
        }

        return (T) result;
    }
}
