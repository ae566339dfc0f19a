/*
 * Keeps a signed-in user's topic reading history in step with the server through one shared
 * instance. Pull, merge, delete and clear requests each carry the stored sync timestamp and
 * MAX_SIZE, and each goes out through syncHistoryToServer. The response callback stores the new
 * timestamp and applies server deletes, inserts and updates to HistoryCache on the database
 * executor. If anything changed, it notifies listeners and refreshes comic titles in pages of up
 * to 50 topics, at most two pages. Shared state is the listener list plus the timestamp and
 * first-sync flag kept in PreferencesStorageUtil. pullContinueHistory is a separate path that
 * sends cached continue-reading records and writes the returned comic ids and titles back.
 */
package com.cyvetec.comic.library.history.manager;

import android.util.Log;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.library.history.API.ComicHistoryInterface;
import com.cyvetec.comic.library.history.API.ComicTitleUpdateResponse;
import com.cyvetec.comic.library.history.API.SyncTopicHistoryResponse;
import com.cyvetec.comic.library.history.API.TopicContinueHistoryResponse;
import com.cyvetec.comic.library.history.API.TopicRecord;
import com.cyvetec.comic.library.history.API.model.LocalBaseTopicHistory;
import com.cyvetec.comic.library.history.API.model.LocalBaseTopicHistoryDetail;
import com.cyvetec.comic.library.history.API.model.LocalSimpleTopicHistory;
import com.cyvetec.comic.library.history.API.model.LocalTopicHistory;
import com.cyvetec.comic.library.history.API.model.LocalTopicHistoryDetail;
import com.cyvetec.comic.library.history.API.model.SyncTopicHistory;
import com.cyvetec.comic.library.history.account.AccountDataProvider;
import com.cyvetec.comic.library.history.db.HistoryCache;
import com.cyvetec.comic.library.history.db.PreferencesStorageUtil;
import com.cyvetec.comic.library.history.db.model.TopicHistory;
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.comic.library.history.net.NetJsonPartHelper;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.storage.db.DatabaseExecutor;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.db.DaoCallback;
import com.cyvetec.library.db.UIDaoCallback;
import com.cyvetec.library.net.callback.Callback;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import java.util.ArrayList;
import java.util.List;

public class SyncTopicHistoryManager {
    /**
     * Created lazily by getInstance; every caller shares it, so the listener list below is
     * process-wide.
     */
    private static SyncTopicHistoryManager instance;

    /**
     * Listeners for finished sync steps and failed sync requests; every access goes through this
     * list's monitor.
     */
    private final List<OnSyncCallback> callbacks = new ArrayList<>();

    /**
     * Null and already-registered callbacks are ignored, so each listener appears at most once.
     */
    public void addSyncCallback(OnSyncCallback callback) {
        if (callback == null) return;
        synchronized (callbacks) {
            if (callbacks.contains(callback)) return;
            callbacks.add(callback);
        }
    }

    /**
     * Null or unregistered callbacks are a no-op.
     */
    public void removeSyncCallback(OnSyncCallback callback) {
        if (callback == null) return;
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) return;
            callbacks.remove(callback);
        }
    }

    /**
     * Despite the name, this is called after a sync step has applied its changes, and also when
     * merge finds no local list. type is the request type or SYNC_TITLE_UPDATE, and listeners run
     * in registration order on the caller's thread.
     */
    public void notifySyncStart(int type) {
        synchronized (callbacks) {
            for (OnSyncCallback callback : callbacks) {
                callback.onSyncStarted(type);
            }
        }
    }

    /**
     * Only the sync request's onFailure calls this, with that request's type; title-update and
     * continue-history failures notify nobody.
     */
    public void notifySyncFailure(int type) {
        synchronized (callbacks) {
            for (OnSyncCallback callback : callbacks) {
                callback.onSyncFailed(type);
            }
        }
    }

    public interface OnSyncCallback {
        void onSyncStarted(int type);

        void onSyncFailed(int type);
    }

    /**
     * Creates the shared instance on first call.
     */
    public static SyncTopicHistoryManager getInstance() {
        if (instance == null) {
            synchronized (SyncTopicHistoryManager.class) {
                if (instance == null) {
                    instance = new SyncTopicHistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Converts a cached model into the detail object sent in merge and delete requests.
     */
    private LocalTopicHistoryDetail toLocalDetail(TopicHistoryInfoModel model) {
        return ComicHistoryExtKt.toLocalTopicHistoryDetail(model);
    }

    private void onLogout() {
    }

    /**
     * On the database executor, checks whether history is stored under the local user id; if so
     * the first-sync flag is set, and then a pull is sent either way.
     */
    public void syncOnLogin() {
        DatabaseExecutor.postDao(new DatabaseExecutor.DaoRunnable(new DatabaseExecutor.DAOCallBack<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // The result may be null; only an explicit true sets the flag, so a false or null
                // result still pulls but leaves the flag unchanged.
                if (result != null && result) {
                    SyncTopicHistoryManager.this.setFirstSync(true);
                }
                Log.d("WWERT","addAccount ?");
                pullHistory();
            }
        }) {
            @Override
            public Object query() {
                return hasLocalHistory();
            }

            // Reads up to MAX_SIZE entries; a single one is enough to return true.
            private Boolean hasLocalHistory() {
                List<TopicHistoryInfoModel> list = HistoryCache.Companion
                        .getAllTopicHistory(AccountDataProvider.Companion.getLocalUserId(), true, MAX_SIZE);
                return list != null && list.size() > 0;
            }
        });
    }

    /**
     * After this the next pullHistory sends timestamp 0; visible history is cleared only when the
     * account service resolves.
     */
    public void resetSyncState() {
        setSyncTimestamp(0L);
        IKKAccountDataProvider account = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
        if (account != null) {
            HistoryCache.Companion.clearVisibleAsync(account.getUserId(), null);
        }
        setFirstSync(false);
    }

    /**
     * Kept in PreferencesStorageUtil and read by every request builder below through
     * getSyncTimestamp.
     */
    public void setSyncTimestamp(long timestamp) {
        PreferencesStorageUtil.setLastTimestamp(timestamp);
    }

    public long getSyncTimestamp() {
        return PreferencesStorageUtil.getLastTimestamp();
    }

    /**
     * Set by syncOnLogin; cleared by resetSyncState, by mergeLocalHistory when it gets no list,
     * and by a merge response.
     */
    public void setFirstSync(boolean first) {
        PreferencesStorageUtil.saveSyncMerge(first);
    }

    /**
     * Requests server changes since the stored timestamp with FETCH_UPDATE and no list; the
     * response then moves the timestamp and updates the cache.
     */
    public void pullHistory() {
        Log.d("WWERT", "pull");
        LocalTopicHistory localTopicHistory = new LocalTopicHistory();
        localTopicHistory.setType(FETCH_UPDATE);
        localTopicHistory.setSize(MAX_SIZE);
        long ts = getSyncTimestamp();
        localTopicHistory.setTimestamp(ts);
        Log.d("WWERT", "pull+ a +" + ts + " + localTopicHistory" + localTopicHistory);
        syncHistoryToServer(localTopicHistory);
    }

    /**
     * Uploads history stored under the local user id as a TYPE_MERGE request; the merge response
     * later wipes the local cache before applying server rows.
     */
    public void mergeLocalHistory() {
        HistoryCache.Companion.getUserAllTopicHistory(AccountDataProvider.Companion.getLocalUserId(),
                true,
                MAX_SIZE,
                new UIDaoCallback() {
                    @Override
                    public void onCallback(Object object) {
                        handleLocalHistory((List<TopicHistoryInfoModel>) object);
                    }

                    private void handleLocalHistory(List<TopicHistoryInfoModel> list) {
                        // A null list sends no request: the first-sync flag is cleared and
                        // listeners hear TYPE_MERGE at once. A non-null empty list still sends a
                        // merge with an empty list.
                        if (list != null) {
                            onLogout();
                            List<LocalTopicHistoryDetail> validList = new ArrayList<>();
                            for (TopicHistoryInfoModel history : list) {
                                // Entries flagged isOutSite are left out. Kept models are
                                // restamped with the current user id, narrowed to int, before
                                // conversion.
                                if (!history.isOutSite()) {
                                    history.setAccountId((int) AccountDataProvider.Companion.getUserId());
                                    validList.add(toLocalDetail(history));
                                }
                            }
                            LocalTopicHistory localTopicHistory = new LocalTopicHistory();
                            localTopicHistory.setType(TYPE_MERGE);
                            localTopicHistory.setTimestamp(getSyncTimestamp());
                            localTopicHistory.setSize(MAX_SIZE);
                            localTopicHistory.setList(validList);
                            Log.d("WWERT", "merge + localTopicHistory" + localTopicHistory);
                            syncHistoryToServer(localTopicHistory);
                        } else {
                            setFirstSync(false);
                            notifySyncStart(TYPE_MERGE);
                        }
                    }
                });
    }

    /**
     * Delete and clear requests use the normal sync path, so their responses are applied like any
     * other.
     */
    private void syncDeletion(LocalBaseTopicHistory topicHistory) {
        Log.d("WWERT", "delete:" + topicHistory);
        syncHistoryToServer(topicHistory);
    }

    /**
     * Looks the topic up under the current user id; if nothing is cached no request is sent,
     * otherwise the full detail goes out as TYPE_DELETE.
     */
    public void deleteTopicHistory(long topicId) {
        HistoryCache.Companion.getUserTopicHistory(AccountDataProvider.Companion.getUserId(),
                topicId,
                new UIDaoCallback() {
                    @Override
                    public void onCallback(Object object) {
                        handleDeletedItem((TopicHistoryInfoModel) object);
                    }

                    private void handleDeletedItem(TopicHistoryInfoModel info) {
                        if (info != null) {
                            LocalTopicHistory topicHistory = new LocalTopicHistory();
                            topicHistory.setSize(MAX_SIZE);
                            topicHistory.setTimestamp(SyncTopicHistoryManager.this.getSyncTimestamp());
                            topicHistory.setType(TYPE_DELETE);
                            List<LocalTopicHistoryDetail> list = new ArrayList<>();
                            list.add(SyncTopicHistoryManager.this.toLocalDetail(info));
                            topicHistory.setList(list);
                            SyncTopicHistoryManager.this.syncDeletion(topicHistory);
                        }
                    }
                });
    }

    /**
     * Sends only topic ids, with no cache lookup. Null ids are skipped, and nothing is sent when
     * Utility.isEmpty reports the array empty.
     */
    public void deleteTopicHistories(Long[] topicIds) {
        if (Utility.isEmpty(topicIds)) {
            return;
        }
        LocalSimpleTopicHistory topicHistory = new LocalSimpleTopicHistory();
        topicHistory.setSize(SyncTopicHistoryManager.MAX_SIZE);
        topicHistory.setTimestamp(getSyncTimestamp());
        topicHistory.setType(TYPE_DELETE);
        List<LocalBaseTopicHistoryDetail> list = new ArrayList<>();
        for (Long id : topicIds) {
            if (id != null) {
                LocalBaseTopicHistoryDetail detail = new LocalBaseTopicHistoryDetail();
                detail.setTopic_id(id);
                list.add(detail);
            }
        }
        topicHistory.setList(list);
        syncDeletion(topicHistory);
    }

    /**
     * Sends TYPE_CLEAR with no list; the local cache changes only through what the response
     * returns.
     */
    public void clearRemoteHistory() {
        LocalTopicHistory topicHistory = new LocalTopicHistory();
        topicHistory.setSize(SyncTopicHistoryManager.MAX_SIZE);
        topicHistory.setTimestamp(getSyncTimestamp());
        topicHistory.setType(TYPE_CLEAR);
        syncDeletion(topicHistory);
    }

    /**
     * Every request passes through here. It does nothing when logged out or given null; otherwise
     * it serializes the object to JSON, sends it as a text part and ties the response to the
     * request's type through createSyncCallback.
     */
    private void syncHistoryToServer(LocalBaseTopicHistory topicHistory) {
        Log.d("WWERT", "syncTopicHistory:" + topicHistory);
        if (!AccountDataProvider.isLoggedIn()) {
            return;
        }
        if (topicHistory == null) return;
        Log.d("WWERT", "syncTopicHistory1" + topicHistory +
                "gson:" + GsonUtil.toPrettyJsonLegacy(topicHistory));
        ComicHistoryInterface.Companion.getService()
                .syncTopicHistory(NetJsonPartHelper.toTextPart(GsonUtil.toPrettyJsonLegacy(topicHistory)))
                .enqueueWith(createSyncCallback(topicHistory.getType()), null);
    }

    /**
     * Adds only rows not already cached, so existing rows are never overwritten; this holds for
     * the update list as well. Returns true whenever a non-empty list is processed for a real
     * account, even if every row already existed. Returns false for an empty list or when the
     * current id equals the local user id.
     */
    private boolean applyInsertedHistory(List<SyncTopicHistory> responseList) {
        if (responseList == null || responseList.size() == 0) {
            return false;
        }
        long accountId = AccountDataProvider.Companion.getUserId();
        if (accountId == AccountDataProvider.Companion.getLocalUserId()) {
            return false;
        }
        for (SyncTopicHistory response : responseList) {
            if (response != null) {
                if (!HistoryCache.Companion.existsHistory(response.toTopicHistoryModel(accountId))) {
                    HistoryCache.Companion.insertHistory(response.toTopicHistoryModel(accountId));
                }
            }
        }
        return true;
    }

    /**
     * Deletes each listed topic for the current account; the true/false rules match
     * applyInsertedHistory.
     */
    private boolean applyDeletedHistory(List<SyncTopicHistory> responseList) {
        if (responseList == null || responseList.size() == 0) {
            return false;
        }
        long accountId = AccountDataProvider.Companion.getUserId();
        if (accountId == AccountDataProvider.Companion.getLocalUserId()) {
            return false;
        }
        for (SyncTopicHistory response : responseList) {
            if (response == null) {
                continue;
            }
            HistoryCache.Companion.deleteHistory(accountId, response.getTopic_id());
        }
        return true;
    }

    /**
     * Wipes the whole cache, not just one account, and only while logged in; a merge response
     * calls it before server rows are written.
     */
    private static void clearLocalHistory() {
        if (!AccountDataProvider.isLoggedIn()) {
            return;
        }
        HistoryCache.Companion.clearAll();
    }

    /**
     * Builds one callback per request and captures its type, so the failure notice and the
     * follow-up notification report the right kind.
     */
    private synchronized UiCallBack<SyncTopicHistoryResponse> createSyncCallback(final int type) {
        return new UiCallBack<SyncTopicHistoryResponse>() {
            @Override
            public void onSuccessful(SyncTopicHistoryResponse response) {
                handleSyncResponse(response);
            }

            @Override
            public void onFailure(NetException exception) {
                notifySyncFailure(type);
            }

            private void handleSyncResponse(final SyncTopicHistoryResponse response) {
                // Stored before the database work and whatever its outcome, so the next request
                // carries this server timestamp.
                setSyncTimestamp(response.getTimestamp());
                DatabaseExecutor.postDao(new DatabaseExecutor.DaoRunnable(new DatabaseExecutor.DAOCallBack<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // Listeners and the title refresh run only if applySyncResult reported a
                        // change.
                        if (result != null && result) {
                            notifySyncStart(type);
                            fetchComicTitles(response);
                        }
                    }
                }) {
                    @Override
                    public Object query() {
                        return applySyncResult();
                    }

                    // Order matters: for a merge the local cache is emptied first, then server
                    // deletes and inserts are applied. A merge always returns true, even with
                    // empty lists, and its update list is never applied. For other types the
                    // update list goes through applyInsertedHistory, so only missing rows are
                    // added.
                    private Boolean applySyncResult() {
                        boolean refreshable = false;
                        if (type == TYPE_MERGE) {
                            refreshable = true;
                            SyncTopicHistoryManager.getInstance().setFirstSync(false);
                            SyncTopicHistoryManager.clearLocalHistory();
                        }
                        boolean delResult = applyDeletedHistory(response.getDelete());
                        boolean insertResult = applyInsertedHistory(response.getInsert());
                        boolean updateResult = refreshable ||
                                (!refreshable && applyInsertedHistory(response.getUpdate()));
                        return delResult || updateResult || insertResult;
                    }
                });
            }
        };
    }

    /**
     * Gathers insert rows, then update rows, converted for the current account, and refreshes
     * their titles with type 0 so the last page can notify SYNC_TITLE_UPDATE. Nothing happens for
     * the local user id.
     */
    private void fetchComicTitles(SyncTopicHistoryResponse response) {
        if (response == null) return;
        List<TopicHistoryInfoModel> list = new ArrayList<>();
        long accountId = AccountDataProvider.Companion.getUserId();
        if (accountId == AccountDataProvider.Companion.getLocalUserId()) {
            return;
        }
        if (!Utility.isEmpty(response.getInsert())) {
            for (SyncTopicHistory history : response.getInsert()) {
                if (history != null) {
                    list.add(history.toTopicHistoryModel(accountId));
                }
            }
        }
        if (!Utility.isEmpty(response.getUpdate())) {
            for (SyncTopicHistory history : response.getUpdate()) {
                if (history != null) {
                    list.add(history.toTopicHistoryModel(accountId));
                }
            }
        }
        uploadInBatches(0, list, 1L);
    }

    /**
     * Runs on the thread pool after delay and copies the list first, then splits it into
     * PER_REQUEST_MAX slices numbered from 1. Example: 120 topics give batchCount 3, with page 1
     * at [0,50), page 2 at [50,100) and page 3 at [100,120). Page 3 exceeds the max page and is
     * skipped in requestTitleUpdate, and page 2 counts as complete. An empty list only logs.
     */
    private void uploadInBatches(final int type, final List<TopicHistoryInfoModel> histories, long delay) {
        if (Utility.isEmpty(histories)) {
            LogUtil.logWithTag("uploadComic topicHistories isEmpty");
        } else {
            ThreadPoolUtils.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    List<TopicHistoryInfoModel> list = new ArrayList<>();
                    list.addAll(histories);
                    int totalCount = list.size();
                    int perCount = SyncTopicHistoryManager.PER_REQUEST_MAX;
                    int batchCount = totalCount / perCount;
                    if (totalCount % perCount != 0) {
                        batchCount++;
                    }
                    int completed;
                    // Sends every batch but the last; completed is incremented inside the subList
                    // call, so the end index and the page number both use the new value.
                    for (completed = 0; completed < batchCount - 1; ) {
                        List<TopicHistoryInfoModel> subList = list.subList(
                                perCount * completed,
                                perCount * (++completed)
                        );
                        long[] topicIds = extractTopicIds(subList);
                        requestTitleUpdate(
                                completed,
                                subList,
                                topicIds,
                                totalCount == perCount * completed,
                                type
                        );
                    }
                    // the last, possibly partial, batch
                    List<TopicHistoryInfoModel> subList = list.subList(
                            perCount * completed,
                            totalCount);
                    // With 50 topics the loop never runs, and this single batch is page 1, [0,50).
                    long[] topicIds = extractTopicIds(subList);
                    requestTitleUpdate(
                            completed + 1,
                            subList,
                            topicIds,
                            true,
                            type
                    );
                }
            }, delay);
        }
    }

    /**
     * Returns null for an empty list, which requestTitleUpdate treats as nothing to send.
     */
    private long[] extractTopicIds(List<TopicHistoryInfoModel> list) {
        int size = Utility.size(list);
        if (size > 0) {
            long[] ids = new long[size];
            for (int i = 0; i < size; i++) {
                ids[i] = list.get(i).getTopicId();
            }
            return ids;
        }
        return null;
    }

    /**
     * complete is forced true on the max page, so the last page actually sent still notifies.
     * Example: 100 topics put the last batch on page 2, equal to maxPage.
     */
    private void requestTitleUpdate(int page,
                                    List<TopicHistoryInfoModel> list,
                                    long[] topicIds,
                                    boolean complete,
                                    int updateReal) {
        int maxPage = getMaxPageCount();
        if (page > maxPage) return;
        if (topicIds == null || topicIds.length == 0) return;
        // The ids go into one query string via Utility.join.
        String join = Utility.join(topicIds);
        ComicHistoryInterface.Companion.getService()
                .getTopicComicTitleUpdateInfo(join)
                .enqueueWith(SyncTopicHistoryManager.this.createTitleUpdateCallback(
                        list,
                        complete || page == maxPage,
                        updateReal
                ), null);
    }

    private synchronized UiCallBack<ComicTitleUpdateResponse> createTitleUpdateCallback(
            final List<TopicHistoryInfoModel> histories,
            final boolean complete,
            final int type) {
        return new UiCallBack<ComicTitleUpdateResponse>() {
            @Override
            public void onSuccessful(ComicTitleUpdateResponse response) {
                handleTitleUpdate(response);
            }

            @Override
            public void onFailure(NetException exception) {
                // nothing to do
            }

            // An empty info list skips both steps, so nothing is deleted or renamed, though the
            // notification below still runs. Example: batch topics 1, 2 and 3 with info for 1 and
            // 3 delete 2 and update the titles of 1 and 3.
            private void handleTitleUpdate(ComicTitleUpdateResponse response) {
                List<TopicHistory> list = response.getInfo();
                if (!Utility.isEmpty(list)) {
                    List<Long> deletions = new ArrayList<>();
                    // first, delete the entries missing from the response
                    for (TopicHistoryInfoModel model : histories) {
                        // Matched by topic id; a topic the response leaves out is deleted from
                        // the cache.
                        boolean returned = false;
                        for (TopicHistory online : list) {
                            // Scans the whole response for each model; a batch holds at most 50
                            // models.
                            returned |= online.topicId == model.getTopicId();
                        }
                        if (!returned) {
                            deletions.add(model.getTopicId());
                        }
                    }
                    if (!deletions.isEmpty()) {
                        HistoryCache.Companion.deleteVisibleAsync(deletions.toArray(new Long[0]), null);
                    }
                    // second, we update the returned entries
                    HistoryCache.Companion.updateComicTitleAsync(list);
                }
                // Only the refresh started from a sync response passes type 0, and only its
                // complete page fires SYNC_TITLE_UPDATE; if that page's request fails, listeners
                // hear nothing.
                if (complete && type == 0) {
                    notifySyncStart(SYNC_TITLE_UPDATE);
                }
            }
        };
    }

    /**
     * Reads every continue-read record from the cache and sends them if there are any; returned
     * records are written back on the thread pool.
     */
    public void pullContinueHistory() {
        HistoryCache.Companion.getAllContinueReadHistoryAsync(new DaoCallback() {
            @Override
            public void onCallback(Object object) {
                handleContinueRecords((List<TopicRecord>) object);
            }

            private void handleContinueRecords(List<TopicRecord> records) {
                requestContinueIds(records);
            }
        });
    }

    private void requestContinueIds(List<TopicRecord> records) {
        if (CollectionUtils.isEmpty(records)) {
            return;
        }
        // Records go out as a JSON string built with toPrettyJson, not the legacy variant used for
        // sync requests.
        ComicHistoryInterface.Companion
                .getService()
                .getTopicContinueHistory(GsonUtil.toPrettyJson(records))
                .enqueueCallback(new Callback<TopicContinueHistoryResponse>() {
                    @Override
                    public void onSuccessful(TopicContinueHistoryResponse response) {
                        handleContinueResponse(response);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // Failures are only logged, and only when LogUtil.DEBUG is set; nothing is
                        // retried.
                        if (LogUtil.DEBUG) {
                            LogUtil.logObjects("requestContinueIds", "Failed cause:",
                                    exception.getMessage());
                        }
                    }

                    private void handleContinueResponse(TopicContinueHistoryResponse response) {
                        if (response == null) return;
                        List<TopicRecord> list = response.getDataList();
                        if (CollectionUtils.isEmpty(list)) return;
                        applyContinueRecords(list);
                    }
                });
    }

    /**
     * Applies records off the calling thread, one at a time in response order.
     */
    private void applyContinueRecords(final List<TopicRecord> list) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (TopicRecord record : list) {
                    applyContinueRecord(record);
                }
            }
        });
    }

    /**
     * Only topics already in the current history are updated. Comic id and continue-read id are
     * always overwritten, but the title only when the record has one, so a null title keeps the
     * old name.
     */
    private void applyContinueRecord(TopicRecord newRecord) {
        if (newRecord == null) return;
        TopicHistoryInfoModel model = HistoryCache.Companion.getCurrentTopicHistory(newRecord.getTopicId());
        if (model != null) {
            model.setContinueReadComicId(newRecord.getContinueReadComicId());
            model.setComicId(newRecord.getComicId());
            if (newRecord.getComicTitle() != null) {
                model.setComicTitle(newRecord.getComicTitle());
            }
            HistoryCache.Companion.
                    updateHistory(model);
        }
    }

    /**
     * Topics per title request; with maxPageCount 2, at most 100 topics get their titles refreshed
     * per sync response.
     */
    public static final int PER_REQUEST_MAX = 50;
    private static final int maxPageCount = 2;

    public static int getMaxPageCount() {
        return maxPageCount;
    }

    /**
     * Request type codes set on outgoing requests and passed to listeners; SYNC_TITLE_UPDATE is
     * only a listener code for the title refresh.
     */
    public static final int FETCH_UPDATE = 2;
    public static final int TYPE_MERGE = 1;
    public static final int TYPE_DELETE = 3;
    public static final int TYPE_CLEAR = 4;

    public static final int SYNC_TITLE_UPDATE = 6;

    /**
     * Size sent with every sync request and the cap on local history rows read for merge and the
     * login check.
     */
    private static final int MAX_SIZE = 200;


}
