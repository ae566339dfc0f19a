package com.cyvetec.storage.db.sqlite.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** When a chapter counts as read through (catalogue mark) and when a topic counts as started (history). */
public class ComicReadModelTest {

    /**
     * Only the pages read and the chapter's page count matter to both rules.
     */
    private static ComicReadModel read(int maxReadCount, int totalCount) {
        ComicReadModel model = new ComicReadModel();
        model.setMaxReadCount(maxReadCount);
        model.setTotalCount(totalCount);
        return model;
    }

    @Test
    public void aChapterIsFullyReadFromNinetyPercentOfItsPages() {
        // 9 of 10 is exactly 90%, which already counts as read through.
        assertTrue(ComicReadModel.isFullyRead(read(9, 10)));
        assertTrue(ComicReadModel.isFullyRead(read(10, 10)));
        assertFalse(ComicReadModel.isFullyRead(read(899, 1000))); // 89 after integer division
        // A chapter with no pages is never read through. The zero page count does not divide, and
        // null gives false rather than throwing.
        assertFalse(ComicReadModel.isFullyRead(read(5, 0)));
        assertFalse(ComicReadModel.isFullyRead(null));
    }

    @Test
    public void aTopicIsStartedOnlyAboveATenthOfItsPages() {
        // 5 of 50 is exactly 10%, which is not above it. 6 of 50 is 12%.
        assertFalse(ComicReadModel.exceedsTenPercent(5, 50));
        assertTrue(ComicReadModel.exceedsTenPercent(6, 50));
        // No pages read of none is not a start.
        assertFalse(ComicReadModel.exceedsTenPercent(0, 0));
    }
}
