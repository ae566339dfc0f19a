package com.cyvetec.comic.infinitecomic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cyvetec.comic.infinitecomic.model.ViewItemData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reader's feed: which rows belong to one chapter, and which rows are dropped before a chapter is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ComicUtilTest {

    private static List<ViewItemData> feed(long... chapterIds) {
        List<ViewItemData> items = new ArrayList<>();
        for (long id : chapterIds) {
            items.add(new ViewItemData(id));
        }
        return items;
    }

    @Test
    public void aChapterSpansTheRunOfRowsWithItsIdAroundThePosition() {
        // For id 2 at position 2 in [1,2,2,3], the run covers positions 1 to 2; a run may also end
        // at the list's end or start at its head.
        assertArrayEquals(new int[]{1, 2}, ComicUtil.findPositionRange(2, 2, feed(1, 2, 2, 3)));
        assertArrayEquals(new int[]{1, 2}, ComicUtil.findPositionRange(2, 2, feed(1, 2, 2)));
        assertArrayEquals(new int[]{0, 1}, ComicUtil.findPositionRange(2, 1, feed(2, 2, 3)));
        // A position past the end or below zero gives -1, -1.
        assertArrayEquals(new int[]{-1, -1}, ComicUtil.findPositionRange(2, 3, feed(1, 2, 2)));
        assertArrayEquals(new int[]{-1, -1}, ComicUtil.findPositionRange(2, -1, feed(1, 2, 2)));
    }

    @Test
    public void specialRowsAreRemovedAndOthersKeptInOrder() {
        List<ViewItemData> items = feed(1, 2, 3, 4, 5);
        // Per the assertions, rows set to 113, -2 and 114 are dropped and rows set to 7 and 8 are
        // kept, leaving ids 2 and 5 in order.
        int[] types = {113, 7, -2, 114, 8};
        for (int i = 0; i < types.length; i++) {
            items.get(i).setIndex(types[i]);
        }
        List<ViewItemData> kept = ComicUtil.removeSpecialItems(items);
        assertEquals(2, kept.size());
        assertEquals(2, kept.get(0).getItemId());
        assertEquals(5, kept.get(1).getItemId());
    }
}
