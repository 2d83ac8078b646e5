/*
 * Checks the executor's smaller parts on a Robolectric activity: the orders table keyed by user
 * and product, the payment dialog's labels, buttons and balance check, and the permission request.
 * JUnit makes a new instance for each test, so every test gets a fresh activity.
 */
package com.renvanex.platform.executor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.renvanex.platform.executor.db.DBUtils;
import com.renvanex.platform.executor.ui.PaymentUi;
import com.renvanex.platform.executor.ui.UiKit;
import com.renvanex.platform.executor.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExecutorPartsTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void ordersTableInsertsFindsListsAndDeletes() {
        DBUtils db = new DBUtils(activity);
        // Three rows over two users and two products, so the lookups below tell both keys apart:
        // p1 exists for u1 and for u2.
        db.insert("u1", "order-a", "p1");
        db.insert("u1", "order-b", "p2");
        db.insert("u2", "order-c", "p1");
        assertEquals("order-b", db.checkOrder("u1", "p2"));
        // orderAll lists only u1's orders, here in the order they were inserted.
        assertEquals(Arrays.asList("order-a", "order-b"), db.orderAll("u1"));
        // Deleting u1's p1 row must leave u2's p1 row, as the last check shows.
        db.delete("u1", "p1");
        assertNull(db.checkOrder("u1", "p1"));
        assertEquals("order-c", db.checkOrder("u2", "p1"));
    }

    Dialog show(int price, int balance, List<Integer> clicks) {
        // clicks::add records each button code the dialog reports; the latest dialog is the one
        // just shown.
        PaymentUi.showDialog(activity, price, balance, clicks::add);
        return ShadowDialog.getLatestDialog();
    }

    void click(Dialog dialog, String idName) {
        UiKit.castViewById(activity, dialog, idName).performClick();
    }

    @Test
    public void paymentDialogButtonsReachTheListener() {
        List<Integer> clicks = new ArrayList<>();
        Dialog dialog = show(6, 10, clicks);
        // Price 6 and balance 10 show up in the labels as 价格：6 and 余额：10.
        assertEquals("价格：6", ((TextView) UiKit.castViewById(activity, dialog, "pay_product_price")).getText());
        assertEquals("余额：10", ((TextView) UiKit.castViewById(activity, dialog, "bf_score_label")).getText());
        // The first dialog is closed by its click, as the final check shows, so a new dialog is
        // shown for each next button; the codes arrive in click order: recharge, cost, cancel.
        click(dialog, "btnRecharge");
        click(show(6, 10, clicks), "btnPay");
        click(show(6, 10, clicks), "bf_pay_back_btn");
        assertEquals(Arrays.asList(PaymentUi.RECHARGE, PaymentUi.COST, PaymentUi.CANCEL), clicks);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void balanceBelowThePriceKeepsThePaymentDialogOpen() {
        List<Integer> clicks = new ArrayList<>();
        Dialog dialog = show(6, 5, clicks);
        // With balance 5 below price 6, pay is refused: the dialog stays open, no code reaches the
        // listener and the toast 余额不足请充值 appears.
        click(dialog, "btnPay");
        assertTrue(dialog.isShowing());
        assertTrue(clicks.isEmpty());
        assertEquals("余额不足请充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionsNotYetGrantedAreAskedFor() {
        ShadowActivity shadow = shadowOf(activity);
        // With phone state and logs granted, check asks only for write and then read storage,
        // under request code 1024.
        shadow.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_LOGS);
        new PermissionUtils(activity).check();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The new activity sees the grants made through the first one's shadow, so with all four
        // permissions named here granted, check requests nothing.
        shadow.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        new PermissionUtils(granted).check();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
