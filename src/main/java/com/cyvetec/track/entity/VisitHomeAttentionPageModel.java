/*
 * Describes the content shown on the attention page. create() obtains the instance for
 * VisitHomeAttentionPage, two chained setters store the page order and picture size modes as
 * given, and track() forwards unchanged to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * <p>
 * 关注页展现内容
 *
 */
public class VisitHomeAttentionPageModel extends BaseModel {

    private String PageOrderModel = "无";
    private String PictureSizeModel = "无";

    public VisitHomeAttentionPageModel(EventType eventType) {
        super(eventType);
    }

    public static VisitHomeAttentionPageModel create() {
        // Calls the inherited static create(EventType) and casts its result, so a model of another
        // class throws ClassCastException.
        return (VisitHomeAttentionPageModel) VisitHomeAttentionPageModel.create(EventType.VisitHomeAttentionPage);
    }

    public VisitHomeAttentionPageModel pageOrderModel(String pageOrderModel) {
        this.PageOrderModel = pageOrderModel;
        return this;
    }

    public VisitHomeAttentionPageModel pictureSizeModel(String pictureSizeModel) {
        this.PictureSizeModel = pictureSizeModel;
        return this;
    }

    @Override
    public void track() {

        super.track();
    }
}
