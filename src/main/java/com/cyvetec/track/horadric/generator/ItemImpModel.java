/*
 * Groups six public TrackItemModel fields with a TRACK_TIME constant of 1; the fields are mutable
 * and stay null until assigned.
 */
package com.cyvetec.track.horadric.generator;

import com.cyvetec.annotation.track.TrackItemModel;

public final class ItemImpModel {
    public static final int TRACK_TIME = 1;

    public TrackItemModel moduleId;

    public TrackItemModel actPos;

    public TrackItemModel sourceModule;

    public TrackItemModel itemType;

    public TrackItemModel actItemText;

    public TrackItemModel actItemLink;

}
