package com.cyvetec.comic.lib.message.util;

import static org.junit.Assert.assertEquals;

import com.cyvetec.comic.lib.message.model.MessageNoti;
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem;
import com.cyvetec.library.base.Global;
import com.dordero.asia.fareast.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message center folds notices into rows by group id, and a coupon row sums its coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsgGroupUtilTest {

    @Before
    public void init() {
        Global.init(RuntimeEnvironment.getApplication());
        // A fixed default locale keeps any default-locale formatting of the coupon text the same
        // on every machine.
        Locale.setDefault(Locale.US);
    }

    private static List<MessageNoti> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<List<MessageNoti>>() { }.getType());
    }

    /**
     * The ids are pasted into the JSON unescaped, so they must not contain quotes.
     */
    private static String coupon(String group, String couponGroup, int amount, long at) {
        return "{\"group_id\":\"" + group + "\",\"notify_at\":" + at
                + ",\"extra_msg\":{\"coupon_group_id\":\"" + couponGroup + "\",\"coupon_amount\":" + amount + "}}";
    }

    @Test
    public void couponNoticesFoldIntoOneRowThatShowsTheirSum() {
        // A plain notice at 250 sits between the two coupons, at 300 and 200. They still share a
        // row, so grouping goes by group id, not by neighbours.
        List<MessageNoti> notis = parse("[" + coupon("coupon_arrive", "g1", 500, 300) + ","
                + "{\"notify_at\":250,\"title\":\"plain\"}," + coupon("coupon_arrive", "g1", 700, 200) + "]");

        List<MessageNotiGroupItem> rows = MsgGroupUtil.Companion.getInstance().groupNotis(notis);

        assertEquals(2, rows.size());
        MessageNotiGroupItem couponRow = rows.get(0);
        assertEquals(2, couponRow.getNotis().size());
        assertEquals(6, couponRow.getStyleType());
        // The row sums 500 + 700 = 1200, shown as 12, so amounts are divided by 100.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.vip_msg_coupon_arrived, "12元"), MsgCouponUtil.Companion.getCouponText(couponRow));
        assertEquals(250, rows.get(1).getNotifyTime());
        assertEquals("", MsgCouponUtil.Companion.getCouponText(rows.get(1)));
    }

    @Test
    public void rowsAreNewestFirstAndUngroupedNoticesStayApart() {
        // Notices with no group id or an empty one each get their own row. Rows are sorted by
        // notify_at, newest first: 400, 200, 100.
        List<MessageNotiGroupItem> rows = MsgGroupUtil.Companion.convertMsgToGroupItems(parse(
                "[{\"notify_at\":100},{\"notify_at\":400,\"group_id\":\"\"},{\"notify_at\":200,\"group_id\":\"kkb\"}]"));

        assertEquals(3, rows.size());
        assertEquals(400, rows.get(0).getNotifyTime());
        assertEquals(200, rows.get(1).getNotifyTime());
        assertEquals("kkb", rows.get(1).getGroupKey());
        assertEquals(100, rows.get(2).getNotifyTime());
    }

    @Test
    public void couponSumStopsAtTheFirstOtherCouponGroup() {
        // All three notices share group id coupon_expire, so they form one row.
        List<MessageNotiGroupItem> rows = MsgGroupUtil.Companion.convertMsgToGroupItems(parse("["
                + coupon("coupon_expire", "g1", 100, 300) + "," + coupon("coupon_expire", "g2", 200, 200) + ","
                + coupon("coupon_expire", "g1", 300, 100) + "]"));

        assertEquals(1, rows.size());
        // The sum stops at the first g2 coupon: it is 100, not 100 + 300 = 400. A row with no
        // notices sums to 0.
        assertEquals(100, MsgCouponUtil.Companion.getCouponCount(rows.get(0)));
        assertEquals(0, MsgCouponUtil.Companion.getCouponCount(new MessageNotiGroupItem()));
    }
}
