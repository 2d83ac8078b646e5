/*
 * Runs a YSDK recharge for one order map and turns the result into callback calls. checkOrder
 * sends the order to onNoLogin when client_callback carries an error, and otherwise goes to
 * payYsdk. payYsdk fills in server_id and bfOrderId, caches the order, works out the total price
 * and calls recharge. recharge sends the buy-view event, builds a small icon and calls
 * YSDKApi.recharge. Its listener maps the returned codes to success, cancel, error or no-login
 * callbacks and to event codes 200, 201 or 202. eeventUtils is replaced on each recharge and is
 * also read by event().
 */
package com.renvanex.platform.executor.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.renvanex.platform.executor.ui.UiKit;
import com.renvanex.platform.executor.util.PayEeventUtils;
import com.renvanex.ymnsdk.util.Logger;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YsdkPay {
    private YsdkPayCallback ysdkPayCallback;
    private PayEeventUtils eeventUtils;


    public YsdkPay(YsdkPayCallback ysdkPayCallback) {
        this.ysdkPayCallback = ysdkPayCallback;
    }

    /**
     * 检查订单
     *
     * @param param
     */
    public void checkOrder(Map<String, String> param, Activity javaActivity) {
        // Appends to the callback's order number rather than replacing it.
        ysdkPayCallback.setOrder_no(param.get("trade_code"));

        if (param.containsKey("client_callback")) {
            String callStr = param.get("client_callback");
            try {
                JSONObject jsonObject = new JSONObject(callStr);
                // Only JSON holding both err_code and msg counts as not logged in; unparsable
                // client_callback goes to onPayError.
                if (jsonObject.has("err_code") && jsonObject.has("msg")) {
                    Logger.i("jsonObject" + jsonObject.toString());
                    ysdkPayCallback.onNoLogin();
                } else {
                    payYsdk(param, javaActivity);
                }
            } catch (Exception e) {
                Logger.i("client_callback" + e.getMessage());
                ysdkPayCallback.onPayError("client_callback" + e.getMessage());
            }
        } else {
            payYsdk(param, javaActivity);
        }
    }

    private void payYsdk(Map<String, String> param, Activity javaActivity) {
        // Set before getOrderExtArg so both the extension argument and recharge see server id "1";
        // param must be a mutable map.
        param.put("server_id", "1");
        try {
            String orderExtArg = ysdkPayCallback.getOrderExtArg(param);
            JSONObject json = new JSONObject(orderExtArg);
            // optString puts an empty string when bfOrderId is absent.
            param.put("bfOrderId", json.optString("bfOrderId"));
            // The order is cached before paying, so RepairOrder can read it back from OrdersCache
            // after the listener fires.
            ysdkPayCallback.saveData(param);

            judgeBalance(param, javaActivity);

        } catch (JSONException e) {
            ysdkPayCallback.onPayError("payYsdk==" + e.getMessage());
        }

    }

    /**********************************************
     * 计算订单总价
     **********************************************/
    void judgeBalance(Map<String, String> param, Activity javaActivity) {

        String product_price = param.get("product_price");
        String product_count = param.get("product_count");
        // Total is price times count, for example "6" and "2" give 12. A missing or non-numeric
        // value throws NumberFormatException, which the JSONException handler in payYsdk does not
        // catch.
        int priceServer = Integer.valueOf(product_price) * Integer.valueOf(product_count);
        recharge(param, priceServer, javaActivity);
    }

    /**********************************************
     * 充值
     **********************************************/
    void recharge(final Map<String, String> param, final int productPrice, final Activity javaActivity) {
        eeventUtils = new PayEeventUtils(ysdkPayCallback);
        eeventUtils.requestBuyViewEvent();
        ysdkPayCallback.onCallBuyView();
        String serverId = param.get("server_id");
        int rate = getRate();
//        人民币兑充值币比例
        String present = String.valueOf(productPrice * rate);
        int resId = UiKit.getResId(javaActivity, "yuanbao", "drawable");
        Bitmap bmp = BitmapFactory.decodeResource(javaActivity.getResources(), resId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Scales the "yuanbao" drawable to 40x40 and encodes it as PNG at quality 100 for the icon
        // bytes.
        ThumbnailUtils.extractThumbnail(bmp, 40, 40).compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] smallIcon = baos.toByteArray();
        // The same extension argument built in payYsdk is sent as the reserve string.
        String reserve = ysdkPayCallback.getOrderExtArg(param);
        YSDKApi.recharge(serverId, present, false, smallIcon, reserve, new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                Logger.i("接到回调了");
                ysdkPayCallback.onCallBuyViewBack();
                // When ret is 0, payState decides the outcome; any other ret value falls to the
                // switch on flag.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        case 0:
                            // Success does not finish here: onPaySuccess starts RepairOrder to
                            // report the cached order to the server.
                            ysdkPayCallback.onPaySuccess("支付成功");
                            eeventUtils.responeBuyViewEvent(200, "支付成功");
                            break;
                        case -1:
                        // States -1 and 2 are both reported as errors with event code 201.
                        case 2:
                            eeventUtils.responeBuyViewEvent(201, "支付成功 PAYSTATE_PAYERROR|PAYSTATE_PAYUNKOWN"
                                    + ret.payState);
                            ysdkPayCallback.onPayError("支付失败_1，PAYSTATE_PAYERROR|PAYSTATE_PAYUNKOWN" +
                                    ret.payState + "|" + ret.msg);
                            break;
                        case 1:
                            eeventUtils.responeBuyViewEvent(202, "支付成功 PAYSTATE_PAYCANCEL");
                            // A cancel also triggers a repair attempt, through a new callback
                            // tagged FROM_CANCEL.
                            ysdkPayCallback.onPayCancel("支付失败_1 取消支付|PAYSTATE_PAYCANCEL|" + ret.flag);
                            break;

                        default:
                            eeventUtils.responeBuyViewEvent(201, "支付成功 default" + ret.payState);
                            ysdkPayCallback.onPayError("支付失败_1，default" + ret.payState + "|" + ret.msg);
                            break;
                    }
                } else {
                    // flag -1 and 4002 count as parameter errors, 4001 as a user cancel, 3100 as
                    // an invalid login token, and any other value as a generic error.
                    switch (ret.flag) {
                        case -1:
                        case 4002:
                            eeventUtils.responeBuyViewEvent(201, "支付失败_2 Error|Pay_Param_Error" + ret.payState);
                            ysdkPayCallback.onPayError("支付失败_2，Error|Pay_Param_Error" + ret.flag + "|" + ret.msg);
                            break;
                        case 4001:
                            eeventUtils.responeBuyViewEvent(202, "支付失败_2 Pay_User_Cancle" + ret.payState);
                            ysdkPayCallback.onPayCancel("支付失败_2|Pay_User_Cancle|" + ret.flag);
                            break;
                        case 3100:
                            eeventUtils.responeBuyViewEvent(201, "支付失败_2 Login_TokenInvalid" + ret.payState);
                            // An invalid token logs the user out and reports code 212 through
                            // onNoLogin.
                            ysdkPayCallback.onNoLogin();
                            break;
                        default:
                            eeventUtils.responeBuyViewEvent(201, "支付失败_2 default" + ret.payState);
                            ysdkPayCallback.onPayError("支付失败_2，default" + ret.flag + "|" + ret.msg);
                            break;
                    }
                }
            }
        });
    }

    public int getRate() {
        // The rate defaults to 10 and stays 10 when the price_rate property is empty or not an
        // integer.
        int rate = 10;
        try {
            String rateStr = ysdkPayCallback.getPropertie("price_rate");
            if (!TextUtils.isEmpty(rateStr)) {
                rate = Integer.parseInt(rateStr);
            }
        } catch (Exception e) {
            Logger.i("getRate：" + e.getMessage());
        }
        return rate;
    }


    public void event() {
        // eeventUtils is null until recharge has run once, so no event is sent before that.
        if (eeventUtils != null) {
            eeventUtils.responeBuyViewEvent(201, "触发的是定时补单");
        }
    }
}
