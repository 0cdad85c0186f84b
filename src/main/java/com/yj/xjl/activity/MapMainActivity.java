/*
 * The main map screen for the current device. It shows the device's latest location as a marker
 * with an info window (address, fix type, time and battery icon), and hosts a sliding side menu
 * whose rows open the other screens. Background AsyncTasks post to named server endpoints, store
 * results in the shared Acount state and then redraw the map on the main thread. A Timer and a
 * playback thread never touch views: they send message codes to the handler, which clears the map,
 * reruns Monitor or draws track points. After RongIM connects, the handler installs the user and
 * group info providers.
 */
package com.yj.xjl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.yj.xjl.R;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.chatactivity.RongCloudEvent;
import com.yj.xjl.entity.AboutCompanyInfoResult;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.ClassmateInfo;
import com.yj.xjl.entity.DeviceConfig;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfo;
import com.yj.xjl.entity.Location;
import com.yj.xjl.entity.MenuListResult;
import com.yj.xjl.entity.MonitorResult;
import com.yj.xjl.entity.PhoneConfig;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.entity.VersionInfo;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.service.LocationService;
import com.yj.xjl.utils.DateUtils;
import com.yj.xjl.utils.DensityUtils;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.DownloadUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.PopupWindowUtils;
import com.yj.xjl.utils.SPUtils;
import com.yj.xjl.utils.ToastUtils;
import com.yj.xjl.view.ExpandView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Implements OnClickListener so every side-menu row registered in initSlidingMenu is routed to
 * onClick, which dispatches on the view id.
 */
public class MapMainActivity extends SlidingFragmentActivity implements OnClickListener{
	/**
	 * Message codes handled by handler; background tasks send NETERROR and CONNECTIONTIMEOUT so
	 * the toasts are shown from the thread the handler is bound to.
	 */
	private static final int CONNECTIONTIMEOUT = 1;// 网络超时

	private static final int NETERROR = 0;// 网络异常

	/**
	 * Sent by the playback thread with a Location in msg.obj, once for each track point.
	 */
	private static final int PLAYHISTORYTRACK = 2;

	private static final int GETDEVICEINFO = 3;

	/**
	 * Sent once RongIM.connect succeeds, so the info providers are installed through the handler.
	 */
	protected static final int GETIMG = 4;

	/**
	 * Sent by the Timer every two minutes to refresh the device position.
	 */
	private static final int GETDEVICEBYID = 6;
	
	/**
	 * 当前设备主活动
	 */
	public static SlidingFragmentActivity mActivity;

	/**
	 * Its lifecycle is forwarded in onResume, onPause and onDestroy.
	 */
	private TextureMapView mMapView;

	/**
	 * Obtained in initViews, which must run before onCreate installs the marker click listener.
	 */
	private BaiduMap mBaiduMap;

	private SlidingMenu mSlidingMenu; // 侧边栏

	/**
	 * Opens or closes the side menu, depending on its current state.
	 */
	public void switchMenu(View v) { // 侧边栏触发
		mSlidingMenu.toggle();
	}

	private ImageView electricity_icon;

	private TextView position_info;

	private TextView loaction_mode;

	private TextView loaction_time;

	private TextView tv_img_status;// tv_state

	private ImageView mImageView;// imageview_state

	/**
	 * Played on expandLayout whenever the title bar toggles mExpandView.
	 */
	private Animation mExpandAnimation, mCollapseAnimation;

	private LinearLayout expandLayout;// a

	private LinearLayout mLinearLayout;// layout_title

	private ExpandView mExpandView;// 搜索视图

	/**
	 * Info-window content, inflated once in initInfoWindows and reused by every InfoWindow;
	 * setContent writes into its child views before each window is shown.
	 */
	private View view;

	/**
	 * The last window built by Location; it is shown again when the user taps a marker that
	 * carries no extra info.
	 */
	private InfoWindow mInfoWindow;

	/**
	 * First entry of the latest Monitor response; Location and setContent fall back to it when
	 * passed null.
	 */
	private Location mLocation;

	/**
	 * Marker icon shared between threads: the playback thread sets a numbered view, and
	 * Location(null) replaces it with location_min.
	 */
	private BitmapDescriptor bitmap;

	private CircleOptions opt;

	/**
	 * Reverse geocoder; results arrive asynchronously at listener, which fills position_info.
	 */
	private GeoCoder mSearch;

	private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

		/**
		 * 反地理编码查询结果回调函数
		 * 
		 * @param result
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Prefers the address of the first nearby POI and falls back to the result's overall
			// address when the list is null or empty.
			List<PoiInfo> list = result.getPoiList();
			if (list != null && list.size() > 0) {
				position_info.setText(list.get(0).address);
			} else {
				position_info.setText(result.getAddress());
			}
		}

		/**
		 * 地理编码查询结果回调函数
		 * 
		 * @param result
		 */
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}
	};

	/**
	 * Handler bound to the thread that constructs the activity, so the Timer, the playback thread
	 * and the AsyncTask workers pass their view work to it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETERROR:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case CONNECTIONTIMEOUT:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			case PLAYHISTORYTRACK:
                // Each point is appended to latLngList; when trackLine is set and there are at
                // least two points, a blue polyline through all points so far is added (the third
                // point adds a line through three points).
                Location location = (Location) msg.obj;
                LatLng latlng = new LatLng(location.getBLat(),location.getBLng());
                latLngList.add(latlng);
                if(trackLine){
                    if(latLngList.size()>1){
                        PolylineOptions opt = new PolylineOptions();  
                        opt.color(Color.BLUE);
                        opt.width(5);
                        opt.points(latLngList);
                        mBaiduMap.addOverlay(opt);
                    }
                }
                // Centers the map on this point and adds a marker using the bitmap the playback
                // thread set just before sending.
                Location(location);
			    break;
			case GETIMG:
				// Provides a group named after the student's framework title only when the current
				// device has a student id; otherwise it returns null.
				RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {// 获取群组信息
					@Override
					public Group getGroupInfo(final String groupid) {
						Group group = null;
						String studentId = 	Acount.getCurrentDeviceInfo().getStudentId();
						if (!TextUtils.isEmpty(studentId)) {
							group = new Group(groupid, Acount.getStudentInfo().getFrameworkTitle(), null);
						}
						return group;
					}
				}, true);

				RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
					
					@Override
					public UserInfo getUserInfo(String userId) {
						// The user id is split on underscores, and the first part selects the
						// case: for "Device_abc" the display name is "abc". Classmates are matched
						// by comparing the second part to each device id, and the last match wins.
						String[] from_userId = userId.split("_");
						UserInfo mUserInfo = null;
						ArrayList<ClassmateInfo> mClassList = Acount.getAllClassmateInfo();
						if (from_userId[0].equals("System")) { // 系统消息
							mUserInfo = new UserInfo(userId, "系统消息",
									Uri.parse("http://media.example/upload%5Cavatar/system.jpg"));
						} else if (from_userId[0].equals("Device")) {
							mUserInfo = new UserInfo(userId, from_userId[1],
									Uri.parse("http://media.example/upload%5Cavatar/device.jpg"));
						} else if (from_userId[0].equals("Concern")) { // 新监护人
							mUserInfo = new UserInfo(userId, "新监护人",
									Uri.parse("http://media.example/upload%5Cavatar/device.jpg"));
						} else if (mClassList != null) {
							for (ClassmateInfo mClassmateInfo : mClassList) {
								if (from_userId[1].equals(mClassmateInfo.getDeviceId())) {
									mUserInfo = new UserInfo(userId, mClassmateInfo.getRealName(),
											Uri.parse(mClassmateInfo.getAvatar()));
								}
							}
						}

						return mUserInfo;
					}
				}, true);
				break;
			case GETDEVICEBYID:
				// Clears old overlays before the refresh, so only the newest marker remains.
				mBaiduMap.clear();
				new Monitor().execute();
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_monitoring);
		mMapView = (TextureMapView) findViewById(R.id.bmapView);
		ly_device_status = (RelativeLayout) findViewById(R.id.ly_device_status);
		tv_device_status = (TextView) findViewById(R.id.tv_device_status);
		img_delect = (ImageView) findViewById(R.id.img_delect);
		mExpandAnimation = AnimationUtils.loadAnimation(this, R.anim.expand);
		mCollapseAnimation = AnimationUtils.loadAnimation(this, R.anim.collapse);
		mLinearLayout = (LinearLayout) findViewById(R.id.layout_title);
		expandLayout = (LinearLayout) findViewById(R.id.a);
		mImageView = (ImageView) findViewById(R.id.imageview_state);
		tv_img_status = (TextView) findViewById(R.id.tv_state);
		mExpandView = (ExpandView) findViewById(R.id.expandView);
		// Initial display value; setSearchShow later replaces it with the current device's type
		// id.
		mExpandView.setContentView();
		mExpandView.setDisplay("1"); // 初始化
		mLinearLayout.setClickable(true);
		// Tapping the title toggles mExpandView; the arrow icon and label are updated to show the
		// next action.
		mLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mExpandView.isExpand()) {
					expandLayout.startAnimation(mCollapseAnimation);
					mExpandView.collapse();
					mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_lower));
					tv_img_status.setText("展开");
				} else {
					mExpandView.expand();
					expandLayout.startAnimation(mExpandAnimation);
					mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_upper));
					tv_img_status.setText("收起");
				}
			}
		});
		// initViews starts the device requests and sets mBaiduMap; initSlidingMenu binds text_a,
		// text_b and layout_more, which initMore fills once the menu list arrives.
		initViews();
		initSlidingMenu();
		initInfoWindows();
		// Markers added during track playback carry their Location in extra info, so their window
		// is rebuilt for that point; the current-position marker has none and reuses mInfoWindow.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// 图标显示
				Bundle bundle = marker.getExtraInfo();
				LatLng latLng = marker.getPosition();
				if (bundle != null) {
					Location location = (Location) bundle.getSerializable("Location");

					setContent(location);
					// The -25 dp offset is converted to pixels for the current screen density.
					InfoWindow mInfoWindow = new InfoWindow(view, latLng, DensityUtils.dp2px(MapMainActivity.this, -25));
					mBaiduMap.showInfoWindow(mInfoWindow);
				} else {
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				return false;
			}
		});

		// Created after initViews has started Monitor, yet still before any Monitor result
		// arrives, because onPostExecute runs on the main thread only after onCreate returns.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(listener);

		// Connects to RongIM only when the account has devices, using the current device's token.
		if (Acount.getDeviceList().size() > 0) {
			connectRong();
		}

		MainApplication.getInstance();
		// A non-null versionInfo on the application means an update exists, so the update dialog
		// is shown.
		mVersionValua = MainApplication.versionInfo;
		if (mVersionValua != null) {
			DownloadUtils mDownloadUtils = new DownloadUtils(MapMainActivity.this);
			mDownloadUtils.showUpdateDialog();
		}

		img_delect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the offline banner only until deviceIsOline next sees state 0.
				ly_device_status.setVisibility(View.INVISIBLE);
			}
		});

	}

	private VersionInfo mVersionValua;

	private ImageButton search;

	private Date startTime;

	private Date endTime;

	private String type;

	private TextView deviceName;

	private RelativeLayout ly_device_status;

	private TextView tv_device_status;

	private ImageView img_delect;

	// 连接融云
	private void connectRong() {
		// onSuccess sends GETIMG to set up the providers; isConn records the outcome and is read
		// in onDestroy.
		RongIM.connect(Acount.getCurrentDeviceInfo().getRongToKen(), new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
				MainApplication.isConn = false;
			}

			@Override
			public void onSuccess(String userId) {
				handler.sendEmptyMessage(GETIMG);
				RongCloudEvent.getInstance().setOtherListener();
				MainApplication.isConn = true;
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				MainApplication.isConn = false;
			}
		});
	}

	@Override
	protected void onResume() {
		// The same receiver is registered for the four actions that drive reloads from other
		// screens.
		registerReceiver(receiver, new IntentFilter("CONNECTRONG"));
		registerReceiver(receiver, new IntentFilter("UPDATEMAPDATA"));
		registerReceiver(receiver, new IntentFilter("DEVICEOFFLINE"));
		registerReceiver(receiver, new IntentFilter("UPDATEDEVICENAME"));
		super.onResume();
		mMapView.onResume();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			// CONNECTRONG reconnects, redraws the map from a fresh Monitor request and refreshes
			// the name and the search view; UPDATEMAPDATA only refreshes the name and the search
			// view.
			if (intentAction.equals("CONNECTRONG")) {
				connectRong();
				mBaiduMap.clear();
				new Monitor().execute();
				deviceName.setText(Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceName());
				setSearchShow();
			} else if (intentAction.equals("UPDATEMAPDATA")) {
				setSearchShow();
				deviceName.setText(Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceName());
			} else if (intentAction.equals("DEVICEOFFLINE")) {
				deviceIsOline();
			} else if (intentAction.equals("UPDATEDEVICENAME")){
				// UPDATEDEVICENAME carries the new name in the "name" extra.
				String name = intent.getExtras().getString("name");
				deviceName.setText(name);
			}

		}
	};

	// 地图初始化
	private void initViews() {
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		opt = new CircleOptions();
		deviceName = (TextView) findViewById(R.id.tv_device_name);
		CheckBox checkBox = (CheckBox) findViewById(R.id.cb_map_play);
		checkBox.setOnCheckedChangeListener(checkedChangeListener);
		// Device requests run only when devices exist; the "loading" dialog is dismissed by
		// Monitor's onPostExecute.
		if (Acount.getDeviceList().size() > 0) {
			DialogUtils.showDialog(this, "正在加载");
			new getDeviceMenuList().execute();
			new Monitor().execute();
			deviceName.setText(Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceName());
			deviceIsOline();
			timeUtils();
		}
		new AboutCompanyInfo().execute();
		setSearchShow();
		// The IsOpen preference decides whether LocationService should run; the service is started
		// or stopped to match (true and not running means it is started).
		boolean isOpen = (boolean) SPUtils.get(MapMainActivity.this, "IsOpen", false);
		if (isOpen) {
			if (!NetUtils.isServiceWork(MapMainActivity.this, "com.yj.xjl.service.LocationService")) { // 判断id_service是否在运行
				Intent intent = new Intent(getApplicationContext(), LocationService.class);
				startService(intent);
			}
		} else {
			if (NetUtils.isServiceWork(MapMainActivity.this, "com.yj.xjl.service.LocationService")) { // 判断id_service是否在运行
				Intent intent = new Intent(getApplicationContext(), LocationService.class);
				stopService(intent);
			}
		}
	}

	/**
	 * 定时调用获取设备信息
	 */
	private Timer timer;

	/**
	 * Creates a timer only when none exists, so repeated calls from toLocation do not stack
	 * timers; the first tick comes after 120000 ms and then every 120000 ms.
	 */
	private void timeUtils() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The timer thread cannot touch views, so it only posts GETDEVICEBYID.
					handler.sendEmptyMessage(GETDEVICEBYID);
				}
			}, 2 * 60 * 1000L, 2 * 60 * 1000L);
		}
	}

	// 设备在线状态及显示
	private void deviceIsOline() {
		// 1 hides the offline banner and 0 shows it; any other value leaves the banner as it is.
		int onLine = Acount.isOline;
		if (onLine == 1) { // 在线
			ly_device_status.setVisibility(View.INVISIBLE);
		} else if (onLine == 0) {
			ly_device_status.setVisibility(View.VISIBLE);
			tv_device_status.setText("设备处于离线状态");
		}
	}

	private ImageView loaction_icon;

	private LinearLayout layout_more, layout_attention;

	private void initSlidingMenu() {
		setBehindContentView(R.layout.frame_left_menu);
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeEnabled(false);
		mSlidingMenu.setBehindScrollScale(0.45f);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setBackgroundResource(R.drawable.aa);
		mSlidingMenu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The menu behind scales from 0.75 closed to 1.0 fully open (0.875 at half open),
				// pivoting at minus half the width and mid-height.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
		mSlidingMenu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The content above shrinks from 1.0 to 0.75 as the menu opens, pivoting at the
				// left edge at mid-height.
				float scale = (float) (1 - percentOpen * 0.25);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		});
		LinearLayout layout_child_guardian = (LinearLayout) mSlidingMenu.findViewById(R.id.layout_child_guardian);
		LinearLayout layout_safe_area = (LinearLayout) mSlidingMenu.findViewById(R.id.layout_safe_area);
		LinearLayout layout_school_admin = (LinearLayout) mSlidingMenu.findViewById(R.id.layout_school_admin);
		layout_more = (LinearLayout) mSlidingMenu.findViewById(R.id.layout_more);
		LinearLayout app_set_layout = (LinearLayout) mSlidingMenu.findViewById(R.id.app_set_layout);
		LinearLayout layout_about_us = (LinearLayout) mSlidingMenu.findViewById(R.id.layout_about_us);
		LinearLayout layout_message = (LinearLayout) mSlidingMenu.findViewById(R.id.layout_message);
		LinearLayout layout_clock = (LinearLayout) mSlidingMenu.findViewById(R.id.layout_clock);
		layout_attention = (LinearLayout) mSlidingMenu.findViewById(R.id.layout_attention);
		ImageView device_info = (ImageView) mSlidingMenu.findViewById(R.id.device_info);
		text_a = (TextView) mSlidingMenu.findViewById(R.id.text_a);
		text_b = (TextView) mSlidingMenu.findViewById(R.id.text_b);
		// Every row, and the device_info image, dispatches to onClick.
		layout_child_guardian.setOnClickListener(this);
		layout_safe_area.setOnClickListener(this);
		layout_school_admin.setOnClickListener(this);
		layout_more.setOnClickListener(this);
		app_set_layout.setOnClickListener(this);
		layout_about_us.setOnClickListener(this);
		device_info.setOnClickListener(this);
		layout_clock.setOnClickListener(this);
		layout_message.setOnClickListener(this);
		layout_attention.setOnClickListener(this);
	}

	private void initMore() {
		// With one menu entry, layout_more shows the first title and layout_attention is hidden;
		// with two, both show their titles (index 0 and 1). A count of zero or above two leaves
		// visibility unchanged.
		int len = Acount.getDeviceMenuList().size();
		if (len > 0) {
			switch (len) {
			case 1:
				layout_more.setVisibility(View.VISIBLE);
				layout_attention.setVisibility(View.GONE);
				text_a.setText(Acount.getDeviceMenuList().get(len - len).getTitle());
				break;
			case 2:
				layout_more.setVisibility(View.VISIBLE);
				layout_attention.setVisibility(View.VISIBLE);
				text_a.setText(Acount.getDeviceMenuList().get(len - len).getTitle());
				text_b.setText(Acount.getDeviceMenuList().get(len - 1).getTitle());
				break;

			default:
				break;
			}
		}
	}

	private TextView text_a;

	private TextView text_b;

	@Override
	public void onClick(View v) {
		// Most rows need at least one device and show a toast otherwise; settings and about-us
		// open without a device.
		ArrayList<DeviceDetail> deviceList = Acount.getDeviceList();
		switch (v.getId()) {
		case R.id.layout_child_guardian: // 随身守护
			if (Acount.getDeviceList().size() == 0) {
				ToastUtils.showNoDeviceToast(this);
			} else {
				Intent etwsIntent = new Intent(this, ChildGuardianActivity.class);
				startActivity(etwsIntent);
			}
			break;
		case R.id.device_info:
			if (deviceList.size() == 0) {
				ToastUtils.showNoDeviceToast(this);
			} else {
				Intent userIntent = new Intent(getApplicationContext(), BabyDataActivity.class);
				startActivity(userIntent);
			}
			break;
		case R.id.layout_safe_area: // 电子围栏
			if (Acount.getDeviceList().size() == 0) {
				ToastUtils.showNoDeviceToast(this);
			} else {
				Intent dzjqIntent = new Intent(this, ElectronicsAreaActivity.class);
				startActivity(dzjqIntent);
			}
			break;
		case R.id.layout_clock: // 我的闹钟、考勤记录
			if (Acount.getDeviceList().size() == 0) {
				ToastUtils.showNoDeviceToast(this);
			} else {
				Intent wdnzkqjlIntent = new Intent(this, AlarmClockActivity.class);
				startActivity(wdnzkqjlIntent);
			}
			break;
		case R.id.layout_message: // 消息
			if (Acount.getDeviceList().size() == 0)
				ToastUtils.showNoDeviceToast(this);
			else {
				// The conversation list opens only when a RongIM instance exists.
				if (RongIM.getInstance() != null)
					RongIM.getInstance().startConversationList(this);
			}
			break;
		case R.id.layout_school_admin: // 学校管理
			if (Acount.getDeviceList().size() == 0) {
				ToastUtils.showNoDeviceToast(this);
			} else {
				// Without a student id the add-student screen opens; otherwise the school admin
				// screen opens.
				String StudentId = Acount.getCurrentDeviceInfo().getStudentId();
				if (TextUtils.isEmpty(StudentId)) {
					Intent addIntent = new Intent(this, AddStudentActivity.class);
					startActivity(addIntent);
				} else {
					Intent schoolIntent = new Intent(this, SchoolAdminActivity.class);
					startActivity(schoolIntent);
				}
			}
			break;
		case R.id.layout_attention: // 更多
			if (Acount.getDeviceList().size() == 0) {
				ToastUtils.showNoDeviceToast(this);
			} else {
				Intent attentionIntent = new Intent(this, MoreActivity.class);
				// MoreActivity receives "name" = 1 from this row and 0 from layout_more.
				attentionIntent.putExtra("name", 1);
				startActivity(attentionIntent);
			}
			break;
		case R.id.app_set_layout: // 设置
			Intent setIntent = new Intent(this, AppSettingActivity.class);
			startActivity(setIntent);
			break;
		case R.id.layout_more:
			if (Acount.getDeviceList().size() == 0) {
				ToastUtils.showNoDeviceToast(this);
			} else {
				Intent moreIntent = new Intent(this, MoreActivity.class);
				moreIntent.putExtra("name", 0);
				startActivity(moreIntent);
			}
			break;
		case R.id.layout_about_us: // 关于我们
			Intent aboutUsIntent = new Intent(this, AboutUsActivity.class);
			startActivity(aboutUsIntent);
			break;
		default:
			break;
		}

	}

	private void setSearchShow() {
		// The type is null when there is no current device or no device info.
		type = getType();
		mExpandView.setDisplay(type);

	}

	private String getType() {
		String type = null;
		DeviceDetail mDeviceDetail = Acount.getCurrentDeviceInfo();
		if (mDeviceDetail != null) {
			DeviceInfo mDeviceInfo = mDeviceDetail.getDeviceInfo();
			if (mDeviceInfo != null) {
				type = mDeviceInfo.getTypeId();
			}
		}
		return type;
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked shows satellite imagery; unchecked returns to the normal map.
			if (isChecked) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			} else {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
		}
	};

	/**
	 * 当前设备切换
	 * 
	 * @param v
	 */
	public void SwitchDevice(View v) {
		// Changing device here only clears the map and refreshes the online state and name through
		// the popup callbacks.
		PopupWindowUtils mPopupWindowUtils = new PopupWindowUtils(this, Acount.getDeviceList());
		mPopupWindowUtils.showPopupWindow(v, new PopupWindowUtils.CurrentDevice() {

			@Override
			public void initBaiMap() {
				mBaiduMap.clear();
				deviceIsOline();// 更改设备在线状态
			}

			@Override
			public void setName() {
				deviceName.setText(Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceName());
			}
			
		});
	}

	/**
	 * 手动定位
	 * 
	 * @param v
	 */
	public void toLocation(View v) {
		// Clears the map, fetches the position, ensures the two-minute timer is running and shows
		// a dialog that Monitor dismisses.
		if (Acount.getDeviceList().size() == 0) {
			ToastUtils.showNoDeviceToast(this);
		} else {
			mBaiduMap.clear();
			new Monitor().execute();
			timeUtils();
			DialogUtils.showDialog(this, "正在加载");
		}
	}

	/**
	 * 设备定位
	 * 
	 * @param v
	 */
	public void zzDevice(View v) {
		// Uses the online flag from the latest Monitor result; LocationQuery asks the server to
		// locate the device, and on success Monitor redraws the map.
		int onLine = Acount.isOline;
		if (Acount.getDeviceList().size() == 0) {
			ToastUtils.showNoDeviceToast(this);
		} else {
			if (onLine == 0) { // 离线
				ToastUtils.textShortToast(this, "设备已离线");
			} else {
				new LocationQuery().execute();
				DialogUtils.showDialog(this, "正在定位");
			}
		}

	}

	/**
	 * 设备导航
	 */
	public void navigations(View v) {

	}

	/**
	 * 呼叫设备
	 * 
	 * @param v
	 */
	public void CallWatch(View v) {
		if (Acount.getDeviceList().size() == 0) {
			ToastUtils.showNoDeviceToast(this);
		} else {
			String phone = getPhone();
			if (!TextUtils.isEmpty(phone)) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				startActivity(intent);
			} else {
				ToastUtils.textShortToast(this, "号码为空");
			}
		}
	}

	/**
	 * 寻找设备
	 * 
	 * @param v
	 */
	public void searchDevice(View v) {
		if (Acount.getDeviceList().size() == 0) {
			ToastUtils.showNoDeviceToast(this);
		} else {
			new FindDevice().execute();
			DialogUtils.showDialog(this, "正在查找");
		}
	}

	/**
	 * Walks device, config and phone config, and returns null if any link is missing.
	 */
	private String getPhone() {
		DeviceDetail device = Acount.getCurrentDeviceInfo();
		String phone = null;
		if (device != null) {
			DeviceConfig mDeviceConfig = device.getDeviceConfig();
			if (mDeviceConfig != null) {
				PhoneConfig mPhoneConfig = mDeviceConfig.getPhoneConfig();
				if (mPhoneConfig != null) {
					phone = mPhoneConfig.getDevicePhoneNumber();
				}
			}
		}
		return phone;
	}

	/**
	 * 历史轨迹播放
	 * 
	 * @param v
	 */
	public void showDateDialog(View v) {
		Intent intent = new Intent(this, HistoricalTrackActivity.class);
		startActivity(intent);
	}

	private void initInfoWindows() {
		// Inflated once here; each InfoWindow reuses this same view.
		view = View.inflate(this, R.layout.baimap_infowindow, null);

		loaction_icon = (ImageView) view.findViewById(R.id.loaction_icon);
		electricity_icon = (ImageView) view.findViewById(R.id.electricity_icon);
		position_info = (TextView) view.findViewById(R.id.position_info);
		loaction_mode = (TextView) view.findViewById(R.id.loaction_mode);
		loaction_time = (TextView) view.findViewById(R.id.loaction_time);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the window hides it.
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	private int battery;

	/**
	 * With null, the window is filled from mLocation (the latest Monitor fix); otherwise from the
	 * given point, which comes from marker taps or playback. Fix type 0 or 1 shows the fuzzy label
	 * and 2 the precise one; other types leave the previous icon and text.
	 */
	public void setContent(Location location) {
		if (location == null) { // 手动定位
			if (mLocation != null) {
				int typeid = mLocation.getLocationType();
				battery = mLocation.getBattery();
				switch (typeid) {
				case 0:// LBS定位
					loaction_icon.setImageResource(R.drawable.lbs_loaction);
					loaction_mode.setText("模糊定位");
					break;
				case 1:// WIFI定位
					loaction_icon.setImageResource(R.drawable.wifi_loaction);
					loaction_mode.setText("模糊定位");
					break;
				case 2:// GPS定位
					loaction_icon.setImageResource(R.drawable.gps_loaction);
					loaction_mode.setText("精确定位");
					break;
				}
				loaction_time.setText(DateUtils.dateToString(mLocation.getGpsTime()));
				String address = mLocation.getAddress();

				// An empty or literal "null" address starts an asynchronous reverse geocode, which
				// fills position_info later.
				if (TextUtils.isEmpty(address) || "null".equals(address)) {
					mSearch.reverseGeoCode(
							new ReverseGeoCodeOption().location(new LatLng(mLocation.getBLat(), mLocation.getBLng())));
				} else {
					position_info.setText(address);
				}
			}

		} else { // 自动定位
			battery = location.getBattery();
			loaction_time.setText(DateUtils.dateToString(location.getGpsTime()));
			String address = location.getAddress();
			if (TextUtils.isEmpty(address) || "null".equals(address)) {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getBLat(), location.getBLng())));
			} else {
				position_info.setText(address);
			}
			int typeid = location.getLocationType();
			switch (typeid) {
			case 0:// LBS定位
				loaction_icon.setImageResource(R.drawable.lbs_loaction);
				loaction_mode.setText("模糊定位");
				break;
			case 1:// WIFI定位
				loaction_icon.setImageResource(R.drawable.wifi_loaction);
				loaction_mode.setText("模糊定位");
				break;
			case 2:// GPS定位
				loaction_icon.setImageResource(R.drawable.gps_loaction);
				loaction_mode.setText("精确定位");
				break;
			}
		}

		// Battery divided by 10 picks one of ten icons: 45 gives 4.5, which shows electricity5,
		// and 100 gives electricity10. A value of 10 or below shows electricity1, and above 100
		// the icon is unchanged. With null and no mLocation, the previous battery value is reused.
		double batt = battery / 10.0;
		if (batt <= 1) {
			electricity_icon.setImageResource(R.drawable.electricity1);
		} else if (batt <= 2) {
			electricity_icon.setImageResource(R.drawable.electricity2);
		} else if (batt <= 3) {
			electricity_icon.setImageResource(R.drawable.electricity3);
		} else if (batt <= 4) {
			electricity_icon.setImageResource(R.drawable.electricity4);
		} else if (batt <= 5) {
			electricity_icon.setImageResource(R.drawable.electricity5);
		} else if (batt <= 6) {
			electricity_icon.setImageResource(R.drawable.electricity6);
		} else if (batt <= 7) {
			electricity_icon.setImageResource(R.drawable.electricity7);
		} else if (batt <= 8) {
			electricity_icon.setImageResource(R.drawable.electricity8);
		} else if (batt <= 9) {
			electricity_icon.setImageResource(R.drawable.electricity9);
		} else if (batt <= 10) {
			electricity_icon.setImageResource(R.drawable.electricity10);
		}
	}

	/**
	 * Animates the map to the point at zoom 16, adds a centered marker, fills the info window and
	 * shows it there, hiding the previous one first.
	 */
	public void Location(Location location) {
		LatLng latlng;
		if (location == null) { // 手动定位
			latlng = new LatLng(mLocation.getBLat(), mLocation.getBLng());
			mLocation.getLocationType();
		} else {
			latlng = new LatLng(location.getBLat(), location.getBLng());
		}

		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(16).build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

		mBaiduMap.animateMapStatus(mMapStatusUpdate);

		// Only the current-position marker uses the fixed icon; playback markers use the numbered
		// bitmap set by the playback thread.
		if (location == null)
			bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_min);

		OverlayOptions option = new MarkerOptions().position(latlng).icon(bitmap).anchor(0.5f, 0.5f);
		setContent(location);
		Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
		// Only playback markers get the Location bundle that the marker click listener reads back.
		if (location != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("Location", location);
			mMarker.setExtraInfo(bundle);
		}
		if (mInfoWindow != null) {
			mBaiduMap.hideInfoWindow();
		}

		mInfoWindow = new InfoWindow(view, latlng, DensityUtils.dp2px(this, -25));
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

    /**
     * Set by trackPlay and read by the playback thread.
     */
    private ArrayList<Location> locationList;

	private class LocationQuery extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<>();
			// Reads the current device id on the worker thread.
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			try {
				// Returns the raw response body; every exception falls through to null, and the
				// network ones also post an error toast.
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "LocationQueryV2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(CONNECTIONTIMEOUT);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(NETERROR);
			} catch (IOException e) {
				handler.sendEmptyMessage(NETERROR);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
				// Status 2 means success and triggers a fresh Monitor; the server message is
				// toasted in either case.
				if (mUserResult.getStatus() == 2) { // 请求成功
					mBaiduMap.clear();
					new Monitor().execute();
				}
				ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}
			DialogUtils.dialogDismiss();
			super.onPostExecute(result);
		}
	}

	private class getDeviceMenuList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			try {
				// Network failures are silent here; a null result leaves the menu unchanged.
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetDeviceMenuList");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
			} catch (ConnectException e) {
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				MenuListResult mMenuListResult = JSONHelper.parseObject(result, MenuListResult.class);
				// Stored in Acount before initMore reads it back.
				Acount.setDeviceMenuList(mMenuListResult.getData());
				initMore();
			}
			super.onPostExecute(result);
		}
	}

	private class AboutCompanyInfo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<>();
			map.put("", "");
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "AboutCompanyInfo");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
			} catch (ConnectException e) {
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				AboutCompanyInfoResult mAboutCompanyInfoResult = JSONHelper.parseObject(result, AboutCompanyInfoResult.class);
				// Company info is stored only when the status is 2.
				if (mAboutCompanyInfoResult.getStatus() == 2) {
					Acount.setAboutCompanyInfo(mAboutCompanyInfoResult.getValue());
				}
			}
			super.onPostExecute(result);
		}
	}

	private class Monitor extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "Monitor");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(CONNECTIONTIMEOUT);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(NETERROR);
			} catch (IOException e) {
				handler.sendEmptyMessage(NETERROR);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before parsing, so the loading dialog also closes when the request fails.
			DialogUtils.dialogDismiss();
			if (result != null) {
				MonitorResult mMonitorResult = JSONHelper.parseObject(result, MonitorResult.class);
				if (mMonitorResult.getStatus() == 2) { // 请求成功
					// Only the first data entry is used; it becomes mLocation, updates the shared
					// online flag and is drawn by Location(null).
					mLocation = mMonitorResult.getData().get(0);
					Acount.isOline = mLocation.getIsOnline();
					// 设备在线状态显示
					deviceIsOline();
					Location(null);
				}
			}
			super.onPostExecute(result);
		}
	}

	private class FindDevice extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "FindDevice");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(CONNECTIONTIMEOUT);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(NETERROR);
			} catch (IOException e) {
				handler.sendEmptyMessage(NETERROR);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
				// The server message is shown whatever the status.
				ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}
			DialogUtils.dialogDismiss();
			super.onPostExecute(result);
		}
	}

	/**==================================历史轨迹视线迹============================*/
	
	private Thread trackThread;// 轨迹线程

	/**
	 * Read by the playback thread for each point; onDestroy sets it false so the remaining points
	 * are skipped without sleeping.
	 */
	private boolean exitThread = true;// 记录线程退出状态

	/**
	 * Enables polyline drawing in the handler; it starts false.
	 */
	private boolean trackLine;
	
	private List<LatLng> latLngList;
	/**
	 * Cancels the periodic refresh so a Monitor run does not clear the map during playback; a
	 * thread started earlier stops drawing because it is no longer trackThread.
	 */
	public  void trackPlay(ArrayList<Location> result){
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		trackThread = new Thread(mRunnable);
		mBaiduMap.clear();
		this.locationList = result;
		trackThread.start();
		exitThread = true;
		latLngList = new ArrayList<LatLng>();
	}
	
	private Runnable mRun = new Runnable() {

		@Override
		public void run() {
			
			new Monitor().execute();
			DialogUtils.showDialog(MapMainActivity.this, "正在加载");
		}
	};
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Each point gets a marker view numbered i+1 (the first point is "1"), stored in the
			// shared bitmap before its message is posted, and points are one second apart.
			int len = locationList.size();
			if(len > 0){
				for (int i = 0; i < len; i++) {
					Location location = locationList.get(i);
					if(exitThread && Thread.currentThread() == trackThread){
						View views = View.inflate(getApplicationContext(), R.layout.map_marker_view, null);
						TextView map_text = (TextView) views.findViewById(R.id.map_text);
						map_text.setText(i+1+"");
						bitmap = BitmapDescriptorFactory.fromView(views);
						Message msg = handler.obtainMessage();
						msg.obj = location;
						msg.what = PLAYHISTORYTRACK;
						handler.sendMessage(msg);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Stops playback, unregisters broadcasts and cancels the timer; RongIM is logged out only
		// when no devices remain and a connection was made.
		exitThread = false;
		unregisterReceiver(receiver);
		handler.removeCallbacks(mRun);
		mMapView.onDestroy();
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(Acount.getDeviceList().size() == 0 && MainApplication.isConn){
			RongIM.getInstance().getRongIMClient().logout();
			RongIM.getInstance().disconnect();
		}
		super.onDestroy();
	}
	
	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and records the time; a second press within 2000 ms
		// finishes the screen (a press at +1500 ms exits, one at +2500 ms toasts again).
		// Auto-repeated key events are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtils.textShortToast(this, "再按一次退出应用程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
