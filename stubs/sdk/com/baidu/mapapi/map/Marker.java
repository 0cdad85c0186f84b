/* Stand-in for the Baidu map SDK's Marker (no SDK here). */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private Bundle extraInfo;

	Marker(BaiduMap map, MarkerOptions options) {
		super(map, options);
		position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
