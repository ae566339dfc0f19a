/*
 * Groups two public TrackItemModel fields, stayDuration and quitType, with TRACK_TIME fixed at 0.
 */
package com.cyvetec.track.horadric.generator;

import com.cyvetec.annotation.track.TrackItemModel;

public final class HoradricQuitAppModel {
    public static final int TRACK_TIME = 0;

    public TrackItemModel stayDuration;

    public TrackItemModel quitType;
}
