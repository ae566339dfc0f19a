package com.cyvetec.danmu.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import androidx.viewpager.widget.ViewPager;

import com.cyvetec.comic.social.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A danmaku bubble background is stretched to the text width by repeating one column; the keyboard lists the bubbles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BubbleProcessorTest {

    private static int colour(int column) {
        return 0xFF000000 | (column * 20);
    }

    private static Bitmap columns(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                b.setPixel(x, y, colour(x));
            }
        }
        return b;
    }

    @Test
    public void theStretchColumnFillsTheGapBetweenTheKeptEnds() {
        // Text 32 wide at bubble height 4 needs 16 columns of a source 2 high.
        Bitmap out = new BubbleProcessor("bubble.png", 32, 4, 4)
                .process(columns(10, 2), (w, h) -> Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        assertEquals(16, out.getWidth());
        assertEquals(2, out.getHeight());
        int[] expected = {0, 1, 2, 3, 4, 4, 4, 4, 4, 4, 4, 5, 6, 7, 8, 9};
        for (int x = 0; x < 16; x++) {
            assertEquals("column " + x, colour(expected[x]), out.getPixel(x, 1));
        }
    }

    @Test
    public void theKeyboardsBubblesFillItsPager() {
        DanmuBubbleKeyboard keyboard = new DanmuBubbleKeyboard(RuntimeEnvironment.getApplication(), null, 0);
        ViewPager pager = keyboard.findViewById(R.id.view_pager);
        assertNotNull(pager.getAdapter());
    }

    @Test
    public void aBubbleNeverGetsNarrowerThanItsImage() {
        Bitmap out = new BubbleProcessor("bubble.png", 8, 4, 4)
                .process(columns(10, 2), (w, h) -> Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        assertEquals(10, out.getWidth());
        assertEquals(colour(9), out.getPixel(9, 0));
    }
}
