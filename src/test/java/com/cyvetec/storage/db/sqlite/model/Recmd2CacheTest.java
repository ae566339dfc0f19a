package com.cyvetec.storage.db.sqlite.model;

import static org.junit.Assert.assertEquals;

import com.cyvetec.comic.rest.model.API.Find2ListResponse;
import com.cyvetec.library.db.DatabaseExecutor;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The discover page's first page, kept as a cache row (a kind of CacheModel), is read back. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class Recmd2CacheTest {

    @Test
    public void aSavedPageIsReadBack() throws Exception {
        // A page with since = 7 and nothing else.
        Find2ListResponse page = new Find2ListResponse(7, 0L, null, null, null);
        // The save returns before the row is written.
        Recmd2Cache.forId(1).saveResponse(page);
        // the save runs on the database thread
        DatabaseExecutor.getExecutor().submit(() -> { }).get();
        // A fresh Recmd2Cache reads the row from the database, not from the object that saved it.
        assertEquals(7, Recmd2Cache.forId(1).loadResponse().getSince());
    }
}
