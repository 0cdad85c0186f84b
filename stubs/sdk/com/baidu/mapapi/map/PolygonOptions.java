/* Stand-in for the Baidu map SDK's PolygonOptions (no SDK here). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
	private List<LatLng> points;

	public PolygonOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		return this;
	}

	public PolygonOptions fillColor(int color) {
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
