/* Stand-in for MobileService_V2.asmx (settings area): the watch's settings, numbers, modes and alarms, the parent's location sharing and the app's version. */
package com.yj.xjl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yj.xjl.stub.ServiceStub.Handler;
import com.yj.xjl.stub.ServiceStub.Session;

import java.util.Map;

import static com.yj.xjl.stub.State.str;

class SettingsMethods {

	static void register(Map<String, Handler> m) {
		// {DeviceId, <key>} → the value kept in the device record at path under field
		m.put("SettingFirewall", put("DeviceConfig.PhoneConfig", "Firewall", "Value"));
		m.put("SettingBluetooth", put("DeviceConfig", "BluetoothState", "Value"));
		m.put("StartSchoolTime", put("DeviceConfig", "SchoolTime", "Value"));
		m.put("SettingListen", put("DeviceConfig.PhoneConfig", "ListenNumber", "ListenNumber"));
		m.put("SettingInterval", put("DeviceConfig", "UploadInterval", "Value"));
		// {DeviceId} → Value = school mode on
		m.put("GetStartSchoolTimeState", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject r = ServiceStub.reply(2, "获取成功");
				r.add("Value", cfg(st, b).get("SchoolTime"));
				return r;
			}
		});
		// {time: {DeviceId, StartHour, StartMinute, EndHour, EndMinute, IsOpen}} → dormancy "<0|1>,END-START"
		m.put("SendDormancy", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject t = b.getAsJsonObject("time");
				cfg(st, t).addProperty("dormancy", (t.get("IsOpen").getAsBoolean() ? "1," : "0,")
						+ hm(t, "EndHour", "EndMinute") + "-" + hm(t, "StartHour", "StartMinute"));
				return ServiceStub.reply(2, "设置成功");
			}
		});
		// {DeviceId, Msg} → kept in the device's Voices
		m.put("SendVoiceCommand", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				list(dev(st, b), "Voices").add(b.get("Msg"));
				return ServiceStub.reply(2, "发送成功");
			}
		});
		// {DeviceId, type 0/1/2} → target 2000/4000/8000 steps
		m.put("SendPedometer", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				cfg(st, b).addProperty("ToTalStepCount", new int[] {2000, 4000, 8000}[b.get("type").getAsInt()]);
				return ServiceStub.reply(2, "设置成功");
			}
		});
		// {DeviceId} → Data[0].FinishStepCount
		m.put("GetStepDataByDeviceId", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject d = new JsonObject();
				d.add("FinishStepCount", cfg(st, b).get("FinishStepCount"));
				return data(d);
			}
		});
		// {DeviceId} → Data[0] = {DeviceId, Current (a mode's Id), ListWorkModel}
		m.put("GetWorkModelList", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject w = dev(st, b).getAsJsonObject("WorkModel").deepCopy();
				w.add("DeviceId", b.get("DeviceId"));
				return data(w);
			}
		});
		// {DeviceId, Id, PhoneLevel, MsgLevel} → that mode's levels, and it becomes the current one
		m.put("SetWorkModel", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject w = dev(st, b).getAsJsonObject("WorkModel");
				JsonObject mode = item(w.getAsJsonArray("ListWorkModel"), "Id", str(b, "Id"));
				mode.add("PhoneLevel", b.get("PhoneLevel"));
				mode.add("MsgLevel", b.get("MsgLevel"));
				w.add("Current", b.get("Id"));
				return ServiceStub.reply(2, "设置成功");
			}
		});
		// {DeviceId} → Data = intervals (Title, Value in minutes)
		m.put("GetIntervalTypeV2", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				return ServiceStub.ok("获取成功", st.list("intervals"));
			}
		});
		// {} → Data = relations (Id, Title)
		m.put("GetPhoneRelationList", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				return ServiceStub.ok("获取成功", st.list("relations"));
			}
		});
		// {DeviceId} → Data = the family numbers (RelationId, RelationName, Number)
		m.put("GetPhoneNumberV2", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				return ServiceStub.ok("获取成功", list(dev(st, b), "PhoneNumbers"));
			}
		});
		// {DeviceId, RelationId, PhoneNumber} → the number of that relation, added or changed
		m.put("SettingPhoneNumberV2", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonArray nums = list(dev(st, b), "PhoneNumbers");
				JsonObject n = item(nums, "RelationId", str(b, "RelationId"));
				if (n == null) {
					n = new JsonObject();
					n.add("RelationId", b.get("RelationId"));
					n.addProperty("RelationName", str(st.find("relations", "Id", str(b, "RelationId")), "Title"));
					nums.add(n);
				}
				n.add("Number", b.get("PhoneNumber"));
				return ServiceStub.reply(2, "设置成功");
			}
		});
		// {DeviceId, RelationId} → that number removed
		m.put("DeletePhoneNumberV2", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonArray nums = list(dev(st, b), "PhoneNumbers");
				nums.remove(item(nums, "RelationId", str(b, "RelationId")));
				return ServiceStub.reply(2, "删除成功");
			}
		});
		// {DeviceId, SOSNumber, ListenNumber, PhoneNumber1..4} → the student card's PhoneConfig
		m.put("SettingPhoneNumber", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject pc = cfg(st, b).getAsJsonObject("PhoneConfig");
				for (String k : "SOSNumber ListenNumber PhoneNumber1 PhoneNumber2 PhoneNumber3 PhoneNumber4".split(" ")) {
					pc.add(k, b.get(k));
				}
				return ServiceStub.reply(2, "设置成功");
			}
		});
		// {DeviceId} → Data[0].ClockInfoList
		m.put("GetDeviceClockConfig", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject c = new JsonObject();
				c.add("ClockInfoList", list(dev(st, b), "ClockInfoList"));
				return data(c);
			}
		});
		// {DeviceId, Id, Title, Hour, Minute, Open} → that alarm changed (Hour, Minute kept as "07")
		m.put("SetDeviceClockConfig", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject c = item(list(dev(st, b), "ClockInfoList"), "Id", str(b, "Id"));
				c.add("Title", b.get("Title"));
				c.addProperty("Hour", String.format("%02d", b.get("Hour").getAsInt()));
				c.addProperty("Minute", String.format("%02d", b.get("Minute").getAsInt()));
				c.add("Open", b.get("Open"));
				return ServiceStub.reply(2, "设置成功");
			}
		});
		// {DeviceId, lat, lng, IsOpen} → the parent's shared position, kept on the account's binding
		m.put("OpenAppLocForNear", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject bind = item(s.account.getAsJsonArray("Devices"), "DeviceId", str(b, "DeviceId"));
				for (String k : "lat lng IsOpen".split(" ")) {
					bind.add(k, b.get(k));
				}
				return ServiceStub.reply(2, "设置成功");
			}
		});
		// {DeviceId, IsOpen} → the binding's psh_near (the admin's SOS)
		m.put("OpenForNear", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject bind = item(s.account.getAsJsonArray("Devices"), "DeviceId", str(b, "DeviceId"));
				bind.addProperty("psh_near", b.get("IsOpen").getAsBoolean() ? 1 : 0);
				return ServiceStub.reply(2, "设置成功");
			}
		});
		// {VersionName} (the app's) → Value = the newer version, its Url on this server; else Status 1
		m.put("GetVersionInfo", new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject v = st.root.getAsJsonObject("version").deepCopy();
				if (str(v, "VersionName").compareTo(str(b, "VersionName")) <= 0) {
					return ServiceStub.reply(1, "当前已是最新版本");
				}
				v.addProperty("Url", str(st.root, "host") + str(v, "Url"));
				JsonObject r = ServiceStub.reply(2, "有新版本");
				r.add("Value", v);
				return r;
			}
		});
	}

	static Handler put(final String path, final String field, final String key) {
		return new Handler() {
			public Object call(State st, Session s, JsonObject b) {
				JsonObject o = dev(st, b);
				for (String p : path.split("\\.")) {
					o = o.getAsJsonObject(p);
				}
				o.add(field, b.get(key));
				return ServiceStub.reply(2, "设置成功");
			}
		};
	}

	static JsonObject dev(State st, JsonObject b) {
		return st.find("devices", "DeviceInfo.DeviceId", str(b, "DeviceId"));
	}

	static JsonObject cfg(State st, JsonObject b) {
		return dev(st, b).getAsJsonObject("DeviceConfig");
	}

	static JsonArray list(JsonObject o, String name) {
		if (!o.has(name)) {
			o.add(name, new JsonArray());
		}
		return o.getAsJsonArray(name);
	}

	static JsonObject item(JsonArray a, String key, String value) {
		for (JsonElement e : a) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject data(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return ServiceStub.ok("获取成功", a);
	}

	static String hm(JsonObject t, String h, String m) {
		return String.format("%02d:%02d", t.get(h).getAsInt(), t.get(m).getAsInt());
	}
}
