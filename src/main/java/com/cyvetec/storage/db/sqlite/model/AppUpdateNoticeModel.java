/*
 * Holds an update notice's text, time, package name and version.
 */
package com.cyvetec.storage.db.sqlite.model;

public class AppUpdateNoticeModel {

    public String content;
    public long timestamp;
    public String packageName;
    public long version;

}
