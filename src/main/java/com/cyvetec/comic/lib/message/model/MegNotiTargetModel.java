/*
 * Holds one notification target and saves such targets through KKMHDBManager's insert-or-update.
 * Each target belongs to a notification in one of two ways. As a list entry, targetBelong holds
 * the owner id and actionBelong is -1. As the action target, targetBelong is -1 and actionBelong
 * holds the owner id. Both static save methods set these two fields on the passed objects before
 * writing, so the caller's models are changed by saving.
 */
package com.cyvetec.comic.lib.message.model;

import com.cyvetec.comic.lib.message.model.table.MegNotiTarget;
import com.cyvetec.comic.lib.message.util.KKMHDBManager;
import com.cyvetec.comic.lib.message.util.Utility;
import com.cyvetec.library.db.Utils;

import java.util.List;

public class MegNotiTargetModel {
    private long targetId;
    private String packageName;
    private String hybridUrl;
    private String webUrl;
    private String title;
    private String guideName;
    private String appUrl;
    private int actionType;
    private String imageUrl;
    private String tag;
    /**
     * Owner id when this target is saved as a list entry; saveForActionBelong sets it to -1.
     */
    private long targetBelong;
    private String guide;
    /**
     * Owner id when this target is saved as the action target; saveForTargetBelong sets it to -1.
     */
    private long actionBelong;
    private String buttonImage;
    private String guideNameColor;


    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setHybridUrl(String hybridUrl) {
        this.hybridUrl = hybridUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public long getTargetBelong() {
        return targetBelong;
    }

    public void setTargetBelong(long targetBelong) {
        this.targetBelong = targetBelong;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public long getActionBelong() {
        return actionBelong;
    }

    public void setActionBelong(long actionBelong) {
        this.actionBelong = actionBelong;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getHybridUrl() {
        return hybridUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getGuideName() {
        return guideName;
    }


    public String getAppUrl() {
        return appUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setButtonImage(String buttonImage) {
        this.buttonImage = buttonImage;
    }

    public String getButtonImage() {
        return buttonImage;
    }

    public void setGuideNameColor(String guideNameColor) {
        this.guideNameColor = guideNameColor;
    }

    public String getGuideNameColor() {
        return guideNameColor;
    }

    /**
     * Upserts each model, matching on target_id plus target_belong. The same target id under two
     * owners therefore gives two rows, while saving again under one owner updates the row in
     * place. Example: target 7 saved for owner 42 matches on ("7", "42") and is stored with
     * action_belong -1. Returns at once for a list that Utility.isEmpty reports as empty.
     */
    public static void saveForTargetBelong(List<MegNotiTargetModel> models, long belongId) {
        if (Utility.isEmpty(models)) return;
        String conditionId = Utils.and(Utils.equal(MegNotiTarget.TARGET_ID), Utils.equal(MegNotiTarget.TARGET_BELONG));
        for (MegNotiTargetModel model : models) {
            model.setTargetBelong(belongId);
            model.setActionBelong(-1);
            // These strings follow the order of the two equality conditions joined in conditionId.
            String[] conditionValues = new String[]{String.valueOf(model.getTargetId()),
                    String.valueOf(model.getTargetBelong())};
            KKMHDBManager.getInstance().insertOrUpdate(model, conditionId, conditionValues);
        }
    }

    /**
     * Saves a single action target, matching on target_id plus action_belong and storing
     * target_belong as -1. It therefore does not match the list rows of the same owner, whose
     * action_belong is -1, unless belongId is itself -1. A null model is ignored.
     */
    public static void saveForActionBelong(MegNotiTargetModel model, long belongId) {
        if (model == null) return;
        String conditionId = Utils.and(Utils.equal(MegNotiTarget.TARGET_ID),
                Utils.equal(MegNotiTarget.ACTION_BELONG));
        model.setTargetBelong(-1);
        model.setActionBelong(belongId);
        String[] conditionValues = new String[]{String.valueOf(model.getTargetId()),
                String.valueOf(model.getActionBelong())};
        KKMHDBManager.getInstance().insertOrUpdate(model, conditionId, conditionValues);
    }

}
