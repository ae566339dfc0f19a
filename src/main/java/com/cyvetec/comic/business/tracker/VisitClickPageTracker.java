/*
 * Reports page-visit events through the shared KKTrackAgent and stamps each one with the current
 * edition name as GenderType. Click-page visits go through fillGenderType, which accepts only
 * VisitClickPageModel models, and they are tracked only when it succeeds. The my-home and
 * read-history visits first fetch recharge data asynchronously through KKBRechargeManager. They
 * finish filling and tracking the event inside that callback, so the event is sent only once the
 * callback runs.
 */
package com.cyvetec.comic.business.tracker;

import com.cyvetec.KKMHApp;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.pay.kkb.track.KKBRechargeTrack;
import com.cyvetec.pay.kkb.track.KKBRechargeTrackKt;
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager;
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack;
import com.cyvetec.track.entity.VisitClickPageModel;
import com.cyvetec.track.entity.VisitHistoryPageModel;
import com.cyvetec.track.entity.VisitMyHomePageModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class VisitClickPageTracker {
    public static void trackClickPage(EventType type) {
        // fillGenderType both writes GenderType and decides whether to send, so a null, NA or
        // non-click-page type is dropped without tracking.
        if (fillGenderType(type)) {
            KKTrackAgent.getInstance().track(type);
        }
    }

    public static void trackVisitMyHomePage() {
        VisitMyHomePageModel model = (VisitMyHomePageModel) KKTrackAgent.getInstance().getModel(EventType.VisitMyHomePage);
        model.GenderType = DataCategoryManager.getInstance().getCurrentEditionName();
        // The model is serialised to JSON and parsed back. The callback below fills VIPRight on
        // this parsed object, not on the one from getModel, and hands it to trackModel.
        VisitMyHomePageModel homeModelCopy = GsonUtil.fromJson(model.toJSON(), VisitMyHomePageModel.class);
        KKBRechargeManager.INSTANCE.getTrackKKBData(KKMHApp.getInstance(), new RechargeRequestForTrack(), new Function1<KKBRechargeTrack, Unit>() {
            @Override
            public Unit invoke(KKBRechargeTrack rechargeTrack) {
                homeModelCopy.VIPRight = KKBRechargeTrackKt.getVipDescription(rechargeTrack);
                KKTrackAgent.getInstance().trackModel(homeModelCopy);
                // Function1 needs a return value for Unit, and null is returned here.
                return null;
            }
        });
    }

    public static boolean fillGenderType(EventType type) {
        if (type == null || type == EventType.NA) {
            return false;
        }
        BaseModel model = KKTrackAgent.getInstance().getModel(type);
        if (model instanceof VisitClickPageModel) {
            ((VisitClickPageModel) model).GenderType = DataCategoryManager.getInstance().getCurrentEditionName();
            return true;
        }
        return false;
    }

    /**
     * 埋点：访问阅读历史页
     */
    public static void trackVisitReadHistoryPage(final String triggerPage) {
        KKBRechargeManager.INSTANCE.getTrackKKBData(KKMHApp.getInstance(), null, rechargeTrack -> {
            VisitHistoryPageModel visitHistoryPageModel
                    = (VisitHistoryPageModel) KKTrackAgent.getInstance().getModel(EventType.VisitReadHistoryPage);
            visitHistoryPageModel.TriggerPage = triggerPage;
            visitHistoryPageModel.LastMonthConsumeKK = KKBRechargeTrackKt.getLastMonthConsumeKkb(rechargeTrack);
            visitHistoryPageModel.TotalConsumeKK = KKBRechargeTrackKt.getTotalConsumeKkb(rechargeTrack);

            // The fields are set first because trackClickPage looks the model up again by the same
            // type, adds GenderType and only then sends it.
            VisitClickPageTracker.trackClickPage(EventType.VisitReadHistoryPage);
            return null;
        });
    }
}
