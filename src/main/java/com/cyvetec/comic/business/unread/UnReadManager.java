package com.cyvetec.comic.business.unread;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.TimelinePollingResponse;
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.util.PreferenceStorageUtil;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unread counts of the message center and the bookshelf, filled by polling the timeline status;
 * listeners hear each change on the main thread.
 */
public class UnReadManager {

    public enum Type {
        NOTI, COMMENT_REPLY, SUBSCRIBE_COMIC, LIKE, MENTION
    }

    public interface UnReadChangeListener {
        void onChange(Type type);
    }

    private static final String KEY_NOTI_MAX_SINCE = "key_noti_max_since";
    private static final String KEY_APP_LAUNCH_TIME = "key_app_launch_time";

    private static volatile UnReadManager instance;

    private final Map<Type, Integer> unread = new EnumMap<>(Type.class);
    private final List<UnReadChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UnReadManager() {
    }

    public static UnReadManager getInstance() {
        if (instance == null) {
            synchronized (UnReadManager.class) {
                if (instance == null) {
                    instance = new UnReadManager();
                }
            }
        }
        return instance;
    }

    public void addListener(UnReadChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UnReadChangeListener listener) {
        listeners.remove(listener);
    }

    public int getNotiUnread() {
        return getUnread(Type.NOTI);
    }

    public int getCommentReplyUnread() {
        return getUnread(Type.COMMENT_REPLY);
    }

    public int getSubscribeUnread() {
        return getUnread(Type.SUBSCRIBE_COMIC);
    }

    public int getLikeUnread() {
        return getUnread(Type.LIKE);
    }

    public int getMentionUnread() {
        return getUnread(Type.MENTION);
    }

    private synchronized int getUnread(Type type) {
        Integer count = unread.get(type);
        return count == null ? 0 : count;
    }

    private synchronized void setUnread(Type type, int count) {
        unread.put(type, Math.max(count, 0));
    }

    public void clearUnread(Type type) {
        setUnread(type, 0);
    }

    /**
     * The newest notice time seen; the next poll counts only notices after it.
     */
    public void saveTimestamp(long maxSince) {
        PreferenceStorageUtil.setValue(KEY_NOTI_MAX_SINCE, maxSince);
    }

    /**
     * Forgets every count and the saved notice time, as after a logout.
     */
    public synchronized void resetModel() {
        unread.clear();
        PreferenceStorageUtil.setValue(KEY_NOTI_MAX_SINCE, 0L);
    }

    public void notifyChange(final Type type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyChange(type);
                }
            });
            return;
        }
        for (UnReadChangeListener listener : listeners) {
            listener.onChange(type);
        }
    }

    public void notifyAllChanged() {
        for (Type type : Type.values()) {
            notifyChange(type);
        }
    }

    public void onAccountAction(KKAccountAction action) {
        if (action == KKAccountAction.ADD) {
            refreshUnreadAsync();
        } else if (action == KKAccountAction.REMOVE) {
            resetModel();
            notifyAllChanged();
        }
    }

    /**
     * Polls when a tab is switched; a gone activity skips the poll.
     */
    public void pollTimeline(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        refreshUnreadAsync();
    }

    /**
     * Fetches the timeline status for a logged-in user and hands the new counts to the listeners.
     */
    public void refreshUnreadAsync() {
        IKKAccountDataProvider account = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
        if (account == null || !account.isLoggedIn()) {
            return;
        }
        long startTime = PreferenceStorageUtil.getLongValue(KEY_APP_LAUNCH_TIME);
        long maxSince = PreferenceStorageUtil.getLongValue(KEY_NOTI_MAX_SINCE);
        SocialBizAPIRestClient.INSTANCE.fetchTimelinePolling(startTime, maxSince, 0)
                .enqueue(new UiCallBack<TimelinePollingResponse>() {
                    @Override
                    public void onSuccessful(TimelinePollingResponse response) {
                        onPolled(response);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                    }
                });
    }

    private void onPolled(TimelinePollingResponse response) {
        if (response == null) {
            return;
        }
        if (response.getMessage() != null) {
            setUnread(Type.NOTI, response.getMessage().getUnread());
        }
        if (response.getReply() != null) {
            setUnread(Type.COMMENT_REPLY, response.getReply().getUnread());
        }
        setUnread(Type.SUBSCRIBE_COMIC, response.getFavourite_unread());
        notifyAllChanged();
    }
}
