/*
 * Checks the YSDK plugin's init, login, logout and anti-addiction handling through the result
 * codes it sends and the state YSDKApi records. Login goes through the dialog or a stored record,
 * while notices and login flags are fed straight into the plugin's callbacks.
 */
package com.renvanex.ymnsdk.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renvanex.ymnsdk.util.YmnUtilsdk;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class YsdkInterfaceTest extends PluginTestBase {

    @Test
    public void initReportsReadyAndHandsTheMainActivityToYsdk() {
        // Init sends 100 and 205 with null messages and registers the host's class name as the
        // main activity.
        assertEquals(Arrays.asList("100 null", "205 null"), initResults);
        assertEquals("com.renvanex.ymnsdk.example.ExampleActivity", YSDKApi.getMainActivity());
        // The sensitive permission switch stays off until privacy is agreed; a later onInit then
        // turns it on.
        assertFalse(YSDKApi.getSensitivePermissionSwitchStatus());
        YmnUtilsdk.setAgreeprivacy(true);
        plugin.onInit(host);
        assertTrue(YSDKApi.getSensitivePermissionSwitchStatus());
    }

    @Test
    public void loginThroughTheDialogEndsIn102() throws Exception {
        // With wx, the uid is the wx player, the session is not empty, and logintype wx appears
        // both at top level and in ext.
        JSONObject login = loginWith("btn_wx");
        assertEquals("standin_wx_player", login.getString("uid"));
        assertTrue(login.getString("session").length() > 0);
        assertEquals("wx", login.getString("logintype"));
        assertEquals("wx", login.getJSONObject("ext").getString("logintype"));
    }

    @Test
    public void loginWithAStoredRecordSkipsTheDialog() throws Exception {
        loginWith("btn_qq");
        // A second login uses the stored record: no new dialog is shown and the result still says
        // qq.
        int dialogs = ShadowDialog.getShownDialogs().size();
        plugin.login();
        String result = next();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("qq", new JSONObject(result.substring(4)).getString("logintype"));
    }

    @Test
    public void logoutReports107AndEndsTheLogin() throws Exception {
        loginWith("btn_qq");
        plugin.logout();
        // 107 with an empty message; afterwards the stored login record's flag is not 0.
        assertEquals("107 ", next());
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertNotEquals(0, record.flag);
    }

    @Test
    public void onLoginFillsTheMapWithThePayToken() throws Exception {
        JSONObject login = loginWith("btn_qq");
        Map<String, String> data = new HashMap<>();
        // onLogin fills the game's map: openid and openkey equal the uid and session of the 102
        // result, plus pay_token, pf, pfkey and type qq.
        plugin.onLogin(data);
        assertEquals(login.getString("uid"), data.get("openid"));
        assertEquals(login.getString("session"), data.get("openkey"));
        assertTrue(data.get("pay_token").length() > 0);
        assertEquals("standin-qq", data.get("pf"));
        assertTrue(data.get("pfkey").length() > 0);
        assertEquals("qq", data.get("type"));
    }

    @Test
    public void antiAddictionNoticesAndTheRealNameWindow() throws Exception {
        loginWith("btn_qq");
        AntiAddictRet notice = new AntiAddictRet();
        notice.type = 1;
        notice.modal = 1;
        notice.title = "t";
        notice.content = "c";
        // A modal login-limit notice gives 241 and a non-modal time-limit notice 240, both
        // carrying title and content as JSON; type 4 sends nothing.
        plugin.onLoginLimitNotify(notice);
        assertEquals("241 {\"title\":\"t\",\"content\":\"c\"}", next());
        notice.modal = 0;
        plugin.onTimeLimitNotify(notice);
        assertEquals("240 {\"title\":\"t\",\"content\":\"c\"}", next());
        notice.type = 4;
        plugin.onTimeLimitNotify(notice);
        assertTrue(host.results.isEmpty());
        // Closing the window reports 106 106001, and a new login afterwards still works.
        plugin.onWindowClose();
        assertEquals("106 106001", next());
        loginWith("btn_qq");
    }

    @Test
    public void loginFlagsEndTheLogin() throws Exception {
        // Flags pair by index with result prefixes: 1004 and 2000 give 105, 1001 and 2002 give 106
        // 用户取消授权, 3105 gives 106 106002, and 1002 gives 105 with QQ_LoginFail1002.
        int[] flags = {1004, 2000, 1001, 2002, 3105, 1002};
        String[] results = {"105 ", "105 ", "106 用户取消授权", "106 用户取消授权", "106 106002", "105 (QQ_LoginFail1002|"};
        for (int i = 0; i < flags.length; i++) {
            UserLoginRet ret = new UserLoginRet();
            ret.flag = flags[i];
            plugin.OnLoginNotify(ret);
            assertTrue(flags[i] + "", next().startsWith(results[i]));
        }
    }

    @Test
    public void loginWithNoCallbackReports106ThreeSecondsAfterResume() throws Exception {
        plugin.login();
        click("btn_qq");
        // Swapping the listener after the click means no login callback ever arrives.
        YSDKApi.setUserListener(new UserListener() {
            public void OnLoginNotify(UserLoginRet ret) { }

            public void OnWakeupNotify(WakeupRet ret) { }

            public void OnRelationNotify(UserRelationRet ret) { }
        });
        // The resume starts a three-second wait: nothing at 2.9 s, then at 3 s the result 106
        // 没有回调中的取消.
        controller.pause().resume();
        idleFor(2900);
        assertTrue(host.results.isEmpty());
        idleFor(100);
        assertEquals("106 没有回调中的取消", next());
    }
}
