/*
 * Wraps the receiver view in a load-view container through KKLoadViewManager.
 */
package com.cyvetec.library.client.pageswitcher

import android.view.View

/**
 * KKLoadViewContainer扩展方法，帮助view挂载到container中
 */
internal fun View.bindLoadView(): KKLoadViewContainer? {
    return KKLoadViewManager.attachLoadView(targetView = this)
}
