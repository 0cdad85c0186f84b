package com.yj.xjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.yj.xjl.activity.AddSafeAreaActivity;
import com.yj.xjl.activity.ElectronicsAreaActivity;
import com.yj.xjl.activity.MapMainActivity;
import com.yj.xjl.activity.SafeAreaInfoActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaTest extends StubTest {
	private MapMainActivity map;

	@Test
	public void listsAreasOrNoData() {
		ElectronicsAreaActivity list = list();
		assertEquals(2, rows(list));
		assertTrue(shows(list, "育才小学") && shows(list, "圆形 半径300米") && shows(list, "家") && shows(list, "多边形"));
		assertFalse(shows(list, "暂无电子围栏"));
		stub.state().list("geofences").remove(1);
		stub.state().list("geofences").remove(0);
		list = list();
		assertTrue(shows(list, "暂无电子围栏"));
		assertFalse(list.findViewById(R.id.listview).isShown());
	}

	@Test
	public void addsCircle() {
		ElectronicsAreaActivity list = list();
		AddSafeAreaActivity add = openAdd(list);
		BaiduMap bm = map(add);
		assertEquals("23.1291,113.2644 r500", circle(bm)); // the watch's position from Monitor
		bm.clickMap(new LatLng(23.135, 113.28));
		assertEquals("23.135,113.28 r500", circle(bm));
		for (int i = 0; i < 20; i++) {
			add.findViewById(R.id.add_safe).performClick();
		}
		assertEquals("23.135,113.28 r2000", circle(bm));
		for (int i = 0; i < 25; i++) {
			add.findViewById(R.id.jian_safe).performClick();
		}
		assertEquals("23.135,113.28 r100", circle(bm));
		SeekBar slider = (SeekBar) add.findViewById(R.id.safe_radius);
		slider.setProgress(0); // not below 100 (0 means a polygon)
		assertEquals("23.135,113.28 r100", circle(bm));
		slider.setProgress(800);
		assertEquals("23.135,113.28 r800", circle(bm));
		assertTrue(shows(add, "800m"));
		click(add, "确定");
		SafeAreaInfoActivity info = open(next(add));
		click(info, "确定");
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.safe_name)).setText("外婆家");
		((RadioGroup) info.findViewById(R.id.radioGroup)).check(R.id.out);
		click(info, "确定");
		waitFor(() -> add.isFinishing() && info.isFinishing() && rows(list) == 3);
		assertTrue(shows(list, "外婆家") && shows(list, "圆形 半径800米"));
		JsonObject g = stub.state().find("geofences", "Name", "外婆家");
		assertEquals("23.135,113.28 r800 t1", g.get("BData").getAsString() + " r" + g.get("Radius").getAsInt() + " t" + g.get("Type"));
	}

	@Test
	public void addsCircleWhereTappedWhenTheWatchHasNoPosition() throws Exception {
		stub.state().list("locations").asList().clear();
		ElectronicsAreaActivity list = list();
		click(list, "添加电子围栏");
		AddSafeAreaActivity add = open(next(list));
		tasksDone();
		BaiduMap bm = map(add);
		((SeekBar) add.findViewById(R.id.safe_radius)).setProgress(800);
		assertTrue(shows(add, "800m"));
		click(add, "围栏类型");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_yuan).performClick();
		assertNull(circle(bm));
		bm.clickMap(new LatLng(23.135, 113.28));
		assertEquals("23.135,113.28 r800", circle(bm));
	}

	@Test
	public void addsPolygon() {
		ElectronicsAreaActivity list = list();
		AddSafeAreaActivity add = openAdd(list);
		BaiduMap bm = map(add);
		click(add, "围栏类型");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_dbx).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请在地图上点击三个以上的点"));
		assertNull(circle(bm));
		bm.clickMap(new LatLng(23.13, 113.26));
		bm.clickMap(new LatLng(23.13, 113.27));
		click(add, "确定");
		assertEquals("请点击地图,画电子围栏", ShadowToast.getTextOfLatestToast());
		bm.clickMap(new LatLng(23.12, 113.27));
		assertEquals("23.13,113.26;23.13,113.27;23.12,113.27", polygon(bm));
		click(add, "确定");
		SafeAreaInfoActivity info = open(next(add));
		((EditText) info.findViewById(R.id.safe_name)).setText("越秀公园");
		click(info, "确定");
		waitFor(() -> add.isFinishing() && info.isFinishing() && rows(list) == 3);
		assertTrue(shows(list, "越秀公园"));
		JsonObject g = stub.state().find("geofences", "Name", "越秀公园");
		assertEquals("23.13,113.26;23.13,113.27;23.12,113.27 r0 t0", g.get("BData").getAsString() + " r" + g.get("Radius").getAsInt() + " t" + g.get("Type"));
	}

	@Test
	public void viewsCircleAndPolygon() {
		ElectronicsAreaActivity list = list();
		AddSafeAreaActivity view = openItem(list, 0);
		assertEquals("23.1335,113.2702 r300", circle(map(view)));
		assertTrue(shows(view, "育才小学") && shows(view, "300m"));
		assertFalse(view.findViewById(R.id.bt_add_asfe).isShown());
		view = openItem(list, 1);
		assertEquals("23.1281,113.2631;23.1281,113.2651;23.1265,113.2651;23.1265,113.2631", polygon(map(view)));
		assertTrue(shows(view, "家"));
	}

	@Test
	public void deletes() {
		ElectronicsAreaActivity list = list();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(shows(list, "育才小学"));
		assertNull(stub.state().find("geofences", "Id", "G1"));
		assertEquals(1, stub.state().list("geofences").size());
	}

	/* the list as the side menu's safe-area entry opens it, loaded */
	private ElectronicsAreaActivity list() {
		if (map == null) {
			map = open(login("13800000001", "123456"));
		}
		map.findViewById(R.id.layout_safe_area).performClick();
		ElectronicsAreaActivity list = open(next(map));
		ListView lv = (ListView) list.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter() != null);
		return list;
	}

	private static AddSafeAreaActivity openAdd(ElectronicsAreaActivity list) {
		click(list, "添加电子围栏");
		AddSafeAreaActivity add = open(next(list));
		waitFor(() -> circle(map(add)) != null);
		return add;
	}

	private static AddSafeAreaActivity openItem(ElectronicsAreaActivity list, int i) {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		lv.performItemClick(lv.getChildAt(i), i, 0);
		AddSafeAreaActivity a = open(next(list));
		shadowOf(a.getMainLooper()).idle();
		return a;
	}

	private static int rows(ElectronicsAreaActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	private static boolean shows(Activity a, String text) {
		shadowOf(a.getMainLooper()).idle();
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	/* the circle on the map as "lat,lng rRADIUS", or null */
	private static String circle(BaiduMap m) {
		for (Overlay o : m.getOverlays()) {
			if (o.getOptions() instanceof CircleOptions) {
				CircleOptions c = (CircleOptions) o.getOptions();
				return c.getCenter().latitude + "," + c.getCenter().longitude + " r" + c.getRadius();
			}
		}
		return null;
	}

	/* the polygon's points as "lat,lng;lat,lng…", or null */
	private static String polygon(BaiduMap m) {
		for (Overlay o : m.getOverlays()) {
			if (o.getOptions() instanceof PolygonOptions) {
				StringBuilder b = new StringBuilder();
				for (LatLng p : ((PolygonOptions) o.getOptions()).getPoints()) {
					b.append(b.length() > 0 ? ";" : "").append(p.latitude).append(",").append(p.longitude);
				}
				return b.toString();
			}
		}
		return null;
	}
}
