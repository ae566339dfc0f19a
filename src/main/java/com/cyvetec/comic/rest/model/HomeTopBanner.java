package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.navigation.action.INavAction;
import com.cyvetec.navigation.adapter.NavShareInfoAdapter;

/**
 * The banner over the home page; a tap opens its action target.
 */
public class HomeTopBanner implements INavAction {
    @SerializedName("id")
    private long id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("action_type")
    private int actionType;
    @SerializedName("target_id")
    private long targetId;
    /**
     * Stays 0 when the key is missing.
     */
    @SerializedName("parent_target_id")
    private long parentTargetId;
    @SerializedName("target_title")
    private String targetTitle;
    @SerializedName("target_web_url")
    private String targetWebUrl;
    @SerializedName("hybrid_url")
    private String hybridUrl;
    /**
     * Comes from the reply together with targetId. This class does not decide between the two.
     */
    @SerializedName("target_string")
    private String targetString;

    /**
     * The only getter outside INavAction.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    @Override
    public String getTargetTitle() {
        return targetTitle;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    @Override
    public long getParentTargetId() {
        return parentTargetId;
    }

    @Override
    public String getTargetWebUrl() {
        return targetWebUrl;
    }

    /**
     * Always null, so this banner gives nothing to share.
     */
    @Override
    public NavShareInfoAdapter getShareInfo() {
        return null;
    }

    @Override
    public String getHybridUrl() {
        return hybridUrl;
    }

    @Override
    public String getTargetString() {
        return targetString;
    }
}
