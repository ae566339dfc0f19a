/*
 * Groups two public TrackItemModel fields, postId and stayDuration, with TRACK_TIME set to 1.
 */
package com.cyvetec.track.horadric.generator;

import com.cyvetec.annotation.track.TrackItemModel;

public final class VisitPageQuitModel {
    public static final int TRACK_TIME = 1;

    public TrackItemModel postId;

    public TrackItemModel stayDuration;

}
