/*
 * Gives tracking beans a toJSON method that serialises the whole object through
 * GsonUtil.toNormalJson.
 */
package com.cyvetec.comic.business.tracker.bean;

import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.tracker.util.GsonUtil;

public class BaseModel implements IKeepWholeClass {
    public String toJSON() {
        return GsonUtil.toNormalJson(this);
    }
}
