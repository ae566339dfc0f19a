/*
 * Wraps one IDanmaku with the screen state needed to draw and move it: bounds, paddings, optional
 * side drawables, its lane index and lifecycle flags. move shifts left and right by the distance
 * MoveSpace reports, and setMoveRange configures that distance. The alive, dead and attached flags
 * are read and written under the object's lock, while bounds and measured are plain fields. equals
 * and hashCode use the wrapped danmaku's id, so two wrappers with the same id count as one in
 * collections.
 */
package com.cyvetec.comic.danmaku.data;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cyvetec.client.library.danmakuapi.danmu.status.IPlayTime;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.comic.danmaku.move.MoveSpace;

/**
 * 弹幕实体
 */
public class DanmakuViewModel implements IPlayTime {

    /**
     * Horizontal bounds are floats because move subtracts a float distance; top and bottom stay
     * whole pixels.
     */
    public float left;
    public float right;
    public int top;
    public int bottom;

    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public Drawable leftDrawable;
    public Drawable rightDrawable;
    
    /**
     * -1 is not a valid lane index, since lanes are numbered from 0.
     */
    public int channelIndex = -1;
    
    public boolean measured;
    public boolean selfMarked;

    private boolean alive;
    private boolean attached;
    
    private boolean dead;//死亡，代表彻底消失不会在添加到弹幕视图

    private final boolean temporary;
    public final IDanmaku danmaku;

    private MoveSpace moveSpace;

    private DanmakuViewModel(IDanmaku danmaku, boolean temporary) {
        this.temporary = temporary;
        this.danmaku = danmaku;
        moveSpace = new MoveSpace();
    }

    public static DanmakuViewModel create(IDanmaku danmaku) {
        return new DanmakuViewModel(danmaku, false);
    }

    /**
     * frameInterval is passed to setFrameRate and moveDistance to setSpeed; the step used by move
     * is whatever MoveSpace derives from them.
     */
    public void setMoveRange(float moveDistance, float frameInterval) {
        moveSpace.setFrameRate(frameInterval);
        moveSpace.setSpeed(moveDistance);
    }

    /**
     * Both edges shift by the same step, so the width stays constant; with a positive step,
     * repeated calls move the danmaku leftward.
     */
    public void move() {
        left -= moveSpace.getMoveDistance();
        right -= moveSpace.getMoveDistance();
    }
    
    public float getMoveDistance() {
        return moveSpace.getMoveDistance();
    }

    public synchronized boolean isAlive() {
        return alive;
    }

    public synchronized void setAlive(boolean alive) {
        this.alive = alive;
    }

    public boolean isTemporary() {
        return temporary;
    }

    /**
     * 返回是否是自己的弹幕
     */
    public boolean isSelfOrMarked() {
        return selfMarked || danmaku.isSelf();
    }

    /**
     * This clears alive as well, so isAlive and isExpired both report the end at once; nothing in
     * this class clears dead again.
     */
    public synchronized void markDead() {
        alive = false;
        dead = true;
    }

    public synchronized boolean isDead() {
        return dead;
    }

    public synchronized boolean isExpired() {
        return !alive || dead;
    }

    public synchronized void attach() {
        attached = true;
    }

    public synchronized boolean isAttached() {
        return attached;
    }

    /**
     * The comparisons are strict, so a point exactly on an edge counts as outside.
     */
    public boolean contains(float x, float y) {
        return (x > left && x < right && y > top && y < bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DanmakuViewModel)) return false;
        final DanmakuViewModel that = (DanmakuViewModel) o;
        // TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(danmaku.getId(), that.danmaku.getId());
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (danmaku.getId() == null ? 0 : danmaku.getId().hashCode());
        return result;
    }

    @Override
    public long getPlayTime() {
        return danmaku.getPlayTime();
    }

    public boolean isSelf() {
        return danmaku.isSelf();
    }
    
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("{");
        sb.append("top=").append(top);
        sb.append(", left=").append(left);
        sb.append(", bottom=").append(bottom);
        sb.append(", right=").append(right);
        sb.append(", paddingTop=").append(paddingTop);
        sb.append(", paddingLeft=").append(paddingLeft);
        sb.append(", paddingBottom=").append(paddingBottom);
        sb.append(", paddingRight=").append(paddingRight);
        sb.append(", channelIndex=").append(channelIndex);
        sb.append(", isMeasured=").append(measured);
        sb.append(", isAlive=").append(alive);
        sb.append(", isAttached=").append(attached);
        if (danmaku != null) {
            sb.append(", id='").append(danmaku.getId()).append('\'');
            sb.append(", content='").append(danmaku.getContent()).append('\'');
            sb.append(", playTime=").append(danmaku.getPlayTime());
            sb.append(", uid=").append(danmaku.getUserId());
            sb.append(", targetId=").append(danmaku.getTargetId());
        }
        sb.append('}');
        return sb.toString();
    }
}
