// Stand-in for Tencent YSDK (a store sign-in and billing service that cannot be had here): only
// what the plugin calls or reads.
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
}
