package com.yj.xjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yj.xjl.activity.SchoolAdminActivity;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.stub.ServiceStub;
import com.yj.xjl.wheelcity.WheelView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/* Parent's school life: leave, attendance, meals, homework and teacher comments, reached from the school hub's grid. */
@RunWith(RobolectricTestRunner.class)
public class SchoolLifeTest extends StubTest {

	private SchoolAdminActivity hub;

	/** Logs in as the parent with a watch, opens the school hub as the side menu does (once) and taps a grid entry. */
	private <T extends Activity> T entry(int position) {
		if (hub == null) {
			login("13800000001", "123456");
			Acount.setStudentInfo(null);
			Acount.setSchoolMenuList(null);
			hub = open(new Intent(RuntimeEnvironment.getApplication(), SchoolAdminActivity.class));
			waitFor(() -> Acount.getStudentInfo() != null && Acount.getSchoolMenuList() != null);
		}
		GridView grid = (GridView) hub.findViewById(R.id.gridview);
		grid.performItemClick(null, position, position);
		return open(next(hub));
	}

	/** Drags over the list: down (refresh) or up (load more), once the last drag has finished. */
	private static void pull(View layout, boolean down) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// scrolled to the top or the end first
		ListView list = (ListView) ((ViewGroup) layout).getChildAt(1);
		list.setSelection(down ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		int from = down ? 100 : 300, to = down ? 300 : 100;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, to, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private static BooleanSupplier count(final ListView list, final int n) {
		return () -> list.getAdapter() != null && list.getAdapter().getCount() == n;
	}

	private static BooleanSupplier toast(final String text) {
		return () -> text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens a leave date dialog, turns its year wheel by years (then to the 1st, a day that every year has) and taps 确定. */
	private static void pickDate(Activity leave, int field, int years) {
		((View) leave.findViewById(field).getParent()).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ViewGroup wheels = (ViewGroup) ((ViewGroup) d.findViewById(R.id.lLayout_content)).getChildAt(0);
		WheelView year = (WheelView) wheels.getChildAt(0);
		year.setCurrentItem(year.getCurrentItem() + years);
		if (years != 0) {
			((WheelView) wheels.getChildAt(2)).setCurrentItem(0);
		}
		d.findViewById(R.id.btn_pos).performClick();
	}

	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.img_leave)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void applyForLeaveTheTeacherDecidesAndTheHistoryShowsIt() {
		Activity leave = entry(1);
		click(leave, "提交");
		assertEquals("请假内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) leave.findViewById(R.id.voice_content)).setText("奶奶生日，回老家一天");
		click(leave, "提交");
		assertEquals("请选择请假开始时间", ShadowToast.getTextOfLatestToast());
		pickDate(leave, R.id.tv_start_time, -1);
		assertEquals("请假时间不能低于今天", ShadowToast.getTextOfLatestToast());
		String next = LocalDate.now().plusYears(1).withDayOfMonth(1).toString(), today = LocalDate.now().toString();
		pickDate(leave, R.id.tv_start_time, 1);
		assertEquals(next, text(leave.getWindow().getDecorView(), R.id.tv_start_time));
		click(leave, "提交");
		assertEquals("请选择请假结束时间", ShadowToast.getTextOfLatestToast());
		pickDate(leave, R.id.tv_end_time, 0);
		assertEquals(today, text(leave.getWindow().getDecorView(), R.id.tv_end_time));
		click(leave, "提交");
		assertEquals("结束时间不能低于开始时间", ShadowToast.getTextOfLatestToast());
		pickDate(leave, R.id.tv_end_time, 1);
		click(leave, "提交");
		waitFor(toast("请假申请已提交"));

		// the history lists it first, under review; pull up has no more
		click(leave, "请假记录");
		Activity history = open(next(leave));
		ListView list = (ListView) history.findViewById(R.id.qj_listview);
		waitFor(count(list, 3));
		assertEquals("奶奶生日，回老家一天", text(list.getChildAt(0), R.id.tv_leave_content));
		assertEquals(next, text(list.getChildAt(0), R.id.tv_leave_start_time));
		assertEquals(R.drawable.icon_shz, icon(list.getChildAt(0)));
		pull(history.findViewById(R.id.qj_refresh_view), false);
		waitFor(toast("没有数据了"));

		// the class teacher finds it first on the 批假 list and refuses it
		Activity teacher = open(login("13900000001", "123456"));
		click(teacher, "批假");
		Activity sir = open(next(teacher));
		ListView requests = (ListView) sir.findViewById(R.id.qj_listview);
		waitFor(count(requests, 4));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("王小明 三年级(2)班", text(requests.getChildAt(0), R.id.tv_leave_name));
		assertEquals("奶奶生日，回老家一天", text(requests.getChildAt(0), R.id.tv_leave_content));
		requests.performItemClick(null, 0, 0);
		Activity decide = open(next(sir));
		click(decide, "拒绝");
		waitFor(decide::isFinishing);

		// the parent again: pull down shows the decision, and the detail its word
		login("13800000001", "123456");
		pull(history.findViewById(R.id.qj_refresh_view), true);
		waitFor(() -> list.getChildCount() == 3 && icon(list.getChildAt(0)) == R.drawable.icon_leave_jj);
		list.performItemClick(null, 0, 0);
		Activity info = open(next(history));
		waitFor(() -> "已拒绝".equals(text(info.getWindow().getDecorView(), R.id.tv_leave_msg)));
		assertEquals(next, text(info.getWindow().getDecorView(), R.id.tv_leave_end));
	}

	@Test
	public void attendanceTwentyAPage() {
		for (int i = 0; i < 21; i++) {
			stub.state().list("attendance").add(record(1 + i % 2, 1741132800000L + i * 3600000L));
		}
		Activity kq = entry(10);
		ListView list = (ListView) kq.findViewById(R.id.kq_listview);
		View ptrl = kq.findViewById(R.id.refresh_view);
		waitFor(count(list, 20));
		pull(ptrl, false);
		waitFor(count(list, 25));
		pull(ptrl, false);
		waitFor(toast("没有数据了"));
		stub.state().list("attendance").add(record(3, System.currentTimeMillis()));
		pull(ptrl, true);
		waitFor(count(list, 20));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上校车", text(list.getChildAt(0), R.id.tv_kq_type));

		// none: the empty view instead of the list
		stub.state().root.add("attendance", new JsonArray());
		Activity none = entry(10);
		waitFor(() -> none.findViewById(R.id.layout_not_kq).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.refresh_view).getVisibility());
	}

	private static JsonObject record(int type, long time) {
		JsonObject a = new JsonObject();
		a.addProperty("StudentId", "S1001");
		a.addProperty("Type", type);
		a.addProperty("Time", ServiceStub.date(time));
		return a;
	}

	@Test
	public void mealsOfTheWeek() {
		Activity order = entry(11);
		LinearLayout days = (LinearLayout) order.findViewById(R.id.layout_can);
		waitFor(() -> days.getChildCount() == 5);
		assertEquals("星期一", text(days.getChildAt(0), R.id.text_can_week));
		assertEquals("米饭、番茄炒蛋、清炒菜心、紫菜蛋花汤", text(days.getChildAt(0), R.id.text_can_content));
		assertEquals("星期五", text(days.getChildAt(4), R.id.text_can_week));
	}

	@Test
	public void homeworkByDayOpensItsPage() {
		Activity work = entry(12);
		ListView list = (ListView) work.findViewById(R.id.work_listview);
		waitFor(count(list, 3));
		shadowOf(Looper.getMainLooper()).idle();
		View day = list.getChildAt(0);
		assertEquals("星期二", text(day, R.id.homework_week));
		assertEquals("2025-03-11 00:00:00", text(day, R.id.homework_time));
		ListView items = (ListView) day.findViewById(R.id.expandedListView1);
		// both of the day's homework stand in the row, one under the other
		assertEquals(2, items.getChildCount());
		assertEquals("抄写第三单元单词", text(items.getChildAt(0), R.id.tv_home_work_title));
		assertEquals("口算练习第12页", text(items.getChildAt(1), R.id.tv_home_work_title));
		assertTrue(items.getChildAt(1).getBottom() <= items.getHeight());
		items.performItemClick(null, 0, 0);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("604", i.getStringExtra("Id"));
		WebView page = (WebView) open(i).findViewById(R.id.webView);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://xjl.example/School/HomeWork.aspx?type=homework&token=url-token-865012345678901&c_guid="));
		assertTrue(url, url.endsWith("&xxbh=4401040001&student_id=S1001&id=604"));

		// new homework today: pull down shows its day first; pull up has no more
		JsonObject h = stub.state().list("homework").get(0).getAsJsonObject().deepCopy();
		h.addProperty("id", 605);
		h.addProperty("add_time", ServiceStub.date(System.currentTimeMillis()));
		stub.state().list("homework").add(h);
		View ptrl = work.findViewById(R.id.work_refresh_view);
		pull(ptrl, true);
		waitFor(count(list, 4));
		pull(ptrl, false);
		waitFor(toast("没有数据了"));
	}

	@Test
	public void teacherCommentsAndOneComment() {
		Activity tc = entry(13);
		ListView list = (ListView) tc.findViewById(R.id.qj_listview);
		View ptrl = tc.findViewById(R.id.qj_refresh_view);
		waitFor(count(list, 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("陈静", text(list.getChildAt(0), R.id.tv_comment_teacher));
		pull(ptrl, false);
		waitFor(toast("没有数据了"));
		JsonObject f = stub.state().list("flowers").get(0).getAsJsonObject().deepCopy();
		f.addProperty("manager_name", "黄敏");
		stub.state().list("flowers").add(f);
		pull(ptrl, true);
		waitFor(count(list, 3));

		list.performItemClick(null, 1, 1);
		Activity info = open(next(tc));
		View v = info.getWindow().getDecorView();
		assertEquals("陈静", text(v, R.id.tv_comment_name));
		assertEquals("2025-03-10", text(v, R.id.tv_comment_date));
		assertEquals("上课积极发言，朗读很有感情", text(v, R.id.tv_comment_content));
		assertEquals(5f, ((RatingBar) v.findViewById(R.id.room_ratingbar)).getRating(), 0);
	}
}
