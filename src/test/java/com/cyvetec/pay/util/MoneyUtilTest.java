package com.cyvetec.pay.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Prices come in cents and show as yuan. */
public class MoneyUtilTest {

    private Locale saved;

    @Before
    public void useUsLocale() {
        saved = Locale.getDefault();
        // Pins the decimal mark to a point, so "12.50" holds whatever the machine's locale.
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        // Gives later tests the machine's own locale back.
        Locale.setDefault(saved);
    }

    @Test
    public void wholeYuanDropTheDecimalsAndOthersKeepTwo() {
        // 1200 cents is a whole 12 yuan, so no decimals. 1250 is 12.50 and 5 is 0.05.
        assertEquals("$12 only", MoneyUtil.Companion.formatAmount(1200, "$", " only"));
        assertEquals("12.50", MoneyUtil.Companion.formatAmount(1250, null, null));
        assertEquals("0.05", MoneyUtil.Companion.formatAmount(5, null, null));
    }

    @Test
    public void zeroShowsNothing() {
        assertEquals("", MoneyUtil.Companion.formatAmount(0, "$", null));
    }
}
