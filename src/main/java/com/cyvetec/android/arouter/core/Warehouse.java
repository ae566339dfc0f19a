/*
 * Static maps shared with LogisticsCenter, which fills and reads them under its class lock.
 * routeGroups shrinks as groups load while routes grows. Interceptor classes are keyed by priority
 * in a UniqueKeyTreeMap.
 */
package com.cyvetec.android.arouter.core;

import com.cyvetec.android.arouter.base.UniqueKeyTreeMap;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IInterceptor;
import com.cyvetec.android.arouter.facade.template.IProvider;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Warehouse is a encapsulated collection of mappings.
 */
class Warehouse {
    // Cache route and metas
    //key为分组名，value为该分组的IRouteGroup类
    static Map<String, Class<? extends IRouteGroup>> routeGroups = new HashMap<>();
    //路由表，key为path，value为对应path的路由元数据
    static Map<String, RouteMeta> routes = new HashMap<>();

    // Cache provider
    static Map<Class, IProvider> providerInstances = new HashMap<>();
    //provider的路由元数据
    static Map<String, RouteMeta> providers = new HashMap<>();

    // Cache interceptors
    static Map<Integer, Class<? extends IInterceptor>> interceptors = new UniqueKeyTreeMap<>("More than one interceptors use same priority [%s]");
    /**
     * Holds interceptor instances, unlike interceptors above, which holds classes.
     */
    static List<IInterceptor> globalInterceptors = new ArrayList<>();
}
