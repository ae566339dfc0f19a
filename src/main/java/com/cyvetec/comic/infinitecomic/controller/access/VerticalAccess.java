package com.cyvetec.comic.infinitecomic.controller.access;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.librarybase.controller.access.IFeatureAccess;

/**
 * What the vertical list reaches: read progress, the current comic change and the scroll state.
 */
public interface VerticalAccess extends IFeatureAccess {
    void calculateReadProgress(ScrollInfo scrollInfo, boolean direction);

    void calculateReadComicChange(ScrollInfo scrollInfo, LinearLayoutManager layoutManager);

    void showNeedVerticalFlipAutoDismiss(boolean needVerticalFlip, String title);

    void updateScrollInfo(ScrollInfo scrollInfo);

}
