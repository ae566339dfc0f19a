/*
 * Groups three public TrackItemModel fields, postId, isCold and halfScreen, with TRACK_TIME set to
 * 1.
 */
package com.cyvetec.track.horadric.generator;

import com.cyvetec.annotation.track.TrackItemModel;

public final class VisitPageOpenModel {
    public static final int TRACK_TIME = 1;

    public TrackItemModel postId;

    public TrackItemModel isCold;

    public TrackItemModel halfScreen;

}
