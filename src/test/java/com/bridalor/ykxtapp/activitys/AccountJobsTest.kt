/*
 * Walks the login and account screens under Robolectric: it clicks views, then reads the Intents
 * each screen starts, the toasts it shows and the requests recorded for each ApiServer path. setUp
 * stores isAgree as true and calls routerOnThisApp; loggedIn seeds a session in App and in the
 * jswApp preferences. Most flows pass through IdentifyingCodeActivity, and its type extra tells
 * them apart: 0 is SMS login, 1 sets a password, 2 binds a phone after WeChat, 3 changes the
 * password, 4 checks the old phone and 5 confirms the new one. The logins end in
 * assertLoggedInToMain, and a LoginOutEvent counter checks the logouts.
 */
package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.event.LoginOutEvent
import com.bridalor.ykxtapp.event.MessageEvent
import com.bridalor.ykxtapp.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import vellador.zhixing.com.vellador.utils.SPUtils

/** Logging in (SMS, password, WeChat), password, phone, profile, log out, settings. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * A getter, so each use reads the application Robolectric built for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Counts the LoginOutEvents received while registered; the logout test expects one per logout.
     */
    private var loggedOut = 0

    @Subscribe
    fun onLoginOut(event: LoginOutEvent) {
        loggedOut++
    }

    @Before
    fun setUp() {
        accountTestSetUp()
        SPUtils.setBooleanPreferences(app, "jswApp", "isAgree", true)
        routerOnThisApp()
        // Registered after the shared setup, so the counter sees only events posted during the
        // test.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Unregistered before the shared teardown, because the default EventBus outlives the test
        // and would keep delivering to this instance.
        EventBus.getDefault().unregister(this)
        accountTestTearDown()
    }

    /** the screens opened since the last look, by class name */
    private fun opened(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Launches cls with the Intent that nextScreen returns for it, so the extras the previous
     * screen put on that Intent reach the new screen.
     */
    private fun <T : Activity> follow(cls: Class<T>): T = start(cls, nextScreen(cls))

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)

    /**
     * Clicks a view inside the latest PopupWindow; the call fails with a null pointer if no popup
     * was shown or the popup lacks that view, so it also checks that the dialog opened.
     */
    private fun popup(id: Int) = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()

    private fun loggedIn() {
        App.instance.user = RespUserBean.DataBean().apply { id = "1001"; tag = "12"; phone = "13800000000" }
        App.instance.token = "access-1"
        SPUtils.setStringPreferences(app, "jswApp", "token", "access-1")
        SPUtils.setStringPreferences(app, "jswApp", "refreshToken", "refresh-1")
        // The stored user JSON carries the nickname and phone that PersonalActivity displays,
        // matching the in-memory user above.
        SPUtils.setStringPreferences(app, "jswApp", "user", "{\"id\":\"1001\",\"nickname\":\"学员小王\",\"phone\":\"13800000000\",\"tag\":\"12\"}")
    }

    /** the code screen asks for the slider check (JsInvalidActivity), the user confirms, the SMS goes out; then the code is typed */
    private fun receiveAndType(codeScreen: IdentifyingCodeActivity, code: String) {
        aWhilePasses()
        follow(JsInvalidActivity::class.java).findViewById<View>(R.id.sureTv).performClick()
        idle()
        // There is no submit button: the code screen acts once the field holds a full code.
        codeScreen.findViewById<EditText>(R.id.codeEt).setText(code)
        idle()
    }

    /** the main screen's starts */
    private fun assertLoggedInToMain(): List<Intent> {
        assertEquals("access-sms", App.instance.token)
        assertEquals("access-sms", SPUtils.getStringPreference(app, "jswApp", "token", ""))
        assertEquals("refresh-sms", SPUtils.getStringPreference(app, "jswApp", "refreshToken", ""))
        assertEquals("1001", App.instance.user?.id)
        // generateSequence drains every started Intent until none is left, so later calls to
        // opened() see only newer ones; the assertion fails if none of them targets MainActivity.
        return opened().filter { it.component?.className == MainActivity::class.java.name }.also { assertTrue(it.isNotEmpty()) }
    }

    @Test
    fun logInWithAnSmsCodeFromTheFirstLaunch() {
        start(ChooseGuideActivity::class.java).findViewById<View>(R.id.rightTv).performClick()
        val sms = follow(SmsLoginActivity::class.java)
        val phone = sms.findViewById<EditText>(R.id.phoneEt)
        val loginTv = sms.findViewById<View>(R.id.loginTv)
        // A number that fails the phone check keeps the button disabled and is toasted as it is
        // typed, without any click.
        phone.setText("12345678901")
        assertFalse(loginTv.isEnabled)
        assertEquals(app.getString(R.string.please_enter_the_correct_mobile_phone_number), ShadowToast.getTextOfLatestToast())
        phone.setText("13800000000")
        assertTrue(loginTv.isEnabled)
        loginTv.performClick()

        val code = follow(IdentifyingCodeActivity::class.java)
        assertEquals("短信验证码发送至+86 13800000000", text(code, R.id.phoneTv).text.toString())
        aWhilePasses()
        follow(JsInvalidActivity::class.java).findViewById<View>(R.id.sureTv).performClick()
        idle()
        assertEquals("phone=13800000000", sent("sendInvalidCodeSms").single().query)
        // The resend label shows a countdown once the SMS request has gone out.
        assertEquals("59秒后可重新获取", text(code, R.id.getCodeTv).text.toString())
        code.findViewById<EditText>(R.id.codeEt).setText("12345")
        // Five digits send nothing; the sixth digit triggers smsLogin on its own.
        assertTrue(sent("smsLogin").isEmpty())
        code.findViewById<EditText>(R.id.codeEt).setText("123456")
        idle()
        val query = sent("smsLogin").single().query
        assertTrue(query, query.contains("phone=13800000000") && query.contains("123456"))
        // the first launch's login starts the single main screen once
        val mains = assertLoggedInToMain()
        assertEquals(1, mains.size)
        // The single main-screen Intent resolves to a singleTask activity, so an existing main
        // screen is reused instead of stacked.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.resolveActivity(mains[0], 0)!!.activityInfo.launchMode)
        assertTrue(code.isFinishing)
    }

    @Test
    fun aWrongCodeIsSaidAndKeepsTheUserOut() {
        // Code 60001 in an HTTP 200 body is a failed login: the message is toasted, getUser is
        // never called and the code screen stays open for another try.
        ApiServer.answer("smsLogin", 200, "{\"code\":60001,\"message\":\"验证码错误\"}")
        val code = start(IdentifyingCodeActivity::class.java,
            Intent(app, IdentifyingCodeActivity::class.java).putExtra("phone", "13800000000").putExtra("type", 0))
        receiveAndType(code, "654321")
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("getUser").isEmpty())
        assertNull(App.instance.user)
        assertFalse(code.isFinishing)
    }

    @Test
    fun logInWithAPassword() {
        val sms = start(SmsLoginActivity::class.java)
        sms.findViewById<EditText>(R.id.phoneEt).setText("13800000000")
        sms.findViewById<View>(R.id.psdLoginTv).performClick()
        val pwd = follow(PasswordLoginActivity::class.java)
        // The phone typed on the SMS screen carries over to the password screen.
        assertEquals("13800000000", pwd.findViewById<EditText>(R.id.phoneEt).text.toString())
        pwd.findViewById<View>(R.id.loginTv).performClick()
        idle()
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        // An empty password is refused on the device before any request is sent.
        assertTrue(sent("phonePwd").isEmpty())

        pwd.findViewById<EditText>(R.id.psdEt).setText("abc12345")
        pwd.findViewById<View>(R.id.loginTv).performClick()
        idle()
        assertEquals("phone=13800000000", sent("isSetPwd").last().query)
        val query = sent("phonePwd").single().query
        assertTrue(query, query.contains("13800000000") && query.contains("abc12345"))
        assertLoggedInToMain()
        assertTrue(pwd.isFinishing)
    }

    @Test
    fun withoutAPasswordTheUserSetsOneByCodeAndIsLoggedIn() {
        // When isSetPwd answers code 1000, the login click opens a popup instead of logging in,
        // and setPasswordTv in that popup leads to the code screen with type 1.
        ApiServer.answer("isSetPwd", 200, "{\"code\":1000,\"message\":\"未设置密码\"}")
        val pwd = start(PasswordLoginActivity::class.java)
        pwd.findViewById<EditText>(R.id.phoneEt).setText("1380000")
        pwd.findViewById<View>(R.id.loginTv).performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // A seven-digit phone is refused locally, and isSetPwd is not sent.
        assertTrue(sent("isSetPwd").isEmpty())
        pwd.findViewById<EditText>(R.id.phoneEt).setText("13800000000")
        pwd.findViewById<View>(R.id.loginTv).performClick()
        idle()
        popup(R.id.setPasswordTv)

        val codeIntent = nextScreen(IdentifyingCodeActivity::class.java)
        assertEquals(1, codeIntent.getIntExtra("type", -1))
        val code = start(IdentifyingCodeActivity::class.java, codeIntent)
        receiveAndType(code, "123456")
        assertEquals(1, sent("checkPhoneCodeForPwd").size)

        val set = follow(SetPwdActivity::class.java)
        set.findViewById<EditText>(R.id.psdEt).setText("abc12345")
        set.findViewById<EditText>(R.id.psdNextEt).setText("abc12346")
        set.findViewById<View>(R.id.loginTv).performClick()
        // Different entries in the two password fields are refused with a toast before any
        // request.
        assertEquals("请确认两次输入密码一致", ShadowToast.getTextOfLatestToast())
        set.findViewById<EditText>(R.id.psdNextEt).setText("abc12345")
        set.findViewById<View>(R.id.loginTv).performClick()
        idle()
        val query = sent("setPwd4NotLogin").single().query
        assertTrue(query, query.contains("13800000000") && query.contains("sts-1"))
        assertLoggedInToMain()
    }

    @Test
    fun logInWithWechatAndBindAPhone() {
        // Code 62002 with a unionId in extra makes the app ask for a phone to bind, and that
        // unionId must reach the later smscode request.
        ApiServer.answer("wechatLogin", 200, "{\"code\":62002,\"message\":\"请绑定手机号\",\"extra\":{\"unionId\":\"union-7\"}}")
        val sms = start(SmsLoginActivity::class.java)
        sms.findViewById<View>(R.id.wxLoginIv).performClick()
        // WeChat is not installed under Robolectric, so the button shows this toast; the sign-in
        // result is then delivered by calling WXEntryActivity.onResp directly.
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast())

        // WeChat answers the sign-in through the app's entry screen
        val entry = start(WXEntryActivity::class.java)
        // errCode 0 is the WeChat SDK's success code; the auth code is forwarded as wechatcode.
        entry.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code-1" })
        idle()
        assertTrue(entry.isFinishing)
        assertEquals("wechatcode=wx-code-1", sent("wechatLogin").single().query)

        val bind = follow(BindPhoneActivity::class.java)
        bind.findViewById<EditText>(R.id.phoneEt).setText("13900001111")
        bind.findViewById<View>(R.id.loginTv).performClick()
        val codeIntent = nextScreen(IdentifyingCodeActivity::class.java)
        // The bind screen opens the code screen with type 2, and the code check sends smscode with
        // both the phone and the union id.
        assertEquals(2, codeIntent.getIntExtra("type", -1))
        receiveAndType(start(IdentifyingCodeActivity::class.java, codeIntent), "123456")
        val query = sent("smscode").single().query
        assertTrue(query, query.contains("13900001111") && query.contains("union-7"))
        assertLoggedInToMain()
        assertTrue(bind.isFinishing)
    }

    @Test
    fun aKnownWechatUserIsLoggedInAtOnceAndACancelledSignInIsSaid() {
        val sms = start(SmsLoginActivity::class.java)
        // The SMS screen reacts to MessageEvents posted on EventBus without any click: the first
        // event's text is toasted and no request is sent, while the second logs the user in and
        // closes the screen.
        EventBus.getDefault().post(MessageEvent(200, 203, "取消授权"))
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("wechatLogin").isEmpty())
        EventBus.getDefault().post(MessageEvent(200, 201, "wx-code-2"))
        idle()
        assertLoggedInToMain()
        assertTrue(sms.isFinishing)
    }

    @Test
    fun changeTheLoginPassword() {
        loggedIn()
        val personal = start(PersonalActivity::class.java)
        personal.findViewById<View>(R.id.updatePsdRl).performClick()
        val codeIntent = nextScreen(IdentifyingCodeActivity::class.java)
        // The password row on the profile opens the code screen with type 3.
        assertEquals(3, codeIntent.getIntExtra("type", -1))
        val code = start(IdentifyingCodeActivity::class.java, codeIntent)
        receiveAndType(code, "123456")
        // After the code check, the code screen closes itself and opens UpdatePwdActivity.
        assertTrue(code.isFinishing)

        val update = follow(UpdatePwdActivity::class.java)
        update.findViewById<EditText>(R.id.psdEt).setText("123456")
        update.findViewById<EditText>(R.id.psdNextEt).setText("123456")
        update.findViewById<View>(R.id.loginTv).performClick()
        assertEquals("为了更好的保障您的账户安全，请输入6-18位数字加字母组合密码", ShadowToast.getTextOfLatestToast())
        // A password made only of digits is refused with a toast, and nothing is sent.
        assertTrue(sent("setPwd4NotLogin").isEmpty())
        update.findViewById<EditText>(R.id.psdEt).setText("new2026pwd")
        update.findViewById<EditText>(R.id.psdNextEt).setText("new2026pwd")
        update.findViewById<View>(R.id.loginTv).performClick()
        idle()
        val query = sent("setPwd4NotLogin").single().query
        // A password change uses the same setPwd4NotLogin request as setting a password while
        // logged out, with the phone taken from the session.
        assertTrue(query, query.contains("new2026pwd") && query.contains("13800000000") && query.contains("sts-1"))
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        assertTrue(update.isFinishing)
    }

    @Test
    fun changeTheBoundPhoneNumber() {
        loggedIn()
        val personal = start(PersonalActivity::class.java)
        personal.findViewById<View>(R.id.editPhoneRl).performClick()
        val oldIntent = nextScreen(IdentifyingCodeActivity::class.java)
        assertEquals(4, oldIntent.getIntExtra("type", -1))
        val old = start(IdentifyingCodeActivity::class.java, oldIntent)
        receiveAndType(old, "111111")
        // Type 4 checks the old phone: the query carries the session's phone and the typed code.
        assertEquals("phone=13800000000&code=111111", sent("checkOldPhone").single().query)

        val change = follow(ChangePhoneActivity::class.java)
        val goTv = change.findViewById<View>(R.id.goTv)
        change.findViewById<EditText>(R.id.phoneEt).setText("10000000000")
        // This number fails the phone check as it is typed, so goTv stays disabled.
        assertFalse(goTv.isEnabled)
        change.findViewById<EditText>(R.id.phoneEt).setText("13900001111")
        aWhilePasses()
        goTv.performClick()
        idle()
        val newIntent = nextScreen(IdentifyingCodeActivity::class.java)
        assertEquals(5, newIntent.getIntExtra("type", -1))
        // The new number's code screen gets type 5 and the oldSign that updateNewPhone must later
        // include.
        assertEquals("old-sign-1", newIntent.getStringExtra("oldSign"))
        val new = start(IdentifyingCodeActivity::class.java, newIntent)
        receiveAndType(new, "222222")
        assertTrue(sent("sendInvalidCodeSms").any { it.query == "phone=13900001111" })
        val query = sent("updateNewPhone").single().query
        assertTrue(query, query.contains("old-sign-1") && query.contains("13900001111") && query.contains("222222"))
        assertEquals("修改手机号成功", ShadowToast.getTextOfLatestToast())
        assertTrue(new.isFinishing)
        // A successful change closes both the code screen and ChangePhoneActivity.
        assertTrue(change.isFinishing)
        assertEquals(2, sent("getUser").size)
    }

    @Test
    fun aNumberAlreadyRegisteredIsRefused() {
        loggedIn()
        // When phoneIsReg answers code 1000, the number counts as taken: the screen toasts and
        // opens no code screen.
        ApiServer.answer("phoneIsReg", 200, "{\"code\":1000,\"message\":\"已注册\"}")
        // ChangePhoneActivity is started directly with the oldSign extra it receives in the full
        // flow.
        val change = start(ChangePhoneActivity::class.java, Intent(app, ChangePhoneActivity::class.java).putExtra("oldSign", "old-sign-1"))
        change.findViewById<EditText>(R.id.phoneEt).setText("13900001111")
        change.findViewById<View>(R.id.goTv).performClick()
        idle()
        assertEquals("该手机号已被注册", ShadowToast.getTextOfLatestToast())
        assertTrue(opened().none { it.component?.className == IdentifyingCodeActivity::class.java.name })
    }

    @Test
    fun editTheNicknameAndTheWechatBinding() {
        loggedIn()
        val personal = start(PersonalActivity::class.java)
        assertEquals("学员小王", text(personal, R.id.nickNameTv).text.toString())
        assertEquals("13800000000", text(personal, R.id.phoneTv).text.toString())
        assertEquals("未绑定", text(personal, R.id.bindWxTv).text.toString())

        personal.findViewById<View>(R.id.nickNameRl).performClick()
        val nick = follow(UpdateNickActivity::class.java)
        // An empty nickname is refused with a toast before any request.
        nick.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        nick.findViewById<EditText>(R.id.et_nickName).setText("小王同学 ")
        nick.findViewById<View>(R.id.tv_commit).performClick()
        idle()
        // The trailing space is sent as typed, but the profile, App's user and the saved user JSON
        // all show the name trimmed.
        assertEquals("nickname=小王同学 ", java.net.URLDecoder.decode(sent("updatePersonInfo").single().query, "UTF-8"))
        assertTrue(nick.isFinishing)
        val result = shadowOf(nick)
        // Robolectric does not deliver an activity result by itself, so the finished screen's
        // result code and Intent are handed to the profile through receiveResult.
        shadowOf(personal).receiveResult(Intent(personal, UpdateNickActivity::class.java), result.resultCode, result.resultIntent)
        assertEquals("小王同学", text(personal, R.id.nickNameTv).text.toString())
        assertEquals("小王同学", App.instance.user?.nickname)
        assertTrue(SPUtils.getStringPreference(app, "jswApp", "user", "").contains("小王同学"))

        personal.findViewById<View>(R.id.bindWxRl).performClick()
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast())
        // Binding also arrives through WXEntryActivity.onResp, and this time the code goes to
        // bindWechat.
        start(WXEntryActivity::class.java).onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code-3" })
        idle()
        assertEquals("code=wx-code-3", sent("bindWechat").single().query)
        assertEquals("已绑定", text(personal, R.id.bindWxTv).text.toString())

        personal.findViewById<View>(R.id.bindWxRl).performClick()
        popup(R.id.leftTv)
        // leftTv in the unbind popup cancels and sends nothing; rightTv confirms and calls
        // unBindWechat.
        assertTrue(sent("unBindWechat").isEmpty())
        personal.findViewById<View>(R.id.bindWxRl).performClick()
        popup(R.id.rightTv)
        idle()
        assertEquals(1, sent("unBindWechat").size)
        assertEquals("未绑定", text(personal, R.id.bindWxTv).text.toString())
    }

    private fun assertLoggedOut() {
        assertNull(App.instance.user)
        assertEquals("", App.instance.token)
        // With "x" as the default, a key that was removed also fails, so logout must keep each of
        // these keys and set it to an empty string.
        for (key in listOf("user", "token", "ccToken", "refreshToken", "guideId")) {
            assertEquals(key, "", SPUtils.getStringPreference(app, "jswApp", key, "x"))
        }
    }

    @Test
    fun logOutFromTheSettingsAndFromTheProfile() {
        loggedIn()
        val settings = start(SettingActivity::class.java)
        reveal(settings.findViewById(R.id.loginOutTv)) // below the window's edge until the page scrolls
        touchWord(settings.window.decorView, "退出登录")
        popup(R.id.leftTv)
        // leftTv in the confirm popup cancels: the token stays and the screen stays open.
        assertEquals("access-1", App.instance.token)
        assertFalse(settings.isFinishing)
        // The second attempt clicks the row directly and confirms with rightTv.
        settings.findViewById<View>(R.id.loginOutTv).performClick()
        popup(R.id.rightTv)
        idle()
        assertLoggedOut()
        assertEquals(1, loggedOut)
        assertEquals("token=access-1", sent("loginOut").single().query) // the session that ends is the user's
        assertTrue(settings.isFinishing)

        // The session is seeded again for the profile's logout, and both the event counter and the
        // loginOut requests add up across the two logouts.
        loggedIn()
        val personal = start(PersonalActivity::class.java)
        reveal(personal.findViewById(R.id.loginOutTv))
        touchWord(personal.window.decorView, "退出登录")
        popup(R.id.rightTv)
        idle()
        assertLoggedOut()
        assertEquals(2, loggedOut)
        assertEquals("token=access-1", sent("loginOut").last().query)
        assertEquals(2, sent("loginOut").size)
        assertTrue(personal.isFinishing)
    }

    @Test
    fun aRejectedTokenAsksTheUserToLogInAgain() {
        loggedIn()
        val nick = start(UpdateNickActivity::class.java)
        ApiServer.answer("updatePersonInfo", 401, "{}")
        // A 401 on updatePersonInfo makes the client call refresh, and a refresh answer with code
        // 1 counts as failed: the request list shows no retry, and the expiry dialog opens
        // instead.
        ApiServer.answer("refresh", 200, "{\"code\":1,\"message\":\"refresh token expired\"}")
        nick.findViewById<EditText>(R.id.et_nickName).setText("小王同学")
        nick.findViewById<View>(R.id.tv_commit).performClick()
        idle()
        assertEquals(listOf("updatePersonInfo", "refresh"), ApiServer.requests().map { it.path })
        val dialog = follow(LoginOutDialogActivity::class.java)
        assertEquals("当前帐号已过期\n请重新登录", text(dialog, R.id.btn_title).text.toString())
        dialog.onBackPressed()
        // Back is ignored, so the dialog stays until the user confirms.
        assertFalse(dialog.isFinishing)
        aWhilePasses()
        dialog.findViewById<View>(R.id.btn_sure).performClick()
        // Confirming wipes the session, sets App.loginType to 1 and opens SmsLoginActivity.
        assertLoggedOut()
        assertEquals(1, App.instance.loginType)
        nextScreen(SmsLoginActivity::class.java)
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun settingsOpenTheirPagesAndClearTheCache() {
        val settings = start(SettingActivity::class.java)
        fun tap(id: Int): Intent {
            settings.findViewById<View>(id).performClick()
            // opened() drains the queue, so last() is the Intent this click started.
            return opened().last()
        }
        assertEquals(SettingCacheActivity::class.java.name, tap(R.id.cacheSettingRl).component?.className)
        assertEquals(CompanyInformationActivity::class.java.name, tap(R.id.companyInfoRl).component?.className)
        assertEquals(WechatLearningActivity::class.java.name, tap(R.id.followRl).component?.className)
        assertEquals("关于我们", tap(R.id.aboutRl).getStringExtra("title"))
        fun touch(row: Int, word: String): Intent {
            reveal(settings.findViewById(row))
            touchWord(settings.window.decorView, word)
            return opened().last()
        }
        // Both agreement rows open bundled asset pages through a webUrl extra.
        assertEquals("file:///android_asset/UserAgreement.html", touch(R.id.userAgreementRl, "《用户协议》").getStringExtra("webUrl"))
        assertEquals("file:///android_asset/PrivacyProtocol.html", touch(R.id.privateProtocolRl, "《隐私政策》").getStringExtra("webUrl"))
        settings.findViewById<View>(R.id.goodReviewRl).performClick()
        assertEquals("您的系统中没有安装应用市场", ShadowToast.getTextOfLatestToast())

        // The storage permissions are granted before clearing; after the popup is confirmed, the
        // size label reads 0B.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        settings.findViewById<View>(R.id.clearCacheRl).performClick()
        popup(R.id.rightTv)
        idle()
        assertEquals("0B", text(settings, R.id.cacheNumTv).text.toString())
    }
}
