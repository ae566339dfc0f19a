/*
 * Holds the server's list of bound third-party login accounts and turns it into a fixed three-row
 * list for display. Gson fills `accounts` from "oauth_list". `buildData` then starts from wechat,
 * weibo and qq placeholders marked invisible and swaps in any server entry whose provider matches.
 * The order of the rows never depends on the server's order.
 */
package com.cyvetec.library.account.model.response;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 三方登录账号列表请求bean
 */
public class ThirdAccountListResponse extends BaseModel {

    /**
     * Comes from the "oauth_list" key. It is null when the key is absent, and it can also hold
     * null elements, which `findAccount` skips.
     */
    @SerializedName("oauth_list")
    private List<ThirdAccount> accounts;

    public List<ThirdAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ThirdAccount> accounts) {
        this.accounts = accounts;
    }

    /**
     * 模型生成
     */
    public List<ThirdAccount> buildData() {
        // Each call builds new placeholders, so the returned list is independent of earlier calls.
        ArrayList<ThirdAccount> result = new ArrayList<>();
        result.add(new ThirdAccount().setProvider("wechat").setNickname("微信").setVisible(false));
        result.add(new ThirdAccount().setProvider("weibo").setNickname("微博").setVisible(false));
        result.add(new ThirdAccount().setProvider("qq").setNickname("QQ").setVisible(false));

        // With no server accounts, every placeholder is returned as is, all with visible false.
        if (Utility.isEmpty(accounts)) {
            return result;
        }

        // Slots are replaced in place, keeping the wechat, weibo, qq order. For example, a server
        // list holding only a qq entry gives [wechat placeholder, weibo placeholder, qq server
        // entry]. Server entries for any other provider are dropped.
        for (int i = 0, size = result.size(); i < size; i++) {
            ThirdAccount account = findAccount(result.get(i).getProvider());
            if (account != null) {
                result.set(i, account);
            }
        }

        return result;
    }

    /**
     * Linear scan that returns the first match, so if the server sends two entries for one
     * provider, the earlier one wins. `provider` is never null here because it always comes from a
     * placeholder.
     */
    private ThirdAccount findAccount(String provider) {
        for (ThirdAccount account : accounts) {
            if (account == null) {
                continue;
            }
            if (provider.equals(account.getProvider())) {
                return account;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return toJSON();
    }

    public static class ThirdAccount {
        @SerializedName("oauth_provider")
        private String provider;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("nickname")
        private String nickname;

        /**
         * Placeholders set this to false. Objects built through the no-arg constructor start with
         * true, so a matched server entry reads as visible.
         */
        private boolean visible = true;

        public String getProvider() {
            return provider;
        }

        public ThirdAccount setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public ThirdAccount setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public ThirdAccount setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }
    }
}
