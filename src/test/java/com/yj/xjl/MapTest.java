package com.yj.xjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.yj.xjl.activity.AboutUsActivity;
import com.yj.xjl.activity.AddDeviceActivity;
import com.yj.xjl.activity.AlarmClockActivity;
import com.yj.xjl.activity.AppSettingActivity;
import com.yj.xjl.activity.BabyDataActivity;
import com.yj.xjl.activity.ChildGuardianActivity;
import com.yj.xjl.activity.ElectronicsAreaActivity;
import com.yj.xjl.activity.HistoricalTrackActivity;
import com.yj.xjl.activity.MapMainActivity;
import com.yj.xjl.activity.MoreActivity;
import com.yj.xjl.activity.SchoolAdminActivity;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.utils.DateUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/* The map home screen: position, panel actions, switching watches, side menu, messages, more pages, about us, history track. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends StubTest {
	private MapMainActivity map;
	private BaiduMap bm;

	@Before
	public void resetIm() {
		RongIMClient.reset();
	}

	private void openMap() {
		openMap("13800000001");
	}

	private void openMap(String phone) {
		map = open(login(phone, "123456"));
		bm = ((TextureMapView) map.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> bm.getInfoWindow() != null && "亲子关注".equals(text(map.findViewById(R.id.text_b))));
	}

	static String text(View v) {
		// null while the map has no info window (it is cleared and shown again as positions arrive)
		return v == null ? null : ((TextView) v).getText().toString();
	}

	static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	// the shown view inside root with the given text
	static View find(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	// taps the shown text as a user does: the click goes to the clickable layout around it (side menu entries, about us rows)
	static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertTrue(text, v.isShown());
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void opensWithLastPositionMenuAndPanel() {
		openMap();
		assertEquals("小明的手表", text(map.findViewById(R.id.tv_device_name)));
		Marker m = (Marker) bm.getOverlays().get(0);
		assertEquals(23.1291, m.getPosition().latitude, 1e-6);
		assertEquals("广州市越秀区育才小学", text(map.findViewById(R.id.position_info)));
		assertEquals("精确定位", text(map.findViewById(R.id.loaction_mode)));
		assertEquals(DateUtils.dateToString(new Date(1763694000000L)), text(map.findViewById(R.id.loaction_time)));
		assertEquals(R.drawable.electricity9, shadowOf(((ImageView) map.findViewById(R.id.electricity_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, map.findViewById(R.id.ly_device_status).getVisibility());
		assertEquals("成长课堂", text(map.findViewById(R.id.text_a)));
		waitFor(() -> Acount.getAboutCompanyInfo() != null && "020-12345678".equals(Acount.getAboutCompanyInfo().getTelepPone()));

		click(map, "卫星");
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, bm.getMapType());
		click(map, "卫星");
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, bm.getMapType());

		for (String action : new String[] { "刷新", "定位", "导航", "呼叫", "寻找", "轨迹" }) {
			assertTrue(action, find(map.findViewById(R.id.expandView), action).isShown());
		}
		map.findViewById(R.id.layout_title).performClick();
		assertEquals("展开", text(map.findViewById(R.id.tv_state)));
		assertEquals(View.GONE, map.findViewById(R.id.expandView).getVisibility());
		map.findViewById(R.id.layout_title).performClick();
		assertEquals("收起", text(map.findViewById(R.id.tv_state)));
	}

	@Test
	public void locateRefreshFindAndCall() {
		openMap();
		int fixes = stub.state().list("locations").size();
		click(map, "定位");
		toast("定位成功");
		assertEquals(fixes + 1, stub.state().list("locations").size());
		// the new fix has no address: the geocoder gives one
		waitFor(() -> "23.129100,113.264400".equals(text(map.findViewById(R.id.position_info))));

		click(map, "刷新");
		assertNull(bm.getInfoWindow());
		waitFor(() -> bm.getInfoWindow() != null);

		click(map, "寻找");
		toast("寻找指令已发送");
		assertEquals("865012345678901", stub.state().find("commands", "Command", "FindDevice").get("DeviceId").getAsString());

		click(map, "呼叫");
		Intent dial = next(map);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000001", dial.getDataString());
	}

	@Test
	public void switchWatchToOfflineCard() {
		openMap("13800000004"); // a parent with a watch and a student card
		click(map, "小明的手表");
		View popup = popup();
		((View) find(popup, "小红的学生卡").getParent()).performClick();
		assertEquals("小红的学生卡", text(map.findViewById(R.id.tv_device_name)));
		assertEquals("865012345678911", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
		waitFor(() -> bm.getInfoWindow() != null && "模糊定位".equals(text(map.findViewById(R.id.loaction_mode))));
		waitFor(() -> "23.135300,113.271000".equals(text(map.findViewById(R.id.position_info))));
		assertEquals(View.VISIBLE, map.findViewById(R.id.ly_device_status).getVisibility());
		// a student card has no find action
		assertEquals(View.GONE, map.findViewById(R.id.expand_search).getVisibility());
		click(map, "定位");
		assertEquals("设备已离线", ShadowToast.getTextOfLatestToast());
		click(map, "呼叫");
		assertEquals("号码为空", ShadowToast.getTextOfLatestToast());

		click(map, "小红的学生卡");
		find(popup(), "添加设备").performClick();
		Intent add = next(map);
		assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("addback", false));
	}

	@Test
	public void sideMenuOpensEachScreen() {
		openMap();
		assertTrue(!map.findViewById(R.id.layout_child_guardian).isShown());
		click(map, "菜单");
		Object[][] entries = { { "儿童守护", ChildGuardianActivity.class }, { "电子围栏", ElectronicsAreaActivity.class },
				{ "闹钟", AlarmClockActivity.class }, { "校务", SchoolAdminActivity.class }, { "成长课堂", MoreActivity.class },
				{ "亲子关注", MoreActivity.class }, { "应用设置", AppSettingActivity.class }, { "关于我们", AboutUsActivity.class },
				{ "消息", io.rong.imkit.MainActivity.class } };
		for (Object[] e : entries) {
			tap(map, (String) e[0]);
			assertEquals((String) e[0], ((Class<?>) e[1]).getName(), next(map).getComponent().getClassName());
		}
		map.findViewById(R.id.device_info).performClick();
		assertEquals(BabyDataActivity.class.getName(), next(map).getComponent().getClassName());
		click(map, "菜单");
		assertTrue(!map.findViewById(R.id.layout_child_guardian).isShown());
	}

	@Test
	public void withoutWatchEntriesAskForOneAndAboutUsHasNoPhone() {
		login("13800000001", "123456");
		Acount.setDeviceList(new ArrayList<DeviceDetail>());
		stub.state().root.getAsJsonObject("company").addProperty("TelepPone", "");
		map = Robolectric.buildActivity(MapMainActivity.class).setup().get();
		waitFor(() -> Acount.getAboutCompanyInfo() != null && Acount.getAboutCompanyInfo().getTelepPone().isEmpty());
		click(map, "菜单");
		for (String entry : new String[] { "儿童守护", "电子围栏", "闹钟", "校务", "消息" }) {
			ShadowToast.reset();
			tap(map, entry);
			assertEquals(entry, "请先添加设备", ShadowToast.getTextOfLatestToast());
		}
		click(map, "刷新");
		assertEquals("请先添加设备", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(map).getNextStartedActivity());
		tap(map, "关于我们");
		AboutUsActivity about = open(next(map));
		tap(about, "客服电话");
		assertEquals("没有电话号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void messageReachesListenerAndConversationList() {
		openMap();
		waitFor(() -> "rong-device-865012345678901".equals(RongIMClient.getCurrentUserId()));
		RongIMClient.receive(Message.obtain("Device_小明的手表", Conversation.ConversationType.PRIVATE, TextMessage.obtain("我到学校了")));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("我到学校了", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
		click(map, "菜单");
		tap(map, "消息");
		io.rong.imkit.MainActivity list = open(next(map));
		assertTrue(find(list.getWindow().getDecorView(), "小明的手表").isShown());
		assertTrue(find(list.getWindow().getDecorView(), "我到学校了").isShown());
	}

	@Test
	public void morePageAndAboutUs() {
		openMap();
		click(map, "菜单");
		tap(map, "成长课堂");
		MoreActivity more = open(next(map));
		assertEquals("成长课堂", text(more.findViewById(R.id.more_title)));
		android.webkit.WebView web = (android.webkit.WebView) more.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.matches("http://www.example.com/m/course\\?from=app&token=url-token-865012345678901"
				+ "&c_guid=[a-z0-9]{8}&device_id=865012345678901&product_type_id=1"));
		shadowOf(web).setCanGoBack(true); // the user went on to another page
		assertTrue(more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		tap(map, "关于我们");
		AboutUsActivity about = open(next(map));
		assertEquals("020-12345678", text(about.findViewById(R.id.tv_phone)));
		assertEquals("http://www.example.com", text(about.findViewById(R.id.text_wanzhan)));
		tap(about, "客服电话");
		Intent dial = next(about);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-12345678", dial.getDataString());
		tap(about, "官方网站");
		Intent site = next(about);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.example.com", site.getDataString());
	}

	@Test
	public void historyTrackOfAChosenDayPlays() {
		openMap();
		click(map, "轨迹");
		final HistoricalTrackActivity track = open(next(map));
		final BaiduMap tm = ((MapView) track.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> "当天无位置信息".equals(text(track.findViewById(R.id.tv_address))));

		track.findViewById(R.id.ly_date).performClick();
		View popup = popup();
		Calendar now = Calendar.getInstance();
		for (int i = (now.get(Calendar.YEAR) - 2025) * 12 + now.get(Calendar.MONTH) - 10; i > 0; i--) {
			popup.findViewById(R.id.calendarLeft).performClick();
		}
		assertEquals("2025年11月", text(popup.findViewById(R.id.calendarCenter)));
		find(popup.findViewById(R.id.calendar), "20").performClick();
		assertEquals("2025-11-20", text(track.findViewById(R.id.tv_date)));
		waitFor(() -> "播放".equals(text(track.findViewById(R.id.btn_playtrack))) && track.findViewById(R.id.btn_playtrack).isShown());
		waitFor(() -> tm.getOverlays().size() == 4);
		PolylineOptions line = null;
		for (Overlay o : tm.getOverlays()) {
			if (o.getOptions() instanceof PolylineOptions)
				line = (PolylineOptions) o.getOptions();
		}
		assertEquals(3, line.getPoints().size());
		waitFor(() -> "23.124000,113.260000".equals(text(track.findViewById(R.id.tv_address))));

		click(track, "播放");
		assertEquals("暂停", text(track.findViewById(R.id.btn_playtrack)));
		// paused and resumed at once, while the first point is still shown
		shadowOf(Looper.getMainLooper()).idle();
		click(track, "暂停");
		shadowOf(Looper.getMainLooper()).idle();
		click(track, "继续");
		waitFor(() -> "重新开始".equals(text(track.findViewById(R.id.btn_playtrack))));
		assertEquals("广州市越秀区育才小学", text(track.findViewById(R.id.tv_address)));
		assertEquals("GPS定位", text(track.findViewById(R.id.tv_type)));
		click(track, "重新开始");
		assertEquals("暂停", text(track.findViewById(R.id.btn_playtrack)));
		waitFor(() -> "重新开始".equals(text(track.findViewById(R.id.btn_playtrack))));
	}
}
