/*
 * Holds one template cell: bindCover loads the bean's picPath into the iv_cover view through
 * Fresco, and the selected state is read from and written to the item view itself.
 */
package com.minotia.localpic.normal_cover

import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.minotia.resultbean.DefaultPicBean

class SelectTemplateHolder(private val templateView: SelectTemplateItemView) : MVVMViewHolder(templateView) {

    fun bindCover(defaultCover: DefaultPicBean) {
        val ivCover = templateView.findViewById<KKSimpleDraweeView>(R.id.iv_cover)
        FrescoImageHelper.create().load(defaultCover.picPath).into(ivCover)
    }

    fun setItemSelected(isSelected: Boolean) {
        templateView.setIsSelected(isSelected)
    }

    fun getItemSelected(): Boolean? {
        return templateView.getIsSelected()
    }
}
