/* Stand-in for the Baidu map SDK's BitmapDescriptor (no SDK here): a marker icon. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
