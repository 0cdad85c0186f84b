/*
 * Shows one device's recorded positions for a single day on a Baidu map and can replay them point
 * by point. Picking a date (today at start, the calendar popup, or the previous/next arrows) sets
 * startDate and endDate and runs GetHistoryData, an async POST. A good reply fills locationList,
 * then a background thread builds points and sends message 5, after which initOverlay draws the
 * route and its markers. The play button toggles flag through resetOverlay and handler messages 1
 * and 2. Message 1 starts drawThread, which runs startDrawTrack to add one marker every 800 ms
 * while index, flag, isFrist and the drawThread identity allow it.
 */
package com.yj.xjl.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceInfo;
import com.yj.xjl.entity.Location;
import com.yj.xjl.entity.MonitorResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DateUtils;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.ToastUtils;
import com.yj.xjl.view.CalendarSelectPopupWindow;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class HistoricalTrackActivity extends BaseUIActivity implements View.OnClickListener {

    /**
     * Day bounds sent as StartDate and EndDate, shaped "year-month-day HH:mm:ss" with no zero
     * padding; a Calendar month value of 2 is written as 3, since Calendar months start at 0.
     */
    private String startDate;
    private String endDate;
    /**
     * Shared descriptor, replaced on every marker built by initTrack and startDrawTrack.
     */
    private BitmapDescriptor icon;
    private BaiduMap mBaiduMap;
    private DialogUtils mDialogUtils;
    private LinearLayout ly_date;
    private TextView tv_date;
    private TextView tv_week;
    private RelativeLayout ly_date_title;
    private MapView mMapView;
    /**
     * One LatLng per Location, in the same order as locationList, so one index addresses both
     * lists.
     */
    private ArrayList<LatLng> points;
    private ArrayList<Location> locationList;
    private Button btn_playtrack;
    /**
     * Position of the next point to play back; reset to 0 for new data, and equal to points.size()
     * once playback has finished.
     */
    private Integer index = 0;
    private Marker mMarker;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_type;
    private View view;
    /**
     * True while playback runs; set by message 1, cleared by messages 2 and 3, by new data and by
     * onDestroy, and checked by startDrawTrack before each step.
     */
    private boolean flag;
    /**
     * startDrawTrack keeps going only on the thread stored here, so starting a new thread makes an
     * older one stop at its next check.
     */
    private volatile Thread drawThread;// 正在播放轨迹的线程
    private String language;
    private String[] weekDays;
    // 判断是否是第一次
    private boolean isFrist = false;
    private CalendarSelectPopupWindow calendarSelectPopupWindow;
    private OverlayOptions ooA;
    /**
     * Hands the play button to resetOverlay, which reads and changes its text.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            resetOverlay(v);
        }
    };
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers from initOverlay, initTrack and startDrawTrack carry their Location under
            // the key "Loaction", spelled the same at every put. The highlight marker from
            // setSelect carries no bundle, so a click on it only consumes the event.
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                Location location = (Location) bundle.getSerializable("Loaction");
                String address = location.getAddress();
                // A missing address, or the text "null", falls back to reverse geocoding;
                // coderListener fills tv_address when the result arrives.
                if (!TextUtils.isEmpty(address) && !"null".equals(address)) {
                    tv_address.setText(address);
                } else {
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(marker.getPosition()));
                }
                setContent(location);
                setSelect(marker);
            }
            // Returning true consumes the click, so the map does no default handling of it.
            return true;
        }
    };
    private GeoCoder geoCoder;
    /**
     * Highlight marker for the clicked point; setSelect removes it before adding a new one, so at
     * most one exists.
     */
    private Marker aMarker = null;
    /**
     * When true, resetOverlay clears the map before playback. A pause (message 2) sets it false so
     * resuming keeps the markers already drawn, and new data sets it true again.
     */
    private boolean isClear = true;
    /**
     * Message codes kept apart from the playback codes 1 to 5 used by handler.
     */
    private static final int NETERROR = 8;
    private static final int CONNECTIONTIMEOUT = 9;

    private OnGetGeoCoderResultListener coderListener = new OnGetGeoCoderResultListener() {

        @Override
        public void

        onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Prefers the first nearby POI's address and uses the general address only when no POI
            // is returned.
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            if (null != poiList && poiList.size() > 0) {
                tv_address.setText(poiList.get(0).address);
            } else {
                tv_address.setText(reverseGeoCodeResult.getAddress());
            }
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }
    };
    /**
     * Created on the thread that builds the activity, so background threads post UI work here.
     * Codes: 1 start or resume playback, 2 pause, 3 finished, 4 show the Location in obj, 5 new
     * data ready.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NETERROR:
                    ToastUtils.netConnectionException(getApplicationContext());
                    break;
                case CONNECTIONTIMEOUT:
                    ToastUtils.requestTimeout(getApplicationContext());
                    break;
            }
            // The error codes handled above match none of these checks, so a message only triggers
            // one branch.
            if (msg.what == 1) {
                flag = true;
                // The map may just have been cleared by resetOverlay, so the route line is drawn
                // again; a single point gets no line.
                if (points.size() > 1) {
                    OverlayOptions ooPolyline = new PolylineOptions().width(8).color(getResources().getColor(R.color.title)).points(points);
                    mBaiduMap.addOverlay(ooPolyline);
                }
                // A fresh thread replaces drawThread each time; an older thread that is still
                // sleeping sees the change and stops.
                drawThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        startDrawTrack();
                    }
                });
                drawThread.start();
            }
            if (msg.what == 2) {
                flag = false;
                // Pausing leaves isClear false so the next start keeps the drawn markers.
                isClear = false;
            }
            if (msg.what == 3) {
                btn_playtrack.setText("重新开始");
                flag = false;
            }
            if (msg.what == 4) {
                setContent((Location) msg.obj);
            }
            if (msg.what == 5) {
                btn_playtrack.setText("播放");
                btn_playtrack.setVisibility(View.VISIBLE);
                mBaiduMap.clear();
                initOverlay();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_track);

        tv_date = (TextView) findViewById(R.id.tv_date);
        findViewById(R.id.move_to_next_date).setOnClickListener(this);
        findViewById(R.id.move_to_previous_date).setOnClickListener(this);

        ly_date = (LinearLayout) findViewById(R.id.ly_date);
        mMapView = (MapView) findViewById(R.id.bmapView);
        ly_date_title = (RelativeLayout) findViewById(R.id.ly_date_title);
        btn_playtrack = (Button) findViewById(R.id.btn_playtrack);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_week = (TextView) findViewById(R.id.tv_week);
        ly_date.setOnClickListener(this);
        mDialogUtils = new DialogUtils(this);
        // initViews must run first, because initCalendar starts a load whose results use mBaiduMap
        // and geoCoder.
        initViews();
        initCalendar();
    }

    private void initViews() {
        // 获取地区语言
        language = getResources().getConfiguration().locale.getCountry();
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_trak);
        icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(coderListener);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        btn_playtrack.setOnClickListener(playClickListener);
        mBaiduMap.setOnMarkerClickListener(markerClickListener);

        // Centres the map at zoom 16 on the device's last known position until history arrives;
        // skipped when no device info exists.
        DeviceInfo mDevice = Acount.getCurrentDeviceInfo().getDeviceInfo();
        if (mDevice != null) {
            LatLng latLng = new LatLng(mDevice.getBLat(), mDevice.getBLng());
            MapStatus mapStatus = new MapStatus.Builder().zoom(16).target(latLng).build();
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            mBaiduMap.animateMapStatus(statusUpdate);
        }
    }

    private void initCalendar() {
        weekDays = getResources().getStringArray(R.array.day_week);
        Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
        tv_date.setText(DateUtils.dateToString1(c.getTime()));
        tv_week.setText(getWeek(c));
        calendarSelectPopupWindow = new CalendarSelectPopupWindow(this) {
            @Override
            public void onSelectDate(int year, int month, int day) {
                // The calendar passes a zero-based month, so 1 is added here, while
                // updateTitleDate writes the month as it is given.
                startDate = year + "-" + (month + 1) + "-" + day + " " + "00:00:00";
                endDate = year + "-" + (month + 1) + "-" + day + " " + "23:59:59";
                getHistoryData();
                Calendar c = Calendar.getInstance();
                c.set(year, month, day);
                tv_date.setText(DateUtils.dateToString1(c.getTime()));
                tv_week.setText(getWeek(c));
            }

            @Override
            public void updateTitleDate(int year, int month, int day) {
                tv_date.setText(year + "-" + month + "-" + day);
            }
        };
        // The first load covers today from midnight to 23:59:59.
        startDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " " + "00:00:00";
        endDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " " + "23:59:59";
        getHistoryData();
    }

    // 获取星期
    public String getWeek(Calendar calendar) {
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so w is 0 to 6 and weekDays is read with
        // Sunday at index 0; Wednesday, 4, gives index 3.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * Replaces the previous highlight with a centred icon at zIndex 12, above the start and end
     * markers at 10.
     */
    private void setSelect(Marker marker) {
        if (null != aMarker) {
            aMarker.remove();
        }
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.location_min);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
        OverlayOptions ooA = new MarkerOptions().position(marker.getPosition()).icon(icon).draggable(false).zIndex(12).anchor((float) 0.5, (float) 0.5);
        aMarker = (Marker) (mBaiduMap.addOverlay(ooA));
    }

    @Override
    public void onClick(View v) {
        // Previous and next step from the date currently shown in tv_date, in the format DateUtils
        // writes there.
        String time = tv_date.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ly_date:
                calendarSelectPopupWindow.showAsDropDown(ly_date);
                break;
            case R.id.move_to_previous_date:
                getTrak(DateUtils.lastDay(time));
                break;
            case R.id.move_to_next_date:
                getTrak(DateUtils.nextDay(time));
                break;
        }
    }

    // 获取轨迹
    private void getTrak(String time) {
        // Updates the title and weekday, then reloads the whole day for the given date string.
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtils.stringToDate(time));
        tv_date.setText(time);
        tv_week.setText(getWeek(c));
        startDate = time + " " + "00:00:00";
        endDate = time + " " + "23:59:59";
        getHistoryData();
    }

    private void getHistoryData() {
        // The dialog is closed in onPostExecute whatever the result, and also by initOverlay or
        // initTrack.
        mDialogUtils.showPromptDialog("正在获取");
        new GetHistoryData().execute();
    }

    private class GetHistoryData extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            try {
                // ConnectTimeoutException and ConnectException are both IOException subclasses, so
                // they must be caught before IOException to get their own toast. Any caught
                // failure returns null.
                return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetHistoryData");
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
                MonitorResult mMonitorResult = JSONHelper.parseObject(result, MonitorResult.class);
                // Only status 2 is treated as data; any other status shows the server's message as
                // a toast.
                if (mMonitorResult.getStatus() == 2) {
                    if (mMonitorResult.getData().size() > 0) {
                        locationList = mMonitorResult.getData();
                        isFrist = true;
                        isClear = true;

                        // Stops any running playback so its thread exits at the next check, before
                        // index and points are replaced.
                        if (flag) {
                            flag = false;
                        }

                        // index restarts at 0 and points gets a fresh list, filled off the main
                        // thread; message 5 then redraws the map from it.
                        index = 0;
                        points = new ArrayList<LatLng>();
                        new Thread() {
                            public void run() {
                                for (Location location : locationList) {
                                    points.add(new LatLng(location.getBLat(), location.getBLng()));
                                }
                                handler.sendEmptyMessage(5);
                            }
                        }.start();
                    } else {
                        // A day with no records clears the map, hides the play button and blanks
                        // the detail fields.
                        tv_address.setText("当天无位置信息");
                        btn_playtrack.setVisibility(View.INVISIBLE);
                        tv_time.setText("");
                        tv_type.setText("");
                        mBaiduMap.clear();
                    }
                } else {
                    ToastUtils.textShortToast(getApplicationContext(), mMonitorResult.getMsg());
                }
            }
            // Runs for every outcome, including a null result after a network error.
            mDialogUtils.dimissDialog();
            super.onPostExecute(result);
        }
    }

    /**
     * Needs a non-empty points list; it zooms to 16, centres on the first point, geocodes it and
     * shows its details. With more than one point it draws the line and starts initTrack on a
     * thread; otherwise it adds one marker, using index, which is 0 after a load.
     */
    public void initOverlay() {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(points.get(0)));
        MapStatus mapStatus = new MapStatus.Builder().zoom(16).build();
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(statusUpdate);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(points.get(0));
        mBaiduMap.animateMapStatus(u);
        setContent(locationList.get(0));
        if (points.size() > 1) {
            OverlayOptions ooPolyline = new PolylineOptions().width(8).color(getResources().getColor(R.color.title)).points(points);
            mBaiduMap.addOverlay(ooPolyline);
            initMapDate();
        } else {
            mDialogUtils.dimissDialog();
            Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_trak);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
            OverlayOptions ooA = new MarkerOptions().position(points.get(index)).icon(icon).draggable(false).anchor((float) 0.5, (float) 0.5);
            Marker mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
            Bundle bundle = new Bundle();
            bundle.putSerializable("Loaction", locationList.get(index));
            mMarker.setExtraInfo(bundle);
        }
    }

    /**
     * Builds the markers off the main thread; initTrack closes the dialog when it is done.
     */
    public void initMapDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initTrack();
            }
        }).start();
    }

    /**
     * Adds one marker per point: the start icon at 0, the end icon at the last index, and a
     * centred track icon between them. Each marker carries its Location for the click listener.
     */
    protected void initTrack() {
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_historytrack_start);
                icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
                ooA = new MarkerOptions().position(points.get(i)).icon(icon).draggable(false).zIndex(10);
            } else if (i == points.size() - 1) {
                Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_historytrack_end);
                icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
                ooA = new MarkerOptions().position(points.get(i)).icon(icon).draggable(false).zIndex(10);
            } else {
                Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_trak);
                icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
                ooA = new MarkerOptions().position(points.get(i)).icon(icon).draggable(false).anchor((float) 0.5, (float) 0.5);
            }
            if (locationList.size() > 0) {
                Marker mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
                Bundle bundle = new Bundle();
                bundle.putSerializable("Loaction", locationList.get(i));
                mMarker.setExtraInfo(bundle);
            }
        }
        mDialogUtils.dimissDialog();
    }

    public void resetOverlay(View view) {
        // Clearing isFrist lets startDrawTrack advance index; a fresh load sets it true, which
        // halts a running loop after its current step.
        isFrist = false;
        Button button = (Button) view;
        if (flag == false) {
            // After a finished run index equals points.size(), for example 5 with 5 points, so the
            // map is cleared and playback restarts at 0.
            if (index == points.size()) {
                mBaiduMap.clear();
                index = 0;
            }
            if (isClear) {
                mBaiduMap.clear();
            }
            button.setText("暂停");
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else {
            button.setText("继续");
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Each call draws the marker at index, shows its address and details, and pans to it. It then
     * sleeps 800 ms, increments index and calls itself, so the recursion is as deep as the points
     * left. It stops when flag is false, drawThread changes or isFrist is set. A pause during the
     * sleep still advances index, so resuming starts at the next point.
     */
    public void startDrawTrack() {
        if (flag && Thread.currentThread() == drawThread) {
            if (locationList.size() > 0) {
                // Index 0 is tested first, so a one-point list shows the start icon.
                if (index == 0) {
                    Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_historytrack_start);
                    icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
                    ooA = new MarkerOptions().position(points.get(index)).icon(icon).draggable(false).zIndex(10);
                } else if (index == points.size() - 1) {
                    Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_historytrack_end);
                    icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
                    ooA = new MarkerOptions().position(points.get(index)).icon(icon).draggable(false).zIndex(10);
                } else {
                    Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_trak);
                    icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
                    ooA = new MarkerOptions().position(points.get(index)).icon(icon).draggable(false).anchor((float) 0.5, (float) 0.5);
                }
                mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
                Bundle bundle = new Bundle();
                bundle.putSerializable("Loaction", locationList.get(index));
                mMarker.setExtraInfo(bundle);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(points.get(index));
                final String address = locationList.get(index).getAddress();
                // A stored address is shown through runOnUiThread; otherwise reverse geocoding
                // fills tv_address through coderListener.
                if (!TextUtils.isEmpty(address) && !"null".equals(address)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            tv_address.setText(address);
                        }
                    });
                } else {
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(points.get(index)));
                }
                Message messages = new Message();
                messages.what = 4;
                messages.obj = locationList.get(index);
                handler.sendMessage(messages);
                mBaiduMap.animateMapStatus(u);
            }
            try {
                // One point every 800 ms, so 10 points take about 8 seconds.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isFrist && Thread.currentThread() == drawThread) {
                index++;
                // Reaching the end sends message 3, which clears flag and sets the button text to
                // restart.
                if (index != points.size()) {
                    startDrawTrack();
                } else {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        }

    }

    /**
     * Location types 0, 1 and 2 get labels; any other value leaves the previous tv_type text
     * unchanged.
     */
    public void setContent(Location location) {
        tv_time.setText(DateUtils.dateToString(location.getGpsTime()));
        int type = location.getLocationType();
        switch (type) {
            case 0:
                tv_type.setText("北斗定位");
                break;
            case 1:
                tv_type.setText("WIFI定位");
                break;
            case 2:
                tv_type.setText("GPS定位");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing flag lets a running playback thread stop at its next check.
        flag = false;
        if (points != null) {
            points.clear();
        }
        if (locationList != null) {
            locationList.clear();
        }
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback the same way the button does, through message 2.
        if (flag == true) {
            btn_playtrack.setText("继续");
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
        mMapView.onPause();
    }
}
