/*
 * Carries the vip_copywrite object, a navigation action model with one display text; TopicDetail
 * reports the time-free VIP icon when that text is non-empty.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.navigation.action.INavAction;
import com.cyvetec.navigation.model.AbstractNavActionModel;

public class TopicDetailVipInfo extends AbstractNavActionModel implements IKeepWholeClass, INavAction{
    @SerializedName("text")
    public String text;
}
