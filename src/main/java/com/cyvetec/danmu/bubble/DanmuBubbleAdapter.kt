/*
 * Shows a list of bubble choices in a RecyclerView, with a fixed default row at adapter position 0
 * followed by one row per DanmuBubbleEntity. setBubbles installs the list and restores the stored
 * selection from DanmuBubbleManager, while mSelBubblePos holds the selected adapter position for
 * the whole adapter. Clicking a row updates both the stored bubble id and mSelBubblePos, and the
 * observer on mSelBubblePos refreshes the previously selected row so only one row shows as
 * selected.
 */
package com.cyvetec.danmu.bubble

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.R
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity

import kotlin.properties.Delegates

import org.jetbrains.kuaikan.anko.backgroundDrawable

class DanmuBubbleAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setBubbles runs; adapter position p > 0 maps to index p - 1.
     */
    private var bubbles: List<DanmuBubbleEntity>?=null
    /**
     * The observer runs on every assignment and redraws only the old position; click handlers call
     * updateSelection(true) on their own row before assigning.
     */
    var mSelBubblePos by Delegates.observable(0) { _, old, new ->
        LogUtil.d("danmu", "sel bubble pos chage from $old -> $new")
        notifyItemChanged(old)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_DEFAULT -> DefaultVH(
                LayoutInflater.from(context).inflate(
                    R.layout.listitem_bubble_default,
                    parent,
                    false
                )
            )
            ITEM_TYPE_VARIETY -> VarietyBubbleVH(
                LayoutInflater.from(context).inflate(
                    R.layout.listitem_bubble_variety,
                    parent,
                    false
                )
            )
            else -> throw RuntimeException("what? kind of viewType=$viewType")
        }
    }

    override fun getItemCount(): Int {
        // The default row is always present, so an empty or unset list still gives a count of 1.
        return 1 + (bubbles?.size ?: 0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DefaultVH -> {
                holder.bind(mSelBubblePos == position, position)

            }
            is VarietyBubbleVH -> {
                val dataPos = toDataPosition(position)
                // Variety rows exist only once bubbles is set, because with a null list the count
                // is 1 and position 0 is the default row.
                val item = bubbles!![dataPos]
                holder.bind(item, mSelBubblePos == position, position)
            }
        }
    }

    /**
     * Selection rule: a stored id that matches a privileged bubble selects that bubble's row
     * (index + 1). A match without privilege, or no match at all, resets both the stored id and
     * the position to 0. Example: ids 5, 7, 9 with stored id 7 privileged give position 2.
     */
    fun setBubbles(bubbles: List<DanmuBubbleEntity>, oldBubbleId: Int?) {
        val selId =  DanmuBubbleManager.getSelectedBubbleId()
        var selPos = 0
        bubbles.forEachIndexed { index, bubble ->
            if (selId == bubble.id) {
                if (bubble.bubblePrivilege) {
                    selPos = index + 1
                } else {
                    DanmuBubbleManager.setSelectedBubbleId(0)
                    selPos = 0
                }
            }
        }
        if (selPos > 0) {
            this.mSelBubblePos = selPos
        } else {
            this.mSelBubblePos = 0
            LogUtil.d("bubble", "bubble sel id not find,reset sel id to 0")
            DanmuBubbleManager.setSelectedBubbleId(0)
        }
        // oldBubbleId is located the same way, so id 9 in that list gives position 3. If it is
        // found, only that row is refreshed; otherwise the whole list is.
        var oldPos: Int? = null
        if (oldBubbleId != null) {
            for (index in bubbles.indices) {
                if (bubbles[index].id == oldBubbleId) {
                    oldPos = index + 1
                    break
                }
            }
        }
        this.bubbles = bubbles
        oldPos?.let {
            if (LogUtil.isEnableLog) {
                LogUtil.logObjectsIfEnabled("bubble", "refresh position:", it)
            }
            notifyItemChanged(it)//旧数据的那一个
        } ?: run {
            if (LogUtil.isEnableLog) {
                LogUtil.d("bubble", "refresh all")
            }
            notifyDataSetChanged()//全部刷新
        }

    }

    /**
     * Reverses the +1 offset used in setBubbles.
     */
    fun toDataPosition(position: Int) = position - 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_DEFAULT
        } else {
            ITEM_TYPE_VARIETY
        }
    }

    inner class DefaultVH(itemView: View) : BaseBubbleVH(itemView) {
        private val defaultView: DanmuBubbleDefaultView by bindView(R.id.defaultBubbleView)

        fun bind(isSelected: Boolean, selectPosiion: Int) {
            val context = itemView.context
            // Fetches the signed-in user's info through the ARouter-provided account service. An
            // author gets their avatar icon and the author hint; anyone else gets the default hint
            // with the icon hidden.
            val authorInfo =
                ARouter.getInstance()
                    .navigation(IKKAccountDataProvider::class.java).getSignUserInfo()
            val sendHint = if (authorInfo != null && authorInfo.isAuthor
            ) {
                defaultView.showIcon()
                defaultView.loadIcon(authorInfo.avatar_url)
                context.getString(R.string.danmu_bubble_author_text)
            } else {
                defaultView.hideIcon()
                context.getString(R.string.danmu_bubble_default_text)
            }
            defaultView.getTextView().text = sendHint
            updateSelection(isSelected)
            itemView.setOnClickListener {
                // Clears the stored id even when this row is already selected, because it runs
                // before the early return.
                DanmuBubbleManager.setSelectedBubbleId(0)
                if (mSelBubblePos == selectPosiion) return@setOnClickListener
                updateSelection(true)
                mSelBubblePos = selectPosiion
            }
        }


    }

    inner class VarietyBubbleVH(itemView: View) : BaseBubbleVH(itemView) {
        private val varietyBubbleView: DanmuBubbleVarietyView by bindView(R.id.varietyBubbleView)
        fun bind(
            item: DanmuBubbleEntity,
            isSelected: Boolean,
            selectPosition: Int
        ) {
            varietyBubbleView.bindData(item, item.title, true,false)
            updateSelection(isSelected)
            itemView.setOnClickListener {
                // Only privileged bubbles can be selected. A click on any other bubble leaves the
                // selection unchanged and passes the adapter's context and the item to
                // handleNoPrivilege.
                if (item.bubblePrivilege) {
                    DanmuBubbleManager.setSelectedBubbleId(item.id)
                    updateSelection(true)
                    mSelBubblePos = selectPosition
                }

                //处理没有权限的提示
                if (!item.bubblePrivilege) {
                    ManmuBubbleManager.handleNoPrivilege(context,item)
                }
            }

        }


    }

    abstract inner class BaseBubbleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bgView: View by bindView(R.id.bgView)
        private val imgSelLabel: ImageView by bindView(R.id.imgSelLabel)

        /**
         * Selected rows show the label and the shape background; unselected rows hide the label
         * and clear the background, so a recycled holder never keeps an old highlight.
         */
        fun updateSelection(isSelected: Boolean) {
            imgSelLabel.visibility = if (isSelected) View.VISIBLE else View.GONE
            if (isSelected) {
                bgView.setBackgroundResource(R.drawable.bg_listitem_bubble_shape)
            }
            if (!isSelected) {
                bgView.backgroundDrawable = null
            }
        }


    }

    companion object {
        /**
         * View types returned by getItemViewType; onCreateViewHolder throws for any other value.
         */
        const val ITEM_TYPE_DEFAULT = 1
        const val ITEM_TYPE_VARIETY = 2
    }

}
