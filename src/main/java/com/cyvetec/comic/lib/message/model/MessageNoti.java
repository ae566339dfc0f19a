package com.cyvetec.comic.lib.message.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.api.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One notice of the message center as the server sends it; NotiMessageModel is its stored form.
 */
public class MessageNoti {
    /**
     * Values of button_type; any other value makes all three isXBtnType checks false.
     */
    public static final int BTN_TYPE_NORMAL = 1;
    public static final int BTN_TYPE_VIOLET = 2;
    public static final int BTN_TYPE_IMAGE = 3;

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("message_image")
    private String message_image;
    @SerializedName("message_image_width")
    private int messageImageWidth;
    @SerializedName("message_image_height")
    private int messageImageHeight;
    @SerializedName("description")
    private String description;
    @SerializedName("message_type")
    private int messageType;
    @SerializedName("message_style")
    private int messageStyle;
    @SerializedName("message_subtitle")
    private String subTitle;
    @SerializedName("message_title_tag")
    private String titleTag;
    @SerializedName("message_head_img")
    private String headerImage;
    @SerializedName("notify_at")
    private long notifyTime;
    @SerializedName("broadcast")
    private int broadcast;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("extra_msg")
    private MsgExtraInfo extraMsg;
    @SerializedName("send_user")
    private User sendSource;
    @SerializedName("button_type")
    private int btnType;
    @SerializedName("button_name")
    private String btnName;
    @SerializedName("action_target")
    private MessageNotiTarget actionTarget;
    @SerializedName("targets")
    private List<MessageNotiTarget> messageNotiTargets;

    /**
     * Set by a holder that has already drawn the targets' own buttons.
     */
    private transient boolean needHideBtn;

    /**
     * Used by Gson to build parsed notices; fields start at 0 or null.
     */
    public MessageNoti() {
    }

    /**
     * Rebuilds a notice from its stored row, as the cached list shows it before the network answers.
     */
    public MessageNoti(NotiMessageModel model) {
        // groupId, extraMsg, sendSource and btnType are not restored, so a notice rebuilt from a
        // row has a null coupon group and every isXBtnType false.
        id = model.getNotiId();
        title = model.getTitle();
        message_image = model.getMessageImage();
        messageImageWidth = model.getMessageImageWidth();
        messageImageHeight = model.getMessageImageHeight();
        description = model.getDescription();
        messageType = model.getMessageType();
        messageStyle = model.getMessageStyle();
        subTitle = model.getMessageSubtitle();
        titleTag = model.getMessageTitleTag();
        headerImage = model.getMessageHeadImg();
        notifyTime = model.getNotifyAt();
        broadcast = model.getBroadcast();
        // Taken from the target guide name, the column toNotiMessageModel fills from btnName
        // first.
        btnName = model.getTargetGuideName();
        // An action type of 0 or less means no action target.
        if (model.getActionType() > 0) {
            MegNotiTargetModel action = model.getActionTarget();
            // A row may lack the nested target; it is then rebuilt from the flat target columns.
            if (action == null) {
                action = new MegNotiTargetModel();
                action.setTargetId(model.getTargetId());
                action.setActionType(model.getActionType());
                action.setTitle(model.getTargetTitle());
                action.setAppUrl(model.getTargetAppUrl());
                action.setWebUrl(model.getTargetWebUrl());
                action.setPackageName(model.getTargetPackageName());
                action.setGuideName(model.getTargetGuideName());
            }
            actionTarget = new MessageNotiTarget(action);
        }
        // A null list in the row stays null; an empty one becomes an empty list.
        if (model.getTargets() != null) {
            messageNotiTargets = new ArrayList<>();
            for (MegNotiTargetModel target : model.getTargets()) {
                messageNotiTargets.add(new MessageNotiTarget(target));
            }
        }
    }

    /**
     * Lossy: groupId, extraMsg, btnType and the sender object are dropped; only the sender's id is
     * kept.
     */
    public NotiMessageModel toNotiMessageModel() {
        NotiMessageModel model = new NotiMessageModel(id);
        model.setTitle(title);
        model.setMessageImage(message_image);
        model.setMessageImageWidth(messageImageWidth);
        model.setMessageImageHeight(messageImageHeight);
        model.setDescription(description);
        model.setMessageType(messageType);
        model.setMessageStyle(messageStyle);
        model.setMessageSubtitle(subTitle);
        model.setMessageTitleTag(titleTag);
        model.setMessageHeadImg(headerImage);
        model.setNotifyAt(notifyTime);
        model.setBroadcast(broadcast);
        if (sendSource != null) {
            model.setSendUserId(sendSource.getId());
        }
        if (actionTarget != null) {
            model.setActionType(actionTarget.getActionType());
            // Narrowed to int: ids above Integer.MAX_VALUE wrap, e.g. 2147483648 becomes
            // -2147483648.
            model.setTargetId((int) actionTarget.getTargetId());
            model.setTargetTitle(actionTarget.getTargetTitle());
            model.setTargetAppUrl(actionTarget.getTargetAppUrl());
            model.setTargetWebUrl(actionTarget.getTargetWebUrl());
            model.setTargetPackageName(actionTarget.getTargetPackageName());
            // A non-null btnName wins over the target's own guide name.
            model.setTargetGuideName(btnName != null ? btnName : actionTarget.getTargetGuideName());
        }
        if (messageNotiTargets != null) {
            List<MegNotiTargetModel> targets = new ArrayList<>();
            for (MessageNotiTarget target : messageNotiTargets) {
                // Null entries are skipped, so the stored list can be shorter than this one.
                if (target != null) {
                    targets.add(target.toMegNotiTargetModel());
                }
            }
            model.setTargets(targets);
        }
        return model;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage_image() {
        return message_image;
    }

    /**
     * Width over height of message_image, or 0 when the size is unknown.
     */
    public float getMessageImageAspectRatio() {
        // E.g. 600 by 300 gives 2.0; a zero or negative side gives 0 instead of dividing by zero.
        if (messageImageWidth <= 0 || messageImageHeight <= 0) {
            return 0f;
        }
        return (float) messageImageWidth / messageImageHeight;
    }

    public String getDescription() {
        return description;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getMessageStyle() {
        return messageStyle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public MsgExtraInfo getExtraMsg() {
        return extraMsg;
    }

    /**
     * Null when there is no extra_msg, as for every notice rebuilt from a row.
     */
    public String getCouponGroupId() {
        return extraMsg == null ? null : extraMsg.getCouponGroupId();
    }

    public User getSendSource() {
        return sendSource;
    }

    public String getBtnName() {
        return btnName;
    }

    public boolean isNormalBtnType() {
        return btnType == BTN_TYPE_NORMAL;
    }

    public boolean isVioletBtnType() {
        return btnType == BTN_TYPE_VIOLET;
    }

    public boolean isImageBtnType() {
        return btnType == BTN_TYPE_IMAGE;
    }

    public MessageNotiTarget getActionTarget() {
        return actionTarget;
    }

    public List<MessageNotiTarget> getMessageNotiTargets() {
        return messageNotiTargets;
    }

    /**
     * The field is transient, so Gson skips it and it is false on every parsed notice.
     */
    public boolean getNeedHideBtn() {
        return needHideBtn;
    }

    public void setNeedHideBtn(boolean needHideBtn) {
        this.needHideBtn = needHideBtn;
    }
}
