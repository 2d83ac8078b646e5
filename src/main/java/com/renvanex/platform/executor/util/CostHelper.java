/*
 * Sends a deduction request to a server and turns the outcome into YsdkPayCallback calls, logging
 * the request and the result as pay events through PayEeventUtils. request records the request
 * event and then posts the URL-encoded user token to the given URL through HttpHelper. The
 * listener maps the code field of the JSON reply to a success, not-logged-in, insufficient-balance
 * or error callback. Every outcome except not-logged-in also logs a response event, with 200 for
 * success and 201 otherwise.
 */
package com.renvanex.platform.executor.util;

import android.app.Activity;

import com.renvanex.platform.executor.pay.YsdkPayCallback;
import com.renvanex.ymnsdk.action.HttpHelper;
import com.renvanex.ymnsdk.action.HttpListener;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 扣费工具类
 */


public class CostHelper  {

    private YsdkPayCallback ysdkPayCallback;
    private PayEeventUtils utils;

    public CostHelper(YsdkPayCallback ysdkPayCallback) {
        this.ysdkPayCallback = ysdkPayCallback;

    }

    public void request(final Activity activity, final String deductUrl, String userToken) {

        // The listener below logs through this field, so it has to be set before the request is
        // sent.
        utils = new PayEeventUtils(ysdkPayCallback);
        utils.requestCostOrderEvent(deductUrl, userToken);
        HttpHelper httpRequest = new HttpHelper(activity);
        httpRequest.setMethod(HttpHelper.POST);

        try {
            // The token is URL-encoded as UTF-8 and passed as the second argument; an encoding
            // failure or any exception thrown by createHttpRequest goes to the outer catch.
            httpRequest.createHttpRequest(deductUrl, URLEncoder.encode(userToken, "utf-8"), new HttpListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    utils.responeCostOrderEvent(201, errorCode + "|发货 " + "onError|" + errorMsg);
                    // Transport errors ask the caller to retry instead of reporting a cost error.
                    ysdkPayCallback.onCostRetry();
                }

                @Override
                public void onComplete(String s) {
                    try {
                        //返回 是 json
                        JSONObject jsonObject = new JSONObject(s);
                        // getInt throws if code is missing or not numeric, which sends the reply
                        // to the catch below as error -1; optString gives an empty string when msg
                        // is absent.
                        int netStatus = jsonObject.getInt("code");
                        String message = jsonObject.optString("msg");

                        if (0 == netStatus) {
                            utils.responeCostOrderEvent(200, netStatus + "|发货成功|");
                            ysdkPayCallback.onCostSuccess(netStatus + "|发货成功|");
                        } else if (32005 == netStatus) {
                            // This code only reports that the user is not logged in and logs no
                            // response event.
                            ysdkPayCallback.onNoLogin();
                        } else if (32003 == netStatus) {
                            utils.responeCostOrderEvent(201, netStatus + "|余额不足|" + message);
                            ysdkPayCallback.onCostNoMoney(netStatus, "余额不足|" + message);
                        } else {
                            // Any other code is passed on unchanged: a reply with code 500 and msg
                            // x calls onCostError with 500 and the failure text ending in x.
                            utils.responeCostOrderEvent(201, "|解析响应失败|" + message);
                            ysdkPayCallback.onCostError(netStatus, "|解析响应失败|" + message);

                        }
                    } catch (Exception e) {
                        utils.responeCostOrderEvent(201, "|解析响应失败|" + e.getMessage());
                        ysdkPayCallback.onCostError(-1, "|解析响应失败|" + e.getMessage());
                    }
                }
            });


        } catch (Exception e) {
            utils.responeCostOrderEvent(201, " UnsupportedEncodingException  解析响应失败|" + e.getMessage());
            ysdkPayCallback.onCostError(-1, " UnsupportedEncodingException  解析响应失败|" + e.getMessage());

        }
    }

}
