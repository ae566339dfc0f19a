/*
 * Footer row that appears only while the wallet reports a positive iOS balance, showing that
 * amount in a formatted string.
 */
package com.cyvetec.pay.kkb.wallet.view

import android.view.View
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.Wallet
import com.cyvetec.comic.rest.model.WalletActivityResponse
import com.cyvetec.library.businessbase.util.UIUtil

class WalletActivityFooter(itemView: View) : BaseWatchWalletViewHolder(itemView) {

    init {
        itemView.visibility = View.GONE
    }

    override fun onWalletChanged(wallet: Wallet?) {
        // A null wallet or balance counts as 0, so the row hides; for example, a balance of 30
        // shows the row with 30 formatted into the text.
        if ((wallet?.iosBalance ?: 0) <= 0) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
            val textView = itemView.findViewById<TextView>(R.id.mTvWalletIOSBalance)
            textView.text = UIUtil.getFormattedString(R.string.wallet_ios_balance_desc, wallet?.iosBalance
                    ?: 0)
        }
    }

    override fun onActivityResponseChanged(response: WalletActivityResponse?) {

    }

    override fun onWalletUnavailable() {

    }

    override fun onBindPhoneChanged(bindMobilePhone: Boolean) {

    }
}
