// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.notification.BaseNotificationItem: hands
// on to the served FileDownloader's com.liulishuo.filedownloader.notification.BaseNotificationItem, the
// notification of one download; subclasses draw it in show().
package com.kkliulishuo.filedownloader.notification;

public abstract class BaseNotificationItem extends com.liulishuo.filedownloader.notification.BaseNotificationItem {

    public BaseNotificationItem(int id, String title, String desc) {
        super(id, title, desc);
    }
}
