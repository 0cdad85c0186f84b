package com.yj.xjl.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.SPUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Uploads the current device's location every ten minutes while the stored "IsOpen" flag is true.
 * Reporting restarts when GPS becomes enabled.
 */
public class LocationService extends Service implements LocationListener {
	private double lat, lng;
	private String locationProvider;
	private LocationManager locationManager;
	private String deviceId;
	private boolean isOpen;
	private Timer timer;
	/**
	 * Runs when the allowed-providers setting changes. Uploading is restarted only if GPS is now
	 * enabled.
	 */
	private final ContentObserver mGpsMonitor = new ContentObserver(new Handler()) {
	    @Override
	    public void onChange(boolean selfChange) {
	        super.onChange(selfChange);
	        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	        if(enabled){
	        	uploadLocation();
	        }
	      }
	};
	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The observer is registered before the first upload so a later GPS switch-on is noticed.
		// onDestroy unregisters it.
		onStart();
		uploadLocation();
	}
	
	protected void onStart() {
	    getContentResolver().registerContentObserver(
	        Settings.Secure.getUriFor(Settings.System.LOCATION_PROVIDERS_ALLOWED), false, mGpsMonitor);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Starts the repeating upload only once, and later calls do nothing while the timer exists.
	 * The first run is immediate, then every 10 * 60000 = 600000 ms (10 minutes).
	 */
	private void timeUtils(){
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					new OpenAppLocForNear().execute();
				}
			}, 0, 10 * 60000);
		}
	}
	
	public void uploadLocation() {
		// When the flag is false, no provider is requested and no timer starts.
		isOpen = (boolean) SPUtils.get(LocationService.this, "IsOpen", false);
		if(isOpen){
			// Among enabled providers, GPS is preferred, then network, then passive.
			List<String> providers = locationManager.getProviders(true);
			if (providers.contains(LocationManager.GPS_PROVIDER)) {
				locationProvider = LocationManager.GPS_PROVIDER;
			} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				locationProvider = LocationManager.NETWORK_PROVIDER; // 网络定位（粗定位）
			} else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
				locationProvider = LocationManager.PASSIVE_PROVIDER;
			}
	
			// Seeds lat/lng from the last known fix. If there is none, the previous values stay,
			// which are 0.0 before any fix.
			Location location = locationManager.getLastKnownLocation(locationProvider);
	
			if (location != null) {
	
				lat = location.getLatitude();
				lng = location.getLongitude();
			
			}
			// Asks for updates at most every 10 minutes with no minimum distance, matching the
			// upload interval.
			locationManager.requestLocationUpdates(locationProvider, 10 * 60000, 0, this);
			timeUtils();
		}
		
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops uploads first, then location updates, then the settings observer.
		if(timer != null){
			timer.cancel();
            timer = null;
		}
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		getContentResolver().unregisterContentObserver(mGpsMonitor);
	}
	
	/**
	 * Posts DeviceId, lat, lng and IsOpen to OpenAppLocForNear. Returns the "d" string, or null on
	 * any failure.
	 */
	private class OpenAppLocForNear extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			// With no current device, deviceId keeps its last value, which is null if none was
			// ever set.
			if(Acount.getCurrentDeviceInfo() != null&&Acount.getCurrentDeviceInfo().getDeviceInfo()!=null){
				deviceId = Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId();
			}
			
			map.put("DeviceId", deviceId);
			map.put("lat", lat);
			map.put("lng", lng);
			map.put("IsOpen", isOpen);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "OpenAppLocForNear");
			} catch (ClientProtocolException e) {
				
				e.printStackTrace();
			} catch (ConnectTimeoutException | ConnectException e) {
				
			} catch (IOException e) {
				
				e.printStackTrace();
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The shared dialog is dismissed whether or not the upload succeeded.
			DialogUtils.dialogDismiss();
			UserResult mUserResult = null;
			if (result!=null) {
				Log.e("Latitude and longitude", lat+"       "+lng);
				Log.e("isOpen", isOpen+"");
				Log.e("DeviceId",deviceId+"");
				mUserResult = JSONHelper.parseObject(result,UserResult.class);
			} 
			super.onPostExecute(result);
		}

	}

}
