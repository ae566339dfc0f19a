/*
 * Holder for the group divider row, which binds no data.
 */
package com.cyvetec.pay.kkb.wallet.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class WalletGroupDivider constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
