/*
 * Shows a modal payment dialog with the product price and the user's balance, and reports the
 * user's choice as one of three int codes. The public showDialog builds three click handlers.
 * Recharge and close always dismiss the dialog and report RECHARGE or CANCEL. Pay reports COST
 * only when the balance covers the price; otherwise it shows a toast and leaves the dialog open.
 * The private overload sets up the layout, fills the two labels and attaches the handlers, and one
 * static dialog field tracks the shown dialog between showDialog and dismiss.
 */
package com.renvanex.platform.executor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class PaymentUi extends UiKit {

    /**
     * Result codes passed to YsdkClickListener.onClick, telling which button closed the dialog.
     */
    public final static int RECHARGE = 1;
    public final static int COST = 2;
    public final static int CANCEL = 3;


    static final String ID_BTN_RECHARGE = "btnRecharge";
    static final String ID_BTN_PAY = "btnPay";
    static final String ID_CLOSE = "bf_pay_back_btn";
    static final String ID_PRODUCT_PRICE = "pay_product_price";
    static final String ID_BALANCE = "bf_score_label";

    static final String ID_TITLE = "bf_title_label";


    static final String LAYOUT_PAYMENT = "bf_pay_dialog";
    static final String STYLE_DIALOG = "payDialog";
    static Dialog dialog;

    public interface YsdkClickListener {
        public void onClick(int result);
    }

    public static void showDialog(final Activity activity,final int price,final int balance, final YsdkClickListener listener) {
        PaymentUi.showDialog(activity,price, balance,new OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentUi.dismiss();
                listener.onClick(RECHARGE);
            }
        }, new OnClickListener() {

            public void onClick(View v) {
                // Equal amounts count as enough: with price 10 and balance 10 COST is reported,
                // while balance 9 shows the recharge toast and keeps the dialog up.
                if(balance<price){
                    showToast(activity,"余额不足请充值");
                }else{
                    PaymentUi.dismiss();
                    listener.onClick(COST);
                }
            }
        }, new OnClickListener() {

            public void onClick(View v) {
                PaymentUi.dismiss();
                listener.onClick(CANCEL);
            }
        });
    }

    private static void showDialog(final Activity activity,final int price,final int balance,
                                   final OnClickListener recharge,
                                   final OnClickListener pay,
                                   final OnClickListener close) {
        // Closes any earlier payment dialog first so the static field never loses track of a
        // dialog still showing.
        PaymentUi.dismiss();
        dialog = new Dialog(activity, PaymentUi.getResId(activity, STYLE_DIALOG, "style"));
        dialog.setContentView(PaymentUi.getResId(activity, LAYOUT_PAYMENT, "layout"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView productPriceText = (TextView) PaymentUi.castViewById(activity, dialog, ID_PRODUCT_PRICE);
        // The label's text from the layout serves as the format pattern for one integer: a pattern
        // "Price: %d" with price 6 becomes "Price: 6", and a pattern with no specifier stays
        // unchanged.
        productPriceText.setText(String.format(productPriceText.getText().toString(),price));

        TextView balanceText = (TextView) PaymentUi.castViewById(activity, dialog, ID_BALANCE);
        // The balance label follows the same rule, with balance as the argument.
        balanceText.setText(String.format(balanceText.getText().toString(),balance));


        View btn_recharge = PaymentUi.castViewById(activity, dialog, ID_BTN_RECHARGE);
        btn_recharge.setOnClickListener(recharge);

        View btn_pay = PaymentUi.castViewById(activity, dialog, ID_BTN_PAY);
        btn_pay.setOnClickListener(pay);

        View btn_close = PaymentUi.castViewById(activity, dialog, ID_CLOSE);
        btn_close.setOnClickListener(close);
        dialog.show();
    }

    private static void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
