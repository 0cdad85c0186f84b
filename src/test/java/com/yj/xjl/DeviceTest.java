package com.yj.xjl;

import static com.yj.xjl.MapTest.find;
import static com.yj.xjl.MapTest.text;
import static com.yj.xjl.MapTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yj.xjl.activity.AddDeviceActivity;
import com.yj.xjl.activity.BabyDataActivity;
import com.yj.xjl.activity.DeviceListActivity;
import com.yj.xjl.activity.MapMainActivity;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.utils.DateUtils;
import com.zxing.activity.CaptureActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/* Adding a watch (scan or type, bind, admin approval), the watch list and the child profile. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends StubTest {

	@Before
	public void resetIm() {
		RongIMClient.reset();
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private JsonObject binding(String phone, String imei) {
		for (com.google.gson.JsonElement b : stub.state().find("accounts", "LoginName", phone).getAsJsonArray("Devices")) {
			if (imei.equals(b.getAsJsonObject().get("DeviceId").getAsString()))
				return b.getAsJsonObject();
		}
		return null;
	}

	// the camera sees a QR code of the IMEI
	private static void cameraSees(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				bmp.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		File f = File.createTempFile("frame", ".png");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.setProperty("camera.frame", f.getPath());
	}

	// scans the watch's code, fills the number and nickname, binds
	private void scanAndBind(AddDeviceActivity add, String imei) throws Exception {
		cameraSees(imei);
		try {
			click(add, "扫一扫");
			Intent scan = next(add);
			CaptureActivity cam = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
			shadowOf(add).receiveResult(scan, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
		} finally {
			System.clearProperty("camera.frame");
		}
		assertEquals(imei, text(add.findViewById(R.id.device_id)));
		fill(add, R.id.device_phone, "13700000003");
		fill(add, R.id.device_nickname, "小刚的手表");
		click(add, "绑定");
	}

	@Test
	public void parentWithoutWatchAddsOneAndHomeOpens() throws Exception {
		AddDeviceActivity add = open(login("13800000002", "123456"));
		click(add, "绑定");
		assertEquals("请输入IMEI号", ShadowToast.getTextOfLatestToast());
		fill(add, R.id.device_id, "865012345678921");
		click(add, "绑定");
		assertEquals("请输入设备内电话卡号", ShadowToast.getTextOfLatestToast());
		fill(add, R.id.device_phone, "13700000003");
		click(add, "绑定");
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		fill(add, R.id.device_id, "");

		scanAndBind(add, "865012345678921");
		Intent home = next(add);
		assertEquals(MapMainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(1, binding("13800000002", "865012345678921").get("manager").getAsInt());
		assertEquals("865012345678921", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
		MapMainActivity map = open(home);
		assertEquals("小刚的手表", text(map.findViewById(R.id.tv_device_name)));
	}

	@Test
	public void watchWithAdminWaitsForApprovalThenLogsInAgain() throws Exception {
		MapMainActivity.mActivity = null; // the map screen was never opened
		MainApplication.isConn = false;
		AddDeviceActivity add = open(login("13800000002", "123456"));
		fill(add, R.id.device_id, "865012345678901");
		fill(add, R.id.device_phone, "13700000001");
		fill(add, R.id.device_nickname, "小明的手表");
		click(add, "绑定");
		toast("请等待管理员同意");
		assertEquals("13800000002", stub.state().find("bindRequests", "DeviceId", "865012345678901").get("LoginName").getAsString());
		waitFor(() -> "rong-user-1002".equals(RongIMClient.getCurrentUserId()));

		// the admin agrees: the service binds the watch and tells the parent over IM
		JsonObject b = new JsonObject();
		b.addProperty("DeviceId", "865012345678901");
		b.addProperty("manager", 0);
		b.addProperty("psh_near", 0);
		stub.state().find("accounts", "LoginName", "13800000002").getAsJsonArray("Devices").add(b);
		// a message that is not text (a picture) is no answer
		RongIMClient.receive(Message.obtain("System_1", Conversation.ConversationType.PRIVATE, new MessageContent() {
		}));
		assertNull(shadowOf(add).peekNextStartedActivity());
		// the watch list does not arrive after logging in again: the screen stays and says so
		Message agreed = Message.obtain("System_1", Conversation.ConversationType.PRIVATE, TextMessage.obtain("管理员已同意您的绑定申请"));
		stub.dropped.add("GetDeviceInfoV2");
		RongIMClient.receive(agreed);
		toast("网络连接异常，请稍后再试");
		tasksDone();
		assertNull(shadowOf(add).peekNextStartedActivity());
		stub.dropped.clear();
		RongIMClient.receive(agreed);
		Intent home = next(add);
		assertEquals(MapMainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("865012345678901", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
	}

	@Test
	public void childProfileSavedThenUnbindsInOneVisit() {
		MapMainActivity map = open(login("13800000004", "123456")); // the watch 865012345678901 and a student card
		map.findViewById(R.id.device_info).performClick();
		final BabyDataActivity baby = open(next(map));
		waitFor(() -> "小明".equals(text(baby.findViewById(R.id.device_baby_name))));
		assertEquals("865012345678901", text(baby.findViewById(R.id.device_id)));
		assertEquals("男", text(baby.findViewById(R.id.device_baby_sex)));
		assertEquals(DateUtils.dateToString1(new Date(1420070400000L)), text(baby.findViewById(R.id.device_baby_birthday)));
		assertEquals("128", text(baby.findViewById(R.id.device_baby_height)));
		assertEquals("26", text(baby.findViewById(R.id.device_baby_weight)));
		assertEquals("13700000001", text(baby.findViewById(R.id.device_baby_phone)));
		assertEquals("妈妈", text(baby.findViewById(R.id.device_baby_relations)));

		// the second device, the card, gets its profile
		click(baby, "切换设备");
		DeviceListActivity list = open(next(baby));
		shadowOf((ListView) list.findViewById(R.id.device_lisetview)).performItemClick(1);
		toast("暂无宝贝资料");
		fill(baby, R.id.device_baby_name, "李小红");
		fill(baby, R.id.device_baby_height, "130");
		fill(baby, R.id.device_baby_weight, "27");
		baby.findViewById(R.id.layout_sex).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", text(baby.findViewById(R.id.device_baby_sex)));
		baby.findViewById(R.id.layout_date).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		String today = DateUtils.dateToString1(new Date());
		assertEquals(today, text(baby.findViewById(R.id.device_baby_birthday)));
		click(baby, "保存");
		toast("保存成功");
		waitFor(() -> "李小红".equals(text(map.findViewById(R.id.tv_device_name))));
		JsonObject saved = stub.state().find("babies", "DeviceId", "865012345678911");
		assertEquals("李小红|女|130|27", saved.get("Name").getAsString() + "|" + saved.get("Sex").getAsString() + "|"
				+ saved.get("Height").getAsString() + "|" + saved.get("Weight").getAsString());
		assertEquals(today, DateUtils.dateToString1(new Date(Long.parseLong(saved.get("Birthday").getAsString().replaceAll("\\D", "")))));
		waitFor(() -> "李小红".equals(Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceName()));

		// unbinding it in the same visit: the profile closes on the watch that is left
		click(baby, "解除绑定");
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		waitFor(baby::isFinishing);
		assertEquals(null, binding("13800000004", "865012345678911"));
		assertEquals("865012345678901", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());

		// unbinding the only watch leaves none, so adding one opens
		map.findViewById(R.id.device_info).performClick();
		BabyDataActivity last = open(next(map));
		click(last, "解除绑定");
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Intent add = next(last);
		assertEquals(null, binding("13800000004", "865012345678901"));
		assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("back", false));
	}

	@Test
	public void watchListChoosesCurrentAndAddsOne() throws Exception {
		MapMainActivity map = open(login("13800000004", "123456")); // a parent with a watch and a student card
		map.findViewById(R.id.device_info).performClick();
		BabyDataActivity baby = open(next(map));
		click(baby, "切换设备");
		DeviceListActivity list = open(next(baby));
		ListView lv = (ListView) list.findViewById(R.id.device_lisetview);
		assertEquals(2, lv.getCount());
		shadowOf(lv).performItemClick(1);
		assertEquals("865012345678911", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
		waitFor(() -> "小红的学生卡".equals(text(map.findViewById(R.id.tv_device_name))));
		toast("暂无宝贝资料"); // the profile reloads for the card, which has none

		click(list, "添加设备");
		Intent addIntent = next(list);
		assertTrue(addIntent.getBooleanExtra("Back", false));
		AddDeviceActivity add = open(addIntent);
		scanAndBind(add, "865012345678921");
		waitFor(() -> list.isFinishing() && baby.isFinishing() && add.isFinishing());
		assertEquals("小刚的手表", stub.state().find("devices", "DeviceInfo.DeviceId", "865012345678921")
				.getAsJsonObject("DeviceInfo").get("DeviceName").getAsString());
		assertEquals(3, Acount.getDeviceList().size());
	}
}
