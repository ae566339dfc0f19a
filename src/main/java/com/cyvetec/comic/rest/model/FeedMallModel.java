package com.cyvetec.comic.rest.model;

/**
 * A mall entry of the feed, as it is kept in the local database.
 */
public class FeedMallModel {
    /**
     * No SerializedName here, so if Gson ever handles this class it uses the Java field names.
     */
    private long id;
    private int actionType;
    private String mallTitle;
    private String mallLink;
    /**
     * A string, while id is a long.
     */
    private String belongId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getMallTitle() {
        return mallTitle;
    }

    public void setMallTitle(String mallTitle) {
        this.mallTitle = mallTitle;
    }

    public String getMallLink() {
        return mallLink;
    }

    public void setMallLink(String mallLink) {
        this.mallLink = mallLink;
    }

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }
}
