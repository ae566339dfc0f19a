/*
 * Builds the row list for an account-binding screen. It starts with two title rows, a user-info
 * section holding the ID and email of the signed-in user, and default unbound Facebook and Google
 * rows. The server's oauth_list, parsed into accounts, then replaces any default row whose
 * provider key matches. ThirdAccount serves both as the JSON item and as the row model, with
 * chained setters for building rows in code.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.libabroadcomponentaccount.libapi.R;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方绑定的账号列表对象
 */

public class ThirdAccountListResponse extends BaseModel {

    /**
     * Display labels used as bindType; some are fixed text and others come from string resources,
     * resolved once when the class is initialized.
     */
    public static final String LOGIN_TYPE_KKID = "KKID";
    public static final String LOGIN_TYPE_QQ = "QQ";
    public static final String LOGIN_TYPE_WEIBO = ResourcesUtils.getString(R.string.ThirdAccountListResponse_res_id_0_1641867744);
    public static final String LOGIN_TYPE_FACEBOOK = "Facebook";
    public static final String LOGIN_TYPE_GOOGLE = "Google+";
    public static final String LOGIN_TYPE_WECHAT = ResourcesUtils.getString(R.string.ThirdAccountListResponse_res_id_4_1641867744);
    public static final String LOGIN_TYPE_PHONE = ResourcesUtils.getString(R.string.ThirdAccountListResponse_res_id_2_1641867744);
    public static final String LOGIN_TYPE_PHONE_SDK = ResourcesUtils.getString(R.string.ThirdAccountListResponse_res_id_3_1641867744);
    /**
     * Provider value shared by both section header rows; the header text itself goes in bindType.
     */
    public static final String LOGIN_TYPE_TITLE = "title";
    public static final String LOGIN_TYPE_EMAIL = "Email";

    public static final String LOGIN_TYPE_TITLE_USER_INFO = ResourcesUtils.getString(R.string.account_bind_user_info);
    public static final String LOGIN_TYPE_TITLE_THIRD_LIST = ResourcesUtils.getString(R.string.account_bind_third_list);

    @SerializedName("oauth_list")
    private List<ThirdAccount> accounts;

    public List<ThirdAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ThirdAccount> accounts) {
        this.accounts = accounts;
    }

    /**
     * Returns a new list on each call, in a fixed order: header, ID, email, header, Facebook,
     * Google. Without server accounts the defaults come back as is. Otherwise each row is swapped
     * for the first server account whose provider string is equal, so a server item with provider
     * "google" replaces the sixth row.
     */
    public List<ThirdAccount> buildData() {
        List<ThirdAccount> models = new ArrayList<>();
        models.add(new ThirdAccount().provider(LOGIN_TYPE_TITLE).bindType(LOGIN_TYPE_TITLE_USER_INFO));

        // Both lookups read from AccountManager.getSignUserInfo(); the ID row keeps the default
        // bound state of true.
        String kkid = AccountManager.getSignUserInfo().baseSignInfo.kkid;
        models.add(new ThirdAccount().provider("kkid").bindType(LOGIN_TYPE_KKID).nickname(kkid));

        String email = AccountManager.getSignUserInfo().baseSignInfo.email;
        // The email row is marked unbound only when the stored email equals the empty string.
        models.add(new ThirdAccount().provider("email").bindType(LOGIN_TYPE_EMAIL).nickname(email).binding(!"".equals(email)));

        models.add(new ThirdAccount().provider(LOGIN_TYPE_TITLE).bindType(LOGIN_TYPE_TITLE_THIRD_LIST));
        models.add(new ThirdAccount().provider("facebook").bindType(LOGIN_TYPE_FACEBOOK).binding(false));
        models.add(new ThirdAccount().provider("google").bindType(LOGIN_TYPE_GOOGLE).binding(false));

        // findAccount loops over accounts directly, so this guard must run before the replacement
        // loop.
        if (accounts == null || accounts.size() == 0) {
            return models;
        }

        //用服务端返回的同一 provider 的账号替换默认项
        for (int i = 0, size = models.size(); i < size; i++) {
            // Matching is exact and case-sensitive; the two title rows use provider "title" and
            // are replaced only if the server sends that same value.
            ThirdAccount find = findAccount(models.get(i).getProvider());
            if (find != null) {
                models.set(i, find);
            }
        }

        return models;

    }

    /**
     * Linear scan that skips null items and returns the first account with an equal provider, or
     * null when none matches; the rows built in buildData all pass non-null providers.
     */
    private ThirdAccount findAccount(String provider) {
        for (ThirdAccount account : accounts) {
            if (account != null && provider.equals(account.getProvider())) {
                return account;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return toJSON();
    }

    public static class ThirdAccount extends BaseModel {

        @SerializedName("oauth_provider")
        private String provider;

        @SerializedName("nickname")
        private String nickname;

        @SerializedName("create_time")
        private String time;

        //展示类型
        private String bindType;

        /**
         * Defaults to true, so a row counts as bound unless binding(false) or setBind(false)
         * changes it.
         */
        private boolean isBind = true;

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTime() {
            return time;
        }

        public String getBindType() {
            return bindType;
        }

        public void setBindType(String bindType) {
            this.bindType = bindType;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isBind() {
            return isBind;
        }

        public void setBind(boolean bind) {
            isBind = bind;
        }

        //----------------build模式
        public ThirdAccount provider(String provider) {
            this.provider = provider;
            return this;
        }

        public ThirdAccount bindType(String bindType) {
            this.bindType = bindType;
            return this;
        }

        public ThirdAccount nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        /**
         * Like the other chained setters, assigns one field and returns the same instance so calls
         * can be strung together.
         */
        public ThirdAccount binding(boolean isBind) {
            this.isBind = isBind;
            return this;
        }

        public ThirdAccount time(String time) {
            this.time = time;
            return this;
        }
        //---------build模式结束

    }
}
