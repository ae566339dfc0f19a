/*
 * Plain value object that pairs a list position with a follow status; it has no base class and no
 * defaults.
 */
package com.cyvetec.track.entity;

/**
 * 关注刷新事件
 */
public class RefreshFollowEvent {
    public int followStatus;
    public int position;

    /**
     * The arguments come position first, then status, which is the reverse of the field order.
     */
    public RefreshFollowEvent(int position, int followStatus){
        this.position = position;
        this.followStatus = followStatus;
    }
}
