/*
 * Reuses Recmd2Fragment unchanged, adding only tracker page metadata as a level-two wrapper page.
 */
package com.cyvetec.comic.business.find.recmd2;

import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.route.Level;

@KKTrackPage(level = Level.LEVEL2, page = "OGVHotPage", note = "漫剧推荐", isWrapper = true)
public class UnFindChildFragment extends Recmd2Fragment {
}
