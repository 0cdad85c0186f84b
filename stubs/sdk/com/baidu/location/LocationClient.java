/* Stand-in for the Baidu location SDK's LocationClient (no SDK here); the app only stops it. */
package com.baidu.location;

public class LocationClient {
	public void stop() {
	}
}
