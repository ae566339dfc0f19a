/*
 * Collects the current page, comic ID and trigger page for one visit event in private fields
 * tagged with @CollectKey keys. Callers get the instance from KKTrackAgent through instance() and
 * fill it with chained setters, each returning the same object.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.annotation.CollectKey;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * <p>
 * 续看功能使用的上下滑动弹窗
 */
public class VisitLastReadElasticModel extends BaseModel {
    @CollectKey(key = "Curpage")
    private String Curpage = "无";//当前页面名称
    @CollectKey(key = "ComicID")
    private long ComicID = 0;//漫画ID	漫画ID
    @CollectKey(key = "TriggerPage")
    private String TriggerPage = "无";//TriggerPage	触发页面来自哪一页面

    /**
     * Package-private, so code outside the package reaches this model through instance().
     */
    VisitLastReadElasticModel( EventType top ) {
        super( top );
    }

    public static final VisitLastReadElasticModel instance() {
        // The cast assumes getModel returns this type for VisitLastReadElastic; any other type
        // throws ClassCastException.
        return (VisitLastReadElasticModel) KKTrackAgent.getInstance().getModel( EventType.VisitLastReadElastic );
    }

    public VisitLastReadElasticModel curPage( String curpage ) {
        Curpage = curpage;
        return this;
    }

    public VisitLastReadElasticModel comicID( long comicID ) {
        ComicID = comicID;
        return this;
    }

    public VisitLastReadElasticModel triggerPage( String triggerPage ) {
        TriggerPage = triggerPage;
        return this;
    }
}
