package com.cyvetec.comic.event;

/**
 * The vip charge tip changed and its views should sync.
 */
public class SyncChargeTipEvent {
}
