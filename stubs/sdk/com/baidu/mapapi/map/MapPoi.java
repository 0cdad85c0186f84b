/* Stand-in for the Baidu map SDK's MapPoi (no SDK here). */
package com.baidu.mapapi.map;

public class MapPoi {
}
