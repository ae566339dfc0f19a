package com.cyvetec.comic.library.history.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.library.base.Global;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reading history the reader saves and the history screen lists, on the app's Room database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryCacheTest {

    private static final HistoryCache.Companion CACHE = HistoryCache.Companion;

    @Before
    public void init() {
        Global.init(RuntimeEnvironment.getApplication());
    }

    /** Room refuses the main thread, so the app calls these from its pool. */
    private static <T> T offMain(Callable<T> body) throws Exception {
        return Executors.newSingleThreadExecutor().submit(body).get();
    }

    private static TopicHistoryInfoModel history(long userId, long topicId, long readTime, int rate) {
        TopicHistoryInfoModel model = new TopicHistoryInfoModel();
        model.setAccountId(userId);
        model.setTopicId(topicId);
        model.setComicId(topicId * 10);
        model.setReadTime(readTime);
        model.setComicReadRate(rate);
        return model;
    }

    @Test
    public void aSavedReadIsFoundAndListedNewestFirstFromTheOffset() throws Exception {
        long user = 1001;
        assertTrue(offMain(() -> CACHE.syncSaveOrUpdate(history(user, 1, 100, 50))));
        offMain(() -> CACHE.syncSaveOrUpdate(history(user, 2, 300, 20)));
        TopicHistoryInfoModel readLess = history(user, 3, 200, 90);
        readLess.setReadLess(true);
        offMain(() -> CACHE.syncSaveOrUpdate(readLess));
        offMain(() -> CACHE.syncSaveOrUpdate(history(user + 1, 4, 400, 90)));

        TopicHistoryInfoModel stored = offMain(() -> CACHE.getHistory(1, user));
        assertEquals(10, stored.getComicId());
        assertEquals(50, stored.getComicReadRate());
        assertEquals(Arrays.asList(2L, 3L, 1L), offMain(() -> CACHE.queryTopicIds(user, 0, 10, false)));
        assertEquals(Collections.singletonList(3L), offMain(() -> CACHE.queryTopicIds(user, 1, 1, false)));
        assertEquals(Arrays.asList(2L, 1L), offMain(() -> CACHE.queryTopicIds(user, 0, 10, true)));
        assertEquals(Collections.emptyList(), offMain(() -> CACHE.queryTopicIds(user, 0, 0, false)));
    }

    @Test
    public void belowTwentyPercentAReadOnlyUpdatesAnExistingTopicAndShowsIt() throws Exception {
        long user = 2001;
        assertFalse(offMain(() -> CACHE.syncSaveOrUpdate(history(user, 21, 100, 10))));
        assertNull(offMain(() -> CACHE.getHistory(21, user)));

        TopicHistoryInfoModel hidden = history(user, 21, 100, 60);
        hidden.setShow(false);
        offMain(() -> CACHE.syncSaveOrUpdate(hidden));
        assertEquals(Collections.emptyList(), offMain(() -> CACHE.queryTopicIds(user, 0, 10, false)));

        assertFalse(offMain(() -> CACHE.syncSaveOrUpdate(history(user, 21, 500, 10))));
        TopicHistoryInfoModel updated = offMain(() -> CACHE.getHistory(21, user));
        assertEquals(10, updated.getComicReadRate());
        assertTrue(updated.isShow());
    }

    @Test
    public void aSyncedTopicExistsOnlyForItsOwnAccount() throws Exception {
        long user = 3001;
        offMain(() -> CACHE.syncSaveOrUpdate(history(user, 31, 100, 50)));
        assertTrue(offMain(() -> CACHE.existsHistory(history(user, 31, 0, 0))));
        assertFalse(offMain(() -> CACHE.existsHistory(history(user + 1, 31, 0, 0))));
        assertFalse(offMain(() -> CACHE.existsHistory(history(user, 32, 0, 0))));
    }
}
