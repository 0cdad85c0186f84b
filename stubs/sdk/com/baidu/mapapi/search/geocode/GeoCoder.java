/* Stand-in for the Baidu search SDK's GeoCoder (no SDK here): answers on the main thread with an
 * address made from the coordinates, as there is no geodata. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng ll = option.location;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(ll,
				String.format(Locale.US, "%.6f,%.6f", ll.latitude, ll.longitude));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
