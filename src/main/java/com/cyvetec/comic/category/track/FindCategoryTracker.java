/*
 * Records category analytics through a shared route tracker and event models. List exposure
 * replaces the temporary child nodes of type 112 with one node per non-null category. An item
 * click adds a single node, and visits build event models tagged with the current edition name
 * from DataCategoryManager. setTabCategoryName stores the name in the shared stable-status model
 * so that later events can carry it.
 */
package com.cyvetec.comic.category.track;

import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.library.businessbase.track.TrackRouterManger;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.track.entity.VisitSubFindCatModel;
import com.cyvetec.track.entity.VisitSubThirdFindCatModel;

import java.util.List;

public final class FindCategoryTracker {

    public static void trackCategoryItemClick(List<SearchCategory> items, int pos) {
        // A bad pos or a null item adds no node; otherwise an "fc" node keyed by the item's id is
        // added.
        SearchCategory keyword = Utility.getOrNull(items, pos);
        if (keyword != null) {
            TrackRouterManger.getInstance().addNode("fc", keyword.getId());
        }
    }

    /**
     * String.valueOf stores the text "null" rather than a null field when name is null.
     */
    public static void setTabCategoryName(String name) {
        ((StableStatusModel) KKTrackAgent.getInstance().getModel(EventType.StableStatus)).tabFindCategoryName = String.valueOf(name);
    }

    /**
     * 发现分类-点访问来看 三级页
     */
    public static void trackThirdCategoryVisit(String page) {
        VisitSubThirdFindCatModel
                .create()
                .genderType(DataCategoryManager.getInstance().getCurrentEditionName())
                .page(page)
                .track();
    }

    public static void trackCategoryVisit(String categoryPage) {
        VisitSubFindCatModel
                .create()
                .categoryPage(categoryPage)
                .genderType(DataCategoryManager.getInstance().getCurrentEditionName())
                .track();
    }

    public static void trackCategoryListExposure(List<SearchCategory> items) {
        int size = Utility.size(items);
        if (size > 0) {
            // Clearing first replaces the nodes of a previous exposure so they don't pile up. An
            // empty list returns early and keeps the old nodes.
            clearCategoryExposure();
            for (int i = 0; i < size; i++) {
                SearchCategory data = items.get(i);
                if (data == null)
                    continue;
                // 112: node type of the category items
                TrackRouterManger.Node node = TrackRouterManger.Node.createChildNode("fc", 112, data.getId());
                node.page = data.getTitle();
                TrackRouterManger.getInstance().addNode(node);
            }
        }
    }

    private static void clearCategoryExposure() {
        // Must use the same type 112 as the nodes created in trackCategoryListExposure, or stale
        // exposure nodes would remain.
        TrackRouterManger.getInstance().removeTemporaryChildren(112);
    }
}
