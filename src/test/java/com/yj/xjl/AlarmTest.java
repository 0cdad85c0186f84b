package com.yj.xjl;

import static com.yj.xjl.GuardianTest.home;
import static com.yj.xjl.GuardianTest.row;
import static com.yj.xjl.GuardianTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/* The watch's alarm clocks: the list, switching one on, changing its time and note. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends StubTest {

	JsonArray clocks() {
		return stub.state().find("devices", "DeviceInfo.DeviceId", "865012345678901").getAsJsonArray("ClockInfoList");
	}

	@Test
	public void alarms() {
		Activity list = tap(home(), R.id.layout_clock);
		final ListView lv = (ListView) list.findViewById(R.id.nz_listView);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("07:00 起床 13:30 午休", row(lv, 0) + " " + row(lv, 1));
		CheckBox sw = (CheckBox) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_nz_switch);
		sw.performClick();
		waitFor(() -> clocks().get(1).getAsJsonObject().get("Open").getAsBoolean());
		assertEquals(true, ((CheckBox) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_nz_switch)).isChecked());
		// the change does not reach the watch: the switch shows the alarm as it is again
		stub.dropped.add("SetDeviceClockConfig");
		lv.getChildAt(0).findViewById(R.id.tv_nz_switch).performClick();
		MapTest.toast("网络连接异常，请稍后再试");
		waitFor(() -> ((CheckBox) lv.getChildAt(0).findViewById(R.id.tv_nz_switch)).isChecked());
		stub.dropped.clear();

		lv.performItemClick(null, 0, 0);
		Activity set = open(next(list));
		EditText note = (EditText) set.findViewById(R.id.tv_alarm_name);
		note.setText("");
		click(set, "保存");
		assertEquals("请输入备注内容", ShadowToast.getTextOfLatestToast());
		note.setText("上学");
		((TimePicker) set.findViewById(R.id.nz_timePicker)).setHour(6);
		((TimePicker) set.findViewById(R.id.nz_timePicker)).setMinute(50);
		click(set, "保存");
		waitFor(() -> row(lv, 0).equals("06:50 上学"));
		assertEquals("{\"Id\":\"1\",\"Title\":\"上学\",\"Hour\":\"06\",\"Minute\":\"50\",\"Open\":true}", clocks().get(0).toString());
		assertEquals(true, set.isFinishing());
	}
}
