/*
 * Shows a titled three-column grid of skins and applies a skin when one is tapped. A tap hands the
 * skin to the skin service looked up through ARouter, and when the service calls back the whole
 * grid is redrawn. Unlike the nameplate and recommend holders, this one does not listen on the
 * event bus.
 */
package com.cyvetec.pay.member.personaldressup.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.client.skin.api.provider.external.IKKSkinApiExternalService
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.pay.member.personaldressup.data.DressUpSkinData
import com.cyvetec.skin.data.Skin
import android.view.ViewGroup
import com.cyvetec.library.ui.holder.ViewHolderUtils

class DressUpSkinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val skinRecyclerView: RecyclerView = itemView.findViewById(R.id.nameplate_skin_rv)
    private lateinit var skinAdapter: CommonListAdapter<Skin>
    private lateinit var itemClickListener: CommonListAdapter.ItemClickListener<Skin>

    companion object {
        fun inflate(parent: ViewGroup): DressUpSkinViewHolder =
            DressUpSkinViewHolder(ViewHolderUtils.inflate(parent, R.layout.listitem_dress_up_skin))
    }


    init {
        setupViews()
    }

    private fun setupViews() {
        itemClickListener = object : CommonListAdapter.ItemClickListener<Skin> {
            override fun onItemClick(pos: Int, skin: Skin?) {

                val skinExternalService =
                    ARouter.getInstance().navigation(IKKSkinApiExternalService::class.java)
                // The service is looked up on each click. A null skin returns before anything is
                // called, and a missing service makes the click do nothing. The callback redraws
                // every cell rather than only the tapped position.
                skinExternalService?.applySkin(itemView.context, skin ?: return) {
                    skinAdapter.notifyDataSetChanged()
                }
            }
        }

        skinAdapter = CommonListAdapter(ViewHolderType.DRESS_UP_SKIN, itemClickListener)
        skinRecyclerView.layoutManager = GridLayoutManager(itemView.context, 3, GridLayoutManager.VERTICAL, false)
        skinRecyclerView.adapter = skinAdapter
        skinRecyclerView.isFocusableInTouchMode = false
    }

    /**
     * 绑定数据
     */
    fun bindData(skinData: DressUpSkinData?) {
        // A null argument changes nothing, leaving the previous title and skins in place.
        skinData?.also {
            titleView.text = it.title
            skinAdapter.setData(it.skins)
        }
    }
}
