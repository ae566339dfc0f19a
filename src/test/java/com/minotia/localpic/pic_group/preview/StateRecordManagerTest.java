package com.minotia.localpic.pic_group.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The crop state the group-picture preview keeps per image while the user edits it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StateRecordManagerTest {

    private static final StateRecordManager M = StateRecordManager.INSTANCE;

    @After
    public void clear() {
        M.clearState("a");
        M.clearState("b");
    }

    @Test
    public void aNewCropRectSnapsSmallOffsetsAndClampsToTheImage() {
        // With a 720×1280 image, left -3 becomes 0 and top -12 becomes 12. Right 900 is clamped to
        // the width 720, and bottom 500 stays.
        M.updateCropRect("a", -3, -12, 900, 500, 720, 1280);
        BeanKKCropImageState s = M.getState("a");
        assertEquals(0, s.getLeft());
        assertEquals(12, s.getTop());
        assertEquals(720, s.getRight());
        assertEquals(500, s.getBottom());

        // An existing state takes the values as given.
        M.updateCropRect("a", -3, 4, 600, 700, 720, 1280);
        assertEquals(-3, M.getState("a").getLeft());
        assertEquals(600, M.getState("a").getRight());
    }

    @Test
    public void anEmptyRectOrUnknownImageSizeIsNotRecorded() {
        // A zero-width rect, a null image width and a zero image height each leave no state
        // behind.
        M.updateCropRect("b", 0, 0, 0, 100, 720, 1280);
        M.updateCropRect("b", 0, 0, 100, 100, null, 1280);
        M.updateCropRect("b", 0, 0, 100, 100, 720, 0);
        assertNull(M.getState("b"));
    }

    @Test
    public void aStateChangeDropsTheCachedRenders() {
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap prefetched = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        M.putBitmap("a", shown);
        M.putPrefetchBitmap("a", prefetched);
        assertSame(shown, M.getBitmap("a"));

        // Changing the scale recycles both cached bitmaps. With null as the second argument,
        // loadPicScale reads 1.
        M.updateScale("a", 2f, null);
        assertNull(M.getBitmap("a"));
        assertNull(M.getPrefetchBitmap("a"));
        assertTrue(shown.isRecycled() && prefetched.isRecycled());
        assertEquals(2f, M.getState("a").getImageState().scale, 0f);
        assertEquals(1f, M.getState("a").getImageState().loadPicScale, 0f);

        // An orientation change keeps the scale set before it.
        M.updateOrientation("a", 90);
        assertEquals(90, M.getState("a").getImageState().orientation);
        assertEquals(2f, M.getState("a").getImageState().scale, 0f);
    }

    @Test
    public void clearStateForgetsTheImage() {
        // Any style will do; it only creates a state for clearState to drop.
        M.updateScaleStyle("a", BeanKKCropImageState.ScaleStyle.values()[0]);
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        M.putBitmap("a", shown);
        M.clearState("a");
        assertNull(M.getState("a"));
        assertNull(M.getBitmap("a"));
        assertTrue(shown.isRecycled());
    }
}
