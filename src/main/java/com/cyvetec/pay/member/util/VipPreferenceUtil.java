/*
 * Holds the two key-value stores the VIP module uses, each opened once in single-process mode when
 * the class loads: one for account data and one for pay data. The alias field is initialised after
 * accountKv in declaration order, so both account getters return the same store.
 */
package com.cyvetec.pay.member.util;

import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

/**
 * 会员模块的SharedPreference工具类
 */
public class VipPreferenceUtil {

    private static IKvOperation accountKv = KvManager.INSTANCE.getKeyValueOperation(
            "vip_pay_account_com_cyvetec_comic_android",
            KvMode.SINGLE_PROCESS_MODE);

    public static IKvOperation getAccountKv() {
        return accountKv;
    }

    public static IKvOperation getAccountKvAlias() {
        return accountKvAlias;
    }

    private static IKvOperation accountKvAlias = VipPreferenceUtil.accountKv;

    private static IKvOperation payKv = KvManager.INSTANCE.getKeyValueOperation(
            "vip_pay_com_cyvetec_comic_android",
            KvMode.SINGLE_PROCESS_MODE);

    public static IKvOperation getPayKv() {
        return payKv;
    }
}
