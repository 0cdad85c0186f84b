/* Stand-in for the Baidu map SDK's OverlayOptions (no SDK here). */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
