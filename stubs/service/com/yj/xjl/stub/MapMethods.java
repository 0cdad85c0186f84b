/* Stand-in for MobileService_V2.asmx (map area): positions, watch commands, company info, binding watches and the child profile. */
package com.yj.xjl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yj.xjl.stub.ServiceStub.Handler;
import com.yj.xjl.stub.ServiceStub.Session;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import static com.yj.xjl.stub.State.str;

class MapMethods {

	static void register(Map<String, Handler> m) {
		// {DeviceId} → Data = the side menu's extra entries {Id, Title, Value = address with "?"}
		m.put("GetDeviceMenuList", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				return ServiceStub.ok("获取成功", st.list("deviceMenus"));
			}
		});
		// {"": ""} → Value = {TelepPone, WebSiteUrl}
		m.put("AboutCompanyInfo", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject o = ServiceStub.reply(2, "获取成功");
				o.add("Value", st.root.get("company"));
				return o;
			}
		});
		// {DeviceId} → Data[0] = the watch's last Location, with the watch's online state
		m.put("Monitor", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				List<JsonObject> all = st.findAll("locations", "DeviceId", str(body, "DeviceId"));
				if (all.isEmpty()) {
					return ServiceStub.reply(1, "暂无位置信息");
				}
				JsonObject l = all.get(all.size() - 1).deepCopy();
				l.add("IsOnline", info(st, str(body, "DeviceId")).get("IsOnline"));
				JsonArray data = new JsonArray();
				data.add(l);
				return ServiceStub.ok("获取成功", data);
			}
		});
		// {DeviceId} → an online watch locates at once: a new GPS fix at its place, now
		m.put("LocationQueryV2", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				String id = str(body, "DeviceId");
				JsonObject d = info(st, id);
				if (d.get("IsOnline").getAsInt() != 1) {
					return ServiceStub.reply(1, "设备不在线");
				}
				JsonObject l = new JsonObject();
				l.addProperty("DeviceId", id);
				l.add("BLat", d.get("BLat"));
				l.add("BLng", d.get("BLng"));
				l.addProperty("LocationType", 2);
				l.add("Battery", d.get("Battery"));
				l.addProperty("GpsTime", ServiceStub.date(System.currentTimeMillis()));
				l.addProperty("Address", "");
				st.list("locations").add(l);
				return ServiceStub.reply(2, "定位成功");
			}
		});
		// {DeviceId} → the watch rings; the command is kept
		m.put("FindDevice", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject c = new JsonObject();
				c.add("DeviceId", body.get("DeviceId"));
				c.addProperty("Command", "FindDevice");
				st.list("commands").add(c);
				return ServiceStub.reply(2, "寻找指令已发送");
			}
		});
		// {DeviceId, StartDate, EndDate ("yyyy-M-d H:m:s")} → Data = the Locations between, oldest first
		m.put("GetHistoryData", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:m:s");
				try {
					long from = f.parse(str(body, "StartDate")).getTime(), to = f.parse(str(body, "EndDate")).getTime();
					JsonArray data = new JsonArray();
					for (JsonObject l : st.findAll("locations", "DeviceId", str(body, "DeviceId"))) {
						long t = Long.parseLong(str(l, "GpsTime").replaceAll("\\D", ""));
						if (t >= from && t <= to) {
							data.add(l);
						}
					}
					return ServiceStub.ok("获取成功", data);
				} catch (ParseException e) {
					return ServiceStub.reply(1, "日期格式错误");
				}
			}
		});
		// {DeviceId (IMEI), DeviceTelePhone, DeviceName} → 2 bound (the caller becomes admin); 3 the watch has an admin: a request waits for approval
		m.put("BindDevice", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				String id = str(body, "DeviceId");
				JsonObject d = st.find("devices", "DeviceInfo.DeviceId", id);
				if (s.account == null || d == null) {
					return ServiceStub.reply(1, s.account == null ? "请先登录" : "设备不存在");
				}
				for (JsonElement a : st.list("accounts")) {
					for (JsonElement b : a.getAsJsonObject().getAsJsonArray("Devices")) {
						if (id.equals(str(b.getAsJsonObject(), "DeviceId"))) {
							if (a == s.account) {
								return ServiceStub.reply(1, "设备已绑定");
							}
							JsonObject r = body.deepCopy();
							r.addProperty("LoginName", s.phone);
							st.list("bindRequests").add(r);
							return ServiceStub.reply(3, "请等待管理员同意");
						}
					}
				}
				d.getAsJsonObject("DeviceInfo").add("DeviceName", body.get("DeviceName"));
				d.getAsJsonObject("DeviceConfig").getAsJsonObject("PhoneConfig").add("DevicePhoneNumber", body.get("DeviceTelePhone"));
				JsonObject b = new JsonObject();
				b.addProperty("DeviceId", id);
				b.addProperty("manager", 1);
				b.addProperty("psh_near", 0);
				s.account.getAsJsonArray("Devices").add(b);
				return ServiceStub.reply(2, "绑定成功");
			}
		});
		// {} → Data[0] = the session's user (RongToKen)
		m.put("GetLoginUserinfo", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				if (s.account == null) {
					return ServiceStub.reply(0, "请先登录");
				}
				JsonObject a = s.account.deepCopy();
				a.remove("Password");
				JsonArray data = new JsonArray();
				data.add(a);
				return ServiceStub.ok("获取成功", data);
			}
		});
		// {DeviceId} → Value = BabyInfo
		m.put("GetBabyInfo", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject b = st.find("babies", "DeviceId", str(body, "DeviceId"));
				JsonObject o = ServiceStub.reply(b == null ? 1 : 2, b == null ? "暂无宝贝资料" : "获取成功");
				o.add("Value", b);
				return o;
			}
		});
		// {DeviceId, Avatar, Name, Sex, Weight, Height, Birthday ("yyyy-MM-dd"), Appellation, DevicePhone} → the profile, the watch's name and number
		m.put("UpdateBabyInfo", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				String id = str(body, "DeviceId");
				JsonObject b = st.find("babies", "DeviceId", id);
				if (b == null) {
					st.list("babies").add(b = new JsonObject());
				}
				for (String k : new String[] { "DeviceId", "Name", "Sex", "Height", "Weight", "Appellation" }) {
					b.add(k, body.get(k));
				}
				try {
					b.addProperty("Birthday", ServiceStub.date(new SimpleDateFormat("yyyy-MM-dd").parse(str(body, "Birthday")).getTime()));
				} catch (ParseException e) {
					return ServiceStub.reply(1, "生日格式错误");
				}
				JsonObject d = st.find("devices", "DeviceInfo.DeviceId", id);
				d.getAsJsonObject("DeviceInfo").add("DeviceName", body.get("Name"));
				d.getAsJsonObject("DeviceConfig").getAsJsonObject("PhoneConfig").add("DevicePhoneNumber", body.get("DevicePhone"));
				return ServiceStub.reply(2, "保存成功");
			}
		});
		// {DeviceId} → the session's binding is removed
		m.put("RemoveDevice", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonArray bs = s.account == null ? new JsonArray() : s.account.getAsJsonArray("Devices");
				for (JsonElement b : bs) {
					if (str(b.getAsJsonObject(), "DeviceId").equals(str(body, "DeviceId"))) {
						bs.remove(b);
						return ServiceStub.reply(2, "解绑成功");
					}
				}
				return ServiceStub.reply(1, "设备未绑定");
			}
		});
	}

	private static JsonObject info(State st, String id) {
		return st.find("devices", "DeviceInfo.DeviceId", id).getAsJsonObject("DeviceInfo");
	}
}
