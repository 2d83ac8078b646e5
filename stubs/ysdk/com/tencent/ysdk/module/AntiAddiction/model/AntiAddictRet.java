// Stand-in for Tencent YSDK (a store sign-in and billing service that cannot be had here): only
// what the plugin calls or reads.
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int modal;
    public int type;
    public String title = "";
    public String content = "";
}
