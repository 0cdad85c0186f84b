/* Stand-in for MobileService_V2.asmx (safe areas): a watch's electronic fences, and its position for a new fence's centre. */
package com.yj.xjl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yj.xjl.stub.ServiceStub.Handler;
import com.yj.xjl.stub.ServiceStub.Session;

import java.util.Map;
import java.util.UUID;

import static com.yj.xjl.stub.State.str;

class SafeAreaMethods {

	static void register(Map<String, Handler> m) {
		// {DeviceId} → Data = Geofence list {Id, Name, Radius (0 = polygon), BData "lat,lng[;lat,lng…]"}
		m.put("GetGeofence", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonArray data = new JsonArray();
				for (JsonObject g : st.findAll("geofences", "DeviceId", str(body, "DeviceId"))) {
					data.add(g.deepCopy());
				}
				return ServiceStub.ok("获取成功", data);
			}
		});
		// {DeviceId, Id}
		m.put("DeleteGeofence", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				for (JsonObject g : st.findAll("geofences", "Id", str(body, "Id"))) {
					if (str(g, "DeviceId").equals(str(body, "DeviceId"))) {
						st.list("geofences").remove(g);
						return ServiceStub.reply(2, "删除成功");
					}
				}
				return ServiceStub.reply(1, "电子围栏不存在");
			}
		});
		// {DeviceId, Title, Radius, Type (0 in, 1 out, 2 both), Data, MapTy}: kept as a Geofence (Title → Name, Data → BData)
		m.put("AddGeofenceWidthMapTy", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject g = new JsonObject();
				g.addProperty("Id", UUID.randomUUID().toString().substring(0, 8));
				g.add("DeviceId", body.get("DeviceId"));
				g.add("Name", body.get("Title"));
				g.add("Radius", body.get("Radius"));
				g.add("BData", body.get("Data"));
				g.add("Type", body.get("Type"));
				g.add("MapTy", body.get("MapTy"));
				st.list("geofences").add(g);
				return ServiceStub.reply(2, "添加成功");
			}
		});
	}
}
