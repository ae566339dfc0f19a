/*
 * Holds one public TrackItemModel field, openWay, with TRACK_TIME fixed at 0.
 */
package com.cyvetec.track.horadric.generator;

import com.cyvetec.annotation.track.TrackItemModel;

public final class HoradricOpenAppModel {
    public static final int TRACK_TIME = 0;

    public TrackItemModel openWay;

}
