/* Stand-in for the Baidu map SDK's BaiduMap (no SDK here): keeps what it is given and answers from it. */
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	private final ViewGroup host;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private int mapType = MAP_TYPE_NORMAL;
	private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(ViewGroup host) {
		this.host = host;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options instanceof MarkerOptions ? new Marker(this, (MarkerOptions) options)
				: new Overlay(this, options);
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		MapStatus s = update.status;
		status = new MapStatus(s.target != null ? s.target : status.target,
				Float.isNaN(s.zoom) ? status.zoom : s.zoom);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	// the window's view is shown inside the map view
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		View view = window.view;
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		host.addView(view);
		infoWindow = window;
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			host.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	// for tests: what the map holds, and clicks on it
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void clickMap(LatLng latLng) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(latLng);
		}
	}

	public boolean clickMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
