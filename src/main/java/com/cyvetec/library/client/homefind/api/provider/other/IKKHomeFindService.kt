package com.cyvetec.library.client.homefind.api.provider.other

import androidx.fragment.app.Fragment
import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 发现View
 *
 */
interface IKKHomeFindService : IProvider {

    /**
     * 获取发现tab的位置
     */
    fun getFindTabIndex(): Int

    /**
     * fragment是否可见
     * @param fragment [Fragment]
     */
    fun isFragmentVisible(fragment: Fragment): Boolean

    /**
     * 是否需要显示发现
     */
    fun isFindEnabled(): Boolean

    /**
     * 刷新发现
     */
    fun refreshFind()

    /**
     * 发现页列表停止滚动
     */
    fun notifyScrollStop()

}
