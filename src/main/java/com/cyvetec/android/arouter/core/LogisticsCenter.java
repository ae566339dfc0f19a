/*
 * Loads the generated route index into the shared Warehouse maps and resolves postcards against
 * it. init must run first: it stores the application context, takes the generated class names from
 * a rescan or the SharedPreferences cache, and runs the Root, Interceptors and Providers index
 * classes, which only register group classes. A route group is loaded lazily the first time a
 * lookup hits it, then dropped from the index so later lookups read Warehouse.routes directly.
 * completion copies the found RouteMeta into a Postcard, and each provider class gets one cached
 * instance.
 */
package com.cyvetec.android.arouter.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cyvetec.android.arouter.exception.HandlerException;
import com.cyvetec.android.arouter.exception.NoRouteFoundException;
import com.cyvetec.android.arouter.facade.Postcard;
import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IInterceptorGroup;
import com.cyvetec.android.arouter.facade.template.IProvider;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.android.arouter.facade.template.IRouteRoot;
import com.cyvetec.android.arouter.facade.utils.RouteUtils;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.android.arouter.utils.ClassUtils;
import com.cyvetec.android.arouter.utils.PackageUtils;
import com.cyvetec.android.arouter.utils.TextUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Storage of route meta and other data.
 */
public class LogisticsCenter {
    /**
     * Set by init and passed to each provider's init; it stays null until init has run.
     */
    private static Context context;

    /**
     * LogisticsCenter init, load all metas in memory.
     *
     * Logistics中心（物流基地）初始化，各种元数据加载到内存
     */
    public synchronized static void init(Context context) throws HandlerException {
        // The application context is kept so that the static field does not hold on to an
        // Activity.
        LogisticsCenter.context = context.getApplicationContext();

        try {
            long startInit = System.currentTimeMillis();
            //注：仅当版本更新或debug时才重新生成所有class名称，否则从缓存读取
            Set<String> routerMap;
            PackageInfo info = PackageUtils.getPackageInfo(context);
            // It will rebuild router map every times when debuggable.
            if (ARouter.debuggable() || PackageUtils.isNewVersion(context, info)) {
                ARouter.logger.info("ARouter::", "Run with debug mode or new install, rebuild router map.");
                long startInit1 = System.currentTimeMillis();
                routerMap = ClassUtils.getFileNameByPackageName(LogisticsCenter.context, "com.cyvetec.android.arouter.routes");

                // An empty scan is not written, so an older cached set stays in the preferences
                // while the version is still updated.
                if (!routerMap.isEmpty()) {
                    context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", routerMap).apply();
                }
                ARouter.logger.info("ARouter::", "init files time: " + (System.currentTimeMillis() - startInit1));
                PackageUtils.updateVersion(context, info);
            } else {
                ARouter.logger.info("ARouter::", "Load router map from cache.");
                // The set is copied because Android forbids modifying the instance that
                // getStringSet returns; a missing key gives an empty set.
                routerMap = new HashSet<>(context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).getStringSet("ROUTER_MAP", new HashSet<String>()));
            }

            ARouter.logger.info("ARouter::", "Find router map finished, map size = " + routerMap.size() + ", cost " + (System.currentTimeMillis() - startInit) + " ms.");
            long startInit2 = System.currentTimeMillis();

            //注：启动时加载的是ROOT、拦截器和provider索引
            loadRouteClasses(routerMap);
            ARouter.logger.info("ARouter::", "Load root element finished, cost " + (System.currentTimeMillis() - startInit2) + " ms.");
            // Only Root classes fill routeGroups, so an empty index means every later route lookup
            // will fail; this only logs.
            if (Warehouse.routeGroups.size() == 0) {
                ARouter.logger.error("ARouter::", "No mapping files were found, check your configuration please!");
            }

            if (ARouter.debuggable()) {
                ARouter.logger.debug("ARouter::", String.format(Locale.getDefault(), "LogisticsCenter has already been loaded, GroupIndex[%d], InterceptorIndex[%d], ProviderIndex[%d]",
                        Warehouse.routeGroups.size(), Warehouse.interceptors.size(), Warehouse.providers.size()
                        ));
            }
        } catch (Exception e) {
            // Any scan, cache or reflection failure becomes an unchecked HandlerException that
            // keeps only the original message.
            throw new HandlerException("ARouter::" + "ARouter init logistics center exception! [" + e.getMessage() + "]");
        }
    }

    /**
     * 把所有的class注册到Warehouse
     * 根据class类型，分别放入相应的map保存，共3个map：routeGroups、interceptors、providers
     *
     * @param classNames 所有的class名称
     */
    private static void loadRouteClasses(Set<String> classNames) throws Exception {
        // Names are matched by prefix, and names matching none of the three are skipped. Each
        // matching class needs a public no-argument constructor.
        for (String className : classNames) {
            if (className.startsWith("com.cyvetec.android.arouter.routes.ARouter$$" + "Root")) {
                // This one of root elements, load root.
                ((IRouteRoot) (Class.forName(className).getConstructor().newInstance())).loadInto(Warehouse.routeGroups);
            } else if (className.startsWith("com.cyvetec.android.arouter.routes.ARouter$$" + "Interceptors")) {
                // Load interceptorMeta
                ((IInterceptorGroup) (Class.forName(className).getConstructor().newInstance())).loadInto(Warehouse.interceptors);
            } else if (className.startsWith("com.cyvetec.android.arouter.routes.ARouter$$" + "Providers")) {
                // Load providerIndex
                ((IProviderGroup) (Class.forName(className).getConstructor().newInstance())).loadInto(Warehouse.providers);
            }
        }
    }

    /**
     * 根据provider索引创建一个Postcard，没有对应索引时返回null
     */
    public static Postcard buildProvider(String serviceName) {
        // Keyed by the service name that the Providers index classes registered; the Postcard
        // carries only path and group until completion fills it.
        RouteMeta meta = Warehouse.providers.get(serviceName);
        if (meta == null) {
            return null;
        }
        return new Postcard(meta.getPath(), meta.getGroup());
    }

    /**
     * 根据路由元数据给postcard赋值，此时还没有真正的跳转
     *
     * @param postcard Postcard包含路由跳转的所有相关信息
     */
    @SuppressWarnings("unchecked")
    public synchronized static void completion(Postcard postcard) {
        // The class lock is shared with getProvider and getGroupRoutes, so lazy group loading and
        // provider creation do not race on the Warehouse maps.
        if (postcard == null) {
            throw new NoRouteFoundException("ARouter::" + "No postcard!");
        }

        // A FRAGMENT postcard has its path rewritten before the lookup. An unknown group, or a
        // path absent from its loaded group, ends in NoRouteFoundException.
        RouteMeta routeMeta = getRouteMeta(postcard.getPath(), postcard.getType());
        if (null == routeMeta) {
            throw new NoRouteFoundException("No postcard found!");
        }

        //注：根据routeMeta给postcard赋值, 此处的Destination是路由的目标Class对象
        postcard.setDestination(routeMeta.getDestination());
        postcard.setType(routeMeta.getType());
        postcard.setPriority(routeMeta.getPriority());
        postcard.setExtra(routeMeta.getExtra());
        postcard.setLocalInterceptors(routeMeta.getLocalInterceptors());
        // The resolved path goes into the extras under a fixed key, before the query parameters
        // are added.
        postcard.withString("__kk_router_path__", routeMeta.getPath());

        // Copy the query parameters into the extras
        if (!TextUtils.isEmpty((CharSequence) postcard.getQuery())) {
            // Each pair that TextUtils.splitQueryParameters returns becomes a string extra with
            // the same key.
            for (Map.Entry<String, String> entry : TextUtils.splitQueryParameters(postcard.getQuery()).entrySet()) {
                postcard.withString(entry.getKey(), entry.getValue());
            }
        }
        if (postcard.getUri() != null) {
            postcard.withString("NTeRQWvye18AkPd6G", postcard.getUri().toString());
        }

        // PROVIDER and FRAGMENT routes get greenChannel. For a provider, the unchecked cast
        // depends on the destination implementing IProvider.
        switch (routeMeta.getType()) {
            case PROVIDER:  // Need cache provide's instance
                postcard.setProvider(getProvider((Class<? extends IProvider>) routeMeta.getDestination()));
                postcard.greenChannel();
                break;
            case FRAGMENT:
                postcard.greenChannel();
                break;
            default:
                break;
        }
    }

    /**
     * 通过path获得路由元数据：先查routes缓存，没有的话加载对应的分组
     */
    public static RouteMeta getRouteMeta(String path, RouteType type) {
        // Fragment routes are stored under the path that generateFragmentPath produces, so the
        // lookup needs the same transform.
        if (type == RouteType.FRAGMENT) {
            path = RouteUtils.generateFragmentPath(path);
        }
        RouteMeta routeMeta = Warehouse.routes.get(path);
        if (routeMeta != null) {
            return routeMeta;
        }
        // On a miss the owning group is loaded; the result is null if no group class is registered
        // or the group has no such path.
        return loadGroup(path);
    }

    /**
     * Builds at most one instance per provider class under the class lock, through its no-argument
     * constructor and then init with the stored context.
     */
    private synchronized static IProvider getProvider(Class<? extends IProvider> providerMeta) {
        IProvider instance = Warehouse.providerInstances.get(providerMeta);
        if (null == instance) { // There's no instance of this provider
            try {
                //注：创建该Provider，执行其init方法并注册缓存
                instance = providerMeta.getConstructor().newInstance();
                instance.init(context);
                // The instance is cached only after init succeeds, so a provider that fails is
                // created again on the next request.
                Warehouse.providerInstances.put(providerMeta, instance);
            } catch (Exception e) {
                throw new HandlerException("Init provider failed! " + e.getMessage());
            }
        }
        return instance;
    }

    /**
     * Routes of one group keyed by what follows "/group/" in their path, the group loaded first
     * when it still waits in the index.
     */
    public synchronized static Map<String, RouteMeta> getGroupRoutes(String group) {
        // For group "user" the prefix is "/user/", so the route "/user/login" is returned under
        // the key "login".
        String prefix = "/" + group + "/";
        if (Warehouse.routeGroups.containsKey(group)) {
            // loadGroup gets the prefix as its path and works out the group from it; only its
            // filling of routes matters here.
            loadGroup(prefix);
        }
        Map<String, RouteMeta> groupRoutes = new LinkedHashMap<>();
        // Every loaded route is scanned; the result is empty when nothing starts with the prefix.
        for (Map.Entry<String, RouteMeta> entry : Warehouse.routes.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                groupRoutes.put(entry.getKey().substring(prefix.length()), entry.getValue());
            }
        }
        return groupRoutes;
    }

    /**
     * Loads the group that owns the path into Warehouse.routes and returns that path's meta, or
     * null when no group class is registered.
     */
    private static RouteMeta loadGroup(String path) {
        String group = RouteUtils.getGroupFromPath(path);
        Class<? extends IRouteGroup> groupMeta = Warehouse.routeGroups.get(group);
        if (null == groupMeta) {
            return null;
        }
        // Load route and cache it into memory, then delete from metas.
        try {
            if (ARouter.debuggable()) {
                ARouter.logger.debug("ARouter::", String.format(Locale.getDefault(), "The group [%s] starts loading, trigger by [%s]", group, path));
            }

            IRouteGroup iGroupInstance = groupMeta.getConstructor().newInstance();
            // The group is removed only after loadInto succeeds, so a throwing group is retried
            // later, but any routes it added before failing remain.
            iGroupInstance.loadInto(Warehouse.routes);
            //分组加载后移除，之后查找时直接从routes中获取
            Warehouse.routeGroups.remove(group);

            if (ARouter.debuggable()) {
                ARouter.logger.debug("ARouter::", String.format(Locale.getDefault(), "The group [%s] has already been loaded, trigger by [%s]", group, path));
            }
            // This is null when the group loaded but does not contain this exact path.
            return Warehouse.routes.get(path);
        } catch (Exception e) {
            throw new HandlerException("ARouter::" + "Fatal exception when loading group meta. [" + e.getMessage() + "]");
        }
    }
}
