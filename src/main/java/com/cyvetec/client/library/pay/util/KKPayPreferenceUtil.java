/*
 * Keeps pay values in one single-process key-value store opened when the class loads: a
 * first-visit leave-dialog flag, the last auto-pay failure time and the recharge success type.
 */
package com.cyvetec.client.library.pay.util;

import android.content.Context;

import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

public class KKPayPreferenceUtil {

    /**
     * One store, created during static initialization and used by every method.
     */
    private static IKvOperation kvOperation = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_android", KvMode.SINGLE_PROCESS_MODE);

    /**
     * 首次打开离开弹窗
     */
    public static boolean isFirstOpenLeaveDialog() {
        // Defaults to true, so it reads true until false has been stored.
        return kvOperation.getBoolean("key_first_open member_open_leave_dialog", true);
    }

    /**
     * 设置首次普通会员开通时，没完成开通就离开会弹窗提示
     *
     * @param f true 第一次进入会员开通页面  false 非第一次
     */
    public static void setFirstOpenLeaveDialog(boolean f) {
        kvOperation.putBoolean("key_first_open member_open_leave_dialog", f).apply();
    }

    /**
     * 设置最近一次自动支付的失败时间
     *
     * @param context 上下文
     */
    public static void setAutoPayFailTime(Context context, long time) {
        // A null context skips the write; the context is used for nothing else.
        if (context == null) {
            return;
        }
        kvOperation.putLong("kk_member_auto_pay_fail_time", time);
        kvOperation.apply();
    }

    /**
     * 获取最近一次自动支付的失败时间
     *
     * @param context 上下文
     */
    public static long getAutoPayFailTime(Context context) {
        // A null context and a missing value both give 0.
        if (context == null) {
            return 0;
        }
        return kvOperation.getLong("kk_member_auto_pay_fail_time", 0);
    }


    /**
     * 充值成功类型
     *
     * @param type 充值成功类型
     * @return 设置值是否成功
     */
    public static boolean saveRechargeSuccessType(int type) {
        // Uses commit and returns its boolean, where the other setters use apply.
        return kvOperation.putInt("key_recharge_success_type", type).commit();
    }

}
