/*
 * Holds the data a system message needs to jump to a target and an action: ids, names, avatar,
 * URLs, type, extra text and JSON, a badge, and an icon. Two static lookups read rows through
 * KKMHDBManager. Both turn their long argument into a one-element string argument list, for
 * example 1700 becomes {"1700"}. queryByTargetBelong matches it against the target_belong column
 * and returns a list. queryByActionBelong matches it against action_belong and returns a single
 * row.
 */
package com.cyvetec.storage.db.sqlite.model;

import com.cyvetec.library.db.Utils;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息通用跳转模型
 */

public class MegNotiTargetModel {

    /**
     * Has a getter and setter but no comment; nothing in this class ties it to targetId.
     */
    private long id;
    // 目标id
    private long targetId;
    // 目标名称
    private String targetName;
    // 目标头像
    private String targetAvatar;
    // 目标简述
    private String targetDesc;
    // 目标跳转地址
    private String targetUrl;
    // 行为名
    private String actionName;
    // 行为跳转地址
    private String actionUrl;
    // 通知类型
    private int type;
    // 额外副文案
    private String extra;
    // 扩展信息
    private String extraJson;
    // 所属目标名称
    private String belongName;
    /**
     * The static lookups do not read this field; they take their own argument and match it against
     * the belong columns.
     */
    private long timestamp;
    // 角标
    private String mark;
    // 通知图标
    private String icon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public String getTargetDesc() {
        return targetDesc;
    }

    public void setTargetDesc(String targetDesc) {
        this.targetDesc = targetDesc;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBelongName() {
        return belongName;
    }

    public void setBelongName(String belongName) {
        this.belongName = belongName;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * The type values have no meaning defined in this class; callers decide what each number
     * stands for.
     */
    public int getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getMark() {
        return mark;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * 查询消息模型
     *
     * @param timestamp 所属标识
     * @return 消息模型列表，查询为空时返回空列表
     */
    public static List<MegNotiTargetModel> queryByTargetBelong(long timestamp) {
        // queryMany may give null when nothing matches.
        List<MegNotiTargetModel> persons = KKMHDBManager.getInstance().queryMany(MegNotiTargetModel.class, Utils
                .equal("target_belong"), new String[]{String.valueOf(timestamp)});
        // A null result becomes a new empty ArrayList, so callers can loop over the return value
        // without a null check.
        return persons == null ? new ArrayList<>() : persons;
    }

    /**
     * 查询消息模型
     *
     * @param timestamp 所属标识
     * @return 消息模型
     */
    public static MegNotiTargetModel queryByActionBelong(long timestamp) {
        // Unlike queryByTargetBelong, the manager's result is returned as is, with no null check
        // or substitution.
        return KKMHDBManager.getInstance().query(MegNotiTargetModel.class, Utils.equal("action_belong"), new String[]{String
                .valueOf(timestamp)});
    }
}
