/*
 * Drives the account screens end to end against the StubServer: the My tab, login, register and
 * reset, settings, and the nickname. The helpers sign in or register through API.getService()
 * directly and write "account" to SharedPref, the same key the screens fill and clear. Clicks go
 * through performClick; results are read from views, the latest toast or dialog, and the intents
 * an activity starts. Answers that arrive off the main thread are awaited with waitFor or settle,
 * and some tests point vbapi.host at a second or stopped server to force failures.
 */
package com.vb.nongjia.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.cookie.CookieManager;
import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.R;
import com.vb.nongjia.app.App;
import com.vb.nongjia.model.UserInfoModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.LoginActivity;
import com.vb.nongjia.ui.MainActivity;
import com.vb.nongjia.ui.RegisterActivity;
import com.vb.nongjia.ui.WebActivity;
import com.vb.nongjia.ui.my.CompanyInfoActivity;
import com.vb.nongjia.ui.my.MessageActivity;
import com.vb.nongjia.ui.my.ModifySimpleActivity;
import com.vb.nongjia.ui.my.MyFocusActivity;
import com.vb.nongjia.ui.my.SettingActivity;
import com.vb.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAccountTest extends AppTestBase {

    /**
     * PHONE with PWD is the account the server already knows, since signIn expects code "0"; NEW
     * is registered during tests through signUp.
     */
    static final String PHONE = "13800138000", PWD = "123456", NEW = "13900139000";

    // ---- helpers shared by the account tests

    /** Signs the seeded user in on the backend through the app's client, and saves the account. */
    static void signIn() {
        // blockingFirst waits for the answer on this thread. "account" is written by hand because
        // the login screen, which would save it, is skipped.
        assertEquals("0", API.getService().login(PHONE, PWD).blockingFirst().getCode());
        pref().putString("account", PHONE);
    }

    /** Registers (and so signs in) a new user with no nickname and no collections. */
    static void signUp(StubServer server, String phone) {
        // The steps must run in order: a token for the phone, then an SMS sent with that token for
        // "regist", then regist with the code the server recorded for the phone.
        String token = API.getService().fetchToken(phone).blockingFirst().getData().getToken();
        API.getService().fetchSMS(phone, token, "regist").blockingFirst();
        API.getService().regist(phone, server.lastCode(phone), PWD).blockingFirst();
        pref().putString("account", phone);
    }

    static SharedPref pref() {
        return SharedPref.getInstance(App.getContext());
    }

    static String toast() {
        // VbToast sets a TextView as the toast's view, so its text is read from there; plain
        // toasts fall back to the shadow's text.
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean enabled(Activity a, int id) {
        return a.findViewById(id).isEnabled();
    }

    /** Clicks the view and returns the intent it started, which must be for the given screen. */
    static Intent opens(Activity a, View root, int id, Class<?> to) {
        // nextStarted fails the test if the click started nothing, and the class-name check makes
        // sure it opened the expected screen.
        root.findViewById(id).performClick();
        Intent i = nextStarted(a);
        assertEquals(to.getName(), i.getComponent().getClassName());
        return i;
    }

    static Intent opens(Activity a, int id, Class<?> to) {
        return opens(a, a.getWindow().getDecorView(), id, to);
    }

    /**
     * Acts on the most recent dialog only, so it must follow the click that opened it.
     */
    static void dialogClick(int id) {
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(id).performClick();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The Main screen on its My tab (the backend offers no update, so no update screen opens). */
    ActivityController<MainActivity> myTab() {
        server.setVersion(1, 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // settle gives the tab's first fetch time to answer before the caller looks at it.
        c.get().findViewById(R.id.rb_my).performClick();
        settle();
        return c;
    }

    static View myView(ActivityController<MainActivity> c) {
        // Looks up the My fragment by its tag "my". Later tests keep this view and query it after
        // each resume.
        return c.get().getSupportFragmentManager().findFragmentByTag("my").getView();
    }

    // ---- my tab

    @Test
    public void myTabShowsTheSignedInUserAndOpensItsEntries() {
        signIn();
        ActivityController<MainActivity> c = myTab();
        MainActivity a = c.get();
        View v = myView(c);
        // waitFor polls because the user info answers on io threads and reaches the view later.
        waitFor("user info", () -> "农家小王".equals(text(v, R.id.login_tv_name)));
        assertTrue(shown(v, R.id.layout_login));
        assertFalse(shown(v, R.id.layout_logout));
        Intent s = opens(a, v, R.id.login_ib_setting, SettingActivity.class);
        // SettingActivity gets the loaded user as the serializable extra "userInfo".
        assertEquals("农家小王", ((UserInfoModel.DataBean) s.getSerializableExtra("userInfo")).getNick_name());
        opens(a, v, R.id.login_cv_focus, MyFocusActivity.class);
        opens(a, v, R.id.login_cv_msg, MessageActivity.class);
        assertEquals(API.HELP_URL, opens(a, v, R.id.login_cv_help, WebActivity.class).getStringExtra("url"));
        opens(a, v, R.id.login_cv_about, CompanyInfoActivity.class);
    }

    @Test
    public void myTabLayoutFollowsAccountCookiesAndFetch() {
        // Nothing is stored yet, so the logged-out layout shows with its own login, help and about
        // entries.
        ActivityController<MainActivity> c = myTab();
        MainActivity a = c.get();
        View v = myView(c);
        assertTrue(shown(v, R.id.layout_logout));
        opens(a, v, R.id.bt_login, LoginActivity.class);
        assertEquals(API.HELP_URL, opens(a, v, R.id.cv_help, WebActivity.class).getStringExtra("url"));
        opens(a, v, R.id.cv_about, CompanyInfoActivity.class);
        // an account without cookies stays logged out, though the stored cookie would sign in
        signIn();
        HttpUrl site = HttpUrl.get(server.baseUrl());
        // Max-Age=0 removes the session cookie while "account" stays set. pause().resume() then
        // runs the tab's resume path again so it checks both.
        new CookieManager(a).saveFromResponse(site, Collections.singletonList(Cookie.parse(site, "NJSESSIONID=; Path=/; Max-Age=0")));
        c.pause().resume();
        settle();
        assertTrue(shown(v, R.id.layout_logout));
        // no nickname: the account name is shown
        signUp(server, NEW);
        c.pause().resume();
        waitFor("name", () -> shown(v, R.id.layout_login) && NEW.equals(text(v, R.id.login_tv_name)));
        // the fetch fails (a backend that does not know the session): logged out again
        StubServer other = StubServer.start(0);
        // The second server does not know the session the first one issued, so the user fetch
        // fails. finally stops it even if the wait times out.
        System.setProperty("vbapi.host", other.baseUrl());
        try {
            c.pause().resume();
            waitFor("logged-out layout", () -> shown(v, R.id.layout_logout));
            assertFalse(shown(v, R.id.layout_login));
        } finally {
            other.stop();
        }
    }

    // ---- login

    @Test
    public void loginSignsInSavesAccountNotPasswordAndFillsItNextTime() {
        LoginActivity a = start(LoginActivity.class, null);
        assertFalse(enabled(a, R.id.bt_login));
        type(a, R.id.et_username, PHONE);
        type(a, R.id.et_pwd, PWD);
        a.findViewById(R.id.bt_login).performClick();
        // The login screen finishes itself once sign-in succeeds.
        waitFor("login", a::isFinishing);
        assertEquals(PHONE, pref().getString("account", null));
        assertNull(pref().getString("pwd", null));
        assertFalse(new CookieManager(a).getCookies().isEmpty());
        LoginActivity again = start(LoginActivity.class, null);
        View v = again.getWindow().getDecorView();
        // Next time the account is filled in but the password is not, so the button stays
        // disabled.
        assertEquals(PHONE, text(v, R.id.et_username));
        assertEquals("", text(v, R.id.et_pwd));
        assertFalse(enabled(again, R.id.bt_login));
    }

    @Test
    public void loginButtonRuleWrongPasswordAndLinks() {
        LoginActivity a = start(LoginActivity.class, null);
        // Button rule as traced: 10 digits disabled, 11 digits starting with 12 disabled, PHONE
        // enabled, then an empty password disabled again.
        type(a, R.id.et_username, "1380013800");
        type(a, R.id.et_pwd, PWD);
        assertFalse(enabled(a, R.id.bt_login));
        type(a, R.id.et_username, "12800138000");
        assertFalse(enabled(a, R.id.bt_login));
        type(a, R.id.et_username, PHONE);
        assertTrue(enabled(a, R.id.bt_login));
        type(a, R.id.et_pwd, "");
        assertFalse(enabled(a, R.id.bt_login));
        type(a, R.id.et_pwd, "654321");
        a.findViewById(R.id.bt_login).performClick();
        waitFor("error", () -> "手机号或密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        // A failed login leaves "account" unset, so the "" default comes back.
        assertEquals("", pref().getString("account", ""));
        // The defaults passed are the opposite of the expected values, so a missing extra would
        // fail the check.
        assertFalse(opens(a, R.id.tv_forgetpwd, RegisterActivity.class).getBooleanExtra("register", true));
        assertTrue(opens(a, R.id.bt_register, RegisterActivity.class).getBooleanExtra("register", false));
    }

    // ---- register and reset

    @Test
    public void registerSendsCodeCountsDownAndSignsUp() {
        RegisterActivity a = start(RegisterActivity.class, new Intent().putExtra("register", true));
        View v = a.getWindow().getDecorView();
        assertEquals("注册", text(v, R.id.tb_title));
        type(a, R.id.et_username, NEW);
        assertTrue(enabled(a, R.id.bt_sendcode));
        a.findViewById(R.id.bt_sendcode).performClick();
        // A send button text ending in "s" marks the count-down.
        waitFor("count-down", () -> text(v, R.id.bt_sendcode).endsWith("s"));
        assertFalse(enabled(a, R.id.bt_sendcode));
        // Each outbox entry reads phone, purpose and code, separated by spaces.
        assertEquals(NEW + " regist " + server.lastCode(NEW), server.outbox().get(0));
        type(a, R.id.et_code, server.lastCode(NEW));
        type(a, R.id.et_pwd, "abc123");
        a.findViewById(R.id.bt_finish).performClick();
        waitFor("registered", a::isFinishing);
        assertEquals(NEW, pref().getString("account", null));
        assertNull(pref().getString("pwd", null));
        assertEquals("0", API.getService().login(NEW, "abc123").blockingFirst().getCode());
    }

    @Test
    public void registerRulesWrongCodeResetAndAgreement() {
        RegisterActivity r = start(RegisterActivity.class, new Intent().putExtra("register", true));
        // Rules as traced: a 10-digit phone disables both buttons; a 5-character password is
        // refused, while 6 and 12 characters are accepted; an empty code disables finish.
        type(r, R.id.et_username, "1390013900");
        type(r, R.id.et_code, "123456");
        type(r, R.id.et_pwd, "abcdef");
        assertFalse(enabled(r, R.id.bt_sendcode));
        assertFalse(enabled(r, R.id.bt_finish));
        type(r, R.id.et_username, NEW);
        assertTrue(enabled(r, R.id.bt_sendcode));
        assertTrue(enabled(r, R.id.bt_finish));
        type(r, R.id.et_pwd, "abcde");
        assertFalse(enabled(r, R.id.bt_finish));
        type(r, R.id.et_pwd, "abcdefghijkl");
        assertTrue(enabled(r, R.id.bt_finish));
        type(r, R.id.et_pwd, "abcdef");
        type(r, R.id.et_code, "");
        assertFalse(enabled(r, R.id.bt_finish));
        assertEquals("https://app.example/ued/html/agreement/C/index.html",
                opens(r, R.id.tv_xieyi, WebActivity.class).getStringExtra("url"));

        RegisterActivity a = start(RegisterActivity.class, new Intent().putExtra("register", false));
        assertEquals("重置密码", text(a.getWindow().getDecorView(), R.id.tb_title));
        type(a, R.id.et_username, PHONE);
        a.findViewById(R.id.bt_sendcode).performClick();
        waitFor("count-down", () -> text(a.getWindow().getDecorView(), R.id.bt_sendcode).endsWith("s"));
        assertFalse(enabled(a, R.id.bt_sendcode));
        String code = server.lastCode(PHONE);
        // Picks a code that cannot match the one sent.
        type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.et_pwd, "654321");
        a.findViewById(R.id.bt_finish).performClick();
        waitFor("wrong code", () -> "验证码错误".equals(toast()));
        // A rejected code enables sending again, and the screen stays open.
        assertTrue(enabled(a, R.id.bt_sendcode));
        assertFalse(a.isFinishing());
        type(a, R.id.et_code, code);
        a.findViewById(R.id.bt_finish).performClick();
        waitFor("reset", a::isFinishing);
        assertNull(pref().getString("pwd", null));
        // Signing in with the new password on the server proves the reset took effect.
        assertEquals("0", API.getService().login(PHONE, "654321").blockingFirst().getCode());
    }

    // ---- settings

    @Test
    public void settingsClearCachePagesAndLogout() throws Exception {
        signIn();
        SettingActivity a = start(SettingActivity.class, null);
        // A file placed in the cache dir shows that clearing deletes the files there; the check
        // runs right after the click, with no waiting.
        File junk = new File(a.getCacheDir(), "junk");
        assertTrue(junk.createNewFile());
        a.findViewById(R.id.cv_clear).performClick();
        assertFalse(junk.exists());
        assertEquals("清理成功", toast());
        assertEquals("https://app.example/ued/html/agreement/C/index.html",
                opens(a, R.id.cv_service_terms, WebActivity.class).getStringExtra("url"));
        assertEquals(API.VERSION_URL, opens(a, R.id.cv_version, WebActivity.class).getStringExtra("url"));
        assertFalse(opens(a, R.id.cv_reset_pwd, RegisterActivity.class).getBooleanExtra("register", true));
        a.findViewById(R.id.btn_logout).performClick();
        assertEquals("确定退出当前帐号吗", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
        // Only the confirm button starts the logout call; the next test checks that cancel does
        // not.
        dialogClick(R.id.tv_dialog_positive);
        waitFor("logout", a::isFinishing);
        // A successful logout sets "account" to "" and leaves the cookie store empty.
        assertEquals("", pref().getString("account", null));
        assertTrue(new CookieManager(a).getCookies().isEmpty());
    }

    @Test
    public void logoutWaitsForConfirmAndReportsFailure() {
        signIn();
        SettingActivity a = start(SettingActivity.class, null);
        a.findViewById(R.id.btn_logout).performClick();
        dialogClick(R.id.tv_dialog_negative);
        settle();
        assertFalse(a.isFinishing());
        // Starting and then stopping a server gives a URL that nothing listens on, so the logout
        // call cannot connect.
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty("vbapi.host", gone.baseUrl());
        a.findViewById(R.id.btn_logout).performClick();
        dialogClick(R.id.tv_dialog_positive);
        waitFor("failure", () -> "账号退出失败！".equals(toast()));
        assertFalse(a.isFinishing());
        // A failed logout keeps both the screen and the stored account.
        assertEquals(PHONE, pref().getString("account", null));
    }

    // ---- nickname

    @Test
    public void nicknameIsSavedReturnedToSettingsAndShownOnMyTab() {
        signIn();
        ActivityController<MainActivity> c = myTab();
        View v = myView(c);
        waitFor("user info", () -> "农家小王".equals(text(v, R.id.login_tv_name)));
        // Settings is started with the intent from the My tab, so it carries the loaded user and
        // its nickname.
        SettingActivity s = start(SettingActivity.class, opens(c.get(), v, R.id.login_ib_setting, SettingActivity.class));
        Intent i = opens(s, R.id.cv_nickname, ModifySimpleActivity.class);
        assertEquals("农家小王", i.getStringExtra("nickName"));
        ModifySimpleActivity m = start(ModifySimpleActivity.class, i);
        type(m, R.id.et_content, "小王二号");
        m.findViewById(R.id.btn_confirm).performClick();
        waitFor("saved", m::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        Intent result = shadowOf(m).getResultIntent();
        assertEquals("小王二号", result.getStringExtra("content"));
        // receiveResult hands the result back to settings as its activity result; the next launch
        // of the editor carries the new name.
        shadowOf(s).receiveResult(i, Activity.RESULT_OK, result);
        assertEquals("小王二号", opens(s, R.id.cv_nickname, ModifySimpleActivity.class).getStringExtra("nickName"));
        c.pause().resume();
        waitFor("new name on My tab", () -> "小王二号".equals(text(v, R.id.login_tv_name)));
    }

    @Test
    public void nicknameSameOrEmptyIsRefused() {
        signIn();
        ModifySimpleActivity m = start(ModifySimpleActivity.class, new Intent().putExtra("nickName", "农家小王"));
        // An unchanged name is refused with a toast. performClick still runs the click listener
        // after the button is disabled, so the empty-name toast is reached too.
        m.findViewById(R.id.btn_confirm).performClick();
        assertEquals("修改前后名称不能一样", toast());
        type(m, R.id.et_content, "");
        assertFalse(enabled(m, R.id.btn_confirm));
        m.findViewById(R.id.btn_confirm).performClick();
        assertEquals("名字不能为空", toast());
        settle();
        assertFalse(m.isFinishing());
        // The server still has the old nickname, so neither refusal sent an update.
        assertEquals("农家小王", API.getService().userInfo().blockingFirst().getData().getNick_name());
    }
}
