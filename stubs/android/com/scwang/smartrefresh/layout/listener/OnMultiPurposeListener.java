// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): told of every move and step of a
// refresh or load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener {
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** The header was released to refresh. */
    void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** The header's refreshing animation starts. */
    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight);

    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);
}
