package com.cyvetec.modularization.provider.impl

import android.app.Activity
import android.content.Context
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.common.base.IBaseActivityProvider
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import java.util.WeakHashMap

/**
 * Shows a loading dialog over the given page while it waits (openActivity, with the text to show)
 * and closes it again (closeActivities).
 */
class IBaseActivityProviderImpl : IBaseActivityProvider {

    private val loadings = WeakHashMap<Context, IKKLoading>()

    override fun init(context: Context?) {
    }

    override fun openActivity(context: Context, path: String, isFinish: Boolean, extraFlag: Boolean): Int {
        ThreadPoolUtils.runOnMainThread {
            if (context is Activity && context.isFinishing) return@runOnMainThread
            loadings.remove(context)?.dismiss()
            loadings[context] = KKLoadingBuilder.NormalLoadingBuilder(context)
                .setTitle(path)
                .setCancelable(isFinish)
                .setCanTouchCancelOutside(extraFlag)
                .buildAndShow<IKKLoading>()
        }
        return loadings.size
    }

    override fun closeActivities(context: Context) {
        ThreadPoolUtils.runOnMainThread {
            loadings.remove(context)?.dismiss()
        }
    }
}
