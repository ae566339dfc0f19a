package com.cyvetec.pay.game.present;

import static org.junit.Assert.assertEquals;

import com.cyvetec.pay.game.data.CommonH5PayResponse;
import com.cyvetec.pay.game.data.CommonOrderInfo;
import com.cyvetec.pay.game.data.CommonWalletInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The game pay layer's presenter, showing the order it was asked for. */
public class GamePayPresentTest {

    @Test
    public void theRequestedOrderShowsItsPriceBalanceAndPayButton() {
        List<String> calls = new ArrayList<>();
        GamePayPresent present = new GamePayPresent();
        present.setFlowId("flow-1");
        present.setPayViewChange((GamePayPresent.PayLayerViewChange) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GamePayPresent.PayLayerViewChange.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));

        present.refreshView(new CommonH5PayResponse(
                new CommonOrderInfo("o1", "Gems", "100 gems", "flow-1", 100, 0),
                new CommonWalletInfo(2001L, 0L, 120L, 1, 0L)));

        assertEquals(Arrays.asList("showOrderInfo", "showWalletInfo", "showKkbEnough", "showPayResult"), calls);
    }
}
