package com.cyvetec.library.ad.storage.db;

import static org.junit.Assert.assertEquals;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.cyvetec.library.ad.storage.db.entity.AdUploadEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad event upload queue: Room database of the app with its real schema. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdDatabaseTest {

    private AdDatabase db;
    private AdUploadDao dao;

    @Before
    public void open() {
        db = AdDatabase.buildDatabase(RuntimeEnvironment.getApplication());
        dao = db.getAdUploadDao();
    }

    @After
    public void close() {
        db.close();
    }

    private static AdUploadEntity event(String name) {
        AdUploadEntity e = new AdUploadEntity();
        e.setEventName(name);
        e.setEventContent("{\"pos\":\"" + name + "\"}");
        // Creation time rises with the name's first letter, so "a", "b" and "c" are also oldest to
        // newest by time.
        e.setCreateTime(1000L + name.charAt(0));
        return e;
    }

    /** The app reaches this database off the main thread, as Room requires. */
    private static void offMain(Runnable body) throws Throwable {
        // A one-element array carries the worker's failure out of the lambda, so an assertion that
        // fails off the main thread still fails the test.
        Throwable[] failure = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                body.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        t.start();
        // Joining first makes the failure slot safe to read, since the worker has finished.
        t.join();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @Test
    public void queuedEventsComeBackOldestFirstUpToTheLimitAndAreDeleted() throws Throwable {
        offMain(() -> {
            dao.insertAdUploadEntity(Arrays.asList(event("a"), event("b"), event("c")));
            assertEquals(3, dao.getCount());

            // A limit of 2 against 3 rows returns only the two oldest.
            List<AdUploadEntity> batch = dao.getAdUploadEntity(2);
            assertEquals(2, batch.size());
            assertEquals("a", batch.get(0).getEventName());
            assertEquals("b", batch.get(1).getEventName());
            assertEquals("{\"pos\":\"a\"}", batch.get(0).getEventContent());
            assertEquals(1000L + 'b', batch.get(1).getCreateTime());

            dao.deleteAdUploadEntity(batch);
            // A limit above the row count returns whatever is left, here only "c".
            List<AdUploadEntity> rest = dao.getAdUploadEntity(10);
            assertEquals(1, rest.size());
            assertEquals("c", rest.get(0).getEventName());
        });
    }
}
