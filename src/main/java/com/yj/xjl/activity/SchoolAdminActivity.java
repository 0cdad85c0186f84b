/*
 * School hub screen: a grid of 14 tiles that open the student, class, course and
 * school-information screens. names and ids are parallel arrays, and each position in the grid is
 * one index into both. Creating the screen starts GetMenuList and GetStudentInfoList. These store
 * the school menu list and the student info in Acount, where SchoolActivity and SchoolNewsActivity
 * read the page URLs and the school number. Loading of the classmate list and the class album URL
 * is also started here.
 */
package com.yj.xjl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.MenuListResult;
import com.yj.xjl.entity.StudentInfo;
import com.yj.xjl.entity.StudentInfoListResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.GetWebServicUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * @description : 校务
 */
public class SchoolAdminActivity extends BaseUIActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Drawable ids, one per tile; position i pairs ids[i] with names[i], so both arrays must keep
	 * the same length and order.
	 */
	private int[] ids = { R.drawable.icon_personal_data,
			R.drawable.icon_wyqj, R.drawable.icon_wdtx, R.drawable.icon_edls,
			R.drawable.icon_wdkc, R.drawable.icon_kscj, R.drawable.icon_xxjs,
			R.drawable.icon_xyxw, R.drawable.icon_zxgg, R.drawable.icon_jchd,
			R.drawable.icon_kqjl, R.drawable.icon_mrdc, R.drawable.icon_zytz,
			R.drawable.icon_ckdp };
	private String[] names = { "学生资料", "我要请假", "我的同学", "我的老师", "我的课程",
			"考试成绩", "学校介绍", "校园新闻", "最新公告", "今日故事", "考勤记录", "每周点餐", "作业通知",
			"老师点评" };
	private ArrayList<HashMap<String, Object>> meumList;
	private GridView gridview;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_school_admin);
		initView();
	}

	private void initView() {
		gridview = (GridView) findViewById(R.id.gridview);
		meumList = new ArrayList<HashMap<String, Object>>();
		// The loop is bounded by names.length and indexes ids by the same i, so a shorter ids
		// array would throw here.
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", ids[i]);
			map.put("ItemText", names[i]);
			meumList.add(map);
		}
		// SimpleAdapter binds the "ItemImage" resource id to the icon view and "ItemText" to the
		// label view of each tile.
		SimpleAdapter adapter = new SimpleAdapter(this, meumList,
				R.layout.item_gridview, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.icon_gridview, R.id.text_gridview });
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		// Both tasks run in the background without a loading prompt; screens opened before they
		// finish find the menu list or student info in Acount not yet set.
		new GetMenuList().execute();
		new GetStudentInfoList().execute();
		// 加载同学列表
		GetWebServicUtils.GetInstance().startGetClassMateList();
		// 获取班级相册地址
		GetWebServicUtils.GetInstance().startGetClassAlbumWebUrl();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Cases follow the order of names: 0 is the first tile, 13 the last.
		switch (position) {
		case 0: {
			Intent userIntent = new Intent(SchoolAdminActivity.this,
					StudentDataActivity.class);
			startActivity(userIntent);
		}
			break;
		case 1: {
			Intent wyqjIntent = new Intent(SchoolAdminActivity.this,
					LeaveActivity.class);
			startActivity(wyqjIntent);
		}
			break;
		case 2: {
			Intent wdtxIntent = new Intent(SchoolAdminActivity.this,
					ClassmateActivity.class);
			startActivity(wdtxIntent);
		}
			break;
		case 3: {
			Intent edlsIntent = new Intent(SchoolAdminActivity.this,
					TeacherActivity.class);
			startActivity(edlsIntent);
		}
			break;
		case 4: {
			Intent wdkcIntent = new Intent(SchoolAdminActivity.this,
					CourseListActivity.class);
			startActivity(wdkcIntent);
		}
			break;
		case 5: {
			Intent kscjIntent = new Intent(SchoolAdminActivity.this,
					ExaminationResultsActivity.class);
			startActivity(kscjIntent);
		}
			break;
		case 6: {
			Intent xxjsIntent = new Intent(SchoolAdminActivity.this,
					SchoolActivity.class);
			// Positions 6 to 9 all open SchoolActivity; the extra must equal a menu entry id from
			// GetMenuList, or that screen loads nothing.
			xxjsIntent.putExtra("name", "School_Info");
			startActivity(xxjsIntent);
		}
			break;
		case 7: {
			Intent xyxwIntent = new Intent(SchoolAdminActivity.this,
					SchoolActivity.class);
			xyxwIntent.putExtra("name", "School_News");
			startActivity(xyxwIntent);
		}
			break;
		case 8: {
			Intent zxggIntent = new Intent(SchoolAdminActivity.this,
					SchoolActivity.class);
			zxggIntent.putExtra("name", "School_Msg");
			startActivity(zxggIntent);
		}
			break;
		case 9: {
			Intent jchdIntent = new Intent(SchoolAdminActivity.this,
					SchoolActivity.class);
			// Passed exactly as written; it must match the id string the server returns for this
			// menu entry.
			jchdIntent.putExtra("name", "Scholl_Tale");
			startActivity(jchdIntent);
		}
			break;
		case 10: {
			Intent kqjlIntent = new Intent(SchoolAdminActivity.this,
					AttendanceRecordActivity.class);
			startActivity(kqjlIntent);
		}
			break;
		case 11: {
			Intent mrdcIntent = new Intent(SchoolAdminActivity.this,
					OrderActivity.class);
			startActivity(mrdcIntent);
		}
			break;
		case 12: {
			Intent zytzIntent = new Intent(SchoolAdminActivity.this,
					HomeworkActivity.class);
			startActivity(zytzIntent);
		}
			break;
		case 13: {
			Intent lsdpIntent = new Intent(SchoolAdminActivity.this,
					TeacherCommentsActivity.class);
			startActivity(lsdpIntent);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载菜单列表
	 * 
	 */
	private class GetMenuList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			String result = null;
			try {
				result = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetMenuList");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				MenuListResult mResult = JSONHelper.parseObject(result,
						MenuListResult.class);
				// The parsed data is stored without a status check and replaces any earlier list.
				Acount.setSchoolMenuList(mResult.getData());
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 获取学生信息
	 * 
	 */
	private class GetStudentInfoList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			String result = null;
			try {
				result = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetStudentInfoList");
			} catch (ClientProtocolException e) {
				// Connection failures and timeouts are swallowed without a toast; the result stays
				// null and Acount is not changed.
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {

			} catch (ConnectException e) {

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				StudentInfoListResult mResult = JSONHelper.parseObject(result,
						StudentInfoListResult.class);
				// On status 2 only the first student in the data is stored as the current student.
				if (mResult.getStatus() == 2) {
					Acount.setStudentInfo(mResult.getData().get(0));
				}
			}
			super.onPostExecute(result);
		}

	}

}
