/* Stand-in for the Baidu map SDK's MapStatusUpdate (no SDK here). */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
