package com.cyvetec.comic.business.entrances;

/**
 * An operating entrance (icon) that names the activity it promotes, for tracking.
 */
public interface OperateEntranceInterface {
    /**
     * Reported in tracking to tell which activity the entrance promotes.
     */
    String activityName();
}
