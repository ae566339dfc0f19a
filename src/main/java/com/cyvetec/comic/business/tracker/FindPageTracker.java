/*
 * Records find-page tab clicks and rebuilds the tracking router nodes for the find page's tabs.
 * trackFindTabs registers page names for router ids 11 and 112 and clears the temporary children
 * under id 11. It then adds one child node with id 113 for each tab, named by formatting the tab
 * title into a string resource. trackFindRoute adds a single node for a given type.
 */
package com.cyvetec.comic.business.tracker;

import com.cyvetec.comic.business.find.FindTabManager;
import com.cyvetec.comic.rest.model.API.find.tab.MixTab;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.track.TrackRouterManger;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.List;
import java.util.Locale;

/**
 * 发现页的tracker
 */
public final class FindPageTracker {
    /**
     * Positions 1 and 3 map to fixed names, and position 2 maps to FindTabManager's recommend
     * title; any other position leaves the name empty. The name is stored as the stable-status
     * model's tabFind and sent as a FindPage button click.
     */
    public static void trackFindTab(int position){
        StableStatusModel stableModel = (StableStatusModel) KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        String tabName = "";
        switch (position){
            case 1:
                tabName = "\u5206\u7c7b";
                break;
            case 2:
                tabName = FindTabManager.getRecommendTitle();
                break;
            case 3:
                tabName = "\u793e\u533a";
                break;
        }
        stableModel.tabFind = tabName;

        ClickButtonTracker.trackFindPageButton(stableModel.tabFind);
    }

    /**
     * Clears the temporary child nodes under router id 11 before the new tab nodes are added.
     */
    private static void trackFindPageRoute(){
        TrackRouterManger.getInstance().removeTemporaryChildren(11);
    }
    public static void trackFindTabs(List<MixTab> mixTabs) {
        // A list that Utility.isEmpty reports as empty leaves the router untouched.
        if (Utility.isEmpty(mixTabs)) {
            return;
        }
        trackFindTabRoutes(mixTabs);

    }

    private static void trackFindTabRoutes(List<MixTab> mixTabs) {
        TrackRouterManger.getInstance().setPageForId(11, "FindNewPage");
        TrackRouterManger.getInstance().setPageForId(112, "FindNewCat");

        // track 信息
        trackFindPageRoute();
        Global.getContext().getResources().getString(R.string.RouterFind2Tab);

        String strDefinedTab = Global.getContext().getResources().getString(R.string.RouterDefinedTab);
        // Null tabs are skipped. Every other tab gets a child node keyed by its unique id, with a
        // page name built from the RouterDefinedTab format and its title under Locale.US.
        for(MixTab tab : mixTabs) {

            if (tab != null) {
                TrackRouterManger.Node tabNode = TrackRouterManger.Node.createChildNode("fr", 113, tab.getUniqueId());
                tabNode.page = String.format(Locale.US, strDefinedTab, tab.getTitle());

                TrackRouterManger.getInstance().addNode(tabNode);
            }

        }
    }

    public static void trackFindRoute(int type) {
        TrackRouterManger.getInstance().addNode("fr", type);
    }
}
