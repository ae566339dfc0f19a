/*
 * Wraps callback objects in java.lang.reflect.Proxy instances. Weak proxies reach the target
 * through a WeakReference. Once the target is collected, or its ICallbackHolder is finishing, they
 * return per-type defaults instead of calling it. Holder proxies also register the target with the
 * holder and record the proxy in a target-keyed cache. Thread-switch proxies run methods marked
 * @UiThread or @WorkerThread on the matching thread. All proxies are built by newProxy, which uses
 * the interfaces given or those collected and cached by getAllInterfaces. The enabled flag, set
 * through handleCommand, lets weakProxy and holderProxy hand back the raw target instead.
 */
package com.cyvetec.library.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvetec.library.base.annotation.DefaultReturn;
import com.cyvetec.library.base.annotation.OneshotCallback;
import com.cyvetec.library.base.annotation.UiThread;
import com.cyvetec.library.base.annotation.WorkerThread;
import com.cyvetec.library.base.ui.ICallbackHolder;
import com.cyvetec.library.base.ui.UIContext;

import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackUtil {
    /**
     * Read only when a weak or holder proxy is created; proxies made earlier keep working after it
     * changes.
     */
    private static volatile boolean enabled = true;

    /**
     * Maps a class to its collected interfaces, so the reflective walk in getAllInterfaces runs
     * once per class, anonymous classes aside.
     */
    private static ConcurrentHashMap<Class<?>, Class<?>[]> interfaceCache = new ConcurrentHashMap<>();
    /**
     * Weak keys let an entry go once the target is collected. Access is synchronized because
     * WeakHashMap is not thread-safe.
     */
    private static WeakHashMap<Object, Object> proxyCache = new WeakHashMap<>();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The proxy keeps the target only weakly, so the caller must keep a strong reference
     * elsewhere. Otherwise calls fall back to default return values.
     */
    public static <T> T weakProxy(T target, Class<? extends T>... interfaces) {
        if (!enabled) {
            return target;
        }

        return newProxy(target, new WeakInvocationHandler(target), interfaces);
    }

    public static <T> T threadSwitchProxy(T target, Class<? extends T>... interfaces) {
        return newProxy(target, new ThreadSwitchInvocationHandler(target), interfaces);
    }

    public static <T> T contextProxy(T target, Context context, Class<? extends T>... interfaces) {
        // A context that is not an ICallbackHolder gets the target back unwrapped, with no weak
        // proxy at all.
        if (!(context instanceof ICallbackHolder)) {
            return target;
        }

        return holderProxy(target, (ICallbackHolder) context, interfaces);
    }

    /**
     * Same as the Context form, for the UI context found from a view.
     */
    public static <T> T contextProxy(T target, UIContext<?> context, Class<? extends T>... interfaces) {
        if (!(context instanceof ICallbackHolder)) {
            return target;
        }

        return holderProxy(target, (ICallbackHolder) context, interfaces);
    }

    public static <T> T holderProxy(T target, ICallbackHolder holder,
                                    Class<? extends T>... interfaces) {
        if (!enabled) {
            return target;
        }

        // The handler constructor registers the target with the holder before the proxy is cached.
        T proxy = newProxy(target, new WeakInvocationHandler(target, holder), interfaces);

        synchronized (proxyCache) {
            proxyCache.put(target, proxy);
        }

        return proxy;
    }

    /**
     * Returns the proxy recorded by holderProxy for this target, or null if none is recorded.
     */
    public static <T> T getCachedProxy(T target) {
        synchronized (proxyCache) {
            return (T) proxyCache.get(target);
        }
    }

    public static Class<?>[] getAllInterfaces(Class<?> clazz) {
        Class<?>[] result;

        result = interfaceCache.get(clazz);
        if (result != null) {
            return result;
        }

        Class<?>[] interfaces = clazz.getInterfaces();
        Class<?> superClass = clazz.getSuperclass();

        // An anonymous class contributes only the hierarchy of its first interface, or failing
        // that its superclass. It returns null when it has neither, and this path never stores
        // into the cache.
        if (clazz.isAnonymousClass()) {
            if (interfaces != null && interfaces.length > 0) {
                return getAllInterfaces(interfaces[0]);
            } else {
                if (superClass != Object.class) {
                    return getAllInterfaces(superClass);
                } else {
                    return null;
                }
            }
        }

        Set<Class<?>> interfaceSet = new HashSet<>();

        // An interface adds itself, which is how the recursive calls on each entry of
        // getInterfaces() put those interfaces into the result.
        if (clazz.isInterface()) {
            interfaceSet.add(clazz);
        }

        if (superClass != null && superClass != Object.class) {
            Class<?>[] superInterfaces = getAllInterfaces(superClass);
            if (superInterfaces != null) {
                for (Class<?> inf : superInterfaces) {
                    interfaceSet.add(inf);
                }
            }
        }

        if (interfaces != null) {
            for (Class<?> i : interfaces) {
                Class<?>[] superInterfaces = getAllInterfaces(i);
                if (superInterfaces != null) {
                    for (Class<?> inf : superInterfaces) {
                        interfaceSet.add(inf);
                    }
                }
            }
        }

        int i = 0;
        result = new Class<?>[interfaceSet.size()];

        for (Class<?> clz : interfaceSet) {
            result[i++] = clz;
        }

        interfaceCache.put(clazz, result);

        return result;
    }

    /**
     * The proxy is defined in the target class's loader. Explicit interfaces replace the collected
     * set entirely.
     */
    private static <T> T newProxy(T target, InvocationHandler invocationHandler,
                                  Class<? extends T>... interfaces) {
        Class<?> clazz = target.getClass();
        Class<?>[] effectInterfaces;

        if (interfaces == null || interfaces.length == 0) {
            effectInterfaces = getAllInterfaces(clazz);
        } else {
            effectInterfaces = interfaces;
        }

        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), effectInterfaces,
                invocationHandler);
    }

    /**
     * Only the first argument counts: "enable" or "disable" toggles proxying, and anything else is
     * ignored.
     */
    public static void handleCommand(PrintWriter pw, String[] args) {
        if (args == null || args.length == 0) {
            return;
        }

        if ("enable".equals(args[0])) {
            enabled = true;
        } else if ("disable".equals(args[0])) {
            enabled = false;
        }
    }

    private static Object getDefaultReturn(Method method) {
        DefaultReturn defaultReturn = method.getAnnotation(DefaultReturn.class);
        String value = null;

        if (defaultReturn != null) {
            value = defaultReturn.value();
        }

        Class<?> returnType = method.getReturnType();

        if (Boolean.TYPE == returnType || Boolean.class == returnType) {
            return Boolean.parseBoolean(value == null ? "false" : value);
        }

        if (Byte.TYPE == returnType || Byte.class == returnType) {
            return Byte.parseByte(value == null ? "0" : value);
        }

        if (Character.TYPE == returnType || Character.class == returnType) {
            // Only the first character of the annotation value is used.
            return value != null ? new Character(value.charAt(0)) : new Character('\0');
        }

        if (Short.TYPE == returnType || Short.class == returnType) {
            return Short.parseShort(value == null ? "0" : value);
        }

        if (Integer.TYPE == returnType || Integer.class == returnType) {
            return Integer.parseInt(value == null ? "0" : value);
        }

        if (Long.TYPE == returnType || Long.class == returnType) {
            return Long.parseLong(value == null ? "0" : value);
        }

        if (Float.TYPE == returnType || Float.class == returnType) {
            return Float.parseFloat(value == null ? "0" : value);
        }

        if (Double.TYPE == returnType || Double.class == returnType) {
            return Double.parseDouble(value == null ? "0" : value);
        }

        if (String.class == returnType) {
            return value;
        }

        // String, void and all other reference types yield null. String gets the annotation value
        // if one is present.
        return null;
    }

    private static class ThreadSwitchInvocationHandler<T> extends BaseInvocationHandler<T> {

        private ThreadSwitchInvocationHandler(T target) {
            super(target);
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args)
                throws Throwable {
            // Object methods such as hashCode and toString go straight to the target, with no
            // thread switching.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(getTarget(), args);
            }

            // Annotations are read from the target's implementing method, not from the interface
            // method the proxy received.
            Method targetMethod = ReflectUtils.findMethod(getTarget().getClass(), method.getName(),
                    method.getParameterTypes());

            // The call is posted and null is returned at once. So only methods whose result the
            // caller does not need, such as void methods, suit these annotations. A failure inside
            // is rethrown as a RuntimeException on the thread that runs it.
            if (targetMethod.isAnnotationPresent(UiThread.class)) {
                ThreadPoolUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(getTarget(), args);

                        } catch (Throwable e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

                return null;

            } else if (targetMethod.isAnnotationPresent(WorkerThread.class)) {
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(getTarget(), args);

                        } catch (Throwable e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

                return null;
            }

            // Methods with neither annotation run synchronously on the caller's thread, and their
            // result is passed back.
            return targetMethod.invoke(getTarget(), args);
        }
    }

    /**
     * The target lives only in targetRef. The base class receives null, and getTarget is
     * overridden to read the reference.
     */
    private static class WeakInvocationHandler<T> extends BaseInvocationHandler {

        private WeakReference<T> targetRef;
        private WeakReference<ICallbackHolder> holderRef;
        private Class<?> targetClass;

        public WeakInvocationHandler(Object target) {
            this((T) target, null);
        }

        public WeakInvocationHandler(T target, ICallbackHolder holder) {
            super(null);
            targetRef = new WeakReference<>(target);
            // The class is captured up front so that findMethod, and so the @DefaultReturn lookup,
            // still work after the target is collected.
            targetClass = target.getClass();

            if (holder != null) {
                holder.registerCallback(target);
                holderRef = new WeakReference<>(holder);
            }
        }

        @Override
        protected T getTarget() {
            return targetRef.get();
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Lets a proxy equal itself even after its target is gone, since the target cannot be
            // asked.
            if (isEqualsMethod(method) && args[0] == proxy) {
                return true;
            }

            ICallbackHolder holder = holderRef != null ? holderRef.get() : null;
            T target = targetRef.get();

            Method targetMethod = ReflectUtils.findMethod(targetClass, method.getName(),
                    method.getParameterTypes());

            // A collected target or a finishing holder means the call is skipped and the annotated
            // or type default is returned.
            if (target == null || (holder != null && holder.isFinishing())) {
                return getDefaultReturn(targetMethod);
            }

            // @OneshotCallback on the method or on the target's class makes the holder drop the
            // target before this first call runs.
            if (holder != null && (targetMethod.getAnnotation(OneshotCallback.class) != null
                    || targetClass.getAnnotation(OneshotCallback.class) != null)) {
                holder.unregisterCallback(target);
            }

            method.setAccessible(true);
            return method.invoke(target, args);
        }

        /**
         * Matches only the public, non-static equals taking a single Object parameter.
         */
        private boolean isEqualsMethod(Method method) {
            boolean is = "equals".equals(method.getName());

            if (!is) {
                return false;
            }

            int modifiers = method.getModifiers();
            if (Modifier.isStatic(modifiers) || (!Modifier.isPublic(modifiers))) {
                return false;
            }

            Class<?>[] parameterTypes = method.getParameterTypes();

            if (parameterTypes == null || parameterTypes.length != 1
                    || parameterTypes[0] != Object.class) {
                return false;
            }

            return true;
        }
    }

    private abstract static class BaseInvocationHandler<T> implements InvocationHandler {

        private T target;

        BaseInvocationHandler(T target) {
            this.target = target;
        }

        protected T getTarget() {
            return target;
        }
    }
}
