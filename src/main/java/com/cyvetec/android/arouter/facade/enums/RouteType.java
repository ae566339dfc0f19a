package com.cyvetec.android.arouter.facade.enums;

/**
 * Kind of a route's destination.
 */
public enum RouteType {
    ACTIVITY,
    SERVICE,
    PROVIDER,
    FRAGMENT,
    /**
     * Any type but PROVIDER gets a new instance from navigation(type, name) through its no-arg
     * constructor.
     */
    OTHER
}
