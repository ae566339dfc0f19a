package com.cyvetec.library.keyValueStorage.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Key-value storage on SharedPreferences, with objects kept as JSON through the app's Gson. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpKeyValueOperationTest {

    static class Profile {
        String nick;
        int level;
    }

    private SharedPreferences prefs;
    private SpKeyValueOperation kv;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kv-test", Context.MODE_PRIVATE);
        kv = new SpKeyValueOperation(prefs);
    }

    @Test
    public void stagedValuesAreStoredOnApplyAndReadBack() {
        kv.putInt("count", 3).putLong("time", 7L).putString("name", "kk").putBoolean("on", true)
                .putFloat("ratio", 0.5f);
        assertFalse(prefs.contains("count"));
        kv.apply();

        SpKeyValueOperation other = new SpKeyValueOperation(prefs);
        assertEquals(3, other.getInt("count", 0));
        assertEquals(7L, other.getLong("time", 0L));
        assertEquals("kk", other.getString("name", null));
        assertTrue(other.getBoolean("on", false));
        assertEquals(0.5f, other.getFloat("ratio", 0f), 0f);
        assertEquals(5, other.getAll().size());
    }

    @Test
    public void objectsRoundTripAsJsonAndAMissingOneIsEmpty() {
        Profile p = new Profile();
        p.nick = "reader";
        p.level = 4;
        kv.putObject("profile", p);
        assertTrue(kv.commit());

        Profile back = kv.getObject("profile", Profile.class);
        assertEquals("reader", back.nick);
        assertEquals(4, back.level);

        Profile missing = kv.getObject("nothing", Profile.class);
        assertNotNull(missing);
        assertNull(missing.nick);
        assertNull(kv.getObject("", Profile.class));
    }

    @Test
    public void emptyKeysAreIgnoredAndGiveTheDefault() {
        kv.putString("", "x").putInt(null, 1).commit();
        assertTrue(prefs.getAll().isEmpty());
        assertEquals("d", kv.getString("", "d"));
        assertEquals(9, kv.getInt(null, 9));
    }

    @Test
    public void removeAndClearDropStoredKeys() {
        kv.putString("a", "1").putString("b", "2").commit();
        kv.remove("a").commit();
        assertFalse(kv.contains("a"));
        assertTrue(kv.contains("b"));
        kv.clear();
        assertTrue(prefs.getAll().isEmpty());
    }
}
