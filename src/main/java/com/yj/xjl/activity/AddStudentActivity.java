/*
 * Binds a student to the current device. The user picks a province and city in showSS, which
 * fetches that area's schools into mList; picks one school from the dropdown in showXX, which
 * stores its id in XXBH; and then submits a student number and name through nextStep. showSS must
 * succeed before the dropdown has anything to list. Both AsyncTasks report a timeout as code 1 and
 * a connection failure as code 0 through the shared handler. A successful bind sends INTOSCHOOL,
 * which refreshes device info and replaces this screen with SchoolAdminActivity.
 */
package com.yj.xjl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.MyXXAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.SchoolsInfo;
import com.yj.xjl.entity.SchoolsListByAreaResult;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.interfaces.OnSelectProvinceListener;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.GetProvinceUtils;
import com.yj.xjl.utils.GetWebServicUtils;
import com.yj.xjl.utils.ToastUtils;
import com.yj.xjl.wheelcity.AddressData;
import com.yj.xjl.wheelcity.OnWheelChangedListener;
import com.yj.xjl.wheelcity.WheelView;
import com.yj.xjl.wheelcity.adapters.AbstractWheelTextAdapter;
import com.yj.xjl.wheelcity.adapters.ArrayWheelAdapter;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 添加学生页面
 * **/
public class AddStudentActivity extends BaseUIActivity implements View.OnClickListener {

	private EditText et_st_name;
	private EditText et_st_number;
	private TextView tv_school;
	private TextView text_ctiy_name;

	/**
	 * XXBH is filled only by the dropdown's item click, so it stays null until a school is chosen.
	 * name and number are read in nextStep just before BindStudent reads them on its worker
	 * thread.
	 */
	private String XXBH, name, number; // 学校编号 姓名 学号
	private MyXXAdapter adapter;
	private ArrayList<SchoolsInfo> list;
	private LinearLayout layout_layout;
	private PopupWindow mPopupWindow;
	/**
	 * Set in the showSS callback right before GetSchoolsListByArea sends them as Province and
	 * City.
	 */
	private String province, city;
	/**
	 * Schools from the last area request that returned status 2, and null until then. Both the
	 * dropdown adapter and its click handler read this list, so list positions match indexes here.
	 */
	private ArrayList<SchoolsInfo> mList;
	private DialogUtils mDialogUtils;

	private String[] cityTexts;
	private String cityTxt;
	/**
	 * Message code for a successful bind; the value 3 keeps it apart from 1 (timeout) and 0
	 * (connection failure) on the same handler.
	 */
	public static final int INTOSCHOOL = 3;
	public static Activity mActivity;
	private GetProvinceUtils provinceTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_add_school);

		layout_layout = (LinearLayout) findViewById(R.id.layout_layout);

		et_st_number = (EditText) findViewById(R.id.et_st_number);
		et_st_name = (EditText) findViewById(R.id.et_st_name);
		tv_school = (TextView) findViewById(R.id.tv_school);
		text_ctiy_name = (TextView) findViewById(R.id.text_ctiy_name);
		mDialogUtils = new DialogUtils(this);

		tv_school.setOnClickListener(this);

		provinceTools = new GetProvinceUtils(this);

	}

	@Override
	public void onClick(View v) {
		// Only tv_school registers this listener, so v is that view and the dropdown opens under
		// it.
		showXX(v);
	}

	/**
	 * 选择省选按钮
	 * **/
	public void showSS(View v) {
		provinceTools.showSS(new OnSelectProvinceListener() {
			@Override
			public void OnBackResult(String mCurrentProviceName,
					String mCurrentCityName, String mCurrentDistrictName) {
				// A district name ending in 市 is sent as City in place of the city name; any other
				// district name leaves the selected city name as City. The label still shows all
				// three names joined.
				boolean isCity = mCurrentDistrictName.endsWith("市");
				if (isCity) {
					city = mCurrentDistrictName;
				} else {
					city = mCurrentCityName;

				}
				province = mCurrentProviceName;
				text_ctiy_name.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				// The dialog is shown after execute, yet dismissal cannot overtake it, because
				// onPostExecute is queued on this same UI thread.
				new GetSchoolsListByArea().execute();
				mDialogUtils.showPromptDialog("正在加载");
			}
		});
	}

	/**
	 * 选择学校按钮
	 * **/
	public void showXX(View v) {
		View view = View.inflate(this, R.layout.dialog_show_xx, null);
		mPopupWindow = new PopupWindow(view, v.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView listView_xx = (ListView) view.findViewById(R.id.listView_xx);
		// If no area has loaded yet, the list gets no adapter and the popup opens empty.
		if (mList != null) {
			adapter = new MyXXAdapter(mList, this);
			listView_xx.setAdapter(adapter);
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		mPopupWindow.showAsDropDown(v);

		listView_xx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mList, the same list the adapter was built from. The school id
				// stored here becomes the XXBH that BindStudent sends.
				XXBH = mList.get(position).getId();
				tv_school.setText(mList.get(position).getTitle());
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * 下一步按钮
	 * **/
	public void nextStep(View v) {
		name = et_st_name.getText().toString().trim();
		number = et_st_number.getText().toString().trim();
		// Checks run in this order and only the first missing value is reported. Inputs are
		// trimmed, so whitespace-only text counts as empty.
		if (TextUtils.isEmpty(XXBH)) {
			ToastUtils.textShortToast(this, "请输入学校");
		} else if (TextUtils.isEmpty(number)) {
			ToastUtils.textShortToast(this, "请输入学号");
		} else if (TextUtils.isEmpty(name)) {
			ToastUtils.textShortToast(this, "请输入姓名");
		} else {
			new BindStudent().execute();
			mDialogUtils.showPromptDialog("正在绑定");
		}
	}

	private class BindStudent extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("XXBH", XXBH);
			map.put("StudentName", name);
			map.put("StudentNumber", number);
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"BindStudent");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Every caught failure ends here, so onPostExecute gets null, skips parsing and only
			// dismisses the dialog.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				UserResult mResult = JSONHelper.parseObject(result,
						UserResult.class); // 解析JSON串
				// Status 2 marks success. The INTOSCHOOL message is only queued, so setStudentId
				// below runs before the handler opens the next screen.
				if (mResult.getStatus() == 2) {
					handler.sendEmptyMessage(INTOSCHOOL);
					Acount.getCurrentDeviceInfo().setStudentId(
							mResult.getValue());
				}
				ToastUtils.textShortToast(getApplicationContext(),
						mResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	/**
	 * 根据地区获取学校列表
	 * **/
	private class GetSchoolsListByArea extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("Province", province);
			map.put("City", city);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetSchoolsListByArea");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				SchoolsListByAreaResult mResult = JSONHelper.parseObject(
						result, SchoolsListByAreaResult.class); // 解析JSON串
				// On any status other than 2, mList keeps the previous area's schools and only the
				// server message is shown.
				if (mResult.getStatus() == 2) {
					mList = mResult.getData();
					// An empty list is stored and reported with a toast. A null Data leaves mList
					// null, so the dropdown opens blank.
					if (mList != null && mList.size() == 0) {
						ToastUtils.textShortToast(getApplicationContext(),
								"该城市没有接入学生卡系统的学校");
					}
				} else {
					ToastUtils.textShortToast(getApplicationContext(),
							mResult.getMsg());
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	/** handler对网络请求结果的处理 **/
	private Handler handler = new Handler() {
		// Runs on the UI thread. Codes 1 and 0 come from the tasks' catch blocks, and INTOSCHOOL
		// comes from a successful bind.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 网络请求超时
			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			// **网络连接异常 **/
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case INTOSCHOOL:
				// Device info is fetched again for the same device id before moving on. finish
				// removes this screen, so pressing back does not return to it.
				GetWebServicUtils
						.GetInstance()
						.startGetDeviceInfo(
								Acount.getCurrentDeviceInfo().getDeviceInfo()
										.getDeviceId(), getApplicationContext());
				Intent intent = new Intent(AddStudentActivity.this,
						SchoolAdminActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	private class CountryAdapter extends AbstractWheelTextAdapter {
		private String countries[] = AddressData.PROVINCES;

		protected CountryAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * 省市地址选择器
	 * **/
	private View dialogm() {
		// Builds a two-wheel province and city picker. Each wheel change rebuilds cityTxt as the
		// province, an underscore, and the CITIES entry at the two current indexes.
		View view = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) view
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));
		final String cities[][] = AddressData.CITIES;
		final WheelView city = (WheelView) view.findViewById(R.id.wheelcity_city); // 城市列
		city.setVisibleItems(0);
		// 第一列添加数据
		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The city wheel is refilled for the new province and reset to 0 before cityTxt
				// reads its current item, so the city index stays inside the new row.
				updateCities(city, cities, newValue);
				cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "_"
						+ AddressData.CITIES[country.getCurrentItem()][city
								.getCurrentItem()];
			}
		});
		// 第二列添加数据
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "_"
						+ AddressData.CITIES[country.getCurrentItem()][city
								.getCurrentItem()];
			}
		});

		country.setCurrentItem(1);
		city.setCurrentItem(1);
		return view;
	}

	/**
	 * Replaces the city wheel's adapter with row index of cities, for example row 2 for the third
	 * province, and selects that row's first entry.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}
}
