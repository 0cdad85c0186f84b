/*
 * Lets the user draw a safe area on a Baidu map, either a circle (center plus radius in meters) or
 * a polygon of tapped points, and passes it to SafeAreaInfoActivity when okSafe runs. With no
 * intent extras, the Monitor task fetches the current device's location in the background and
 * draws a default circle there; with a "Geofence" extra, the stored shape is loaded, where radius
 * 0 marks a polygon. Map taps, the plus/minus buttons and the seek bar all redraw through
 * DrawCircle, which keeps a single circle overlay. initDrawCircle moves the camera, replaces the
 * center marker and starts a reverse geocode whose callback fills the address label. The shared
 * state is opt (the circle's center and radius), radius, isCircle and latLngs.
 */
package com.yj.xjl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.Geofence;
import com.yj.xjl.entity.Location;
import com.yj.xjl.entity.MonitorResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DensityUtils;
import com.yj.xjl.utils.ToastUtils;
import com.yj.xjl.view.MyPopupWindow;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class AddSafeAreaActivity extends BaseUIActivity {
	/**
	 * 
	 * 地图逻辑的处理
	 * 
	 */

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * The circle overlay last added by DrawCircle, kept so the next redraw can remove it before
	 * adding a new one.
	 */
	private Overlay mOverlay;
	private LocationClient mLocClient;
	/**
	 * One CircleOptions reused for every redraw; its center stays null until the first DrawCircle,
	 * which is what the buttons, seek bar and okSafe check.
	 */
	private CircleOptions opt;
	private TextView safe;
	private TextView tv_safeinfo;
	/**
	 * The single center marker, replaced on each initDrawCircle call.
	 */
	private Marker marker;
	private ImageButton addSafe;
	private ImageButton jianSafe;
	/**
	 * Radius in meters; the buttons keep it between 100 and 2000 in steps of 100.
	 */
	private int radius = 500;// 默认半径
	private TextView text_safe;// 标题
	private SeekBar safeRadius;

	private Geofence mGeofence;
	private Button btaddsafe;

	/*
	 * 选择圈类型
	 */
	private MyPopupWindow window;
	private TextView tv_select_type;// 选择框
	private LinearLayout layout_seekbar;
	/**
	 * Chooses how map taps are handled and which branch okSafe takes.
	 */
	private boolean isCircle = true;// 是否是圆形圈
	// 选择是圆还是多边形,popupwindow处理逻辑
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (window.isShowing()) {
				window.dismiss();
			}
			switch (v.getId()) {
			case R.id.layout_yuan:
				// Circle mode: discard polygon points, show the radius controls, wipe the map and
				// redraw the circle at the last fetched or loaded location, if one exists.
				latLngs.clear();
				isCircle = true;
				layout_seekbar.setVisibility(View.VISIBLE);
				mBaiduMap.clear();
				if (latLng != null) {
					DrawCircle(latLng, radius);
					initDrawCircle(latLng);
				}
				break;
			case R.id.layout_dbx:
				ToastUtils.textToast(AddSafeAreaActivity.this,
						"请在地图上点击三个以上的点组成一个闭合的多边形作为安全范围的区域", 1);
				// Polygon mode starts from an empty map and an empty point list, so vertices are
				// collected afresh from the next taps.
				latLngs.clear();// 点清楚不然连续添加的时候点乱(ps:其他状态也行)
				isCircle = false;
				layout_seekbar.setVisibility(View.GONE);
				mBaiduMap.clear();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Location from the Monitor task or from an edited circle geofence; map taps do not set it,
	 * because onMapClick's parameter shadows it.
	 */
	private LatLng latLng;

	// 反地理编码返回的结果
	private OnGetGeoCoderResultListener mOnGetGeoCoder = new OnGetGeoCoderResultListener() {

		/**
		 * 反地理编码查询结果回调函数
		 * 
		 * @param result
		 *            反地理编码查询结果
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// The resolved address is shown in the safe label.
			String addr = result.getAddress();
			safe.setText(addr);
		}

		/**
		 * 地理编码查询结果回调函数
		 * 
		 * @param result
		 *            地理编码查询结果
		 */
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}
	};
	private GeoCoder mSearch;
	/**
	 * Polygon vertices in tap order, or parsed from a stored geofence.
	 */
	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
	/*
	 * 画圆夹圈
	 */
	private BaiduMap.OnMapClickListener mOnMapClickListener = new BaiduMap.OnMapClickListener() {
		/**
		 * 地图内POI被点击事件
		 * 
		 * @param mapPoi
		 *            被点击的poi信息
		 * @return true or false
		 */
		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}

		/**
		 * 地图单击事件回调函数
		 * 
		 * @param latLng
		 *            点击的地理坐标
		 */
		@Override
		public void onMapClick(LatLng latLng) {
			if (isCircle) {
				DrawCircle(latLng, radius);
				initDrawCircle(latLng);

			} else {
				// Each tap adds a vertex and a marker; from the third tap on, the map is cleared
				// and the polygon is redrawn from all points. For example, taps 1 and 2 show
				// markers, tap 3 replaces them with a triangle, and tap 4 draws a quadrilateral.
				latLngs.add(latLng);
				// 定义Maker坐标点
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.location_min);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(latLng)
						.icon(bitmap).anchor(0.5f, 0.5f);
				// 在地图上添加Marker，并显示
				mBaiduMap.addOverlay(option);
				if (latLngs != null && latLngs.size() >= 3) {
					mBaiduMap.clear();
					OverlayOptions ooPolygon = new PolygonOptions()
							.points(latLngs)
							.stroke(new Stroke(5, 0xAA81C7E5))
							.fillColor(Color.argb(70, 129, 199, 229));
					mBaiduMap.addOverlay(ooPolygon);
				}
			}
		}
	};

	/**
	 * Static reference to the latest instance, set in onCreate.
	 */
	public static Activity mActivity;

	/*
	 * 加减按钮调节半径
	 */

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 调节fence半径
			LatLng latLng = opt.getCenter();
			if (latLng != null) {
				switch (v.getId()) {
				case R.id.jian_safe:
					// Example: at 500, minus gives 400; at 100, minus does nothing; at 2000, plus
					// does nothing.
					if (radius > 100) {
						radius -= 100;
						DrawCircle(latLng, radius);
						// Keeps the seek bar in step; a programmatic setProgress also fires
						// onProgressChanged, which redraws the circle once more.
						safeRadius.setProgress(radius);
						tv_safeinfo.setText(radius + "m");
					}
					break;
				case R.id.add_safe:
					if (radius < 2000) {
						radius += 100;
						DrawCircle(latLng, radius);
						safeRadius.setProgress(radius);
						tv_safeinfo.setText(radius + "m");
					}
					break;
				default:
					break;
				}
			} else {
				ToastUtils.textShortToast(getApplicationContext(), "请点击地图,画电子围栏");
			}
		}
	};
	/*
	 * 拖动条调节半径
	 */
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 当拖动条停止拖动的时候调用
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 当拖动条开始拖动的时候调用
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// 当拖动条的滑块位置发生改变的时候调用
			LatLng latLng = opt.getCenter();
			// A seek bar value below 100 is raised to 100; for example, progress 40 gives radius
			// 100 and the label "100m".
			progress = Math.max(progress, 100);// 同加减按钮,不小于100(半径0表示多边形)
			// The radius is stored even when no circle exists yet, so the next map tap draws at
			// this size.
			radius = progress;
			if (latLng != null) {
				DrawCircle(latLng, progress);
			}
			tv_safeinfo.setText(progress + "m");
		}
	};
	/**
	 * Shows network error toasts on the thread that created this Handler, for failures reported by
	 * Monitor's background work: 0 for a connection failure, 1 for a timeout.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_add_safe);
		Bundle bundle = getIntent().getExtras();
		/*
		 * 地图逻辑的处理
		 */
		initViews();
		// The geocoder is created before any initDrawCircle call, since that method issues reverse
		// geocode requests through mSearch.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(mOnGetGeoCoder);
		// 地图单击事件
		mBaiduMap.setOnMapClickListener(mOnMapClickListener);
		// SeekBar事件
		safeRadius.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		// Extras present means an existing geofence is being edited, so the type selector is
		// hidden.
		if (bundle != null) {
			// 编辑已有的geofence,半径为0表示多边形
			tv_select_type.setVisibility(View.GONE);
			mGeofence = (Geofence) bundle.getSerializable("Geofence");
			int iType = (int) mGeofence.getRadius();
			if (iType == 0) {
				isCircle = false;
				layout_seekbar.setVisibility(View.GONE);
				// Polygon data has the form "lat,lng;lat,lng;..."; for example,
				// "30.1,120.2;30.2,120.3;30.3,120.1" gives three vertices.
				String[] loc = mGeofence.getBData().split(";");
				for (int i = 0; i < loc.length; i++) {
					String[] lat = loc[i].split(",");
					LatLng latLng = new LatLng(Double.parseDouble(lat[0]),
							Double.parseDouble(lat[1]));
					latLngs.add(latLng);
				}
				btaddsafe.setVisibility(View.GONE);
				OverlayOptions ooPolygon = new PolygonOptions().points(latLngs)
						.stroke(new Stroke(5, 0xAA81C7E5))
						.fillColor(Color.argb(70, 129, 199, 229));
				mBaiduMap.addOverlay(ooPolygon);
				// Centers the view on the first vertex and marks it there.
				initDrawCircle(latLngs.get(0));
				text_safe.setText(mGeofence.getName());
				// Returns early so the polygon path skips the circle setup below.
				return;
			} else {
				layout_seekbar.setVisibility(View.VISIBLE);
				// Circle data is a single "lat,lng" pair, with the radius taken from the geofence.
				String[] loc = mGeofence.getBData().split(",");
				latLng = new LatLng(Double.parseDouble(loc[0]),
						Double.parseDouble(loc[1]));

				DrawCircle(latLng, (int) mGeofence.getRadius());
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latLng));
				initDrawCircle(latLng);
				btaddsafe.setVisibility(View.GONE);
				tv_safeinfo.setText(Math.round(mGeofence.getRadius()) + "m");
				// Moves the seek bar to the stored radius; this also fires onProgressChanged,
				// which redraws the circle and rewrites the label.
				safeRadius.setProgress((int) mGeofence.getRadius());
				text_safe.setText(mGeofence.getName());
			}
		} else {
			// 选择圈类型
			tv_select_type.setVisibility(View.VISIBLE);
			// 自动获取位置
			new Monitor().execute();
			text_safe.setText("添加范围");

		}

	}

	private void initViews() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 去掉放大缩小图标
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// Created once; later draws only change its fields.
		opt = new CircleOptions();
		safe = (TextView) findViewById(R.id.safe_id);
		tv_safeinfo = (TextView) findViewById(R.id.tv_safeinfo);
		addSafe = (ImageButton) findViewById(R.id.add_safe);
		jianSafe = (ImageButton) findViewById(R.id.jian_safe);
		text_safe = (TextView) findViewById(R.id.text_safe);
		safeRadius = (SeekBar) findViewById(R.id.safe_radius);
		btaddsafe = (Button) findViewById(R.id.bt_add_asfe);
		tv_select_type = (TextView) findViewById(R.id.tv_select_type);
		layout_seekbar = (LinearLayout) findViewById(R.id.layout_seekbar);
		addSafe.setOnClickListener(mOnClickListener);
		jianSafe.setOnClickListener(mOnClickListener);

	}

	/*
	 * 选择圈类型逻辑处理
	 */
	public void selectType(View v) {
		// Builds a new popup on every call, wiring both shape options to listener.
		View view = View.inflate(this, R.layout.dialog_edit_fence, null);
		view.findViewById(R.id.layout_yuan).setOnClickListener(listener);
		view.findViewById(R.id.layout_dbx).setOnClickListener(listener);
		window = new MyPopupWindow(this);
		window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(view);
		// Shifts the popup 55dp to the left of the anchor view.
		window.showAsDropDown(v, DensityUtils.dp2px(AddSafeAreaActivity.this,
				-55), 0);
	}

	/*
	 * 功能: 画圆圈 参数: latlng 中心点,radius 半径
	 */
	private void DrawCircle(LatLng latLng, int radius) {
		// Removes the previous circle so that only one circle is shown at a time.
		if (mOverlay != null) {
			mOverlay.remove();
		}
		opt.stroke(new Stroke(2, 0xAA81C7E5));
		opt.center(latLng);
		opt.radius(radius);
		opt.fillColor(Color.argb(70, 129, 199, 229));
		// Keeps the returned overlay so the next call can remove it.
		mOverlay = mBaiduMap.addOverlay(opt);
	}

	/*
	 * 初始化画圈
	 */
	private void initDrawCircle(LatLng latlng) {
		if (marker != null) {
			marker.remove();
		}
		// Animates the camera to the point at zoom 16.
		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(16f)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
		// 定义Maker坐标点
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.location_min);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(latlng)
				.icon(bitmap).anchor(0.5f, 0.5f);
		// The address label updates asynchronously through mOnGetGeoCoder.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
		// 在地图上添加Marker，并显示
		marker = (Marker) mBaiduMap.addOverlay(option);
	}

	/*
	 * 点击确定按钮,传Lat值,Lng值 Radius半径
	 */
	public void okSafe(View v) {
		if (isCircle) {
			// A null center means no circle has been drawn yet.
			LatLng latLng = opt.getCenter();
			if (latLng == null) {
				ToastUtils.textShortToast(getApplicationContext(), "请点击地图,画电子围栏");
				return;
			}
			double latitude = latLng.latitude;
			double longitude = latLng.longitude;
			// Uses the radius last applied to opt, which matches what is on screen.
			double Radius = opt.getRadius(); // 半径
			// 跳转到安全区域详细信息界面,同时将经纬度和半径发送过去
			Intent intent = new Intent(AddSafeAreaActivity.this,
					SafeAreaInfoActivity.class);
			Bundle bundle = new Bundle();
			// The "Date" key carries the coordinates as "lat,lng".
			bundle.putString("Date", new StringBuilder().append(latitude)
					.append(",").append(longitude).toString());
			bundle.putDouble("Radius", Radius);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			if (latLngs.size() >= 3) {
				// Joins the vertices as "lat,lng;lat,lng;...", the same format onCreate parses; a
				// radius of 0 marks this as a polygon.
				String data = null;
				for (int i = 0; i < latLngs.size(); i++) {
					if (i == 0) {
						data = new StringBuilder().append(
								latLngs.get(i).latitude).append(",").append(
								latLngs.get(i).longitude).toString();
					} else {
						data = new StringBuilder().append(data).append(";")
								.append(latLngs.get(i).latitude).append(",")
								.append(latLngs.get(i).longitude).toString();
					}
				}
				// 跳转到安全区域详细信息界面,同时将经纬度和半径发送过去
				Intent intent = new Intent(AddSafeAreaActivity.this,
						SafeAreaInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Date", data);
				bundle.putDouble("Radius", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				ToastUtils.textShortToast(getApplicationContext(), "请点击地图,画电子围栏");
			}
		}
	}

	/**
	 * 生命周期管理
	 * 
	 */
	@Override
	protected void onPause() {
		// The map view is paused and resumed together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 停止定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Clears the map view reference after destroying it.
		mMapView = null;
		super.onDestroy();
	}

	private class Monitor extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Posts the current device's DeviceId to the "Monitor" request.
			Map<Object, Object> map = new HashMap<>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			String str = null;
			try {
				str = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"Monitor");
			} catch (ClientProtocolException e) {
				// On any caught exception str stays null, so onPostExecute draws nothing;
				// connection failures and timeouts also show a toast through handler.
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				// 连接异常
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				// 连接异常
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			// Draws only when a response arrived and its status equals 2, using the first entry of
			// its data list.
			if (result != null) {
				MonitorResult mMonitorResult = JSONHelper.parseObject(result,
						MonitorResult.class);
				int iStatus = mMonitorResult.getStatus();
				if (iStatus == 2) {
					Location mLocation = mMonitorResult.getData().get(0);
					latLng = new LatLng(mLocation.getBLat(),
							mLocation.getBLng());
					// Sets the field latLng so that switching back to circle mode can redraw here,
					// then draws a circle of the current radius, 500 unless it has been changed.
					DrawCircle(latLng, radius);
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(latLng));
					initDrawCircle(latLng);

				}
			}
			super.onPostExecute(result);
		}
	}
}
