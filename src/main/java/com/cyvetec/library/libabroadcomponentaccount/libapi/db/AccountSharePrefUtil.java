/*
 * Persists the signed-in user's profile in a multi-process key-value store and rebuilds it later.
 * saveUserInfo writes each SignUserInfo field under its own key, with lists stored as JSON
 * strings, and loadUserInfo reads the same keys back with defaults into a SignUserInfo.Builder.
 * The two methods must agree on every key name and value type, because a renamed key reads back as
 * its default. clearAccount empties the store opened under the account name, and getUid reads that
 * one key without loading the whole user.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.db;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cyvetec.library.account.model.PhoneLoginUser;
import com.cyvetec.library.account.model.SignUserInfo;
import com.cyvetec.library.account.model.response.ThirdAccountListResponse;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountSharePrefUtil {

    /****************
     **   以下是账号相关配置缓存
     ***************/
    private static IKvOperation accountKv = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_account", KvMode.MULTI_PROCESS_MODE);
    private static IKvOperation commonKv = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_android", KvMode.SINGLE_PROCESS_MODE);


    public static void saveUserInfo(SignUserInfo user) {
        if (user == null){
            return;
        }
        // With no providers, an empty string is stored, so loadUserInfo skips parsing and passes a
        // null list.
        String oauthProvidersStr = "";
        if (!Utility.isEmpty(user.oauthProviders)) {
            // Pretty-printed JSON that loadUserInfo parses back as an array of String.
            oauthProvidersStr = GsonUtil.toPrettyJsonLegacy(user.oauthProviders);
        }

        IKvOperation kv = accountKv;
        kv.putString("user_avatar_url", user.getAvatar_url());//大头像
        kv.putString("user_avatar_jpg_url", user.getAvatarJpgUrl());//大头像
        kv.putString("uid", user.getId());
        kv.putString("user_nickname", user.getNickname());
        kv.putInt("gender", user.getGender());
        kv.putString("birthday", user.getBirthday());
        kv.putInt("account_alter_nickname", user.getAlterNickname());
        kv.putString("raw_nickname", user.getRawNickName());
        kv.putString("msg_nickname", user.getMsgNickName());
        kv.putInt("pub_feed", user.getPubFeed());
        kv.putString("youzan_user_id", user.getYouzanUserId());
        kv.putString("reg_type", user.getReg_type());
        kv.putString("phone", user.getPhoneNumber());
        kv.putString("cover_img", user.getCoverUrl());//个人中心封面
        kv.putString("intro", user.getIntro());//个人介绍
        kv.putString("u_intro", user.getU_intro());//个人头像介绍
        kv.putString("kkid", user.getKKid());
        kv.putString("email", user.getEmail());
        kv.putInt("user_role", user.getUserRole());
        kv.putInt("vip_type", user.getVipType());
        kv.putInt("user_mask", user.getUserRoleMask());
        kv.putInt("reply_remind_flag", user.getReplyRemindFlag());
        kv.putInt("update_remind_flag", user.getUpdateRemindFlag());
        kv.putInt("phone_signin_status", user.getPhoneSignInStatus());
        kv.putInt("phone_signoff_status", user.getPhoneSignOffStatus());
        kv.putLong("account_head_charm_id", user.getHeadCharmId());
        kv.putString("account_head_charm_url", user.getHeadCharmUrl());
        kv.putString("third_bind_account_list", oauthProvidersStr);
        // Third accounts and the phone-login user are stored as plain JSON, and loadThirdAccounts
        // and loadPhoneLoginUser read these two keys back.
        kv.putString("key_third_oauth_list", GsonUtil.toJson(user.getThirdAccounts()));
        kv.putString("key_phone_login_user", GsonUtil.toJson(user.phoneLoginUser()));
        kv.apply();
    }


    public static SignUserInfo loadUserInfo() {
        IKvOperation kv = accountKv;
        List<String> third_bind_account_list = null;
        // A missing or empty value means no providers; withOauthProviders then receives null, not
        // an empty list.
        String third = kv.getString("third_bind_account_list", "");
        if (!TextUtils.isEmpty(third)) {
            third_bind_account_list = GsonUtil.fromJsonArray(third, String[].class);
        }

        // Each key falls back to an empty string or 0 when absent, except user_mask, which falls
        // back to 3.
        SignUserInfo user = new SignUserInfo.Builder()
                .withAvatarUrl(kv.getString("user_avatar_url", ""))
                .withAvatarJpgUrl(kv.getString("user_avatar_jpg_url", ""))
                .withUserId(kv.getString("uid", ""))
                .withUserName(kv.getString("user_nickname", ""))
                .withGender(kv.getInt("gender", 0))
                .withBirthday(kv.getString("birthday", ""))
                .withAlterNicknameFlag(kv.getInt("account_alter_nickname", 0))
                .withRawNickName(kv.getString("raw_nickname", ""))
                .withMsgNickName(kv.getString("msg_nickname", ""))
                .withPubFeed(kv.getInt("pub_feed", 0))
                .withYouzanUserId(kv.getString("youzan_user_id", ""))
                .withRegType(kv.getString("reg_type", ""))
                .withPhone(kv.getString("phone", ""))
                .withBackGroundUrl(kv.getString("cover_img", ""))//个人中心封面
                .withIntro(kv.getString("intro", ""))
                .withUIntro(kv.getString("u_intro", ""))
                .withUserRole(kv.getInt("user_role", 0))
                .withKkid(kv.getString("kkid", ""))
                .withEmail(kv.getString("email", ""))
                .withVipType(kv.getInt("vip_type", 0))
                .withUserRoleMark(kv.getInt("user_mask", 3))
                .withReplyRemindFlag(kv.getInt("reply_remind_flag", 0))
                .withUpdateRemindFlag(kv.getInt("update_remind_flag", 0))
                .withPhoneSignInStatus(kv.getInt("phone_signin_status", 0))
                .withPhoneSignOffStatus(kv.getInt("phone_signoff_status", 0))
                .withHeadCharmId(kv.getLong("account_head_charm_id", 0L))
                .withHeadCharmUrl(kv.getString("account_head_charm_url", ""))
                .withOauthProviders(third_bind_account_list)
                .withThirdAccounts(loadThirdAccounts(kv))
                .withPhoneLoginUser(loadPhoneLoginUser(kv))
                .build();
        return user;

    }


    public static String getUid() {
        // Returns an empty string when no uid has been stored.
        return accountKv.getString("uid", "");
    }

    private static PhoneLoginUser loadPhoneLoginUser(IKvOperation accountKv) {
        // The parameter shadows the static field; a null store or an empty value gives null, and
        // otherwise the key is read a second time for parsing.
        if (accountKv == null || TextUtils.isEmpty(accountKv.getString("key_phone_login_user", ""))) {
            return null;
        }
        return GsonUtil.fromJson(accountKv.getString("key_phone_login_user", ""), PhoneLoginUser.class);
    }

    /**
     * 清除账户相关本地数据
     */
    public static void clearAccount() {
        // Opens the store by name again instead of using accountKv, here in single-process mode;
        // clear followed by apply empties the store opened under this name.
        IKvOperation accountKv = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_account", KvMode.SINGLE_PROCESS_MODE);
        accountKv.clear();
        accountKv.apply();
    }


    public static List<ThirdAccountListResponse.ThirdAccount> loadThirdAccounts(IKvOperation accountKv) {
        // Missing or empty JSON gives the immutable Collections.emptyList; otherwise the anonymous
        // TypeToken supplies the full generic ArrayList type, so Gson builds ThirdAccount elements
        // rather than maps.
        String json = accountKv.getString("key_third_oauth_list", "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.fromJson(json, new TypeToken<ArrayList<ThirdAccountListResponse.ThirdAccount>>() {
            }.getType());
        }
        return Collections.emptyList();
    }

}
