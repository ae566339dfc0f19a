/*
 * Builds a visit event with a category page and gender type held in private fields. create() gets
 * the instance from BaseModel's create for VisitSubFindCat, and the two setters return the same
 * object so calls chain.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitSubFindCatModel extends BaseModel {
    private String CategoryPage = "无";
    private String GenderType = "无";

    public static VisitSubFindCatModel create() {
        return (VisitSubFindCatModel) create(EventType.VisitSubFindCat);
    }

    public VisitSubFindCatModel(EventType top) {
        super(top);
    }

    public VisitSubFindCatModel categoryPage(String categoryPage) {
        CategoryPage = categoryPage;
        return this;
    }

    public VisitSubFindCatModel genderType(String genderType) {
        GenderType = genderType;
        return this;
    }
}
