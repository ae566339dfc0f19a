/*
 * Lists push-notification settings as rows that show each config's desc, with a check icon shown
 * only when its switch is 1. A tap on a row goes from the holder's click listener to the
 * adapter-level itemClickListener, passing the config last bound to that row. The adapter listener
 * is read at click time, so it can be set after the rows are created.
 */
package com.cyvetec.comic.lib.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.comic.lib.message.model.ReceivePushConfig
import kotlinx.android.extensions.LayoutContainer

class MsgSettingDetailAdapter(private var configs: ArrayList<ReceivePushConfig>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setItemClickListener is called; taps before that do nothing.
     */
    private var itemClickListener: ((ReceivePushConfig) -> Unit)? = null

    fun setItemClickListener(listener: (ReceivePushConfig) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The lambda reads the field at each click instead of capturing its current value, so a
        // later setItemClickListener still reaches existing holders.
        return PushNoticeSettingsVH(parent) {
            this.itemClickListener?.invoke(it)
        }
    }

    override fun getItemCount(): Int {
        return configs.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates PushNoticeSettingsVH.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PushNoticeSettingsVH).bind(configs[position])
    }

    inner class PushNoticeSettingsVH(parent: ViewGroup, val listener: (ReceivePushConfig) -> Unit) :
        ButterKnifeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_msg_setting_detail_item, parent, false)
        ), LayoutContainer {


        override val containerView: View
            get() = itemView
        /**
         * Replaced on every bind, so the one click listener set in init reports whichever config
         * the recycled row currently shows.
         */
        private lateinit var config: ReceivePushConfig

        init {
            itemView.setOnClickListener {
                listener(config)
            }
        }

        fun bind(userCustomConfig: ReceivePushConfig) {
            this.config = userCustomConfig
            bindView(userCustomConfig)
        }

        fun bindView(userCustomConfig: ReceivePushConfig) {
            itemView.findViewById<TextView>(R.id.mTvTitleName).text = userCustomConfig.desc
            // Only the value 1 shows the check. Any other value uses GONE, so the icon takes no
            // space.
            if (userCustomConfig.switch == 1) {
                itemView.findViewById<ImageView>(R.id.mImageSelect).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.mImageSelect).visibility = View.GONE
            }
        }

    }
}
