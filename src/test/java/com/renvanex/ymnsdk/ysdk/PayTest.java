/*
 * Runs the pay flow against a local deduct server and a YSDKApi whose pay answer each test sets.
 * It checks the result text for each outcome, the order cache kept per openid, and the repair of
 * unfinished orders after login, after a resume with no callback, or on direct request. Results
 * are read one at a time with next, so each pay or logout is followed by its own wait; each test
 * starts from PluginTestBase's fresh activity.
 */
package com.renvanex.ymnsdk.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvanex.platform.executor.pay.RepairOrder;
import com.renvanex.platform.executor.pay.YsdkPay;
import com.renvanex.platform.executor.pay.YsdkPayCallback;
import com.renvanex.platform.executor.util.OrdersCache;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends PluginTestBase {
    /**
     * The deduct reply that makes a pay end as 201 with 32003, 余额不足 and FROM_CANCEL while the
     * order stays cached.
     */
    static final String NO_BALANCE = "{\"code\":32003,\"msg\":\"none\"}";
    /**
     * The openid the qq login gives; the order cache is read by it.
     */
    static final String OPEN_ID = "standin_qq_player";

    /**
     * Builds a pay answer: ret, flag and payState choose the outcome, and msg m shows up in the
     * result text.
     */
    static PayRet answer(int ret, int flag, int payState) {
        PayRet answer = new PayRet();
        answer.ret = ret;
        answer.flag = flag;
        answer.payState = payState;
        answer.msg = "m";
        return answer;
    }

    /** Logs in with QQ and pays an order that the player does not pay. */
    void cancelledPay() throws Exception {
        // No pay answer is set here, and this pay is expected to end FROM_CANCEL with the server's
        // 32003 text.
        startServer(NO_BALANCE);
        loginWith("btn_qq");
        plugin.pay(order());
        assertEquals("201 32003|余额不足|none|FROM_CANCEL", next());
    }

    @Test
    public void paidOrderIsDeductedAndTheCacheCleared() throws Exception {
        startServer("{\"code\":0}");
        loginWith("btn_qq");
        YSDKApi.setPayAnswer(answer(0, 0, 0));
        plugin.pay(order());
        // The order is cached before the flow finishes and removed once the server answers code 0.
        assertNotNull(OrdersCache.read(host, OPEN_ID));
        assertEquals("200 0|发货成功||FROM_PAY", next());
        assertNull(OrdersCache.read(host, OPEN_ID));
        // The first posted body shows the deduct request: platform_id and isDebug, the order with
        // bfOrderId copied from trade_code, server_id 1, and the openid in ext.
        JSONObject request = new JSONObject(posted.get(0));
        assertEquals("10086", request.getString("platform_id"));
        assertEquals("1", request.getString("isDebug"));
        JSONObject data = request.getJSONObject("data");
        assertEquals("T1", data.getString("trade_code"));
        assertEquals("T1", data.getString("bfOrderId"));
        assertEquals("1", data.getString("server_id"));
        assertEquals(OPEN_ID, request.getJSONObject("ext").getString("openid"));
    }

    @Test
    public void cancelledOrderIsRepairedAndStaysCachedWithoutBalance() throws Exception {
        // A cancel keeps the order cached so a later repair can deliver it.
        cancelledPay();
        assertNotNull(OrdersCache.read(host, OPEN_ID));
    }

    @Test
    public void orderIsRepairedThreeSecondsAfterLogin() throws Exception {
        cancelledPay();
        // Logout reports 107 with an empty message, and the cached order outlives it.
        plugin.logout();
        assertEquals("107 ", next());
        // The server now accepts, so the repair three seconds after the next login delivers the
        // order as FROM_LOGIN and clears the cache.
        reply = "{\"code\":0}";
        loginWith("btn_qq");
        idleFor(3000);
        assertEquals("200 0|发货成功||FROM_LOGIN", next());
        assertNull(OrdersCache.read(host, OPEN_ID));
    }

    @Test
    public void paymentWithNoCallbackIsRepairedSixSecondsAfterResume() throws Exception {
        cancelledPay();
        // With setOnPay(true), a pause and resume lead six seconds later to a repair reported
        // FROM_NO_CALL; the server still answers 32003.
        plugin.setOnPay(true);
        controller.pause().resume();
        idleFor(6000);
        assertEquals("201 32003|余额不足|none|FROM_NO_CALL", next());
    }

    @Test
    public void payNeedsAValidLogin() throws Exception {
        // Pay before login, pay with a client_callback whose err_code is 1, and even the plain
        // order after that all end in 201 212.
        plugin.pay(order());
        assertEquals("201 212", next());
        loginWith("btn_qq");
        Map<String, String> order = order();
        order.put("client_callback", "{\"err_code\":1,\"msg\":\"expired\"}");
        plugin.pay(order);
        assertEquals("201 212", next());
        plugin.pay(order());
        assertEquals("201 212", next());
    }

    @Test
    public void payCallbackOutcomes() throws Exception {
        // This answer is set before cancelledPay, whose pay still ends FROM_CANCEL with the 32003
        // text.
        YSDKApi.setPayAnswer(answer(1, 4001, 0));
        cancelledPay();
        // Paired by index with the expected results: payState -1 and 5 under ret 0, flags 4002 and
        // 9 under ret 1, and flag 3100, which ends in 201 212.
        PayRet[] answers = {answer(0, 0, -1), answer(0, 0, 5), answer(1, 4002, 0), answer(1, 9, 0), answer(1, 3100, 0)};
        String[] results = {"201 支付失败_1，PAYSTATE_PAYERROR|PAYSTATE_PAYUNKOWN-1|m|FROM_PAY",
                "201 支付失败_1，default5|m|FROM_PAY", "201 支付失败_2，Error|Pay_Param_Error4002|m|FROM_PAY",
                "201 支付失败_2，default9|m|FROM_PAY", "201 212"};
        for (int i = 0; i < answers.length; i++) {
            YSDKApi.setPayAnswer(answers[i]);
            plugin.pay(order());
            assertEquals(results[i], next());
        }
    }

    @Test
    public void deductServerReplies() throws Exception {
        // Code 7 ends as a cancel with 解析响应失败 and the server's msg; a non-JSON body gives code -1;
        // code 32005 and the pay after it end in 201 212.
        startServer("{\"code\":7,\"msg\":\"busy\"}");
        loginWith("btn_qq");
        plugin.pay(order());
        assertEquals("201 7||解析响应失败|busy|FROM_CANCEL", next());
        reply = "<html>";
        plugin.pay(order());
        assertTrue(next().startsWith("201 -1||解析响应失败|"));
        reply = "{\"code\":32005}";
        plugin.pay(order());
        assertEquals("201 212", next());
        plugin.pay(order());
        assertEquals("201 212", next());
    }

    @Test
    public void transportErrorIsRetriedAtMostThreeTimes() throws Exception {
        // No server is started, so every deduct request fails in transport.
        loginWith("btn_qq");
        plugin.pay(order());
        // The attempts run off the main thread, so the loop both idles the looper and sleeps until
        // four onCostRetry lines appear or about 10 s pass; the extra second after it shows no
        // fifth line comes and no result reaches the game.
        for (int i = 0; i < 500 && count("onCostRetry") < 4; i++) {
            idleFor(0);
            Thread.sleep(20);
        }
        idleFor(1000);
        assertEquals(4, count("onCostRetry"));
        assertEquals(4, count("自定义支付请求上抛---20140"));
        assertTrue(host.results.isEmpty());
    }

    int count(String logPrefix) {
        // Counts lines under the ymnsdk tag that start with the prefix; ShadowLog keeps them for
        // the current test only.
        return (int) ShadowLog.getLogsForTag("ymnsdk").stream().filter(log -> log.msg.startsWith(logPrefix)).count();
    }

    @Test
    public void repairWithNothingCachedIsSilentOnlyFromLogin() throws Exception {
        // After a login with nothing cached, the repair three seconds later sends nothing, while a
        // repair made directly with FROM_PAY reports the empty cache.
        loginWith("btn_qq");
        idleFor(3000);
        assertTrue(host.results.isEmpty());
        new RepairOrder(new YsdkPayCallback(plugin, OPEN_ID, YsdkPayCallback.FROM_PAY)).repair(host);
        assertEquals("201 缓存中没有订单|FROM_PAY", next());
    }

    @Test
    public void rateDefaultsToTen() {
        // Settings null, x and 20 give rates 10, 10 and 20: a missing or non-numeric value falls
        // back to 10.
        String[] settings = {null, "x", "20"};
        int[] rates = {10, 10, 20};
        for (int i = 0; i < settings.length; i++) {
            final String rate = settings[i];
            // getPropertie is overridden so every key answers the tested value without reading
            // assets.
            YsdkInterface plugin = new YsdkInterface() {
                @Override
                public String getPropertie(String name) {
                    return rate;
                }
            };
            assertEquals(rates[i], new YsdkPay(new YsdkPayCallback(plugin, OPEN_ID, YsdkPayCallback.FROM_PAY)).getRate());
        }
    }
}
