package com.minotia.repo;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The WHERE clause the media queries send to MediaStore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalMediaRepositoryTest {

    @Test
    public void conditionsAreAndedInOrderAndUnsetBoundsAddNothing() {
        LocalMediaRepository.SqlSelectionBuilder b = new LocalMediaRepository.SqlSelectionBuilder();
        b.appendMimeTypes(Collections.<String>emptyList());
        b.appendMimeTypes(Arrays.asList("image/png", "image/gif"));
        b.appendWidthRange(-1, -1);
        b.appendSegment("  ");
        b.appendSizeRange(100, 50);
        b.appendDurationRange(0, 3000);
        // Each condition wraps what came before as (previous) AND (next). Empty mime types, a -1
        // width range and a blank segment add nothing. A size max of 50 below the min of 100 comes
        // out as 100, and a duration min of 0 adds no lower bound.
        assertEquals("((((mime_type in ('image/png','image/gif'))) AND (_size >= 100)) AND (_size <= 100))"
                + " AND (duration <= 3000)", b.build());
    }

    @Test
    public void noConditionSelectsEverything() {
        assertEquals("", new LocalMediaRepository.SqlSelectionBuilder().build());
    }
}
