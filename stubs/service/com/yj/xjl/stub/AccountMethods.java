/* Stand-in for MobileService_V2.asmx (account area): login and the logged-in user's watches. */
package com.yj.xjl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yj.xjl.stub.ServiceStub.Handler;
import com.yj.xjl.stub.ServiceStub.Session;

import java.util.Map;

import static com.yj.xjl.stub.State.str;

class AccountMethods {

	static void register(Map<String, Handler> m) {
		// {LoginName, Password} → Data[0] = UserLoginViewModel; 99 = parent with no watch
		m.put("CheckLogin", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject a = st.find("accounts", "LoginName", str(body, "LoginName"));
				if (a == null || !str(a, "Password").equals(str(body, "Password"))) {
					return ServiceStub.reply(1, "用户名或密码错误");
				}
				s.account = a;
				s.phone = str(a, "LoginName");
				if (a.get("UserType").getAsInt() == 1 && a.getAsJsonArray("Devices").size() == 0) {
					return ServiceStub.reply(99, "请先绑定设备");
				}
				JsonObject vm = a.deepCopy();
				vm.remove("Password");
				vm.remove("Devices");
				JsonArray data = new JsonArray();
				data.add(vm);
				return ServiceStub.ok("登录成功", data);
			}
		});
		// {DeviceId} ("" = all the session's watches) → Data = DeviceDetail list; 99 = no watch left
		m.put("GetDeviceInfoV2", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				if (s.account == null) {
					return ServiceStub.reply(0, "请先登录");
				}
				String id = str(body, "DeviceId");
				if (id.isEmpty() && s.account.getAsJsonArray("Devices").size() == 0) {
					return ServiceStub.reply(99, "请先绑定设备");
				}
				JsonArray data = new JsonArray();
				for (JsonElement b : s.account.getAsJsonArray("Devices")) {
					if (id.isEmpty() || id.equals(str(b.getAsJsonObject(), "DeviceId"))) {
						data.add(deviceDetail(st, b.getAsJsonObject()));
					}
				}
				return ServiceStub.ok("获取成功", data);
			}
		});
	}

	/** DeviceDetail of an account's binding {DeviceId, manager, psh_near}: the device record, the binding's flags and the student. */
	static JsonObject deviceDetail(State st, JsonObject bind) {
		JsonObject d = st.find("devices", "DeviceInfo.DeviceId", str(bind, "DeviceId")).deepCopy();
		d.add("manager", bind.get("manager"));
		d.add("psh_near", bind.get("psh_near"));
		JsonObject student = st.find("students", "Id", str(d, "StudentId"));
		if (student != null) {
			d.add("StudentInfo", student.deepCopy());
		}
		return d;
	}
}
