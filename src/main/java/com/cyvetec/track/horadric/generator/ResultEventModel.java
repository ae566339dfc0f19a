/*
 * Groups fifteen public TrackItemModel fields with a TRACK_TIME constant of 1. Field names keep
 * mixed capitalisation, such as ComicId beside activityName and isBuySuccess, and each field is
 * null until a caller assigns it.
 */
package com.cyvetec.track.horadric.generator;

import com.cyvetec.annotation.track.TrackItemModel;

public final class ResultEventModel {
    public static final int TRACK_TIME = 1;

    public TrackItemModel ComicId;

    public TrackItemModel ReadPer;

    public TrackItemModel ToBottom;

    public TrackItemModel IsLight;

    public TrackItemModel IsLogin;

    public TrackItemModel EntranceName;

    public TrackItemModel activityName;

    public TrackItemModel TopicId;

    public TrackItemModel ReadingMode;

    public TrackItemModel IsShowHotReview;

    public TrackItemModel IsShowBulletScreen;

    public TrackItemModel IsContinueRead;

    public TrackItemModel isBuySuccess;

    public TrackItemModel chargePlatform;

    public TrackItemModel error;

}
