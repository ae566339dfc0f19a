/*
 * Shows message-setting entries, one FormItemView row per UserConfigMsg. Each view holder
 * remembers the entry it was last bound to and reports it on click. The adapter's lambda reads
 * itemClickListener at click time, so the listener can be set or replaced after holders exist. A
 * row's title is the entry's desc, and its subtitle comes from the configs whose switch is 1.
 */
package com.cyvetec.comic.lib.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.comic.lib.message.model.UserConfigMsg
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.view.FormItemView
import kotlinx.android.extensions.LayoutContainer

class MineMsgSettingsAdapter(private val data: ArrayList<UserConfigMsg>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until set, and clicks made before then do nothing.
     */
    private var itemClickListener: ((UserConfigMsg?) -> Unit)? = null

    fun setItemClickListener(itemClickListener: (UserConfigMsg?) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PushNoticeSettingsVH(parent) {
            itemClickListener?.invoke(it)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PushNoticeSettingsVH).bind(data[position])
    }


    inner class PushNoticeSettingsVH(parent: ViewGroup, val listener: (UserConfigMsg?) -> Unit) : ButterKnifeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_mine_msg_setting_item, parent, false)), LayoutContainer {
        override val containerView: View? get() = itemView
        /**
         * Stays null until the first bind, so a click before that passes null to the listener.
         */
        private var boundConfig: UserConfigMsg? = null

        init {
            itemView.setOnClickListener(this::onItemClick)
        }

        private fun onItemClick(view: View) {
            listener(boundConfig)
        }

        fun bind(userCustomConfig: UserConfigMsg) {
            boundConfig = userCustomConfig
            render(userCustomConfig)
        }

        fun render(userCustomConfig: UserConfigMsg) {
            // Only entries with id "2003" or "2004" hide the right icon and get a 16 dp right
            // margin. For other ids nothing is set here, so a recycled holder keeps the icon and
            // margin from an earlier bind.
            if (userCustomConfig.id == "2003" || userCustomConfig.id == "2004") {
                itemView.findViewById<FormItemView>(R.id.mLayoutMineMsgSetting).showRightIcon(false)
                itemView.findViewById<FormItemView>(R.id.mLayoutMineMsgSetting).setLayoutMarginRight(UIUtil.dpToPx(16f))
            }
            itemView.findViewById<FormItemView>(R.id.mLayoutMineMsgSetting).setTitle(userCustomConfig.desc)
            // Each config with switch 1 overwrites the subtitle, so the last one wins. If no
            // config has switch 1, the subtitle is left as it was.
            for (config in userCustomConfig.configs) {
                if (config.switch == 1) {
                    itemView.findViewById<FormItemView>(R.id.mLayoutMineMsgSetting).setSubtitle(config.desc)
                }
            }

        }
    }
}
