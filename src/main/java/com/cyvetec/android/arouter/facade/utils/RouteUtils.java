package com.cyvetec.android.arouter.facade.utils;

/**
 * Path helpers shared by the route tables and the router.
 */
public final class RouteUtils {
    private static final String FRAGMENT_PREFIX = "/fragment";

    private RouteUtils() {
    }

    /**
     * Group of a path: its first segment, "/a/b" gives "a"; null when the path has no such segment.
     */
    public static String getGroupFromPath(String path) {
        if (path == null || !path.startsWith("/")) {
            return null;
        }
        int end = path.indexOf('/', 1);
        // Covers "/a" (no second slash, -1) and "//a" (empty first segment, 1); both give null.
        if (end <= 1) {
            return null;
        }
        return path.substring(1, end);
    }

    /**
     * Fragment routes are stored under "/fragment" + path.
     */
    public static String generateFragmentPath(String path) {
        // An already prefixed path is returned as is, so a second call never doubles the prefix.
        // Null passes through.
        if (path == null || path.startsWith(FRAGMENT_PREFIX + "/")) {
            return path;
        }
        // No slash is added, so path should start with "/": "/a/b" gives "/fragment/a/b".
        return FRAGMENT_PREFIX + path;
    }
}
