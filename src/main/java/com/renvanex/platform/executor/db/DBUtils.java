/*
 * Thin logging wrapper over the DBBaseData singleton: each method logs its arguments or result and
 * delegates to the matching query, insert or delete.
 */
package com.renvanex.platform.executor.db;

import android.content.Context;

import com.renvanex.ymnsdk.util.Logger;

import java.util.List;

public class DBUtils {
    private DBBaseData baseData;

    public DBUtils(Context context) {
        baseData = DBBaseData.getInstance(context);
    }

    /**
     * 查询对应的check_orderid
     *
     * @param userId
     */
    public String checkOrder(String userId, String productid) {
        Logger.i("checkOrder userId---" + userId + "--productid" + productid);
        return baseData.select(userId, productid);
    }

    public void insert(String userId, String orderInfo, String productId) {
        long id = baseData.insert(userId, orderInfo, productId);
        // The logged value is the new row id, or -1 when the insert failed.
        Logger.i("insert id---" + id);
    }

    public void delete(String userId, String productId) {
        // The value is the number of rows removed, not a row id.
        int id = baseData.delete(userId, productId);
        Logger.i("delete id---" + id);
    }

    public List<String> orderAll(String userId) {
        Logger.i("orderAll userId---" + userId);
        return baseData.selectAll(userId);
    }
}
