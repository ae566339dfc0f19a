/*
 * Caches the user's wallet in a single-process key-value store. saveWallet writes each field and
 * applies once, getWallet rebuilds a Wallet from those keys, and clear empties the store.
 */
package com.cyvetec.storage.kv

import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.Wallet
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.kv.api.KvMode

object WalletSpUtils {
    private val kvOperation =
        KvManager.getKeyValueOperation("com_cyvetec_wallet", KvMode.SINGLE_PROCESS_MODE)

    fun saveWallet(wallet: Wallet?) {
        // A null wallet leaves the cached values untouched.
        wallet?: return
        kvOperation.putLong("ios_balance", wallet.iosBalance)
        kvOperation.putLong("nios_balance", wallet.niosBalance)
        kvOperation.putInt("wallet_status", wallet.status)
        kvOperation.putLong("wallet_create_at", wallet.createAt)
        kvOperation.putLong("latest_present_balance", wallet.latestPresentBalance)
        kvOperation.putString("latest_present_expire", wallet.latestPresentExpire)
        kvOperation.apply()
    }

    /**
     * userId comes from KKPayManager and is not cached here. Before any save, both balances read
     * as -1 rather than 0, and the expire string falls back to Wallet.DEFAULT_VALUE_EXPIRE.
     */
    fun getWallet(): Wallet {
        return Wallet(
            userId = KKPayManager.getUserId(),
            iosBalance = kvOperation.getLong("ios_balance", -1),
            niosBalance = kvOperation.getLong("nios_balance", -1),
            status = kvOperation.getInt("wallet_status", 0),
            createAt = kvOperation.getLong("wallet_create_at", 0),
            latestPresentExpire = kvOperation.getString(
                "latest_present_expire",
                Wallet.DEFAULT_VALUE_EXPIRE
            )!!,
            latestPresentBalance = kvOperation.getLong("latest_present_balance", 0)
        )
    }

    fun clear() {
        kvOperation.clear().apply()
    }
}
