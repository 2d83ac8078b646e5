/*
 * Reports payment steps as custom events through the YmnDataFunUtils singleton, pairing each call
 * event with a return event. The public methods set the event id and description for opening the
 * buy view, for the deduction call and for its result. They then go through two private helpers
 * that parse the id string to an int. Call events add the callback's source to the description.
 * Exceptions from the singleton calls are caught, so a failed report does not stop the payment
 * flow.
 */
package com.renvanex.platform.executor.util;

import com.renvanex.platform.executor.pay.YsdkPayCallback;
import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.util.Logger;
import com.renvanex.ymnsdk.util.YmnDataFunUtils;

public class PayEeventUtils {
    /**
     * Event id strings, parsed with Integer.valueOf when reported; a non-numeric id would end in
     * the catch and not be sent.
     */
    public static String requestSendOrder = "20140";
    public static String responseSendOrder = "20150";

    private static String requestBuyView = "21320";
    private static String responseBuyView = "21321";
    private YsdkPayCallback callback;

    public PayEeventUtils(YsdkPayCallback callback) {
        this.callback = callback;
    }

    public static void init(YmnPluginWrapper ymnPluginWrapper) {
        YmnDataFunUtils.getInstance().payInit(ymnPluginWrapper);
    }


    private void payCustomCallEvent(String eventId, String content, String desc) {
            Logger.i("自定义支付请求上抛---"+eventId +"|" + callback.getFrom());
        try {
            // The source tag from the callback is appended only here; return events log it but do
            // not send it.
            YmnDataFunUtils.getInstance().payCustomCallEvent(Integer.valueOf(eventId), content, desc + "|来自" + callback.getFrom());
        } catch (Exception e) {
            Logger.i("payCustomCallEvent:" + eventId+"====" + e.getMessage());
        }
    }

    private void payCustomReturnEvent(String eventId, String result, String desc) {
        Logger.i("自定义支付响应上抛" + eventId +"|" + callback.getFrom());
        try {
            // The int result goes in as a string and is parsed back; any failure here is dropped
            // without a log.
            YmnDataFunUtils.getInstance().payCustomReturnEvent(Integer.valueOf(eventId), Integer.valueOf(result), desc);
        } catch (Exception e) {
        }
    }

    /**
     * 调用充值界面
     */
    public void requestBuyViewEvent() {
        payCustomCallEvent(requestBuyView, "", "调支付界面");
    }

    /**
     * 调用充值界面返回
     */
    public void responeBuyViewEvent(int result, String str) {
        // result is turned into a string so it can share the same helper as other return events,
        // for example 200 becomes "200".
        payCustomReturnEvent(responseBuyView, result + "", str + "|调支付界面");
    }

    /**
     * 调用扣钱接口
     */
    public void requestCostOrderEvent(String url, String params) {
        payCustomCallEvent(requestSendOrder, url, "调发货|" + params);
    }

    /**
     * 调用扣钱接口 结果
     */
    public void responeCostOrderEvent(int result, String str) {
        payCustomReturnEvent(responseSendOrder, result + "", "调发货 返回|" + str);
    }
}
