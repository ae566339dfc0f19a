/*
 * Groups four public, initially null TrackItemModel fields with a TRACK_TIME constant of 1.
 */
package com.cyvetec.track.horadric.generator;

import com.cyvetec.annotation.track.TrackItemModel;

public final class ModuleExpModel {
    public static final int TRACK_TIME = 1;

    public TrackItemModel moduleId;

    public TrackItemModel actPos;

    public TrackItemModel moduleType;

    public TrackItemModel sourceModule;

}
