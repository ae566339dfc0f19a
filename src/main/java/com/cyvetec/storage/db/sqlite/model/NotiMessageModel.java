/*
 * Bean for one system message, holding its text, links, timestamps, state flags, author, and one
 * or more notification targets. Equality and hash code use only the id. Two messages with the same
 * id count as the same message even when their other fields differ. deleteAll hands removal of the
 * whole table to the manager's async delete method.
 */
package com.cyvetec.storage.db.sqlite.model;

import com.cyvetec.library.account.api.model.AuthorModel;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.util.FindBugsUtilsKt;

import java.util.List;

/**
 * 系统消息模型
 */

public class NotiMessageModel {

    // 消息对应的id
    private long id;
    // 消息所属类型
    private int type;
    // 消息标题
    private String title;
    // 消息内容
    private String content;
    // 消息链接
    private String linkUrl;
    // 消息图片链接
    private String imageUrl;
    // 消息创建时间
    private long createTime;
    // 更新时间
    private long updateTime;
    // 阅读消息的时间
    private long readTime;
    // 消息摘要
    private String summary;
    // 消息数量
    private int count;
    // 消息状态
    private int status;
    // 消息样式
    private int level;
    // 消息标志
    private int flags;
    // 消息失效时间
    private long expireTime;
    /**
     * Has a setter and getter like the other URL fields; nothing here checks its format.
     */
    private String iconUrl;
    // 消息跳转链接地址
    private String jumpUrl;
    // 消息角标文案
    private String badgeText;
    // 附加字段
    private String extra;
    // 消息备注
    private String remark;
    // 消息阅读状态
    private int readState;
    // 发布者
    private AuthorModel author;
    // 消息简要
    private String subject;
    // 通知目标
    private MegNotiTargetModel target;
    // 通知目标列表
    private List<MegNotiTargetModel> targets;

    /**
     * Leaves id at 0. There is no setId, so a message built this way keeps id 0, and equals treats
     * all such messages as the same one.
     */
    public NotiMessageModel() {
    }

    /**
     * The only way to give a message its id, because the class has no setter for it.
     */
    public NotiMessageModel(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        // The count is stored as given and is not derived from targets or from any other field.
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Stores the caller's list reference directly. Later changes made to that list by the caller
     * show up here.
     */
    public void setTargets(List<MegNotiTargetModel> targets) {
        this.targets = targets;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    /**
     * Sets the single target; this is kept separate from the targets list, and neither one updates
     * the other.
     */
    public void setTarget(MegNotiTargetModel target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also lets subclass instances compare equal when their ids match, and null
        // gives false.
        if (o instanceof NotiMessageModel) {
            // For example, two messages with id 42 but different titles are equal.
            return ((NotiMessageModel) o).getId() == getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals, so equal messages land in the same hash bucket in sets
        // and maps.
        return FindBugsUtilsKt.hash(id);
    }

    /**
     * Calls deleteAllAsync on this class's table and returns without waiting for a result.
     */
    public static void deleteAll() {
        KKMHDBManager.getInstance().deleteAllAsync(NotiMessageModel.class);
    }
}
