// Stand-in for Tencent YSDK (a store sign-in and billing service that cannot be had here): only
// what the plugin calls or reads.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret = -1;
    public int flag = -1;
    public String msg = "";
    /** With ret 0: 0 paid, 1 cancelled, 2 unknown, -1 error. */
    public int payState = -1;
}
