// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the layout a header or footer is told about.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
