/*
 * Maps the main page index to a visit event through VisitClickPageTracker.
 */
package com.cyvetec.comic.business.tracker;

import com.cyvetec.library.tracker.EventType;

/**
 * 主页面的tracker
 */
public final class MainPageTracker {

    /**
     * 主页面访问埋点
     */
    public static void trackMainPageVisit(int flag) {
        // 0 is the home page, 1 the find page and 3 my home; any other flag, including 2, sends
        // nothing.
        switch (flag) {
            case 0:
                VisitClickPageTracker.trackClickPage(EventType.VisitHomePage);
                break;
            case 1:
                VisitClickPageTracker.trackClickPage(EventType.VisitFindPage);
                break;
            case 3:
                VisitClickPageTracker.trackVisitMyHomePage();
                break;
        }

    }

}
