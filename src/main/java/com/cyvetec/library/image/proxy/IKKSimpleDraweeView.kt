package com.cyvetec.library.image.proxy

import android.net.Uri
import android.view.View
import com.cyvetec.library.image.request.Request

/**
 * View abstraction that lets this module hand requests to a view without depending on the concrete
 * view class.
 */
interface IKKSimpleDraweeView {

    /**
     * 取得真正的ImageView，需要在主线程调用
     */
    fun getRealSimpleDraweeView(): View?

    /**
     * 设置当前加载URI
     * @param uri 当前加载URI
     */
    fun setCurrentUri(uri: Uri)

    /**
     * 加载图片
     * @param request 图片加载对象
     */
    fun loadStatic(request: Request)

    /**
     * 黑科技动图接入
     */
    fun radicalAttach()
}
