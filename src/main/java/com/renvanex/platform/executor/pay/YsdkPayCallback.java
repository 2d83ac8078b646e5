/*
 * Routes payment and repair outcomes to YsdkInterface as sendResult calls with code 200 or 201.
 * Messages are tagged with the accumulated from path. from and order_no are StringBuilders that
 * each setter extends with "|value", so from records the route taken, for example
 * "FROM_PAY|重试次数1". onPaySuccess, onPayCancel and onCostRetry start a RepairOrder. The onCost*
 * results are posted to the activity's UI thread, and a successful repair clears the cached order.
 */
package com.renvanex.platform.executor.pay;

import com.renvanex.platform.executor.util.OrdersCache;
import com.renvanex.ymnsdk.util.Logger;
import com.renvanex.ymnsdk.util.thridsdk.YmnGsonUtil;
import com.renvanex.ymnsdk.ysdk.YsdkInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付回调
 */
public class YsdkPayCallback {

    private YsdkInterface ysdkInterface;
    private String openId;
    private StringBuilder from;
    private StringBuilder order_no;
    private int count;

    public void setOrder_no(String order_no) {
        this.order_no.append("|").append(order_no);
    }

    public String getOrder_no() {
        // substring(1) drops the leading "|", so "|A|B" gives "A|B". This needs at least one
        // setOrder_no call, since substring(1) of an empty builder throws.
        return order_no.substring(1);
    }

    public String getFrom() {
        return from.toString();
    }

    public void setFrom(String from) {
        // The constructor value has no leading "|", so from reads for example "FROM_PAY|重试次数1"
        // after one retry.
        this.from.append("|").append(from);
    }


    public String getOpenId() {
        return openId;
    }

    public String getOrderExtArg(Map<String, String> param) {
        return ysdkInterface.getOrderExtArg(param);
    }

    public String getPropertie(String property) {
        return ysdkInterface.getPropertie(property);
    }

    public String getOrderNotifyUrl(Map<String, String> param) {
        return ysdkInterface.getOrderNotifyUrl(param);
    }

    public String getReqData(String orderJson) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (ysdkInterface != null) {
                jsonObject.put("platform_id", ysdkInterface.getPluginId());
                jsonObject.put("platform_name", ysdkInterface.getPluginName());
                jsonObject.put("platform_ver", ysdkInterface.getPluginVersion());
                jsonObject.put("isDebug", String.valueOf(ysdkInterface.isDebugMode() ? 1 : 0));
                // If orderJson is not valid JSON, the caught JSONException leaves only the
                // platform fields already put. With no ysdkInterface the result is "{}".
                jsonObject.put("data", new JSONObject(orderJson));
                jsonObject.put("ext", new JSONObject(YmnGsonUtil.toJson(ysdkInterface.getLoginedData())));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static final String FROM_LOGIN = "FROM_LOGIN";
    public static final String FROM_PAY = "FROM_PAY";
    public static final String FROM_CANCEL = "FROM_CANCEL";
    public static final String FROM_NO_CALL = "FROM_NO_CALL";

    public YsdkPayCallback(YsdkInterface ysdkInterface, String openId, String from) {
        this.ysdkInterface = ysdkInterface;
        this.openId = openId;
        this.from = new StringBuilder(from);
//     订单
        order_no = new StringBuilder();
    }

    /**
     * 未登录  退出当前登陆
     */
    public void onNoLogin() {
        ysdkInterface.logoutIn();
        ysdkInterface.sendResult(201, "212");
    }


    /**
     * 支付错误
     *
     * @param msg
     */
    public void onPayError(String msg) {
        Logger.i("onPayError=" + msg);
        ysdkInterface.sendResult(201, msg + "|" + getFrom());
    }


    public void onCallBuyView() {
        Logger.i("onCallBuyView");
        ysdkInterface.setOnPay(true);

    }

    /**
     * 关闭
     */

    public void onCallBuyViewBack() {
        Logger.i("onCallBuyViewBack");
        ysdkInterface.setOnPay(false);
        ysdkInterface.__fixNoPayCallbackBugEnd();

    }

    /**
     * 重试补单
     */
    public void onCostRetry() {
        ysdkInterface.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("onCostRetry");
                // count belongs to this callback instance, so at most three retries run for it;
                // the fourth and later calls do nothing.
                if (++count <= 3) {
                    setFrom("重试次数" + count);
                    new RepairOrder(YsdkPayCallback.this).repair(ysdkInterface.getActivity());
                }
            }
        });
    }

    public void saveData(Map<String, String> param) {
        OrdersCache.save(ysdkInterface.getActivity(), getOpenId(), YmnGsonUtil.toJson(param));
    }

    /**
     * 取消支付  补单
     *
     * @param msg
     */
    public void onPayCancel(String msg) {
        Logger.i("onPayCancel" + msg);
        // A fresh callback is used, so this instance's from, order number and retry count are not
        // carried into the repair.
        new RepairOrder(new YsdkPayCallback(ysdkInterface, openId, FROM_CANCEL)).repair(ysdkInterface.getActivity());
    }

    /**
     * 支付成功 补单
     *
     * @param msg
     */
    public void onPaySuccess(String msg) {
        Logger.i("onPaySuccess" + msg);
        // Reuses this callback, so the repair keeps its from tag and order number.
        new RepairOrder(this).repair(ysdkInterface.getActivity());
    }

    /**
     * 补单 失败
     *
     * @param msg
     */
    public void onRepairFail(String msg) {
        // True only when from is a substring of "FROM_LOGIN", for example exactly "FROM_LOGIN".
        // Once "|重试次数1" is appended, the check fails and the failure is reported.
        if (FROM_LOGIN.contains(getFrom())) {
            Logger.i("onRepairFail" + msg);
        } else {
            ysdkInterface.sendResult(201, msg + "|" + getFrom());
        }
    }


    /**
     * 补单 失败
     */
    public void onCostError(final int code, final String msg) {
        if (FROM_LOGIN.contains(getFrom())) {
            Logger.i("登录中触发的补单");
        } else {
            ysdkInterface.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ysdkInterface.sendResult(201, code + "|" + msg + "|" + getFrom());
                }
            });
        }
    }

    /**
     * 补单 成功
     */
    public void onCostSuccess(final String msg) {
        ysdkInterface.getActivity().runOnUiThread(new Runnable() {


            @Override
            public void run() {
                // The cached order is removed only after a successful repair; failures leave it
                // for a later attempt.
                OrdersCache.remove(ysdkInterface.getActivity(), getOpenId());
                ysdkInterface.sendResult(200, msg + "|" + getFrom());
            }
        });
    }

    /**
     * 补单 余额不足
     */
    public void onCostNoMoney(final int code, final String msg) {
        // Same login check as onRepairFail: a repair started during login only logs the shortage.
        if (FROM_LOGIN.contains(getFrom())) {
            Logger.i("登录中触发的补单" + msg);
        } else {
            ysdkInterface.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ysdkInterface.sendResult(201, code + "|" + msg + "|" + getFrom());
                }
            });
        }
    }
}
