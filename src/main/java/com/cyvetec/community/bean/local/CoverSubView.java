/*
 * Plain data for a cover's child views: a parent model id and a list of child entries. Each child
 * has its own id, a picture URI, a thumbnail value and a list of x, y points.
 */
package com.cyvetec.community.bean.local;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

import java.util.List;

/**
 * 封面子view集合
 *
 */
public class CoverSubView implements IKeepWholeClass {
    public int coverModelId; //父view ID
    public List<SonSubView> sonSubViews;

    public class SonSubView implements IKeepWholeClass {
        public int sonModelId;
        public String picUri;
        public int thumbnail;
        public List<PointInfo> points;
    }

    public class PointInfo implements IKeepWholeClass {
        public int x;
        public int y;
    }
}
