/*
 * Groups two public TrackItemModel fields, actItemText and halfScreen, with TRACK_TIME set to 1.
 */
package com.cyvetec.track.horadric.generator;

import com.cyvetec.annotation.track.TrackItemModel;

public final class PageClkModel {
    public static final int TRACK_TIME = 1;

    public TrackItemModel actItemText;

    public TrackItemModel halfScreen;

}
