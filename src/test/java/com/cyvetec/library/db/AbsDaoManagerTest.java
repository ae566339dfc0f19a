package com.cyvetec.library.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvetec.library.ad.storage.db.AdDatabase;
import com.cyvetec.library.ad.storage.db.AdUploadDao;
import com.cyvetec.library.ad.storage.db.entity.AdUploadEntity;
import com.cyvetec.library.db.event.DBErrorEvent;
import com.cyvetec.library.db.event.DBEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The DAO layer the app's Room databases are reached through: proxied DAOs, queued writes, errors as events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbsDaoManagerTest {

    /**
     * Minimal subclass over the real ad database.
     */
    static class Manager extends AbsDaoManager<Manager> {
        Manager(AdDatabase db) {
            super(db);
        }
    }

    private AdDatabase db;
    private Manager manager;
    /**
     * The listener may be called off the test thread, so the list is synchronized.
     */
    private final List<DBEvent> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        db = AdDatabase.buildDatabase(RuntimeEnvironment.getApplication());
        manager = new Manager(db);
        manager.registerDBEventListener(events::add);
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static List<AdUploadEntity> oneEvent(String name) {
        AdUploadEntity e = new AdUploadEntity();
        e.setEventName(name);
        return Collections.singletonList(e);
    }

    private static void offMain(Runnable body) throws Throwable {
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                body.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        t.start();
        t.join();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @Test
    public void aQueuedWriteIsDoneBeforeTheNextCallOnItsDao() throws Throwable {
        offMain(() -> {
            AdUploadDao dao = manager.getDao(AdUploadDao.class);
            // Proxies are cached per DAO type: the same instance comes back.
            assertSame(dao, manager.getDao(AdUploadDao.class));
            dao.insertAdUploadEntity(oneEvent("sync"));
            // Writes from here on are queued.
            manager.setOpAsync();
            dao.insertAdUploadEntity(oneEvent("queued"));
            // Both rows are counted, so the queued insert finished before this call ran on the
            // same DAO.
            assertEquals(2, dao.getCount());
            // The queued row follows the earlier synchronous one.
            assertEquals("queued", dao.getAdUploadEntity(5).get(1).getEventName());
        });
        // None of the off-main calls produced an error event.
        assertTrue(events.isEmpty());
    }

    @Test
    public void aFailingCallGivesTheDefaultAndAnErrorEvent() {
        // Room refuses the main thread; the proxy turns that into 0 and an error event.
        AdUploadDao dao = manager.getDao(AdUploadDao.class);
        assertEquals(0, dao.getCount());
        // Exactly one event for the one failing call.
        assertEquals(1, events.size());
        assertTrue(((DBErrorEvent) events.get(0)).getThrowable() instanceof IllegalStateException);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aDaoTheDatabaseDoesNotHaveIsRefused() {
        // AdDatabase has no DAO of this type, so the request is refused.
        manager.getDao(BaseDao.class);
    }
}
