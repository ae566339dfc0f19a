/*
 * Represents one notification in the message_noti table together with its attached targets. It
 * offers a recent-rows query and a save that writes the notification and its targets in one task.
 * saveWithTargets hands a Runnable to KKMHDBManager.execute. That task upserts the notification
 * row first, then the list targets and the action target through MegNotiTargetModel, each tagged
 * with this notiId. Identity is notiId alone: equals and hashCode ignore every other field, so
 * collections treat two copies with the same notiId as one item.
 */
package com.cyvetec.comic.lib.message.model;

import com.cyvetec.comic.lib.message.model.table.MessageNoti;
import com.cyvetec.comic.lib.message.util.FindBugsUtilsKt;
import com.cyvetec.comic.lib.message.util.KKMHDBManager;
import com.cyvetec.library.db.Utils;

import java.util.List;

public class NotiMessageModel {
    // /-- from message_noti
    private int messageType;
    private String title;
    private String targetAppUrl;
    private int actionType;
    private int targetId;
    private String targetPackageName;
    private long notifyAt;
    private int messageImageWidth;
    private int messageImageHeight;
    private String messageSubtitle;
    private String messageTitleTag;
    private String messageHeadImg;
    private int messageStyle;
    private String targetGuideName;
    private long sendUserId;
    private long notiId;
    /**
     * maxSince and since mirror the like-named fields of MessageNotiResponse and the max_since and
     * since columns of MessageNoti.
     */
    private long maxSince;
    private long since;
    private String targetTitle;
    private int broadcast;
    private String messageImage;
    private String description;
    private String targetWebUrl;
    //-- end message_noti
    private List<MegNotiTargetModel> targets;
    /**
     * Single target saved with action_belong equal to notiId and target_belong -1.
     */
    private MegNotiTargetModel actionTarget;

    public NotiMessageModel() {

    }

    /**
     * Builds a model carrying only the id, which is all that equals and hashCode compare, so it
     * can be used for lookups such as contains or indexOf in a list of loaded models.
     */
    public NotiMessageModel(long notiId) {
        this.notiId = notiId;
    }

    public long getNotiId() {
        return notiId;
    }

    public void setNotiId(long notiId) {
        this.notiId = notiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetAppUrl() {
        return targetAppUrl;
    }

    public void setTargetAppUrl(String targetAppUrl) {
        this.targetAppUrl = targetAppUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    public int getMessageImageWidth() {
        return messageImageWidth;
    }

    public void setMessageImageWidth(int messageImageWidth) {
        this.messageImageWidth = messageImageWidth;
    }

    public int getMessageImageHeight() {
        return messageImageHeight;
    }

    public void setMessageImageHeight(int messageImageHeight) {
        this.messageImageHeight = messageImageHeight;
    }

    public long getNotifyAt() {
        return notifyAt;
    }

    public void setNotifyAt(long notifyAt) {
        this.notifyAt = notifyAt;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public String getMessageSubtitle() {
        return messageSubtitle;
    }

    public void setMessageSubtitle(String messageSubtitle) {
        this.messageSubtitle = messageSubtitle;
    }

    public String getMessageTitleTag() {
        return messageTitleTag;
    }

    public List<MegNotiTargetModel> getTargets() {
        return targets;
    }

    public void setTargets(List<MegNotiTargetModel> targets) {
        this.targets = targets;
    }

    public void setMessageTitleTag(String messageTitleTag) {
        this.messageTitleTag = messageTitleTag;
    }

    public int getMessageStyle() {
        return messageStyle;
    }

    public void setMessageStyle(int messageStyle) {
        this.messageStyle = messageStyle;
    }

    public String getMessageHeadImg() {
        return messageHeadImg;
    }

    public void setMessageHeadImg(String messageHeadImg) {
        this.messageHeadImg = messageHeadImg;
    }

    public String getTargetGuideName() {
        return targetGuideName;
    }

    public void setTargetGuideName(String targetGuideName) {
        this.targetGuideName = targetGuideName;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public MegNotiTargetModel getActionTarget() {
        return actionTarget;
    }

    public long getMaxSince() {
        return maxSince;
    }

    public void setMaxSince(long maxSince) {
        this.maxSince = maxSince;
    }

    public long getSince() {
        return since;
    }

    public void setSince(long since) {
        this.since = since;
    }

    public int getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetWebUrl() {
        return targetWebUrl;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTargetWebUrl(String targetWebUrl) {
        this.targetWebUrl = targetWebUrl;
    }

    /**
     * Equality compares notiId only; title, broadcast and the targets play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NotiMessageModel) {
            return ((NotiMessageModel) obj).getNotiId() == this.getNotiId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal models always share a hash
        // code.
        return FindBugsUtilsKt.hashValues(notiId);
    }

    /**
     * Reads up to limit rows through KKMHDBManager.queryMany, passing no condition values. The
     * clause is built from the library Utils helpers around MessageNoti.NOTIFY_AT in descending
     * order and the limit. Mapping rows to models is left to the database manager.
     */
    public static List<NotiMessageModel> queryRecent(int limit) {
        return KKMHDBManager.getInstance().queryMany(NotiMessageModel.class, Utils.absolute() +
                Utils.desc(MessageNoti.NOTIFY_AT) + Utils.limit(limit), null);
    }

    public static void saveWithTargets(final NotiMessageModel model) {
        // A model without a positive notiId is never written, because that id is both part of the
        // row key and the owner id given to the targets. This rejects 0, the default left by the
        // no-argument constructor.
        if (model == null || model.getNotiId() <= 0)
            return;

        KKMHDBManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The upsert key is noti_id plus broadcast, so one notiId can have separate rows
                // for different broadcast values, and saving the same pair again updates that row.
                // Example: notiId 42 with broadcast 1 matches on ("42", "1").
                final String conditionId = Utils.and(Utils.equal(MessageNoti.NOTI_ID), Utils.equal(MessageNoti.BROADCAST));
                String[] conditionValues = new String[]{String.valueOf(model.getNotiId()), String.valueOf(model.getBroadcast())};
                KKMHDBManager.getInstance().insertOrUpdate(model, conditionId, conditionValues);

                // Targets are written after the notification row, inside the same task. In the
                // example above, list targets get target_belong 42 and action_belong -1, and the
                // action target gets target_belong -1 and action_belong 42. The Runnable reads the
                // model's fields when it runs, not when saveWithTargets is called.
                MegNotiTargetModel.saveForTargetBelong(model.getTargets(), model.getNotiId());
                MegNotiTargetModel.saveForActionBelong(model.getActionTarget(), model.getNotiId());
            }
        });
    }


}
