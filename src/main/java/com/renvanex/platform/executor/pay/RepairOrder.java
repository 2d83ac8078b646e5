/*
 * Resends the order cached for the callback's openId to the order-notify server. It reads the
 * cached JSON, parses it into a map, records trade_code as the order number, then passes the
 * notify URL and the wrapped request body to CostHelper. When no map can be built, the failure
 * goes to onRepairFail instead.
 */
package com.renvanex.platform.executor.pay;

import android.app.Activity;

import com.renvanex.platform.executor.util.CostHelper;
import com.renvanex.platform.executor.util.OrdersCache;
import com.renvanex.ymnsdk.util.thridsdk.YmnGsonUtil;

import java.util.Map;

public class RepairOrder {
    private YsdkPayCallback ysdkPayCallback;

    public RepairOrder(YsdkPayCallback ysdkPayCallback) {
        this.ysdkPayCallback = ysdkPayCallback;
    }

    public void repair(Activity act) {
        String json = OrdersCache.read(act, ysdkPayCallback.getOpenId());
        Map params = null;
        try {
            params = YmnGsonUtil.getMapFrom(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (params != null) {
            String trade_code = (String) params.get("trade_code");
            ysdkPayCallback.setOrder_no(trade_code);
            CostHelper helper = new CostHelper(ysdkPayCallback);
            String orderNotifyUrl = ysdkPayCallback.getOrderNotifyUrl(params);
            String reqData = ysdkPayCallback.getReqData(json);
            helper.request(act, orderNotifyUrl, reqData);
        } else {
            ysdkPayCallback.onRepairFail("缓存中没有订单");
        }
    }


}
