/*
 * Connects the host plugin framework to the YSDK library. Lifecycle calls are forwarded to
 * YSDKApi, login, payment and anti-addiction events arrive through the listener interfaces, and
 * outcomes go back to the host as numeric codes through sendResult. Login starts either from the
 * stored login record or from a platform-choice dialog, and both paths end in queryUserInfo, whose
 * OnRelationNotify reply produces the 102 success result. A main-looper Handler, with this object
 * as its callback, runs delayed checks by message code: 0 for a login with no reply, 1 for a
 * payment with no reply, 2 for a pending forced logout and 3 for order repair after login. The
 * begin methods schedule these messages, and the end methods or later callbacks remove them, so
 * the flags logined, onLogin, onPay and the fix flags decide what fires.
 */
package com.renvanex.ymnsdk.ysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.renvanex.platform.executor.pay.RepairOrder;
import com.renvanex.platform.executor.pay.YsdkPay;
import com.renvanex.platform.executor.pay.YsdkPayCallback;
import com.renvanex.platform.executor.ui.LoginUi;
import com.renvanex.platform.executor.util.PayEeventUtils;
import com.renvanex.ymnsdk.feature.YmnDataBuilder;
import com.renvanex.ymnsdk.feature.plugin.YmnChannelInterface;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;
import com.renvanex.ymnsdk.util.YmnUtilsdk;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用宝sdk渠道插件
 */
@YPlugin(entrance = YPlugin.Entrance.ACTIVITY, strategy = YPlugin.Policy.FORCE)
public class YsdkInterface extends YmnChannelInterface implements BuglyListener, UserListener,Handler.Callback,AntiAddictListener,AntiRegisterWindowCloseListener{

    public static final String TAG = "ymnsdk";


    /**
     * Set when a dialog login is pending and the app resumes with no login reply; message 0 only
     * reports 106 while this is still true.
     */
    private boolean needBugFix;
    /**
     * Created only by the call that sees isFirst true, so it stays null on any later instance, and
     * every schedule or cancel below checks for null first.
     */
    private Handler handler;
    //只在第一次初始化时注册监听
    private static volatile boolean isFirst = true;
    /**
     * True from notifyLoginSuccess until a logout path clears it; while it is true, a flag-0
     * OnLoginNotify skips the second user-info query.
     */
    private volatile boolean logined;
    /**
     * Replaced by a fresh getLoginRecord in login, pay and updatePayToken, and by the reply in
     * OnLoginNotify, so order repair uses the open_id from whichever of these ran last.
     */
    private UserLoginRet loginRet ;
    /**
     * Set only when the user picks a platform in the dialog, and cleared by the 0, 1001, 1002,
     * 1004, 2000 and 2002 replies; it gates the no-reply login check on resume.
     */
    private boolean onLogin;

    //弹窗提示
    private static final int QIANGZHI_LOGOUT_TIP = 0x0f0;
    //防沉迷走强制登出流程
    private static final int QIANGZHI_LOGOUT = 0x0f1;
    //防沉迷指令是否正在执行
    private static boolean mAntiAddictExecuteState;

    /**
     * First person from the last non-empty relation reply; it is never reset, so an empty reply
     * leaves the earlier value in place for the nickname and pictures.
     */
    private PersonInfo personInfo;

    @Override
    public void onInit(Context context){
        super.onInit(context);
        PayEeventUtils.init(this);
        Logger.i("应用宝初始化 onInit " + isFirst );
        // Only the first of onInit or onCreate to run registers the listeners and creates the
        // handler; the later call sees isFirst false and skips this block.
        if (isFirst) {
            isFirst = false;
            //msdk 需要先调用 onCreate 没有办法 只能传进行去
            try {
                // A failure here is only logged, and the listeners below are still registered.
                YSDKApi.onCreate(getActivity());
            }catch (Exception e){
                e.printStackTrace();
                Logger.i("应用宝初始化 onInit");
            }
            YSDKApi.setUserListener(this);
            YSDKApi.setBuglyListener(this);
            //防沉迷监听
            YSDKApi.setAntiAddictListener(this);
            //防沉迷关闭实名认证弹窗监听
            YSDKApi.setAntiRegisterWindowCloseListener(this);
            Logger.i("onInit " + isFirst );
            handler = new Handler(Looper.getMainLooper(), this);
        }

        // This check runs on every call, not just the first, so permissions are switched on as
        // soon as privacy consent exists.
        if(YmnUtilsdk.isAgreeprivacy()){
            //开启权限申请
            YSDKApi.setSensitivePermissionSwitchStatus(true);
        }

        Logger.i("onInit" + isFirst );
        YSDKApi.handleIntent(getActivity().getIntent());
        // Both codes are sent with no payload on every onInit, including later calls that skip
        // registration.
        sendResult(100,null);
        sendResult(205,null);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Logger.i("应用宝初始化 onCreate " +isFirst);
        if (isFirst) {
            isFirst = false;
            //msdk 需要先调用 onCreate 没有办法 只能传进行去
            try {
                YSDKApi.onCreate(getActivity());
            }catch (Exception e){
                e.printStackTrace();
                Logger.i("应用宝初始化 onCreate ");
            }
            YSDKApi.setUserListener(this);
            YSDKApi.setBuglyListener(this);
            //防沉迷监听
            YSDKApi.setAntiAddictListener(this);
            //防沉迷关闭实名认证弹窗监听
            YSDKApi.setAntiRegisterWindowCloseListener(this);
            handler = new Handler(Looper.getMainLooper(), this);
            // Only this path sets the main activity, so it is set only when onCreate runs before
            // onInit; the class name comes from the YSDK_MAIN_ACTIVITY meta-data.
            String path = getMetaData("YSDK_MAIN_ACTIVITY");
            YSDKApi.setMainActivity(path);
        }
        if (YmnUtilsdk.isAgreeprivacy()){
            //开启权限申请
            YSDKApi.setSensitivePermissionSwitchStatus(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("onPause");
        // Pause is forwarded only when the plugin context is an Activity.
        if (getContext() instanceof Activity) {
            YSDKApi.onPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("onResume");
        if(getContext() instanceof Activity){
            if (getActivity() != null) {
                YSDKApi.onResume(getActivity());
            }
        }
        // Returning to the foreground is where a login or payment that left the app without a
        // reply is noticed; each begin method checks its own flag before scheduling anything.
        __fixNoCallbackBugBegin();
        __fixNoPayCallbackBugBegin();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("onStop ");
        // Unlike pause and resume, stop, restart and destroy are forwarded without checking the
        // context type.
        YSDKApi.onStop(getActivity());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.i("onRestart ");
        YSDKApi.onRestart(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("onDestroy ");
        YSDKApi.onDestroy(getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i("onNewIntent");
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("onActivityResult ");
        YSDKApi.onActivityResult(requestCode,resultCode,data);

    }

    //触发重新回调事件
    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches the delayed checks by what: 0 reports an unanswered login as a 106 cancel, 1
        // runs order repair if the pay check is still armed, 2 logs out after a token problem, and
        // 3 runs login repair unless a payment is in progress. Returning false leaves the message
        // unclaimed.
        switch (msg.what){
            case 0:{
                try {
                    //登录后始终没有回调
                    if (needBugFix) {
                        Log.e(TAG, "------------------------------------------");
                        Log.e(TAG, "------------fix callback bug--------------");
                        Log.e(TAG, "------------------------------------------");
                        //取消登录或者超时返回值 统一106
                        sendResult(106,"没有回调中的取消");
                    }else {
                        Logger.i("----------ignore callback bug-------------");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case 1:{
                // needPayBugFix is cleared by __fixNoPayCallbackBugEnd, so a payment reply inside
                // the 6000 ms window stops this repair.
                if( needPayBugFix ){
                    //补单
                    Logger.i("进入补单");
                    RepairOrderWithNoCall();
                }
                break;
            }
            case 2:{
                logoutIn();
                Logger.i("token失效");
                break;
            }
            case 3:{
                if( !onPay ){
                    RepairOrderWithLogin();
                }

                Logger.i("触发登录补发");
                break;
            }
        }
        return false;
    }

    private void RepairOrderWithNoCall() {
        // Calls event on the last YsdkPay created by pay, if any, before starting repair; repair
        // needs an open_id, so it is skipped when no login record is stored.
        if( ysdkPay != null ) {
            ysdkPay.event();
        }
        if (loginRet != null ) {
            RepairOrder repairOrder = new RepairOrder(new YsdkPayCallback(this, loginRet.open_id, YsdkPayCallback.FROM_NO_CALL));
            repairOrder.repair(getActivity());
        }
    }

    private void RepairOrderWithLogin(){
        if (loginRet != null ) {
            // Same repair as the no-call path, but the callback is tagged FROM_LOGIN and there is
            // no YsdkPay event.
            RepairOrder repairOrder = new RepairOrder(new YsdkPayCallback(this, loginRet.open_id, YsdkPayCallback.FROM_LOGIN));
            repairOrder.repair(getActivity());
        }
    }

    @Override
    public void login() {

        // Cancels a pending forced logout (message 2) so that a fresh login attempt is not undone
        // 3000 ms later.
        __fixSecondCallbackBugEnd();
        loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        // A ret of 0 takes the history path straight to queryUserInfo, whose reply reaches
        // OnRelationNotify; onLogin stays false on this path, so no no-reply check is armed for
        // it.
        if( loginRet.ret == 0 ){
            loginWithHistory( loginRet );
        }else {
            //登录
            loginWithDiyUi();
        }
    }

    void loginWithHistory(UserLoginRet loginRet){
        this.loginRet = loginRet;
        YSDKApi.queryUserInfo(ePlatform.getEnum(loginRet.platform));
    }

    void loginWithDiyUi(){
        LoginUi.showDialog(getActivity(), new LoginUi.YsdkClickListener() {
            @Override
            public void onClick(ePlatform mSelectPlatform) {
                // Marks a login in progress so that, if the app resumes before OnLoginNotify,
                // __fixNoCallbackBugBegin can arm the 3000 ms check.
                onLogin = true;
                YSDKApi.login(mSelectPlatform);
            }
        });
    }

    @Override
    public void OnLoginNotify(UserLoginRet loginRet) {
        Log.w(TAG,"ysdk return OnLoginNotify "+loginRet);
        // Every reply first cancels both the no-reply login check and any pending forced logout;
        // the 3100 and unknown flags then schedule the logout again.
        __fixNoCallbackBugEnd();
        __fixSecondCallbackBugEnd();
        switch (loginRet.flag){
            case 0:{
                onLogin = false;
                this.loginRet = loginRet;
                //更新支付用的token
                updatePayToken(getLoginedData());
                // When already logged in, the reply only refreshes the record and token data;
                // otherwise the user-info query leads to OnRelationNotify and the 102 result.
                if( this.logined ){
                    Logger.i("ysdk is logined, ingore this OnLoginNotify ");
                }else {
                    YSDKApi.queryUserInfo(ePlatform.getEnum(loginRet.platform));
                }
                break;
            }
            //未安装QQ / 未安装微信
            case 1004:
            case 2000:{
                onLogin = false;
                // Flag 1004 shows the QQ message and 2000 the WeChat one; both report 105 with the
                // flag appended to the message.
                LoginUi.showToast(getActivity(),loginRet.flag== 1004?"未安装QQ":"未安装微信");
                sendResult(105, loginRet.msg + "QQ_NotInstall WX_NotInstall  |" +  loginRet.flag);
                break;
            }
            //用户取消授权
            case 1001:
            case 2002:{
                onLogin = false;
                sendResult(106,"用户取消授权");
                break;
            }
            //Login_TokenInvalid
            case 3100:{
                Logger.i("YsdkInterface Login_TokenInvalid , 这个暂时不考虑");
                // Schedules message 2, which calls logoutIn after 3000 ms unless login,
                // notifyLoginSuccess or another OnLoginNotify cancels it first.
                __fixSecondCallbackBugBegin();
                break;
            }
            //未实名认证
            case 3103:{
                // Only logged: no result is sent, and onLogin stays set.
                Logger.d("您的账号没有实名认证，请完成实名认证后重试");
                break;
            }
            //Login_User_Logout
            case 3105:{
                Logger.d("您的账号没有实名认证，Login_User_Logout");
                // Logs out and reports 106 with detail 106002, while closing the real-name window
                // reports 106001.
                logoutIn();
                sendResult(106,"106002");
                break;
            }
            //QQ_LoginFail
            case 1002: {
                onLogin = false;
                Logger.i("QQ_LoginFail,这个暂时不考虑");
                logined = false;
                sendResult(105, "(QQ_LoginFail" + loginRet.flag + "|" +  loginRet.msg + ")");
                break;
            }
            default:{
                Logger.i("这个是 default");
                // Unlisted flags take the same delayed-logout path as 3100.
                __fixSecondCallbackBugBegin();
                break;
            }
        }
    }

    /**
     * Arms message 0 only while a dialog login is pending and not yet completed. For example, the
     * user picks QQ and returns without OnLoginNotify; 3000 ms later handleMessage sends 106,
     * unless a reply has removed the message.
     */
    public void __fixNoCallbackBugBegin(){
        if( onLogin ) {
            if (!logined) {
                Logger.i("YsdkInterface 登陆没有回调");
                needBugFix = true;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        }
    }

    /**
     * Disarms the login no-reply check by clearing the flag and removing any pending message 0.
     */
    void __fixNoCallbackBugEnd(){
        Logger.i("YsdkInterface  __fixNoCallbackBugEnd 登陆回调了");
        needBugFix = false;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }


    /**
     * A repeat call queues a second message 2; __fixSecondCallbackBugEnd removes all of them at
     * once.
     */
    void __fixSecondCallbackBugBegin(){
        Logger.i("YsdkInterface  token失效 __fixSecondCallbackBugBegin ");
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    /**
     * Schedules message 3, the post-login order repair, 3000 ms ahead; nothing cancels it, and
     * handleMessage checks onPay again when it fires.
     */
    void __fixLoginRepairOrderBug(){
        Logger.i("YsdkInterface  token失效 __fixSecondCallbackBugBegin ");
        if (handler != null) {
            handler.sendEmptyMessageDelayed(3, 3000);
        }
    }
    /**
     * Called from login, OnLoginNotify and notifyLoginSuccess, so any of these stops a pending
     * forced logout.
     */
    void __fixSecondCallbackBugEnd(){
        Logger.i("YsdkInterface __fixSecondCallbackBugEnd");
        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    /**
     * Armed by __fixNoPayCallbackBugBegin and cleared by __fixNoPayCallbackBugEnd; message 1 only
     * repairs while it is true.
     */
    private volatile boolean needPayBugFix;
    /**
     * Set by each pay call that finds a logged-in record; the no-reply repair calls event on it.
     */
    private YsdkPay ysdkPay;
    /**
     * onPay is set from outside through this setter; within this class it is only cleared, by the
     * two pay-fix methods.
     */
    public void setOnPay(boolean onPay) {
        this.onPay = onPay;
    }

    private volatile boolean onPay = false;
    public void __fixNoPayCallbackBugBegin(){
        Logger.i("YsdkInterface 进入__fixNoPayCallbackBugBegin");
        // Runs on every resume but acts only when a payment is marked as started; clearing onPay
        // arms the check once per payment, and the payment reply then has 6000 ms before message 1
        // triggers repair.
        if(!onPay ){
            return;
        }
        Logger.i("YsdkInterface 进入__fixNoPayCallbackBugBegin");
        onPay = false;
        needPayBugFix = true;
        if (handler != null) {
            Logger.i("YsdkInterface handler");
            handler.sendEmptyMessageDelayed(1, 6000);
        }
    }

    public void __fixNoPayCallbackBugEnd(){
        Logger.i("接到回调了 __fixNoPayCallbackBugEnd");
        // Clearing onPay here also lets a message 3 that fires later run login repair.
        onPay = false;
        needPayBugFix = false;
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        // Flags 0 and 3303 go to the first branch and, like 3302, are only printed; 3301 and every
        // other flag log out, clear logined and report 107 with different messages.
        if (ret.flag == 0 || ret.flag == 3303){
            //game logic
            System.out.println("login success flag:" + ret.flag);
        }else if (ret.flag == 3302){
            System.out.println("User_UrlLogin");
        }else if (ret.flag == 3303){
            //reload account
            System.out.println("diff account");
        }else if (ret.flag == 3301){
            System.out.println("need login");
            YSDKApi.logout();
            logined = false;
            sendResult(107,"没有有效的票据，登出游戏让用户重新登录");
        }else{
            //logout
            System.out.println("logout");
            YSDKApi.logout();
            logined = false;
            sendResult(107,"登出");
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        //只取persons中的第一个
        Log.w(TAG," ysdk return OnRelationNotify "+ret);
        try {
            // With no persons, the stored personInfo is left as it was, and login success is still
            // reported.
            if ( ret.persons != null ){
                if( ret.persons.size() > 0 ){
                    personInfo = ret.persons.firstElement();
                }
            }
            // Any exception while building the success result becomes a 105 failure plus a logout.
            notifyLoginSuccess( loginRet , personInfo );
        }catch (Exception e){
            sendResult(105, "登录方式异常，登录失败 OnRelationNotify" + e.getMessage());
            YSDKApi.logout();
            logined = false;
        }
    }

    /**
     * Marks the session logged in, cancels the pending forced logout and, when no payment is in
     * progress, schedules message 3 so orders are repaired 3000 ms later. The 102 result carries
     * open_id as uid, the access token as session and pf as uname; logintype is qq only for
     * ePlatform.QQ and wx for anything else.
     */
    public void notifyLoginSuccess(UserLoginRet ret,PersonInfo personInfo){
        String nickName ="";
        if( personInfo != null ){
            nickName = personInfo.nickName;
        }
        __fixSecondCallbackBugEnd();
        logined = true;
        if( !onPay ){
            //登录成功 但是没有支付 尝试补单
            __fixLoginRepairOrderBug();
        }
        // 登录成功，拉取用户信息之后的回调返回值
        ePlatform platform = ePlatform.getEnum(ret.platform);
        YmnDataBuilder.createJson(this)
                .append( "uid",ret.open_id)
                .append( "session",ret.getAccessToken())
                .append( "uname",ret.pf)
                .append( "nick_name",nickName)
                .append( "logintype",platform == ePlatform.QQ?"qq":"wx")
                .sendResult( 102 , getLoginExt() );

    }

    /**
     * Builds extra login data from the stored loginRet and personInfo; an exception is logged, and
     * the keys added before it are still returned, so the result may be empty.
     */
    public Object getLoginExt() {
        JSONObject object = new JSONObject();
        try{
            object.put("logintype",ePlatform.getEnum(loginRet.platform)==ePlatform.QQ?"qq":"wx");
            if( personInfo != null ) {
                object.put("picture_small",personInfo.pictureSmall);
                object.put("picture_middle",personInfo.pictureMiddle);
                object.put("picture_large",personInfo.pictureLarge);
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.i("getLoginExt:" + e.getMessage());
        }
        return object;
    }

    @YFunction(name = "logout")
    @Override
    public void logout() {
        // Unlike logoutIn, which only ends the YSDK session and clears logined, this also tells
        // the host with 107 and an empty message.
        logoutIn();
        sendResult(107, "");
    }

    public void logoutIn() {
        YSDKApi.logout();
        logined = false;
    }

    @Override
    public String getPluginId() {
        return "10086";
    }
    @Override
    public String getPluginName() {
        return "ysdk";
    }
    @Override
    public int getPluginVersion() {
        return 90;
    }

    @Override
    public String getSdkVersion() {
        return "1.7.7";
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // No extra crash data or message is supplied to the Bugly listener; both callbacks return
        // null.
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    @Override
    public void onLogin(Map<String, String> data) {
        super.onLogin(data);
        //登录成功把登录的token数据传到应用宝用于充值的时候校验
        updatePayToken( data );
    }

    /**
     * Adds the YSDK credentials to the caller's map in place, and a null map is ignored. It also
     * replaces loginRet with a fresh login record, so the values come from the current YSDK
     * session, not from any earlier loginRet.
     */
    private void updatePayToken(Map<String,String> data){
        if( data == null ){ return; }
        Logger.i("update ysdk pay token");
        loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);

        data.put("openid",loginRet.open_id );
        data.put("openkey", loginRet.getAccessToken());
        data.put("pay_token",loginRet.getPayToken());
        Logger.d("pay_token :"+loginRet.getPayToken());
        data.put("pf",loginRet.pf );
        data.put("pfkey",loginRet.pf_key);
        // Same two-way mapping as the login result: qq only for ePlatform.QQ, otherwise wx.
        data.put("type",ePlatform.getEnum(loginRet.platform)==ePlatform.QQ?"qq":"wx");
        data.put("version","2.0");
    }

    @Override
    public void pay(Map<String, String> data) {
        super.pay(data);
        // Re-reads the login record; a flag of 0 lets YsdkPay check the order with a callback
        // tagged FROM_PAY, and anything else logs out and sends 201 with 212.
        loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        if( loginRet.flag == 0 ){
            ysdkPay = new YsdkPay( new YsdkPayCallback( this, loginRet.open_id , YsdkPayCallback.FROM_PAY ));
            ysdkPay.checkOrder(data,getActivity());
        }else {
            logoutIn();
            //没有登录玩家就被踢下线，应用宝被腾讯踢下线，这里踢下线
            sendResult(201,"212");
        }
    }

    //防沉迷
    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        // Only ret 0 is acted on; every case of the ruleFamily switch is empty, so all rule
        // families reach executeInstruction the same way, and a JSON error is only printed.
        if( antiAddictRet.ret == 0 ){
            switch (antiAddictRet.ruleFamily){
                case "xg_alltime_noplaytime":{
                    break;
                }
                case "xg_work_noplay":{
                    break;
                }
                case "xg_work_tip":{
                    break;
                }
                case "xg_holiday_noplay":{
                    break;
                }
                case "xg_holiday_tip":{
                    break;
                }
            }
            try {
                executeInstruction(antiAddictRet);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //防沉迷
    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
        // Handled exactly like onLoginLimitNotify.
        if( antiAddictRet.ret == 0 ){
            switch (antiAddictRet.ruleFamily){
                case "xg_alltime_noplaytime":{
                    break;
                }
                case "xg_work_noplay":{
                    break;
                }
                case "xg_work_tip":{
                    break;
                }
                case "xg_holiday_noplay":{
                    break;
                }
                case "xg_holiday_tip":{
                    break;
                }
            }
            try {
                executeInstruction(antiAddictRet);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //防沉迷主要逻辑
    private void executeInstruction(AntiAddictRet antiAddictRet) throws JSONException {
        // Only types 1, 2 and 3 are acted on. The payload is a JSON object with title and content;
        // modal 1 sends it under QIANGZHI_LOGOUT (0x0f1), and any other modal under
        // QIANGZHI_LOGOUT_TIP (0x0f0).
        int modal = antiAddictRet.modal;
        int type = antiAddictRet.type;
        if ((type == 1 ||
                type == 2 || type == 3) && !mAntiAddictExecuteState) {
            // The static flag is set before sendResult and reset right after it, so it only blocks
            // a second instruction that arrives while the result is being sent.
            mAntiAddictExecuteState = true;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title",antiAddictRet.title);
            jsonObject.put("content",antiAddictRet.content);
            if (modal == 1) {
                //强制登出
                sendResult( QIANGZHI_LOGOUT , jsonObject.toString() );

            } else {
                sendResult( QIANGZHI_LOGOUT_TIP , jsonObject.toString() );
            }

            changeExecuteState(false);
            // Execution is reported to YSDK with the current time in milliseconds, after the
            // result has been sent.
            YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
        }
    }
    //修改防沉迷指令执行状态
    private static void changeExecuteState(boolean b) {
        mAntiAddictExecuteState = b;
    }
    //防沉迷实名认证弹窗关闭监听
    @Override
    public void onWindowClose() {
        logoutIn();
        // Closing the real-name window logs out of YSDK, clears logined and reports 106 "106001".
        sendResult(106,"106001");
        Logger.d("关闭实名认证弹窗");
    }
    //进入游戏场景/关卡/副本等 进入时回调YSDKApi.setAntiAddictGameStart()接口 退出游戏场景/关卡/副本等 退出回调YSDKApi.setAntiAddictGameEnd()接口
    @YFunction(name = "YSDK_AntiAddictGameStart")
    public void AntiAddictGameStart() {
        YSDKApi.setAntiAddictGameStart();
    }

    @YFunction(name = "YSDK_AntiAddictGameEnd")
    public void AntiAddictGameEnd() {
        YSDKApi.setAntiAddictGameEnd();
    }

}
