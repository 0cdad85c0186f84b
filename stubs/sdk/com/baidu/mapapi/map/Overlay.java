/* Stand-in for the Baidu map SDK's Overlay (no SDK here): an item on a BaiduMap. */
package com.baidu.mapapi.map;

public class Overlay {
	private final BaiduMap map;
	private final OverlayOptions options;

	Overlay(BaiduMap map, OverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	public void remove() {
		map.overlays.remove(this);
	}

	// for tests: the options it was made from
	public OverlayOptions getOptions() {
		return options;
	}
}
