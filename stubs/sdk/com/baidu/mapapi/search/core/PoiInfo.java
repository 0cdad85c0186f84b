/* Stand-in for the Baidu search SDK's PoiInfo (no SDK here). */
package com.baidu.mapapi.search.core;

public class PoiInfo {
	public String address;
}
