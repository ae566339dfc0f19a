/*
 * Builds a visit event that holds a category page and gender type in private fields, obtained
 * through create() and filled by chained setters.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitSubThirdFindCatModel extends BaseModel {
    private String CategoryPage = "无";
    private String GenderType = "无";

    public static VisitSubThirdFindCatModel create() {
        return (VisitSubThirdFindCatModel) create(EventType.VisitSubThirdFindCat);
    }

    public VisitSubThirdFindCatModel(EventType top) {
        super(top);
    }

    /**
     * Writes CategoryPage despite its name; this class has no categoryPage method.
     */
    public VisitSubThirdFindCatModel page(String categoryPage) {
        CategoryPage = categoryPage;
        return this;
    }

    public VisitSubThirdFindCatModel genderType(String genderType) {
        GenderType = genderType;
        return this;
    }
}
