/* Stand-in service's data (part of the MobileService_V2.asmx stand-in): the JSON tree of stubs/service/seed.json, read and changed by the calls. */
package com.yj.xjl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class State {
	public static final String SEED = "stubs/service/seed.json";

	public final JsonObject root;

	State(JsonObject root) {
		this.root = root;
	}

	static State load() throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
		return new State(JsonParser.parseString(text).getAsJsonObject());
	}

	/** Top-level array (made empty when the seed has none). */
	public JsonArray list(String name) {
		if (!root.has(name)) {
			root.add(name, new JsonArray());
		}
		return root.getAsJsonArray(name);
	}

	/** Objects of list whose value at path (keys joined by ".", e.g. "DeviceInfo.DeviceId") reads as value. */
	public List<JsonObject> findAll(String list, String path, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list(list)) {
			JsonElement v = e;
			for (String key : path.split("\\.")) {
				v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(key) : null;
			}
			if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	/** First match of findAll, or null. */
	public JsonObject find(String list, String path, String value) {
		List<JsonObject> found = findAll(list, path, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The number after the list's last key, or first for an empty list. */
	public int nextId(String list, String key, int first) {
		JsonArray all = list(list);
		return all.size() == 0 ? first : all.get(all.size() - 1).getAsJsonObject().get(key).getAsInt() + 1;
	}

	public static String str(JsonObject o, String key) {
		JsonElement v = o.get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}
}
