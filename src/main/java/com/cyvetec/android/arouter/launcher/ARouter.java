package com.cyvetec.android.arouter.launcher;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.cyvetec.android.arouter.core.LogisticsCenter;
import com.cyvetec.android.arouter.exception.NoRouteFoundException;
import com.cyvetec.android.arouter.facade.Postcard;
import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.ILogger;
import com.cyvetec.android.arouter.facade.template.ISyringe;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Router facade. Providers are found by their interface name in the generated provider tables;
 * classes registered under a type (share_action, pay_channel, net_interceptor ...) are the routes of
 * the group named after that type, "/type/name", keyed by name.
 */
public final class ARouter {
    private static final String TAG = "ARouter::";
    private static final String SUFFIX_AUTOWIRED = "$$ARouter$$Autowired";

    /**
     * Public and static, so it can be swapped. The default prints debug only when debuggable.
     */
    public static ILogger logger = new ILogger() {
        @Override
        public void debug(String tag, String message) {
            if (debuggable) {
                Log.d(tag, message);
            }
        }

        @Override
        public void info(String tag, String message) {
            Log.i(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }
    };

    /**
     * volatile because it is written in synchronized init but read without a lock.
     */
    private static volatile boolean debuggable = false;
    private static volatile boolean hasInit = false;
    /**
     * volatile makes the double-checked locking below safe, so no thread sees a partly built
     * instance.
     */
    private static volatile ARouter instance;

    private final Map<String, ISyringe> syringes = new LinkedHashMap<>();
    private final Set<String> noSyringe = new HashSet<>();

    private ARouter() {
    }

    public static ARouter getInstance() {
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    instance = new ARouter();
                }
            }
        }
        return instance;
    }

    public static boolean debuggable() {
        return debuggable;
    }

    /**
     * Loads the route tables of the app; a debuggable app rescans them on each start.
     */
    public synchronized void init(ARouterConfig config) {
        // Later calls return without reading config, even when it holds a different application.
        if (hasInit) {
            return;
        }
        // Set before loading, so debug logs during LogisticsCenter.init already follow the app's
        // flag.
        debuggable = (config.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogisticsCenter.init(config.getApplication());
        // Set only after loading returns. If LogisticsCenter.init throws, a later init tries
        // again.
        hasInit = true;
        logger.info(TAG, "ARouter init over.");
    }

    /**
     * The provider registered for this interface, created and initialised once; null when none is.
     */
    public <T> T navigation(Class<? extends T> service) {
        try {
            // Looked up by the interface's qualified name, the key of the provider tables.
            Postcard postcard = LogisticsCenter.buildProvider(service.getName());
            if (postcard == null) {
                return null;
            }
            LogisticsCenter.completion(postcard);
            return (T) postcard.getProvider();
        } catch (NoRouteFoundException ex) {
            logger.error(TAG, ex.getMessage());
            return null;
        }
    }

    public <T> T get(Class<? extends T> service) {
        // Same as navigation(Class).
        return navigation(service);
    }

    /**
     * The completed postcard of "/type/name", or null when nothing is registered under it.
     */
    public Postcard getPostcard(String type, String name) {
        // The group is type itself: type "ad_platform" with name "20" gives "/ad_platform/20".
        Postcard postcard = new Postcard("/" + type + "/" + name, type);
        try {
            LogisticsCenter.completion(postcard);
            return postcard;
        } catch (NoRouteFoundException ex) {
            return null;
        }
    }

    /**
     * An instance of the class registered as name under type (the shared instance for a provider),
     * or null when none is registered.
     */
    @SuppressWarnings("unchecked")
    public <T> T navigation(String type, String name) {
        Postcard postcard = getPostcard(type, name);
        if (postcard == null) {
            return null;
        }
        // A provider returns its shared instance. Any other type gets a new instance on every
        // call.
        if (postcard.getType() == RouteType.PROVIDER) {
            return (T) postcard.getProvider();
        }
        try {
            return (T) postcard.getDestination().getConstructor().newInstance();
        } catch (Exception e) {
            logger.error(TAG, "Fail to create " + postcard.getDestination() + " for " + postcard.getPath() + ": " + e);
            return null;
        }
    }

    /**
     * The classes registered under type, keyed by their name.
     */
    public Map<String, Class<?>> getRouteClasses(String type) {
        Map<String, Class<?>> classes = new LinkedHashMap<>();
        // Keeps the iteration order of the group's routes. The result cannot be modified.
        for (Map.Entry<String, RouteMeta> entry : LogisticsCenter.getGroupRoutes(type).entrySet()) {
            classes.put(entry.getKey(), entry.getValue().getDestination());
        }
        return Collections.unmodifiableMap(classes);
    }

    /**
     * Fills the routed fields of target through its generated injector.
     */
    public void inject(Object target) {
        // Uses the injector of target's runtime class only.
        inject(target, target.getClass());
    }

    /**
     * Fills the routed fields that clazz declares through {@code clazz$$ARouter$$Autowired}; a class
     * without one is left as it is.
     */
    public void inject(Object target, Class<?> clazz) {
        String className = clazz.getName();
        ISyringe syringe;
        // One lock guards both maps and the reflective creation, so each class's injector is
        // created at most once.
        synchronized (syringes) {
            if (noSyringe.contains(className)) {
                return;
            }
            syringe = syringes.get(className);
            if (syringe == null) {
                try {
                    syringe = (ISyringe) Class.forName(className + SUFFIX_AUTOWIRED).getConstructor().newInstance();
                } catch (Exception e) {
                    // Any failure, not only a missing class, is remembered and not looked up
                    // again.
                    noSyringe.add(className);
                    return;
                }
                syringes.put(className, syringe);
            }
        }
        // Runs outside the lock, so an injection never blocks other lookups.
        syringe.inject(target);
    }
}
