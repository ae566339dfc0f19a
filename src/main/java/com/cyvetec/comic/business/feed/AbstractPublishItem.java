package com.cyvetec.comic.business.feed;

/**
 * A rich link attached to a post being published (comic, game, live, mall or web page), by the
 * type values of RichLinkModel.
 */
public abstract class AbstractPublishItem {
    public static final int TYPE_GAME = 1;

    /**
     * Fixed at creation; create picks the class by it.
     */
    public final int type;
    public long resourceId;
    public String url;
    public String title;
    public String alias;
    public String coverUrl;
    public long extendId;
    public boolean disableDeleteBtn;

    protected AbstractPublishItem(int type) {
        this.type = type;
    }

    /**
     * A game item for the game type, a plain link item for any other type.
     */
    public static AbstractPublishItem create(int type) {
        // Only the game type gets its own class, with a platform field.
        if (type == TYPE_GAME) {
            return new PublishGameItem();
        }
        // An empty anonymous subclass, since the class itself is abstract.
        return new AbstractPublishItem(type) {
        };
    }
}
