/*
 * Flattens grouped wallet menu items into one RecyclerView list, framed by a header row and a
 * footer row. setMenuGroups inserts a menuType-0 divider before each group. getItemViewType maps
 * each position to a layout id that also serves as the view type, and onCreateViewHolder inflates
 * the matching holder. Only menu rows receive data in onBindViewHolder, at index position minus
 * one.
 */
package com.cyvetec.pay.kkb.wallet.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvetec.client.library.pay.R
import com.cyvetec.pay.kkb.wallet.model.WalletMenuItem

class WalletAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Null until setMenuGroups runs; after that it holds dividers and items in display order.
     */
    private var menuItems: MutableList<WalletMenuItem>? = null

    /**
     * One header row plus one footer row around the menu list.
     */
    private var extraItemCount = 2
    /**
     * The header takes position 0, so list index 0 sits at position 1.
     */
    private var itemOffset = 1

    fun setMenuGroups(menuGroups: List<List<WalletMenuItem>>?) {
        // The list is rebuilt on each call; a null argument leaves it empty, so only the header
        // and footer show.
        menuItems = mutableListOf()
        menuGroups?.forEach { list ->
            // a menu type of 0 marks a group divider
            menuItems?.add(WalletMenuItem(menuType = 0))
            menuItems?.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // The else branch also covers the menu item layout id returned by getItemViewType.
        return when (viewType) {
            R.layout.listitem_wallet_activity_menu_header -> {
                WalletActivityHeader(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            R.layout.listitem_wallet_activity_menu_footer -> {
                WalletActivityFooter(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            R.layout.listitem_wallet_activity_menu_group_diver -> {
                WalletGroupDivider(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            }
            else -> {
                WalletActivityMenuItem(LayoutInflater.from(parent.context).inflate(R.layout.listitem_wallet_activity_menu_item, parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: groups [[a, b], [c]] give [divider, a, b, divider, c], so there are 5 + 2 = 7
        // rows.
        return (menuItems?.size ?: 0) + extraItemCount
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WalletActivityMenuItem -> {
                // In that example, position 2 maps to index 1, which is item a; getOrNull turns an
                // out-of-range index into null, which bind hides.
                val i = position - itemOffset
                val walletMenuItem = menuItems?.getOrNull(i)
                holder.bind(walletMenuItem)
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return R.layout.listitem_wallet_activity_menu_header
        }

        // The footer check runs before the list lookup, so with an empty list positions 0 and 1
        // never index menuItems.
        if (position == itemCount - 1) {
            return R.layout.listitem_wallet_activity_menu_footer
        }

        if (menuItems?.get(position - itemOffset)?.menuType == 0) {
            return R.layout.listitem_wallet_activity_menu_group_diver
        }
        return R.layout.listitem_wallet_activity_menu_item
    }
}
