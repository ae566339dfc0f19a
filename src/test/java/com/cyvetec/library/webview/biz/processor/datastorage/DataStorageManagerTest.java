package com.cyvetec.library.webview.biz.processor.datastorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The store that web pages save data in through the hybrid protocol. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataStorageManagerTest {

    private static final DataStorageManager.Companion STORE = DataStorageManager.Companion;

    private static String ofBytes(int n) {
        char[] c = new char[n];
        Arrays.fill(c, 'x');
        return new String(c);
    }

    @Test
    public void savedValueLoadsUntilDeleted() {
        assertTrue(STORE.save("page.state", "{\"tab\":2}"));
        assertEquals("{\"tab\":2}", STORE.load("page.state"));
        assertTrue(STORE.delete("page.state"));
        assertEquals("{}", STORE.load("page.state"));
    }

    @Test
    public void emptyKeysAndValuesAreRefused() {
        assertFalse(STORE.save("", "v"));
        assertFalse(STORE.save("k", ""));
        assertFalse(STORE.save(null, "v"));
        assertEquals("{}", STORE.load(null));
        assertFalse(STORE.delete(""));
    }

    @Test
    public void valuesOfOneMegabyteOrMoreAreRefused() {
        assertFalse(STORE.save("big", ofBytes(1024 * 1024)));
        assertEquals("{}", STORE.load("big"));
        assertTrue(STORE.save("big", ofBytes(1024 * 1024 - 1)));
        assertEquals(1024 * 1024 - 1, STORE.load("big").length());
        STORE.delete("big");
    }

    @Test
    public void aKeyNeverSavedReadsAsTheGivenDefault() {
        assertEquals("{\"none\":1}", new DataStorageCacheMemory().get("never.saved", "{\"none\":1}"));
    }
}
