package com.cyvetec;

import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.main.track.InitializationtimeModel;
import com.cyvetec.track.model.ClickViewReplyModel;
import com.cyvetec.track.model.CollectionDetailClickModel;
import com.cyvetec.track.model.CreatingCollectionsModel;
import com.cyvetec.track.model.EpisodeBarModel;
import com.cyvetec.track.model.FocusOnAggregationModel;
import com.cyvetec.track.model.HomeRecomdRecItemImpModel;
import com.cyvetec.track.model.RankingPagePVModel;
import com.cyvetec.track.model.VisitCollectionDetailsModel;
import com.cyvetec.track.model.VisitPostRewardListModel;
import com.cyvetec.track.model.VisitRedeemCodeModel;
import com.cyvetec.track.model.VisitVideoCommentListModel;

import java.util.HashMap;
import java.util.Map;

import dordero.asia.fareast.tracker.common.CommonClickModel;
import dordero.asia.fareast.tracker.common.CommonPageCloseModel;
import dordero.asia.fareast.tracker.common.CommonPageOpenModel;
import dordero.asia.fareast.tracker.common.CommonVEModel;
import dordero.asia.fareast.tracker.common.EndReadComicModel;
import dordero.asia.fareast.tracker.common.HoradricOpenAppModel;
import dordero.asia.fareast.tracker.common.HoradricQuitAppModel;
import dordero.asia.fareast.tracker.common.LoginModel;

/***
 * kk-tracker 埋点类映射注册
 */

public final class CollectorRegister {

    /**
     * Registered models
     */
    public static final Map<Class, BaseModel> modelsByClass = new HashMap<>();

    /**
     * cached models
     */
    public static final Map<Class, BaseModel> cachedModels = new HashMap<>();

    /**
     * eventNames to mark the related Model
     */
    public static final Map<String, Class> eventNames = new HashMap<>();

    static {
        // Maps tracker event names to their model classes. Names are matched exactly, and an event
        // name need not match its class name, as with CurrentImpTimes. A repeated name replaces
        // the earlier class. The maps are plain HashMaps filled once in this static block; any
        // later writes from several threads need outside locking.
        eventNames.put("CommonPageClose", CommonPageCloseModel.class);
        eventNames.put("HoradricQuitApp", HoradricQuitAppModel.class);
        eventNames.put("CurrentImpTimes", CommonVEModel.class);
        eventNames.put("Click", CommonClickModel.class);
        eventNames.put("EndReadComic", EndReadComicModel.class);
        eventNames.put("Login", LoginModel.class);
        eventNames.put("CommonPageOpen", CommonPageOpenModel.class);
        eventNames.put("HoradricOpenApp", HoradricOpenAppModel.class);
        eventNames.put("Initializationtime", InitializationtimeModel.class);
        eventNames.put("HomeRecomdRecItemImp", HomeRecomdRecItemImpModel.class);
        eventNames.put("RankingPagePV", RankingPagePVModel.class);
        eventNames.put("VisitRedeemCode", VisitRedeemCodeModel.class);
        eventNames.put("EpisodesLmp", EpisodeBarModel.class);
        eventNames.put("CreatingCollections", CreatingCollectionsModel.class);
        eventNames.put("ClickViewReply", ClickViewReplyModel.class);
        eventNames.put("VisitCollectionDetails", VisitCollectionDetailsModel.class);
        eventNames.put("VisitPostRewardList", VisitPostRewardListModel.class);
        eventNames.put("CollectionDetailClick", CollectionDetailClickModel.class);
        eventNames.put("VisitVideoCommentList", VisitVideoCommentListModel.class);
        eventNames.put("FocusOnAggregation", FocusOnAggregationModel.class);
    }
}
