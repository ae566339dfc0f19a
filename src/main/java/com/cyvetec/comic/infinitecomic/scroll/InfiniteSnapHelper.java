package com.cyvetec.comic.infinitecomic.scroll;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snaps the horizontal reader list to one page at a time.
 */
public class InfiniteSnapHelper extends PagerSnapHelper {
}
