package com.cyvetec.library.ui.toast

import com.cyvetec.library.base.manager.IToastAdapter

/**
 * KKToast的适配器，把KKToast模块的内容，抛到base侧
 * @see com.cyvetec.library.base.manager.IToastAdapter
 */
internal class KKToastAdapter : IToastAdapter {
    override fun show(msg: String, duration: Int) {
        val content: String? = msg
        // Null (from Java callers) or empty content shows nothing rather than an empty toast.
        if (content.isNullOrEmpty()) return
        KKToast.factory
                .appendColoredText(content, duration)
                .show()
    }
}
