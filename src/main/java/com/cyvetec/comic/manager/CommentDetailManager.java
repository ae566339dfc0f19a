/*
 * Asks the user to confirm deleting a comment and, on the positive click, sends a delete request
 * through the comment REST client. A successful reply shows a toast and posts an RmCommentEvent
 * carrying the topic and comment ids on the default EventBus; a failed reply only shows a toast.
 */
package com.cyvetec.comic.manager;

import android.app.Activity;
import android.os.SystemClock;

import androidx.fragment.app.FragmentManager;

import com.cyvetec.client.library.comment.R;
import com.cyvetec.client.library.comment.net.KKCommentAPIRestClient;
import com.cyvetec.comic.event.RmCommentEvent;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.ui.fragment.ConfirmDialog;
import com.cyvetec.library.businessbase.listener.AlertDialogClickListener;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailManager {
    public static void showDeleteConfirm(final Activity activity, final long commentId, final long topicId, FragmentManager fragmentManager, String tag) {
        // The dialog's show tag adds SystemClock.uptimeMillis() to a fixed prefix, so
        // confirmations opened in different milliseconds get distinct tags, such as
        // delete_comic_comment_53210.
        final ConfirmDialog.Builder builder = ConfirmDialog.Builder.newBuilder(fragmentManager);
        builder.setMessageRes(R.string.confirm_delete).setClickListener(new AlertDialogClickListener() {
            @Override
            public void onPositiveClick() {
                CommentDetailManager.deleteComment(activity, commentId, topicId, tag);
                builder.show();
            }

            @Override
            public void onNegativeClick() {
                builder.show();
            }
        }).showWithTag(new StringBuilder().append("delete_comic_comment_").append(SystemClock.uptimeMillis()).toString());
    }

    private static void deleteComment(final Activity activity, final long commentId, final long topicId, String tag) {
        // The comment id is sent as its decimal string, so 42 becomes "42". The callback is bound
        // to the UI context that NetUtil derives from the activity.
        KKCommentAPIRestClient.INSTANCE.deleteComment(commentId + "", "").enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object response) {
                // The response is cast to EmptyDataResponse, but onDeleteSuccess reads only the
                // captured activity and ids.
                onDeleteSuccess((EmptyDataResponse) response);
            }

            public void onDeleteSuccess(EmptyDataResponse response) {
                UIUtil.showToastWithDefaultDuration(activity, UIUtil.getStringById(R.string.delete_success));
                EventBus.getDefault().post(new RmCommentEvent(topicId, commentId, 101));
            }

            @Override
            public void onFailure(NetException exception) {
                // No event is posted on failure.
                UIUtil.showToastWithDefaultDuration(activity, UIUtil.getStringById(R.string.delete_fail));
            }
        }, NetUtil.getUiContext(activity));
    }
}
