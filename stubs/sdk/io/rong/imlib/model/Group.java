/* Stand-in for the RongCloud IMLib Group (no SDK here). */
package io.rong.imlib.model;

import android.net.Uri;

public class Group {

	private String name;

	public Group(String id, String name, Uri portraitUri) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
