package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's KK-coin wallet as the charge and pay APIs report it.
 */
public class ChargeWallet {
    /**
     * A long, and 0 when the key is missing.
     */
    @SerializedName("non_ios_balance")
    public long non_ios_balance;
    @SerializedName("wallet_frozen")
    private boolean walletFrozen;

    public boolean isWalletFrozen() {
        return walletFrozen;
    }
}
