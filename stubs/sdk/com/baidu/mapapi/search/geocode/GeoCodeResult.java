/* Stand-in for the Baidu search SDK's GeoCodeResult (no SDK here); nothing asks for a forward geocode. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
