/* Stand-in for the Baidu search SDK's ReverseGeoCodeResult (no SDK here). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult {
	private final LatLng location;
	private final String address;

	ReverseGeoCodeResult(LatLng location, String address) {
		this.location = location;
		this.address = address;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	// no POI data here
	public List<PoiInfo> getPoiList() {
		return new ArrayList<PoiInfo>();
	}
}
