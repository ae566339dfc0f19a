/*
 * Turns TrackRouterManger's current path into the names of its first three pages, top-level page
 * first, either one at a time or written into a SrcPageLevel object. Missing levels read as null
 * from the getters and as "无" when filled.
 */
package com.cyvetec.library.businessbase.track;

import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.tracker.listener.SrcPageLevel;

import java.util.List;

/**
 * 路由助手类
 *
 */

public final class RouterHelper {

    public static String getSrcPageLevel1() {
        return getPageByIndex(0);
    }

    public static String getSrcPageLevel2() {
        return getPageByIndex(1);
    }

    public static String getSrcPageLevel3() {
        return getPageByIndex(2);
    }

    /**
     * Index 0 is the top-level ancestor, since getPath lists nodes from the top down to the
     * current one.
     */
    private static String getPageByIndex(int index) {
        List<TrackRouterManger.Node> nodes = TrackRouterManger.getInstance().getPath();
        TrackRouterManger.Node node = Utility.getOrNull(nodes, index);
        return node == null ?  null : node.page;
    }

    public static <T extends SrcPageLevel> T fillSrcPageLevel(T t) {
        if (t == null) {
            return t;
        }

        List<TrackRouterManger.Node> nodes = TrackRouterManger.getInstance().getPath();
        if (Utility.isEmpty(nodes)) {
            t.setSrcPageLevel1("无");
            t.setSrcPageLevel2("无");
            t.setSrcPageLevel3("无");
            return t;
        }

        t.setSrcPageLevel1(pageOrNone(Utility.getOrNull(nodes, 0)));
        t.setSrcPageLevel2(pageOrNone(Utility.getOrNull(nodes, 1)));
        t.setSrcPageLevel3(pageOrNone(Utility.getOrNull(nodes, 2)));
        return t;
    }

    private static String pageOrNone(TrackRouterManger.Node node) {
        // A missing level and a node with no page both give "无".
        return node == null || node.page == null ? "无" : node.page;
    }
}
