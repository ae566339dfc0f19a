package com.cyvetec.comic.lib.message.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.navigation.action.INavAction;
import com.cyvetec.navigation.adapter.NavShareInfoAdapter;

/**
 * One target of a notice (its action button or one of its activity cards); a tap opens it.
 */
public class MessageNotiTarget implements INavAction {
    /**
     * Only Gson fills id; the constructor from MegNotiTargetModel leaves it 0.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("action_type")
    private int actionType;
    @SerializedName("target_id")
    private long targetId;
    @SerializedName("parent_target_id")
    private long parentTargetId;
    @SerializedName("target_title")
    private String targetTitle;
    @SerializedName("target_tag")
    private String targetTag;
    @SerializedName("target_image")
    private String targetImage;
    @SerializedName("target_app_url")
    private String targetAppUrl;
    @SerializedName("target_web_url")
    private String targetWebUrl;
    @SerializedName("hybrid_url")
    private String hybridUrl;
    @SerializedName("target_package_name")
    private String targetPackageName;
    @SerializedName("target_guide_name")
    private String targetGuideName;
    @SerializedName("target_string")
    private String targetString;
    @SerializedName("button_image")
    private String buttonImage;
    @SerializedName("guide_name_color")
    private String guideNameColor;

    public MessageNotiTarget() {
    }

    /**
     * id, parentTargetId and targetString are not copied and keep their defaults (0, 0, null).
     * getTargetString then falls back to the target id.
     */
    MessageNotiTarget(MegNotiTargetModel model) {
        targetId = model.getTargetId();
        actionType = model.getActionType();
        targetTitle = model.getTitle();
        targetTag = model.getTag();
        targetImage = model.getImageUrl();
        targetAppUrl = model.getAppUrl();
        targetWebUrl = model.getWebUrl();
        hybridUrl = model.getHybridUrl();
        targetPackageName = model.getPackageName();
        targetGuideName = model.getGuideName();
        buttonImage = model.getButtonImage();
        guideNameColor = model.getGuideNameColor();
    }

    /**
     * Carries the same fields the constructor reads, so a round trip through the model drops id,
     * parentTargetId and targetString.
     */
    MegNotiTargetModel toMegNotiTargetModel() {
        MegNotiTargetModel model = new MegNotiTargetModel();
        model.setTargetId(targetId);
        model.setActionType(actionType);
        model.setTitle(targetTitle);
        model.setTag(targetTag);
        model.setImageUrl(targetImage);
        model.setAppUrl(targetAppUrl);
        model.setWebUrl(targetWebUrl);
        model.setHybridUrl(hybridUrl);
        model.setPackageName(targetPackageName);
        model.setGuideName(targetGuideName);
        model.setButtonImage(buttonImage);
        model.setGuideNameColor(guideNameColor);
        return model;
    }

    /**
     * A target without an action type opens nothing.
     */
    public boolean hasAction() {
        // A zero or negative action type counts as no action.
        return actionType > 0;
    }

    public String getTargetTag() {
        return targetTag;
    }

    public String getTargetImage() {
        return targetImage;
    }

    public String getTargetAppUrl() {
        return targetAppUrl;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public String getTargetGuideName() {
        return targetGuideName;
    }

    /**
     * The button label: the guide name, or a default label when the notice names none.
     */
    public String getDisplayGuideName() {
        // The default label is used for both a null and an empty guide name.
        return TextUtils.isEmpty(targetGuideName) ? "查看详情" : targetGuideName;
    }

    public String getButtonImage() {
        return buttonImage;
    }

    public String getGuideNameColor() {
        return guideNameColor;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getImageUrl() {
        return targetImage;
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

    @Override
    public NavShareInfoAdapter getShareInfo() {
        // Notice targets never carry share info.
        return null;
    }

    @Override
    public String getHybridUrl() {
        return hybridUrl;
    }

    @Override
    public String getTargetString() {
        // For example, targetId 123 with no target string gives "123".
        return TextUtils.isEmpty(targetString) ? String.valueOf(targetId) : targetString;
    }
}
