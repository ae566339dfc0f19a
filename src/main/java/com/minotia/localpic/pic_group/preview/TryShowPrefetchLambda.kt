package com.minotia.localpic.pic_group.preview

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.image.callback.PreFetchBitmapCallback
import com.cyvetec.library.image.request.Request
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.model.LocalImageModel

/**
 * Shows the model once, either right away or after a prefetch attempt, whichever path the shown
 * checks pick.
 */
internal class TryShowPrefetchLambda(
    private val model: LocalImageModel,
    private val view: PreviewSelectForGroupPostImageView,
    private val reload: Boolean?
) : Function1<Boolean, Unit> {

    override operator fun invoke(p1: Boolean) {
        // Checked items load the original path, others the compressed one; a null path becomes ""
        // and is still passed to the prefetch check.
        val path = model.run { if (isChecked) imagePath else compressPath } ?: ""
        // The prefetch size is screenWidth by designWidth; both are passed unchanged to
        // isPrefetchable and prefetch.
        val imageWidth = view.screenWidth
        val imageHeight = view.designWidth

        val isPrefetchable = PicActivityHelper.isCompressNeeded(path, imageWidth, imageHeight)
        if (isPrefetchable) {
            //预加载成功、失败与超时三者中最先到达的一方负责显示，其余忽略
            PicActivityHelper.createSizedRequestBuilder(path, imageWidth, imageHeight).prefetchToMemory(object : PreFetchBitmapCallback {
                override fun onPrefetchSuccess(request: Request) {
                    ThreadPoolUtils.post {
                        // Success, failure and the 300 ms timer all test and set this same flag,
                        // so prepareMedia runs at most once per invocation. The check and set happen
                        // inside posted blocks, so all three race only through the post queue.
                        if (!view.prefetchPending) {
                            view.prefetchPending = true
                            LogUtils.trace(view.tag, Thread.currentThread().name + "1")
                            view.prepareMedia(model, reload)
                        }
                    }
                }

                override fun onPrefetchFailure(throwable: Throwable) {
                    ThreadPoolUtils.post {
                        if (!view.prefetchPending) {
                            view.prefetchPending = true
                            LogUtils.trace(view.tag, Thread.currentThread().name + "2")
                            view.prepareMedia(model, reload)
                        }
                    }
                }
            })
            /*若300ms后预加载仍未返回，则直接显示*/
            ThreadPoolUtils.postDelayed({
                if (!view.prefetchPending) {
                    view.prefetchPending = true
                    LogUtils.trace(view.tag, Thread.currentThread().name + "3")
                    view.prepareMedia(model, reload)
                }
            }, 300)
        } else {
            // Without prefetch, prepareMedia runs at once and the pending flag is neither read nor
            // set.
            LogUtils.trace(view.tag, Thread.currentThread().name + "4")
            view.prepareMedia(model, reload)//无法预加载时直接显示
        }
    }
}
