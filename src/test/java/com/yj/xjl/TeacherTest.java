package com.yj.xjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yj.xjl.activity.HomeworkActivity;
import com.yj.xjl.activity.LoginActivity;
import com.yj.xjl.activity.SirActivity;
import com.yj.xjl.activity.TCCommentRecordInfoActivity;
import com.yj.xjl.activity.TCLeaveDetailsActivity;
import com.yj.xjl.activity.TCMyStudentActivity;
import com.yj.xjl.activity.TCUpdatePswActivity;
import com.yj.xjl.activity.TeacherMainActivity;
import com.yj.xjl.activity.UserHomeWorkListActivity;
import com.yj.xjl.activity.UserHomeworkInfoActivity;
import com.yj.xjl.activity.WorkActivity;
import com.yj.xjl.utils.MyDialogUtils;
import com.yj.xjl.utils.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest extends StubTest {

	/* Stands in for the device's media store: one image, kept in a file, at content://media/external/images/media/1. */
	public static class Media extends ContentProvider {
		static final Uri URI = Uri.parse("content://media/external/images/media/1");
		static File file;

		static void keep(String name) throws Exception {
			file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(URI, () -> {
				try {
					return new FileInputStream(file);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(URI, () -> {
				try {
					return new FileOutputStream(file);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { uri.getPath().startsWith("/document") ? OpenableColumns.DISPLAY_NAME : MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { file.getPath() });
			return c;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return URI;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 1;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}
	}

	private static boolean shows(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.isShown()) {
				return true;
			}
		}
		return false;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void loaded() {
		waitFor(() -> MyDialogUtils.mDialog == null);
	}

	private static void tab(Activity home, int id) {
		home.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TeacherMainActivity home() {
		return open(login("13900000001", "123456"));
	}

	private static Activity clickOn(Activity a, String text) {
		click(a, text);
		return a;
	}

	/** Writes a small photo, as the camera does. */
	private static void picture(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** Swipes the list's PullToRefreshLayout down (dy > 0, refresh) or up from its end (load more). */
	private static void pull(Activity a, int dy) {
		ListView lv = (ListView) a.findViewById(R.id.qj_listview);
		lv.setSelection(dy > 0 ? 0 : lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		View p = a.findViewById(R.id.qj_refresh_view);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, 300 + (i == 0 ? 0 : dy), 0));
		}
	}

	/** Adds n copies of the list's first record with new ids (records made meanwhile by others). */
	private void addCopies(String list, int n) {
		JsonArray a = stub.state().list(list);
		for (int i = 0; i < n; i++) {
			JsonObject o = a.get(0).getAsJsonObject().deepCopy();
			o.addProperty("id", 900 + i);
			a.add(o);
		}
	}

	/** Pulls down (a page of 20), up (the second), deletes the page's last row after the long press, pulls up (the rest, none twice) and up again. */
	private void pageAndDelete(Activity a, String list, int all) {
		ListView lv = (ListView) a.findViewById(R.id.qj_listview);
		addCopies(list, all - stub.state().list(list).size());
		pull(a, 300);
		waitFor(() -> lv.getCount() == 20);
		pull(a, -300);
		waitFor(() -> lv.getCount() == 40);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 39, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> lv.getCount() == 39);
		assertEquals("删除成功", toast());
		assertEquals(all - 1, stub.state().list(list).size());
		pull(a, -300); // the second page again: the one row that moved up into it
		waitFor(() -> lv.getCount() == 40);
		pull(a, -300);
		waitFor(() -> lv.getCount() == all - 1);
		pull(a, -300);
		assertEquals("没有数据了", toast());
		assertFalse(shows(a, "正在加载"));
	}

	/** Picks a row of the latest drop-down list (classes, subjects). */
	private static void pick(int position) {
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView_xx);
		lv.performItemClick(null, position, 0);
	}

	@Test
	public void homeSwitchesTabsAndLeavesOnSecondBack() {
		TeacherMainActivity home = home();
		assertTrue(shows(home, "批假"));
		tab(home, R.id.tab_myinfo);
		assertTrue(shows(home, "退出登录"));
		assertFalse(shows(home, "批假"));
		tab(home, R.id.tab_realtime);
		assertTrue(shows(home, "批假"));
		assertFalse(shows(home, "退出登录"));

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出应用程序", toast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void approvesAndDeletesLeavesOfTheClass() {
		TeacherMainActivity home = home();
		click(home, "批假");
		SirActivity sir = open(next(home));
		ListView lv = (ListView) sir.findViewById(R.id.qj_listview);
		waitFor(() -> lv.getCount() == 3);
		assertEquals("三年级(2)班", text(sir, R.id.tv_school));
		assertTrue(shows(sir, "王小明 三年级(2)班"));

		lv.performItemClick(null, 1, 1);
		Intent req = next(sir);
		TCLeaveDetailsActivity leave = open(req);
		assertEquals("未审核", text(leave, R.id.tv_status));
		assertEquals("2024-03-13 至 2024-03-14", text(leave, R.id.tv_time));
		click(leave, "同意");
		waitFor(leave::isFinishing);
		assertEquals("审核成功", toast());
		assertEquals(1, stub.state().find("leaves", "id", "502").get("status").getAsInt());
		shadowOf(sir).receiveResult(req, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
		ImageView icon = (ImageView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_leave);
		assertEquals(R.drawable.icon_shtg, shadowOf(icon.getBackground()).getCreatedFromResId());

		pageAndDelete(sir, "leaves", 45);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishesHomeworkWithAPictureFromCameraOrAlbum() throws Exception {
		Robolectric.setupContentProvider(Media.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TeacherMainActivity home = home();
		click(home, "发布作业");
		WorkActivity work = open(next(home));
		work.findViewById(R.id.layout_class).performClick();
		pick(0);
		loaded();
		work.findViewById(R.id.layout_subject).performClick();
		pick(0);
		assertEquals("语文", text(work, R.id.tv_subject));
		((EditText) work.findViewById(R.id.edit_content)).setText("背诵古诗《春晓》");

		// camera: the app names the file, the camera writes it, the app puts it in the media store
		click(work, "上传图片");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_pz).performClick();
		Intent cam = next(work);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		picture(new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		Media.keep("media1.jpg");
		shadowOf(work).receiveResult(cam, Activity.RESULT_OK, null);
		waitFor(() -> stub.state().list("uploads").size() == 1);
		loaded();
		assertEquals("上传成功", toast());
		assertNotNull(((ImageView) work.findViewById(R.id.img_pic)).getDrawable());
		JsonObject up = stub.state().list("uploads").get(0).getAsJsonObject();
		assertEquals("media1.jpg", up.get("FileName").getAsString());
		assertEquals(Media.file.length(), up.get("Size").getAsLong());

		// a picture from a document provider, which gives no file path: not uploaded
		Uri doc = Uri.parse("content://media/document/image%3A1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(doc, () -> new ByteArrayInputStream(new byte[0]));
		click(work, "上传图片");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_selection).performClick();
		shadowOf(work).receiveResult(next(work), Activity.RESULT_OK, new Intent().setData(doc));
		assertEquals("请添加图片", toast());

		// album: a picture already in the media store
		click(work, "上传图片");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_selection).performClick();
		Intent album = next(work);
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		Media.keep("album.jpg");
		picture(Media.file);
		shadowOf(work).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Media.URI));
		waitFor(() -> stub.state().list("uploads").size() == 2);
		loaded();

		work.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> stub.state().list("homework").size() == 5);
		loaded();
		assertEquals("发布成功", toast());
		JsonObject h = stub.state().list("homework").get(4).getAsJsonObject();
		assertEquals("背诵古诗《春晓》", h.get("content").getAsString());
		assertEquals(301, h.get("framework_id").getAsInt());
		assertEquals("三年级(2)班", h.get("framework_title").getAsString());
		assertEquals("语文作业", h.get("title").getAsString());
		assertEquals("/upload/2_album.jpg", h.get("attachment").getAsString());

		// the class's parent finds it first in the homework list, under today
		login("13800000001", "123456");
		ListView days = (ListView) open(new Intent(RuntimeEnvironment.getApplication(), HomeworkActivity.class)).findViewById(R.id.work_listview);
		waitFor(() -> days.getChildCount() == 4);
		View today = days.getChildAt(0);
		assertEquals(LocalDate.now() + " 00:00:00", ((TextView) today.findViewById(R.id.homework_time)).getText().toString());
		ListView items = (ListView) today.findViewById(R.id.expandedListView1);
		View item = items.getAdapter().getView(0, null, items);
		assertEquals("语文作业", ((TextView) item.findViewById(R.id.tv_home_work_title)).getText().toString());
		assertEquals("发布人:陈静", ((TextView) item.findViewById(R.id.publisher)).getText().toString());
	}

	@Test
	public void homeworkNeedsClassSubjectAndText() {
		WorkActivity work = open(next(clickOn(home(), "发布作业")));
		work.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择班级", toast());
		work.findViewById(R.id.layout_subject).performClick();
		assertEquals("请选择班级", toast());
		work.findViewById(R.id.layout_class).performClick();
		pick(0);
		loaded();
		work.findViewById(R.id.layout_subject).performClick();
		pick(0);
		// another class: its subject must be chosen again
		work.findViewById(R.id.layout_class).performClick();
		pick(1);
		loaded();
		work.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择科目", toast());
		work.findViewById(R.id.layout_subject).performClick();
		pick(0);
		work.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入内容", toast());
		assertEquals(4, stub.state().list("homework").size());
	}

	@Test
	public void homeworkRecordPagesDeletesAndOpens() {
		WorkActivity work = open(next(clickOn(home(), "发布作业")));
		stub.dropped.add("GetUserHomeWorkList"); // the first page does not arrive: nothing more to load
		click(work, "记录");
		UserHomeWorkListActivity list = open(next(work));
		loaded();
		pull(list, -300);
		assertEquals("没有数据了", toast());
		stub.dropped.clear();
		pull(list, 300);
		ListView lv = (ListView) list.findViewById(R.id.qj_listview);
		waitFor(() -> lv.getCount() == 4);
		assertTrue(shows(list, "抄写第三单元单词"));
		pageAndDelete(list, "homework", 45);

		lv.performItemClick(null, 0, 0);
		UserHomeworkInfoActivity info = open(next(list));
		assertEquals("作业详情", text(info, R.id.tv_title_name));
		assertEquals("语文作业", text(info, R.id.tv_homework_title));
		assertEquals("三年级(2)班", text(info, R.id.tv_homework_class));
		assertEquals("2024-03-11", text(info, R.id.tv_homework_time));
	}

	@Test
	public void chosenStudentShowsCommentRecords() {
		TeacherMainActivity home = home();
		click(home, "我的学生(查看点评)");
		Intent req = next(home);
		TCMyStudentActivity my = open(req);
		ExpandableListView elv = (ExpandableListView) my.findViewById(R.id.expandableListView1);
		waitFor(() -> elv.getExpandableListAdapter() != null);
		assertTrue(shows(my, "四年级(1)班"));
		elv.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(my, "李小红"));
		elv.performItemClick(null, 1, 0);
		assertTrue(my.isFinishing());
		shadowOf(home).receiveResult(req, shadowOf(my).getResultCode(), shadowOf(my).getResultIntent());
		waitFor(() -> shows(home, "上课积极发言，朗读很有感情"));
		assertTrue(shows(home, "王小明的点评记录"));

		((ListView) home.findViewById(R.id.lv_comment)).performItemClick(null, 1, 0);
		TCCommentRecordInfoActivity info = open(next(home));
		assertEquals("王小明", text(info, R.id.tv_comment_name));
		assertEquals("2025-03-03", text(info, R.id.tv_comment_date));
		assertEquals(4f, ((RatingBar) info.findViewById(R.id.room_ratingbar)).getRating(), 0);
	}

	@Test
	public void changesPasswordAfterChecks() {
		TeacherMainActivity home = home();
		tab(home, R.id.tab_myinfo);
		click(home, "修改密码");
		TCUpdatePswActivity psw = open(next(home));
		click(psw, "提交");
		assertEquals("请输入原密码", toast());
		((EditText) psw.findViewById(R.id.edit_psw)).setText("654321");
		click(psw, "提交");
		assertEquals("新密码不能为空", toast());
		((EditText) psw.findViewById(R.id.edit_new_psw)).setText("888888");
		click(psw, "提交");
		loaded();
		assertEquals("原密码错误", toast());
		assertFalse(psw.isFinishing());
		((EditText) psw.findViewById(R.id.edit_psw)).setText("123456");
		click(psw, "提交");
		waitFor(psw::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("888888", stub.state().find("accounts", "LoginName", "13900000001").get("Password").getAsString());
		assertEquals(TeacherMainActivity.class.getName(), login("13900000001", "888888").getComponent().getClassName());
	}

	@Test
	public void pagesOpenWithTheirTitles() {
		TeacherMainActivity home = home();
		for (String page : new String[] { "考勤记录", "考试成绩", "关于我们", "建议反馈" }) {
			if (page.equals("关于我们")) {
				tab(home, R.id.tab_myinfo);
			}
			click(home, page);
			assertEquals(page, text(open(next(home)), R.id.tv_title_name));
		}
	}

	@Test
	public void logoutGoesBackToLoginWithoutAutoLogin() {
		TeacherMainActivity home = home();
		tab(home, R.id.tab_myinfo);
		click(home, "退出登录");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
		assertFalse((Boolean) SPUtils.get(home, "auto", true));
		assertTrue(home.isFinishing());
	}
}
