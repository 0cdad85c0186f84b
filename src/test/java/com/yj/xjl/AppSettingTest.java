package com.yj.xjl;

import static com.yj.xjl.GuardianTest.confirm;
import static com.yj.xjl.GuardianTest.home;
import static com.yj.xjl.GuardianTest.tap;
import static com.yj.xjl.GuardianTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yj.xjl.activity.AppSettingActivity;
import com.yj.xjl.activity.LoginActivity;
import com.yj.xjl.activity.MapMainActivity;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.service.LocationService;
import com.yj.xjl.utils.SPUtils;

import io.rong.imlib.RongIMClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/* The app's settings: do not disturb, sharing the phone's position, the admin's SOS, password, update, log out. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest extends StubTest {
	Application app = RuntimeEnvironment.getApplication();

	@After
	public void noNewVersion() {
		MainApplication.versionInfo = null;
	}

	JsonObject binding() {
		return stub.state().find("accounts", "LoginName", "13800000001").getAsJsonArray("Devices").get(0).getAsJsonObject();
	}

	@Test
	public void disturbAndAdminSos() {
		RongIMClient.reset();
		MapMainActivity map = home();
		AppSettingActivity s = tap(map, R.id.app_set_layout);
		click(s, "消息免打扰");
		assertEquals("00:00:00,1439", RongIMClient.getNotificationQuietHours());
		click(s, "消息免打扰");
		assertNull(RongIMClient.getNotificationQuietHours());
		click(s, "管理员SOS");
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, binding().get("psh_near").getAsInt());
		final CheckBox sos = (CheckBox) tap(map, R.id.app_set_layout).findViewById(R.id.cb_admin_sos);
		waitFor(() -> sos.isChecked());
	}

	@Test
	public void sharePosition() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.1301);
		here.setLongitude(113.2701);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		AppSettingActivity s = tap(home(), R.id.app_set_layout);
		click(s, "定位服务");
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
		ServiceController<LocationService> c = Robolectric.buildService(LocationService.class, started).create();
		waitFor(() -> binding().has("lat") && binding().get("lat").getAsDouble() == 23.1301);
		// the GPS is switched on meanwhile: the system tells the service on one of its own threads
		Throwable[] failed = new Throwable[1];
		Thread gps = new Thread(() -> {
			try {
				app.getContentResolver().notifyChange(Settings.Secure.getUriFor(Settings.System.LOCATION_PROVIDERS_ALLOWED), null);
			} catch (Throwable e) {
				failed[0] = e;
			}
		});
		gps.start();
		gps.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(failed[0]);
		assertEquals("113.2701 true", binding().get("lng") + " " + binding().get("IsOpen"));

		click(s, "定位服务");
		waitFor(() -> shadowOf(app).getNextStoppedService() != null);
		c.destroy();
		assertEquals(false, binding().get("IsOpen").getAsBoolean());
		assertEquals(false, SPUtils.get(app, "IsOpen", true));
	}

	@Test
	public void changePassword() {
		Activity u = tap(tap(home(), R.id.app_set_layout), R.id.layout_xgmm);
		assertEquals("13800000001", text(u, R.id.tv_phone));
		click(u, "提交");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		click(u, "获取验证码");
		final JsonObject codes = stub.state().root.getAsJsonObject("smsCodes");
		waitFor(() -> codes.has("13800000001"));
		((EditText) u.findViewById(R.id.ed_code)).setText(codes.get("13800000001").getAsString());
		((EditText) u.findViewById(R.id.ed_new_psw)).setText("654321");
		((EditText) u.findViewById(R.id.ed_confirm_psw)).setText("654321");
		click(u, "提交");
		waitFor(() -> u.isFinishing());
		assertEquals("654321", SPUtils.get(app, "Password", ""));
		assertEquals("654321", stub.state().find("accounts", "LoginName", "13800000001").get("Password").getAsString());
	}

	@Test
	public void update() throws Exception {
		// the start's own checks, queued before this test, run and deliver first; then none is known
		tasksDone();
		MainApplication.versionInfo = null;
		// the version the stand-in offers is not newer: "latest version"
		stub.state().root.getAsJsonObject("version").addProperty("VersionName", "1.0");
		app.onCreate();
		MapMainActivity map = home();
		AppSettingActivity s = tap(map, R.id.app_set_layout);
		assertEquals("当前已是最新版本", text(s, R.id.version_number));
		((View) s.findViewById(R.id.version_number).getParent()).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// a newer one: the start's check finds it, the dialog shows its notes, and the package is fetched from the stand-in
		stub.state().root.getAsJsonObject("version").addProperty("VersionName", "1.1");
		app.onCreate();
		waitFor(() -> MainApplication.versionInfo != null);
		s = tap(map, R.id.app_set_layout);
		assertEquals("有新版本更新", text(s, R.id.version_number));
		((View) s.findViewById(R.id.version_number).getParent()).performClick();
		assertEquals("1.新增闹钟备注\n2.修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm("立即更新");
		Intent install = next(s);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("XJL 1.1 安装包", new String(Files.readAllBytes(Paths.get(install.getData().getPath())), StandardCharsets.UTF_8));
	}

	@Test
	public void logOut() {
		MapMainActivity map = home();
		AppSettingActivity s = tap(map, R.id.app_set_layout);
		click(s, "退出登录");
		confirm("退出");
		assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
		assertEquals(false, SPUtils.get(app, "auto", true));
		assertEquals(true, map.isFinishing());
	}
}
