/*
 * Shows a list of User authors in a RecyclerView. setAuthors replaces the backing list and
 * refreshes the rows. onCreateViewHolder inflates an AuthorViewHolder for each row, and
 * onBindViewHolder fills its name and avatar from the user at that position. A tap on a row's
 * container reaches the holder's onClick. Unless TeenageAspect.isClickAllowed returns true,
 * onClick passes the adapter position to a listener made for that holder. The listener returns
 * early while clickBlocked is set and otherwise calls onAuthorClick.
 */
package com.cyvetec.library.libtopicdetail.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.libtopicdetail.R
import com.cyvetec.library.libtopicdetail.bean.User
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class TopicDetailAuthorsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var clickBlocked = false
    private val authors: MutableList<User> = ArrayList()

    /**
     * The position argument receives the view type from onCreateViewHolder, not a row index. Each
     * holder gets its own anonymous listener, which reads clickBlocked at click time rather than
     * at creation.
     */
    fun createAuthorViewHolder(parent: ViewGroup, position: Int) =
        AuthorViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.topic_detail_view_author, parent, false),
            object : AuthorViewHolder.AuthorViewHolderClickListener {
                override fun onItemClick(position: Int) {
                    if (clickBlocked) return
                    onAuthorClick(position)
                }
            }
        )

    private fun onAuthorClick(position: Int) {
    }

    private fun bindName(holder: AuthorViewHolder, user: User) {
        // A null or empty nickname hides the name view. The else branch must set VISIBLE again
        // because a recycled holder may still be GONE from an earlier row.
        if (TextUtils.isEmpty(user.nickname)) {
            holder.name.visibility = View.GONE
        } else {
            holder.name.visibility = View.VISIBLE
            holder.name.text = user.nickname
        }
    }

    private fun bindAvatar(holder: AuthorViewHolder, user: User) {
        if (TextUtils.isEmpty(user.avatarUrl)) {
            // Resource id 0 clears any image a recycled holder still shows, so an author with no
            // avatar URL does not show the previous author's picture.
            holder.avatar.setImageResource(0)
        } else {
            FrescoImageHelper
                .create()
                .load(user.avatarUrl)
                .into(holder.avatar)
        }
    }

    override fun getItemCount(): Int = authors.size

    private fun getAuthor(position: Int) = authors[position]

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen until setAuthors runs again. notifyDataSetChanged rebinds every visible row.
     */
    fun setAuthors(authors: List<User>) {
        this.authors.clear()
        this.authors.addAll(authors)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createAuthorViewHolder(parent, viewType)
    }

    fun bindViewHolder(holder: AuthorViewHolder, position: Int) {
        val user = getAuthor(position)
        bindName(holder, user)
        bindAvatar(holder, user)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates AuthorViewHolder instances.
        bindViewHolder(holder as AuthorViewHolder, position)
    }

    class AuthorViewHolder(itemView: View, private val clickListener: AuthorViewHolderClickListener?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val container: LinearLayout = itemView.findViewById(R.id.topic_detail_author_container)
        val avatar: KKSimpleDraweeView = itemView.findViewById(R.id.fragment_detail_author_avatar)
        private val vipIcon: ImageView = itemView.findViewById(R.id.user_v_layout)
        val name: KKSingleLineTextView = itemView.findViewById(R.id.fragment_detail_author_name)

        init {
            container.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            if (TeenageAspect.isClickAllowed(view)) return
            // The two TrackAspect calls bracket the listener dispatch, so tracking sees the click
            // both before and after the item handler runs.
            TrackAspect.onViewClickBefore(view)
            // adapterPosition is read at click time, so it gives the row's current place after
            // list changes, not the position it was bound at.
            clickListener?.onItemClick(adapterPosition)
            TrackAspect.onViewClickAfter(view)
        }

        interface AuthorViewHolderClickListener {
            fun onItemClick(position: Int)
        }
    }
}
