/*
 * ARouter provider contract that reports the award count and title and builds the award view for a
 * given context.
 */
package com.cyvetec.library.biz.zz.award.api.provider.other

import android.content.Context
import android.view.ViewGroup
import com.cyvetec.android.arouter.facade.template.IProvider

interface IKKAwardService: IProvider {

    fun getAwardCount(): Int

    fun getAwardTitle(): String

    fun createAwardView(context: Context): ViewGroup
}
