/*
 * Opens the destination for a tapped notification. It sets the current tracking page id, builds a
 * read-topic model when the action type is 2, runs the navigation action with its entrance extras,
 * and then reports the click.
 */
package com.cyvetec.comic.lib.message.util

import android.content.Context
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.model.MessageNotiTarget
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel
import com.cyvetec.library.businessbase.track.TrackRouterManger
import com.cyvetec.library.navaction.NavActionHandler

class MsgNoticeUtil {

    companion object {

        fun navigateToNotice(context: Context?, noti: MessageNoti?, target: MessageNotiTarget?) {
            TrackRouterManger.getInstance().setCurrentById(130102)
            if (target?.actionType == 2) {
                ReadTopicModel
                    .create()
                    .noticeName(noti?.title)
                    .noticeSource(noti?.sendSource?.nickname)
            }
            // Context and target may be null; both are passed straight to the builder.
            NavActionHandler.Builder(context, target)
                .putExtra("nav_action_triggerPage", "MyMessagePage")
                .putExtra("nav_action_targetString", target?.targetString)
                .putExtra("nav_action_entrance", "通知")
                .execute()
            // The position is always reported as 0 here, whatever the notification's place in a
            // list.
            MsgNoticeTrack.trackNotice(noti, 0, target)
        }
    }
}
