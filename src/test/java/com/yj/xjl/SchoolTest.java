package com.yj.xjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.yj.xjl.activity.AddStudentActivity;
import com.yj.xjl.activity.ClassmateActivity;
import com.yj.xjl.activity.CourseListActivity;
import com.yj.xjl.activity.ExaminationResultsActivity;
import com.yj.xjl.activity.MapMainActivity;
import com.yj.xjl.activity.SchoolActivity;
import com.yj.xjl.activity.SchoolAdminActivity;
import com.yj.xjl.activity.ScoreListActivity;
import com.yj.xjl.activity.StudentDataActivity;
import com.yj.xjl.activity.TeacherActivity;
import com.yj.xjl.addressview.SideBar;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.Dictionary;
import com.yj.xjl.wheelcity.WheelView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/* School jobs of a parent: the hub, binding a student, profile, classmates, teachers, timetable, exams, school pages. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest extends StubTest {
	private static final String WATCH = "865012345678901";

	@Before
	public void resetIm() {
		RongIMClient.reset();
	}

	@Test
	public void hubLoadsTheSchoolData() {
		SchoolAdminActivity hub = hub();
		assertEquals(14, ((AdapterView<?>) hub.findViewById(R.id.gridview)).getCount());
		assertEquals("广州市越秀区育才小学", Acount.getStudentInfo().getXXName());
		ArrayList<String> ids = new ArrayList<String>();
		for (Dictionary d : Acount.getSchoolMenuList()) {
			ids.add(d.getId());
		}
		assertEquals("[School_Info, School_News, School_Msg, Scholl_Tale, Scholl_HomeWorkShow]", ids.toString());
		waitFor(() -> Acount.getPhoto() != null);
		assertTrue(Acount.getPhoto().get(0).getValue().startsWith("http://xjl.example/School/Album.aspx?xxbh=4401040001&"));
	}

	@Test
	public void classmatesInPinyinOrder() {
		JsonObject late = stub.state().find("students", "Id", "S1003").deepCopy(); // a classmate the service lists last
		late.addProperty("Id", "S1005");
		late.addProperty("RealName", "陈晨");
		stub.state().list("students").add(late);
		ClassmateActivity c = tap(hub(), "我的同学");
		ListView list = (ListView) c.findViewById(R.id.classmate_listview);
		assertEquals(3, list.getChildCount());
		assertEquals("陈晨", text(list.getChildAt(0), R.id.tv_classmate_name));
		assertEquals("李小红", text(list.getChildAt(1), R.id.tv_classmate_name));
		assertEquals("张小华", text(list.getChildAt(2), R.id.tv_classmate_name));
	}

	@Test
	public void bindStudent() {
		// the watch has no student yet
		stub.state().find("devices", "DeviceInfo.DeviceId", WATCH).addProperty("StudentId", "");
		stub.state().find("students", "Id", "S1001").addProperty("DeviceId", "");
		MapMainActivity map = open(login("13800000001", "123456"));
		map.findViewById(R.id.layout_school_admin).performClick();
		AddStudentActivity add = open(next(map));
		click(add, "下一步");
		assertEquals("请输入学校", ShadowToast.getTextOfLatestToast());
		pickCity(add, 0); // 北京市
		assertEquals("该城市没有接入学生卡系统的学校", ShadowToast.getTextOfLatestToast());
		pickCity(add, 18); // 广东省 广州市
		assertEquals("广东省广州市", text(add.getWindow().getDecorView(), R.id.text_ctiy_name));
		add.findViewById(R.id.tv_school).performClick();
		ListView schools = (ListView) shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView_xx);
		assertEquals("广州市天河区华阳小学", text(schools.getAdapter().getView(1, null, schools), R.id.tv_xx));
		schools.performItemClick(null, 0, 0);
		assertEquals("广州市越秀区育才小学", text(add.getWindow().getDecorView(), R.id.tv_school));
		click(add, "下一步");
		assertEquals("请输入学号", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_st_number)).setText("20230217");
		click(add, "下一步");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_st_name)).setText("张小明");
		click(add, "下一步");
		waitLoaded();
		assertEquals("学生姓名或学号不正确", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_st_name)).setText("张小华");
		click(add, "下一步");
		assertEquals(SchoolAdminActivity.class.getName(), next(add).getComponent().getClassName());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// the watch is read again from the service
		waitFor(() -> Acount.getCurrentDeviceInfo().getStudentInfo() != null);
		assertEquals("张小华", Acount.getCurrentDeviceInfo().getStudentInfo().getRealName());
		assertEquals("S1003", Acount.getCurrentDeviceInfo().getStudentId());
		assertEquals("S1003", stub.state().find("devices", "DeviceInfo.DeviceId", WATCH).get("StudentId").getAsString());
		assertEquals(WATCH, stub.state().find("students", "Id", "S1003").get("DeviceId").getAsString());
		assertTrue(add.isFinishing());
	}

	@Test
	public void studentProfileAndUnbind() {
		RongIMClient.receive(Message.obtain("MyDevice_865012345678902", ConversationType.PRIVATE, TextMessage.obtain("你好")));
		RongIMClient.receive(Message.obtain("Framework_F302", ConversationType.GROUP, TextMessage.obtain("明天春游")));
		RongIMClient.receive(Message.obtain("rong-device-865012345678901", ConversationType.PRIVATE, TextMessage.obtain("在哪")));
		SchoolAdminActivity hub = hub();
		StudentDataActivity data = tap(hub, "学生资料");
		View v = data.getWindow().getDecorView();
		assertEquals("王小明", text(v, R.id.tv_st_name));
		assertEquals("小明", text(v, R.id.tv_st_before_name));
		assertEquals("广州市越秀区育才小学", text(v, R.id.tv_st_school));
		assertEquals("三年级(2)班", text(v, R.id.tv_st_class));
		assertEquals("20230215", text(v, R.id.tv_st_no));
		assertEquals(WATCH, text(v, R.id.device_imei));
		click(data, "解除绑定");
		ShadowDialog.getLatestDialog().findViewById(R.id.unbind_device_ok).performClick();
		waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", stub.state().find("devices", "DeviceInfo.DeviceId", WATCH).get("StudentId").getAsString());
		assertEquals("", stub.state().find("students", "Id", "S1001").get("DeviceId").getAsString());
		assertTrue(data.isFinishing() && hub.isFinishing());
		waitFor(() -> Acount.getCurrentDeviceInfo().getStudentInfo() == null);
		assertEquals("", Acount.getCurrentDeviceInfo().getStudentId());
		ArrayList<String> left = new ArrayList<String>();
		for (Conversation c : RongIMClient.getConversationList()) {
			left.add(c.getTargetId());
		}
		assertEquals("[rong-device-865012345678901]", left.toString());
		// the school entry now asks for a student
		MapMainActivity map = open(login("13800000001", "123456"));
		map.findViewById(R.id.layout_school_admin).performClick();
		assertEquals(AddStudentActivity.class.getName(), next(map).getComponent().getClassName());
	}

	@Test
	public void teachers() {
		stub.state().find("teachers", "RealName", "赵敏").addProperty("RealName", "赵·敏"); // a dot between the parts of a name
		TeacherActivity t = tap(hub(), "我的老师");
		waitLoaded();
		ListView list = (ListView) t.findViewById(R.id.tx_listview);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown.append(row.findViewById(R.id.catalog).getVisibility() == View.VISIBLE ? text(row, R.id.catalog) : "")
					.append(text(row, R.id.tv_tx_name)).append(' ');
		}
		assertEquals("C陈静 L李娜 W王芳 Z张伟 赵·敏 ", shown.toString());
		// the letter index
		SideBar bar = (SideBar) t.findViewById(R.id.sidrbar);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.getHeight() * 22.5f / 27, 0));
		assertEquals(2, list.getSelectedItemPosition());
		// a search, then the tap takes the teacher shown
		((EditText) t.findViewById(R.id.et_search)).setText("张");
		waitFor(() -> list.getChildCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打张伟的电话?", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent dial = next(t);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000004", dial.getDataString());
		((EditText) t.findViewById(R.id.et_search)).setText("赵");
		waitFor(() -> "赵·敏".equals(text(list.getChildAt(0), R.id.tv_tx_name)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("该老师电话为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timetable() {
		CourseListActivity c = tap(hub(), "我的课程");
		waitLoaded();
		View v = c.getWindow().getDecorView();
		String[] days = { "周一", "周二", "周三", "周四", "周五" };
		String[] lessons = { "语文王芳 数学陈静 ", "英语李娜 语文王芳 ", "数学陈静 体育张伟 ", "语文王芳 音乐赵敏 ", "英语李娜 数学陈静 " };
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		RadioGroup group = (RadioGroup) c.findViewById(R.id.radioGroup);
		assertTrue(((RadioButton) group.getChildAt(today)).isChecked());
		if (today < 5) {
			assertEquals(lessons[today], lessons(c));
		}
		for (int d = 0; d < 5; d++) {
			click(c, days[d]);
			assertEquals(lessons[d], lessons(c));
		}
		ViewGroup list = (ViewGroup) c.findViewById(R.id.layout_kcb_list);
		assertEquals("第一节08:0008:40", text(list.getChildAt(0), R.id.tv_section) + text(list.getChildAt(0), R.id.tv_section_start_time)
				+ text(list.getChildAt(0), R.id.tv_section_end_time));
		click(c, "周六");
		assertEquals(View.VISIBLE, v.findViewById(R.id.no_class).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.scrollview).getVisibility());
	}

	@Test
	public void examsRefreshAndLoadMore() {
		ExaminationResultsActivity e = tap(hub(), "考试成绩");
		waitLoaded();
		ListView list = (ListView) e.findViewById(R.id.ks_listview);
		assertEquals("期中考试已出成绩", text(list.getChildAt(0), R.id.tv_ks_title) + text(list.getChildAt(0), R.id.tv_ks_state));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("成绩未公布", ShadowToast.getTextOfLatestToast());
		// 20 more tests are recorded: pull down shows the first 20, pull up the rest
		JsonObject exam = stub.state().find("exams", "Id", "E2");
		for (int i = 3; i <= 22; i++) {
			JsonObject o = exam.deepCopy();
			o.addProperty("Id", "E" + i);
			o.addProperty("Title", "第" + i + "次测验");
			stub.state().list("exams").add(o);
		}
		View ptrl = e.findViewById(R.id.ks_refresh_view);
		pull(ptrl, true);
		waitFor(() -> list.getCount() == 20);
		list.setSelection(19);
		waitFor(() -> list.getLastVisiblePosition() == 19);
		pull(ptrl, false);
		waitFor(() -> list.getCount() == 22);
		list.setSelection(21);
		waitFor(() -> list.getLastVisiblePosition() == 21);
		pull(ptrl, false);
		assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scores() {
		ExaminationResultsActivity e = tap(hub(), "考试成绩");
		waitLoaded();
		ListView exams = (ListView) e.findViewById(R.id.ks_listview);
		exams.performItemClick(exams.getChildAt(0), 0, 0);
		ScoreListActivity s = open(next(e));
		waitLoaded();
		AdapterView<?> subjects = (AdapterView<?>) s.findViewById(R.id.km_listView);
		assertEquals("语文", text(subjects.getChildAt(0), R.id.tv_course));
		assertEquals("数学", text(subjects.getChildAt(1), R.id.tv_course));
		ListView scores = (ListView) s.findViewById(R.id.kmcj_listView);
		assertEquals("1李小红95 2王小明92 3张小华88 ", scores(scores));
		subjects.performItemClick(subjects.getChildAt(1), 1, 1);
		waitFor(() -> "1王小明98 2张小华90 3李小红86 ".equals(scores(scores)));
	}

	@Test
	public void schoolPages() {
		SchoolAdminActivity hub = hub();
		String[] names = { "学校介绍", "校园新闻", "最新公告", "今日故事" };
		String[] pages = { "Info.aspx?type=info", "News.aspx?type=news", "Notice.aspx?type=msg", "Tale.aspx?type=tale" };
		for (int i = 0; i < 4; i++) {
			SchoolActivity p = tap(hub, names[i]);
			assertEquals(names[i], text(p.getWindow().getDecorView(), R.id.web_text));
			String url = shadowOf((WebView) p.findViewById(R.id.webView)).getLastLoadedUrl();
			assertTrue(url, Pattern.matches(Pattern.quote("http://xjl.example/School/" + pages[i] + "&token=url-token-" + WATCH + "&c_guid=")
					+ "[a-z0-9]{8}&xxbh=4401040001&student_id=S1001", url));
		}
	}

	/** Logs in, taps the side menu's school entry and waits for the hub's data. */
	private SchoolAdminActivity hub() {
		Acount.setStudentInfo(null);
		Acount.setSchoolMenuList(null);
		Acount.setAllClassmateInfo(null);
		Acount.setPhoto(null);
		MapMainActivity map = open(login("13800000001", "123456"));
		map.findViewById(R.id.layout_school_admin).performClick();
		SchoolAdminActivity hub = open(next(map));
		waitFor(() -> Acount.getStudentInfo() != null && Acount.getSchoolMenuList() != null && Acount.getAllClassmateInfo() != null);
		return hub;
	}

	/** Taps the hub's grid cell with that label and opens the screen it starts. */
	private static <T extends Activity> T tap(SchoolAdminActivity hub, String label) {
		AdapterView<?> grid = (AdapterView<?>) hub.findViewById(R.id.gridview);
		for (int i = 0;; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (label.equals(text(cell, R.id.text_gridview))) {
				grid.performItemClick(cell, i, i);
				return open(next(hub));
			}
		}
	}

	/** Chooses the province (and its first city) in the region picker and waits for the school list. */
	private static void pickCity(AddStudentActivity add, int province) {
		add.findViewById(R.id.text_ctiy_name).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) d.findViewById(R.id.wheelcity_country)).setCurrentItem(province);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitLoaded();
	}

	/** Waits until the screen's "loading" dialog is gone. */
	private static void waitLoaded() {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Pulls the list down (refresh) or up (load more), then lets the 2 s of the finish pass. */
	private static void pull(View layout, boolean down) {
		float from = down ? 100 : 300, to = 400 - from;
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, to, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, to, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static String lessons(Activity c) {
		ViewGroup list = (ViewGroup) c.findViewById(R.id.layout_kcb_list);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			s.append(text(list.getChildAt(i), R.id.tv_section_km)).append(text(list.getChildAt(i), R.id.tv_section_skls)).append(' ');
		}
		return s.toString();
	}

	private static String scores(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			if (r.findViewById(R.id.tv_st_name).isShown()) // as the user sees the row
				s.append(text(r, R.id.tv_st_bjpm)).append(text(r, R.id.tv_st_name)).append(text(r, R.id.tv_st_fenshu)).append(' ');
		}
		return s.toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
