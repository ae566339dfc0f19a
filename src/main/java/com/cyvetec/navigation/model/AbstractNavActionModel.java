/*
 * An abstract navigation action that Gson fills from JSON keys through @SerializedName and that
 * can be written to and rebuilt from a Parcel. Two pairs of fields overlap. The getters resolve
 * them: a nonzero type wins over actionType, and a non-empty pic wins over imageUrl. The setters
 * write both fields of each pair, so a value set in code is what the getter returns. writeToParcel
 * and the Parcel constructor must list the parcelled fields in the same order. isShowTitle and the
 * module, tag and hit fields are not part of the parcelled form.
 */
package com.cyvetec.navigation.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.navigation.action.INavAction;
import com.cyvetec.navigation.adapter.NavShareInfoAdapter;

import java.util.Map;

/**
 * 导航Action的抽象基类
 */

public abstract class AbstractNavActionModel implements INavAction {
    @SerializedName("id")
    protected long id;

    /**
     * Read together with actionType: getActionType returns this value unless it is 0.
     */
    @SerializedName("type")
    protected int type;

    @SerializedName("action_type")
    protected int actionType;

    @SerializedName("image_url")
    protected String imageUrl;

    /**
     * Read together with imageUrl: getImageUrl prefers this value when it is non-empty.
     */
    @SerializedName("pic")
    protected String pic;

    @SerializedName("target_title")
    protected String targetTitle;

    @SerializedName("target_id")
    protected long targetId;

    @SerializedName("parent_target_id")
    protected long parentTargetId;

    @SerializedName("target_app_url")
    protected String targetAppUrl;

    @SerializedName("target_package_name")
    protected String targetPackageName;

    /**
     * The empty-string default holds only until JSON or a Parcel sets the field, and either may
     * replace it with null.
     */
    @SerializedName("target_web_url")
    protected String targetWebUrl = "";

    @SerializedName("hybrid_url")
    protected String hybridUrl;

    //是否需要分享
    protected boolean isNeedShare;

    //Tag相关
    @SerializedName("target_tag")
    protected String targetTag;

    //The String ID
    @SerializedName("target_string")
    protected String targetString;

    /**
     * 是否显示标题
     */
    protected boolean isShowTitle;

    @SerializedName("request_id")
    protected String requestId;

    /**
     * The module a topic action opens from, its type and the hit parameters reported with it; like
     * targetTag they are not parcelled.
     */
    @SerializedName("module_id")
    protected long moduleId;

    @SerializedName("module_type")
    protected int moduleType;

    @SerializedName("hit_param")
    protected Map<String, String> hitParam;

    public AbstractNavActionModel() {
        super();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. isShowTitle, targetTag,
     * moduleId, moduleType and hitParam are not read here, so they keep their Java defaults after
     * unparcelling.
     */
    protected AbstractNavActionModel(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        actionType = in.readInt();
        imageUrl = in.readString();
        pic = in.readString();
        requestId = in.readString();
        targetId = in.readLong();
        parentTargetId = in.readLong();
        targetTitle = in.readString();
        targetAppUrl = in.readString();
        targetPackageName = in.readString();
        targetWebUrl = in.readString();
        hybridUrl = in.readString();
        isNeedShare = in.readByte() != 0;
        targetString = in.readString();
    }

    /**
     * The field order here must match the Parcel constructor one for one, including the single
     * byte that stands for isNeedShare.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(actionType);
        dest.writeString(imageUrl);
        dest.writeString(pic);
        dest.writeString(requestId);
        dest.writeLong(targetId);
        dest.writeLong(parentTargetId);
        dest.writeString(targetTitle);
        dest.writeString(targetAppUrl);
        dest.writeString(targetPackageName);
        dest.writeString(targetWebUrl);
        dest.writeString(hybridUrl);
        dest.writeByte((byte) (isNeedShare ? 1 : 0));
        dest.writeString(targetString);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getImageUrl() {
        // For example, pic "" and imageUrl "a.png" returns "a.png". With pic "b.png" it returns
        // "b.png", whatever imageUrl holds.
        return TextUtils.isEmpty(pic) ? imageUrl : pic;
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

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public String getTargetAppUrl() {
        return targetAppUrl;
    }

    @Override
    public int getActionType() {
        // type 0 counts as unset, so actionType is used. For example, type 0 and action_type 5
        // gives 5, while type 7 and action_type 5 gives 7.
        if (type == 0) {
            return actionType;
        }
        return type;
    }

    /**
     * 是否是无动作
     */
    public boolean isNoneAction() {
        // Checks the resolved value from getActionType, so a nonzero type decides the result even
        // when actionType differs.
        return getActionType() == 13 || getActionType() == 0;
    }

    public boolean isNeedShare() {
        return isNeedShare;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public NavShareInfoAdapter getShareInfo() {
        // The base class always returns null, so callers must handle a missing share info unless a
        // subclass overrides this method.
        return null;
    }

    @Override
    public String getHybridUrl() {
        return hybridUrl;
    }

    public String getTargetTag() {
        return targetTag;
    }

    public long getModuleId() {
        return moduleId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public Map<String, String> getHitParam() {
        return hitParam;
    }

    /**
     * @return The String ID
     */
    @Override
    public String getTargetString() {
        return targetString;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Sets both fields so that getActionType returns this value whichever field it reads.
     * setActionType behaves the same way.
     */
    public void setType(int actionType) {
        this.type = actionType;
        this.actionType = actionType;
    }

    public void setActionType(int actionType) {
        this.type = actionType;
        this.actionType = actionType;
    }

    /**
     * Sets pic as well, so the pic-first rule in getImageUrl cannot return an older pic value.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        this.pic = imageUrl;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setParentTargetId(long parentTargetId) {
        this.parentTargetId = parentTargetId;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public void setTargetAppUrl(String targetAppUrl) {
        this.targetAppUrl = targetAppUrl;
    }

    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    public void setTargetWebUrl(String targetWebUrl) {
        this.targetWebUrl = targetWebUrl;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setHybridUrl(String hybridUrl) {
        this.hybridUrl = hybridUrl;
    }

    public void setNeedShare(boolean needShare) {
        isNeedShare = needShare;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public void setTargetTag(String targetTag) {
        this.targetTag = targetTag;
    }

    public void setTargetString(String targetString) {
        this.targetString = targetString;
    }
}
