/*
 * Groups history sync into three static entry points that call other managers in a fixed order.
 * One merges pending anonymous records, uploads comic reads and pulls topic history. One re-syncs
 * comic read data and merges local topic history before the login sync. One only resets
 * topic-history sync state, and the class keeps no state of its own.
 */
package com.cyvetec.comic.manager;

import com.cyvetec.KKMHApp;
import com.cyvetec.comic.comicdetails.manager.ComicDetailManager;
import com.cyvetec.comic.comicdetails.manager.ComicReadUploadManager;
import com.cyvetec.comic.library.history.manager.SyncTopicHistoryManager;
import com.cyvetec.comic.merge.AnonymousComicReadMerger;
import com.cyvetec.comic.merge.AnonymousTopicHistoryMerger;

public class HistoryManager {
    public static void uploadPendingHistory() {
        // Both anonymous merges are started before the upload and the two history pulls below.
        AnonymousTopicHistoryMerger.Companion.startMergeIfPending();
        AnonymousComicReadMerger.Companion.startMergeIfPending();
        ComicReadUploadManager.INSTANCE.uploadComicRead();
        ComicDetailManager.syncComicReadIfNeeded(KKMHApp.getInstance());
        SyncTopicHistoryManager.getInstance().pullContinueHistory();
        SyncTopicHistoryManager.getInstance().pullHistory();
    }

    public static void reloadHistory() {
        ComicDetailManager.syncComicReadData();
        SyncTopicHistoryManager.getInstance().mergeLocalHistory();
        SyncTopicHistoryManager.getInstance().syncOnLogin();
    }

    public static void syncTopicHistory() {
        SyncTopicHistoryManager.getInstance().resetSyncState();
    }
}
