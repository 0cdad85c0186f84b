/* Stand-in for the Baidu map SDK's Stroke (no SDK here). */
package com.baidu.mapapi.map;

public final class Stroke {
	public Stroke(int width, int color) {
	}
}
