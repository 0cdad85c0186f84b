package com.yj.xjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.yj.xjl.activity.AddDeviceActivity;
import com.yj.xjl.activity.ForgetPasswordActivity;
import com.yj.xjl.activity.LoginActivity;
import com.yj.xjl.activity.MapMainActivity;
import com.yj.xjl.activity.RegisterActivity;
import com.yj.xjl.activity.TeacherMainActivity;
import com.yj.xjl.activity.WelcomeActivity;
import com.yj.xjl.activity.WriteCodeActivity;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.utils.SPUtils;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StubTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen WelcomeActivity opens after its 500 ms. */
	private static String welcome() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return next(w).getComponent().getClassName();
	}

	/** Logging in on the login screen is refused with the service's message, and no screen opens. */
	private static void refused(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, password);
		click(login, "登录");
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private JsonObject account(String name) {
		return stub.state().find("accounts", "LoginName", name);
	}

	private String smsCode(String phone) {
		return stub.state().root.getAsJsonObject("smsCodes").get(phone).getAsString();
	}

	@Test
	public void startOpensLoginOrLogsInWithTheSavedLogin() throws Exception {
		assertEquals(LoginActivity.class.getName(), welcome());
		SPUtils.put(RuntimeEnvironment.getApplication(), "LoginName", "13800000001");
		SPUtils.put(RuntimeEnvironment.getApplication(), "Password", "654321");
		SPUtils.put(RuntimeEnvironment.getApplication(), "auto", true);
		assertEquals(LoginActivity.class.getName(), welcome());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		SPUtils.put(RuntimeEnvironment.getApplication(), "Password", "123456");
		// the watch list does not arrive: the login screen opens, and nothing else
		stub.dropped.add("GetDeviceInfoV2");
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(LoginActivity.class.getName(), next(w).getComponent().getClassName());
		tasksDone();
		assertNull(shadowOf(w).getNextStartedActivity());
		stub.dropped.clear();
		assertEquals(MapMainActivity.class.getName(), welcome());
		assertEquals("小明的手表", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceName());
	}

	@Test
	public void eachAccountLandsOnItsHome() {
		assertEquals(MapMainActivity.class.getName(), login("13800000001", "123456").getComponent().getClassName());
		Intent add = login("13800000002", "123456");
		assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("back", false));
		assertEquals(TeacherMainActivity.class.getName(), login("13900000001", "123456").getComponent().getClassName());
		assertEquals("三年级(2)班", Acount.getFrameworkList().get(0).getTitle());
	}

	@Test
	public void loginChecksItsFields() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, "登录");
		assertEquals("请输入您的账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_username, "13800000001");
		click(login, "登录");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		refused("13800000001", "654321");
	}

	@Test
	public void registerWithTheSmsCodeThenTheNewAccountLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, "注册");
		RegisterActivity reg = open(next(login));
		type(reg, R.id.et_number, "13800000009");
		type(reg, R.id.et_register_password, "abc123");
		click(reg, "注册");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		WriteCodeActivity write = open(next(reg));
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		type(write, R.id.et_register_code, "12345");
		click(write, "注册");
		waitForToast("验证码错误");
		assertNull(account("13800000009"));
		type(write, R.id.et_register_code, smsCode("13800000009"));
		click(write, "注册");
		assertEquals(AddDeviceActivity.class.getName(), next(write).getComponent().getClassName());
		assertEquals("abc123", account("13800000009").get("Password").getAsString());
		assertTrue(login.isFinishing() && reg.isFinishing());
	}

	@Test
	public void forgotPasswordSetsANewOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, "13800000001");
		click(login, "忘记密码?");
		ForgetPasswordActivity forget = open(next(login));
		waitForToast("验证码已发送");
		type(forget, R.id.ed_code, smsCode("13800000001"));
		type(forget, R.id.ed_new_psw, "888888");
		type(forget, R.id.ed_confirm_psw, "888888");
		// the request fails on the network: the notice, and the screen can be used again
		stub.dropped.add("UpdatePassword");
		click(forget, "提交");
		waitForToast("网络连接异常，请稍后再试");
		tasksDone();
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		stub.dropped.clear();
		click(forget, "提交");
		assertEquals(MapMainActivity.class.getName(), next(forget).getComponent().getClassName());
		assertEquals("888888", account("13800000001").get("Password").getAsString());
		refused("13800000001", "123456");
		assertEquals(MapMainActivity.class.getName(), login("13800000001", "888888").getComponent().getClassName());
	}
}
