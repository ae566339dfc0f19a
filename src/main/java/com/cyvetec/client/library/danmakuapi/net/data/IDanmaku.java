/*
 * One danmaku item, with its id, author, target and content, the play time it is tied to, and
 * mutable like and disdain flags.
 */
package com.cyvetec.client.library.danmakuapi.net.data;

import com.cyvetec.client.library.danmakuapi.danmu.status.IPlayTime;

public interface IDanmaku extends IPlayTime {

    String getId();

    long getUserId();

    @Override
    long getPlayTime();

    String getContent();

    String getTargetId();

    boolean isLiked();

    void setLiked(boolean like);

    boolean isDisdain();

    void setDisdain(boolean disdain);

    boolean isSelf();
}
