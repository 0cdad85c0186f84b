/* Stand-in for MobileService_V2.asmx (account area): login, the logged-in user's watches and a teacher's classes, register and password reset by SMS code. */
package com.yj.xjl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yj.xjl.stub.ServiceStub.Handler;
import com.yj.xjl.stub.ServiceStub.Session;

import java.util.Map;
import java.util.Random;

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
		// {user_id, xx_bh} → Data = the teacher's classes (framework: id, title)
		m.put("GetFramework", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonArray data = new JsonArray();
				for (JsonObject f : st.findAll("frameworks", "user_id", str(body, "user_id"))) {
					if (str(f, "xx_bh").equals(str(body, "xx_bh"))) {
						data.add(f);
					}
				}
				return ServiceStub.ok("获取成功", data);
			}
		});
		// {Mobile, webcompany} → a code for a new number, kept in smsCodes; the session remembers the number
		m.put("SendRegisterSMSCode2", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				String phone = str(body, "Mobile");
				if (st.find("accounts", "LoginName", phone) != null) {
					return ServiceStub.reply(1, "该手机号已注册");
				}
				s.phone = phone;
				return sendCode(st, phone);
			}
		});
		// {UserName, Password, Code} → a new parent account with no watch
		m.put("UserRegister", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				String phone = str(body, "UserName");
				if (!phone.equals(s.phone) || !checkCode(st, phone, str(body, "Code"))) {
					return ServiceStub.reply(1, "验证码错误");
				}
				int id = 0;
				for (JsonElement e : st.list("accounts")) {
					id = Math.max(id, e.getAsJsonObject().get("user_id").getAsInt());
				}
				JsonObject a = new JsonObject();
				a.addProperty("LoginName", phone);
				a.addProperty("Password", str(body, "Password"));
				a.addProperty("UserType", 1);
				a.addProperty("user_id", id + 1);
				a.addProperty("xx_bh", "");
				a.addProperty("RealName", "");
				a.addProperty("RongToKen", "rong-user-" + (id + 1));
				a.add("Devices", new JsonArray());
				st.list("accounts").add(a);
				return ServiceStub.reply(2, "注册成功");
			}
		});
		// {Mobile, webcompany} → a code for a registered number
		m.put("SendUpdatePwdSMSCode2", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				String phone = str(body, "Mobile");
				if (st.find("accounts", "LoginName", phone) == null) {
					return ServiceStub.reply(1, "该手机号未注册");
				}
				return sendCode(st, phone);
			}
		});
		// {UserName, Password, Code} → the account's new password
		m.put("UpdatePassword", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				String phone = str(body, "UserName");
				JsonObject a = st.find("accounts", "LoginName", phone);
				if (a == null || !checkCode(st, phone, str(body, "Code"))) {
					return ServiceStub.reply(1, "验证码错误");
				}
				a.addProperty("Password", str(body, "Password"));
				return ServiceStub.reply(2, "修改成功");
			}
		});
	}

	/* SMS codes: made here and kept under the number in smsCodes (no SMS leaves the machine); a right code is used up. */
	private static JsonObject sendCode(State st, String phone) {
		st.root.getAsJsonObject("smsCodes").addProperty(phone, String.format("%06d", new Random().nextInt(1000000)));
		return ServiceStub.reply(2, "验证码已发送");
	}

	private static boolean checkCode(State st, String phone, String code) {
		JsonObject codes = st.root.getAsJsonObject("smsCodes");
		boolean ok = !code.isEmpty() && code.equals(str(codes, phone));
		if (ok) {
			codes.remove(phone);
		}
		return ok;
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
