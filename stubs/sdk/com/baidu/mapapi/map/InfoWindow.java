/* Stand-in for the Baidu map SDK's InfoWindow (no SDK here): a view shown at a point of the map. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;
	private final LatLng position;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
	}

	// for tests
	public LatLng getPosition() {
		return position;
	}
}
