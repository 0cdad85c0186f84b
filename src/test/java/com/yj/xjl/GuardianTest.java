package com.yj.xjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.yj.xjl.activity.AppSettingActivity;
import com.yj.xjl.activity.CallBackActivity;
import com.yj.xjl.activity.ChildGuardianActivity;
import com.yj.xjl.activity.MapMainActivity;
import com.yj.xjl.activity.PedometerActivity;
import com.yj.xjl.activity.TimeSpanActivity;
import com.yj.xjl.entity.Acount;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/* The child guardian hub and the watch settings it leads to. */
@RunWith(RobolectricTestRunner.class)
public class GuardianTest extends StubTest {

	/** Logs in as the parent with the watch: the map, whose side menu leads to the screens. */
	static MapMainActivity home() {
		return open(login("13800000001", "123456"));
	}

	static ChildGuardianActivity guardian() {
		final ChildGuardianActivity g = tap(home(), R.id.layout_child_guardian);
		waitFor(() -> !text(g, R.id.tv_start_time).isEmpty());
		return g;
	}

	/** Taps the view (e.g. a side-menu entry) and opens the screen it starts. */
	static <T extends Activity> T tap(Activity a, int id) {
		a.findViewById(id).performClick();
		return open(next(a));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts that a list's row shows. */
	static String row(ListView lv, int i) {
		StringBuilder sb = new StringBuilder();
		texts(lv.getAdapter().getView(i, null, lv), sb);
		return sb.toString().trim();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	static void confirm(String button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			if (d.getButton(which).getText().toString().equals(button)) {
				d.getButton(which).performClick();
			}
		}
	}

	JsonObject device() {
		return stub.state().find("devices", "DeviceInfo.DeviceId", "865012345678901");
	}

	JsonObject cfg() {
		return device().getAsJsonObject("DeviceConfig");
	}

	String phone(String key) {
		return cfg().getAsJsonObject("PhoneConfig").get(key).getAsString();
	}

	@Test
	public void hubSwitchesAndQuietTime() {
		ChildGuardianActivity g = guardian();
		assertEquals("22:00", text(g, R.id.tv_start_time));
		assertEquals("07:00", text(g, R.id.tv_end_time));
		assertEquals(View.GONE, g.findViewById(R.id.layout_qjms).getVisibility());
		g.findViewById(R.id.cb_call_firewall).performClick();
		waitFor(() -> phone("Firewall").equals("true"));
		g.findViewById(R.id.cb_setting_lbe).performClick();
		assertEquals("android.settings.BLUETOOTH_SETTINGS", next(g).getAction());
		waitFor(() -> cfg().get("BluetoothState").getAsBoolean());

		g.findViewById(R.id.layout_dsxm).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TimePicker) d.findViewById(R.id.start_timePicker)).setHour(21);
		((TimePicker) d.findViewById(R.id.start_timePicker)).setMinute(30);
		((TimePicker) d.findViewById(R.id.end_timePicker)).setHour(6);
		((TimePicker) d.findViewById(R.id.end_timePicker)).setMinute(45);
		d.findViewById(R.id.unbind_device_ok).performClick();
		waitFor(() -> cfg().get("dormancy").getAsString().equals("0,06:45-21:30"));
		g.findViewById(R.id.cb_setting_dsxm).performClick();
		waitFor(() -> cfg().get("dormancy").getAsString().equals("1,06:45-21:30"));

		// opened again, the hub shows what the watch now holds
		g = guardian();
		assertEquals("21:30", text(g, R.id.tv_start_time));
		assertEquals("06:45", text(g, R.id.tv_end_time));
		assertEquals(true, ((CheckBox) g.findViewById(R.id.cb_setting_dsxm)).isChecked());
		assertEquals(true, ((CheckBox) g.findViewById(R.id.cb_call_firewall)).isChecked());
		assertEquals(true, ((CheckBox) g.findViewById(R.id.cb_setting_lbe)).isChecked());
	}

	@Test
	public void deviceInfoCallBackAndVoice() {
		ChildGuardianActivity g = guardian();
		Activity info = tap(g, R.id.layout_device_info);
		assertEquals("865012345678901 小明的手表 GPS定位 85% 4 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1798732800000L)),
				text(info, R.id.device_imei) + " " + text(info, R.id.device_name) + " " + text(info, R.id.loaction_info) + " "
						+ text(info, R.id.et_dianliang) + " " + text(info, R.id.et_signal) + " " + text(info, R.id.et_date));

		Activity call = tap(g, R.id.layout_call);
		assertEquals("13800000001", text(call, R.id.et_listen_number));
		((EditText) call.findViewById(R.id.et_listen_number)).setText("13800000003");
		click(call, "确定");
		waitFor(() -> phone("ListenNumber").equals("13800000003"));

		Activity voice = tap(g, R.id.layout_yuyin);
		click(voice, "发送");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) voice.findViewById(R.id.voice_content)).setText("放学早点回家");
		click(voice, "发送");
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[\"放学早点回家\"]", device().get("Voices").toString());
	}

	@Test
	public void pedometer() throws Exception {
		ChildGuardianActivity g = guardian();
		g.findViewById(R.id.layout_jbq).performClick();
		ActivityController<PedometerActivity> c = Robolectric.buildActivity(PedometerActivity.class, next(g)).setup();
		PedometerActivity p = c.get();
		waitFor(() -> text(p, R.id.tv_remember).equals("3260"));
		assertEquals("8000步", text(p, R.id.tv_currt_task));
		p.findViewById(R.id.radio0).performClick();
		waitFor(() -> text(p, R.id.tv_currt_task).equals("2000步"));
		assertEquals(2000, cfg().get("ToTalStepCount").getAsInt());
		// the watch walks on; the screen asks for the steps every 15 s
		cfg().addProperty("FinishStepCount", 4120);
		Thread.sleep(15000);
		waitFor(() -> text(p, R.id.tv_remember).equals("4120"));
		c.destroy();
	}

	@Test
	public void uploadInterval() {
		ChildGuardianActivity g = guardian();
		Activity t = tap(g, R.id.layout_ksdw);
		final ListView lv = (ListView) t.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("1分钟 10分钟 30分钟", row(lv, 0) + " " + row(lv, 1) + " " + row(lv, 2));
		assertNotNull(ticked(lv, 1));
		lv.performItemClick(null, 2, 0);
		waitFor(() -> cfg().get("UploadInterval").getAsInt() == 30);
		waitFor(() -> ticked(lv, 2) != null);
		assertNull(ticked(lv, 1));
		// the ticked row's view, reused for another row, shows no tick there
		View reused = lv.getAdapter().getView(2, null, lv);
		assertNull(((TextView) lv.getAdapter().getView(1, reused, lv).findViewById(R.id.tv_time_span)).getCompoundDrawables()[0]);
		// the hub reloads the watch, so the screen opened again ticks the new choice
		waitFor(() -> Acount.getCurrentDeviceInfo().getDeviceConfig().getUploadInterval() == 30);
		final ListView lv2 = (ListView) tap(g, R.id.layout_ksdw).findViewById(R.id.listView);
		waitFor(() -> lv2.getAdapter() != null);
		assertNotNull(ticked(lv2, 2));
	}

	private static Object ticked(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_time_span)).getCompoundDrawables()[0];
	}

	@Test
	public void familyNumbers() {
		ChildGuardianActivity g = guardian();
		final Activity list = tap(g, R.id.layout_dear);
		final ListView lv = (ListView) list.findViewById(R.id.dear_listView);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("爸爸 13800000003", row(lv, 0));

		// add: a relation from the service's list, then the number
		click(list, "添加亲情号");
		Activity add = open(next(list));
		click(add, "保存");
		assertEquals("请选择关系", ShadowToast.getTextOfLatestToast());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		add.findViewById(R.id.tv_gx).performClick();
		ListView rel = (ListView) shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView_xx);
		rel.performItemClick(null, 2, 0);
		assertEquals("爷爷", text(add, R.id.tv_gx));
		((EditText) add.findViewById(R.id.tv_phone)).setText("13500000004");
		click(add, "保存");
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals("爷爷 13500000004", row(lv, 2));

		// edit the first one
		lv.performItemClick(null, 0, 0);
		Activity edit = open(next(list));
		assertEquals("爸爸", text(edit, R.id.tv_gx));
		((EditText) edit.findViewById(R.id.tv_phone)).setText("13500000005");
		click(edit, "保存");
		waitFor(() -> row(lv, 0).equals("爸爸 13500000005"));

		// long-press, confirm → deleted
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		confirm("确定");
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("[{\"RelationId\":\"1\",\"RelationName\":\"爸爸\",\"Number\":\"13500000005\"},"
				+ "{\"RelationId\":\"3\",\"RelationName\":\"爷爷\",\"Number\":\"13500000004\"}]", device().get("PhoneNumbers").toString());
	}

	/** A student card (type 3): school mode, its numbers (saved only by the admin) and the scene modes. */
	@Test
	public void studentCard() {
		device().getAsJsonObject("DeviceInfo").addProperty("TypeId", "3");
		ChildGuardianActivity g = guardian();
		assertEquals(View.VISIBLE, g.findViewById(R.id.layout_qjms).getVisibility());
		assertEquals(View.GONE, g.findViewById(R.id.layout_jbq).getVisibility());
		// offline: the tap is refused and the switch stays off
		ConnectivityManager cm = (ConnectivityManager) g.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		CheckBox school = (CheckBox) g.findViewById(R.id.cb_setting_skms);
		school.performClick();
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertEquals(false, school.isChecked());
		shadowOf(cm).setActiveNetworkInfo(online);
		school.performClick();
		waitFor(() -> cfg().get("SchoolTime").getAsBoolean());

		Activity nums = tap(g, R.id.layout_dear);
		assertEquals("13800000003", text(nums, R.id.phone_number2));
		((EditText) nums.findViewById(R.id.phone_number3)).setText("13600000003");
		click(nums, "保存");
		waitFor(() -> phone("PhoneNumber3").equals("13600000003"));

		final Activity scene = tap(g, R.id.layout_qjms);
		final ListView lv = (ListView) scene.findViewById(R.id.work_listView);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("标准模式", row(lv, 0));
		assertEquals(R.drawable.icon_check_press, tick(lv, 0));
		lv.performItemClick(null, 1, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		((SeekBar) d.findViewById(R.id.sms_seekBar)).setProgress(3);
		((SeekBar) d.findViewById(R.id.phone_seekBar)).setProgress(4);
		d.findViewById(R.id.ok).performClick();
		waitFor(() -> device().getAsJsonObject("WorkModel").get("Current").getAsInt() == 2);
		assertEquals("{\"Id\":2,\"Title\":\"静音模式\",\"PhoneLevel\":4,\"MsgLevel\":3}",
				device().getAsJsonObject("WorkModel").getAsJsonArray("ListWorkModel").get(1).toString());
		waitFor(() -> tick(lv, 1) == R.drawable.icon_check_press);
		assertEquals(R.drawable.icon_check_normal, tick(lv, 0));

		// not the admin: the numbers cannot be saved
		stub.state().find("accounts", "LoginName", "13800000001").getAsJsonArray("Devices").get(0).getAsJsonObject().addProperty("manager", 0);
		g = guardian();
		assertEquals(View.GONE, tap(g, R.id.layout_dear).findViewById(R.id.action_login).getVisibility());
	}

	/** Screens opened again while no watch is current (as after the app was restarted) ask for one and send nothing. */
	@Test
	public void screensWithoutCurrentWatch() throws Exception {
		login("13800000001", "123456");
		tasksDone();
		Acount.setCurrentDeviceInfo(null);
		click(Robolectric.buildActivity(CallBackActivity.class).setup().get(), "确定");
		assertEquals("请先添加设备", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(TimeSpanActivity.class).setup();
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		click(Robolectric.buildActivity(AppSettingActivity.class).setup().get(), "定位服务");
		assertEquals("请先添加设备", ShadowToast.getTextOfLatestToast());
	}

	private static int tick(ListView lv, int i) {
		ImageView img = (ImageView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.img_work_model);
		return shadowOf(img.getBackground()).getCreatedFromResId();
	}
}
