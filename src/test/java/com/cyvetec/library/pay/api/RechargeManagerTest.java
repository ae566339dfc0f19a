package com.cyvetec.library.pay.api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Pay results reach each registered screen once, until it leaves. */
public class RechargeManagerTest {

    /**
     * Keeps every result it hears, so the test can count deliveries.
     */
    private static class Screen implements RechargePayChangeListener {
        final List<ThirdPayResult> pays = new ArrayList<>();
        final List<ThirdConsumeResult> consumes = new ArrayList<>();

        @Override
        public void onSDKPayResultChange(ThirdPayResult result) {
            pays.add(result);
        }

        @Override
        public void onSDKConsumeResultChange(ThirdConsumeResult result) {
            consumes.add(result);
        }

        /**
         * Recharge results are not checked here.
         */
        @Override
        public void onRechargeResultChange(CallBackPayResultParam result) {
        }
    }

    private final Screen screen = new Screen();

    @After
    public void leave() {
        // The listeners live in RechargeManager, not the test, so the screen is removed after
        // every test, even one that failed before its own removal.
        RechargeManager.removeListener(screen);
    }

    @Test
    public void aScreenHearsEachResultOnceUntilItLeaves() {
        // Adding the same screen twice and adding null are both tolerated; the screen still hears
        // each result once.
        RechargeManager.addListener(screen);
        RechargeManager.addListener(screen);
        RechargeManager.addListener(null);

        RechargeManager.INSTANCE.notifyPayResult(RechargeResult.FAILED);
        assertEquals(1, screen.pays.size());
        // A result given without details arrives with empty strings in its text fields.
        assertEquals(new ThirdPayResult("", false, RechargeResult.FAILED, ""), screen.pays.get(0));

        RechargeManager.INSTANCE.notifyConsumeResult("token", RechargeResult.SUCCESS);
        assertEquals(new ThirdConsumeResult("token", RechargeResult.SUCCESS), screen.consumes.get(0));

        RechargeManager.removeListener(screen);
        RechargeManager.INSTANCE.notifyPayResultDetail(RechargeResult.SUCCESS, "t", "o");
        // Once removed, the screen hears nothing more: the count stays 1.
        assertEquals(1, screen.pays.size());
    }
}
