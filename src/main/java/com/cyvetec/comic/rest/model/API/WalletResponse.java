package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.Wallet;
import com.cyvetec.comic.rest.model.WalletActivityResponse;
import com.cyvetec.library.net.model.BaseModel;

/**
 * The user's wallet, the bound phone, and the activity of the recharge button.
 */
public class WalletResponse extends BaseModel {
    @SerializedName("wallet")
    private Wallet wallet;
    @SerializedName("bind_phone")
    private String bind_phone;
    /**
     * Read from "wallet_activity". Null when that key is missing, like bind_phone.
     */
    @SerializedName("wallet_activity")
    private WalletActivityResponse walletActivityResponse;

    public Wallet getWallet() {
        return wallet;
    }

    public String getBind_phone() {
        return bind_phone;
    }

    public WalletActivityResponse getWalletActivityResponse() {
        return walletActivityResponse;
    }
}
