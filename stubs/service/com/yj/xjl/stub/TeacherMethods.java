/* Stand-in for MobileService_V2.asmx (teacher area): leave approval, subjects and homework, students; password, image upload (GetFramework: AccountMethods; GetFlowerListByStuId: SchoolLifeMethods). */
package com.yj.xjl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yj.xjl.stub.ServiceStub.Handler;
import com.yj.xjl.stub.ServiceStub.Session;

import java.util.Map;

import static com.yj.xjl.stub.State.str;

class TeacherMethods {

	static void register(Map<String, Handler> m) {
		// {user_id, xx_bh, framework_id, pageSize, PageIndex} → a page of the class's leaves (the parents' SleaveApply) as user_sleave, Total
		m.put("GetUserSleaveList", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				return SchoolLifeMethods.page(st.findAll("leaves", "framework_id", str(body, "framework_id")), body, "pageSize");
			}
		});
		// {id, xx_bh, status 1 agree | 2 refuse}
		m.put("AuditUserSleave", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject l = st.find("leaves", "id", str(body, "id"));
				if (l == null) {
					return ServiceStub.reply(1, "记录不存在");
				}
				l.add("status", body.get("status"));
				return ServiceStub.reply(2, "审核成功");
			}
		});
		m.put("RemoveUserSleave", remove("leaves"));
		// {user_id, xx_bh, framework_id, pageSize, PageIndex} → the class's subjects [subject {id, title, framework_id}]
		m.put("GetMySubject", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				return SchoolLifeMethods.page(st.findAll("subjects", "framework_id", str(body, "framework_id")), body, "pageSize");
			}
		});
		// {model: HomeworkModel} → kept as a TCHomework record of the class, the publisher's name in real_name; the class's parents read it (GetHomeWorkListGroupBy)
		m.put("AddHomework", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject h = body.getAsJsonObject("model").deepCopy();
				h.addProperty("id", st.nextId("homework", "id", 601));
				if (str(h, "real_name").isEmpty() && s.account != null) {
					h.addProperty("real_name", str(s.account, "RealName"));
				}
				h.addProperty("add_time", ServiceStub.date(System.currentTimeMillis()));
				h.remove("start_time");
				h.remove("update_time");
				st.list("homework").add(h);
				return ServiceStub.reply(2, "发布成功");
			}
		});
		m.put("GetUserHomeWorkList", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				return SchoolLifeMethods.page(st.findAll("homework", "framework_id", str(body, "framework_id")), body, "pageSize");
			}
		});
		m.put("RemoveHomework", remove("homework"));
		// {user_id, xx_bh} → Data = [{framework_title, data: [StudentUsers {stu_id, stu_name, xx_bh}]}] per class
		m.put("GetMyStudent", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonArray data = new JsonArray();
				for (JsonObject f : st.findAll("frameworks", "user_id", str(body, "user_id"))) {
					JsonArray users = new JsonArray();
					for (JsonObject stu : st.findAll("students", "FrameworkTitle", str(f, "title"))) {
						JsonObject u = new JsonObject();
						u.add("stu_id", stu.get("Id"));
						u.add("stu_name", stu.get("RealName"));
						u.add("xx_bh", stu.get("XXBH"));
						users.add(u);
					}
					JsonObject g = new JsonObject();
					g.add("framework_title", f.get("title"));
					g.add("data", users);
					data.add(g);
				}
				return ServiceStub.ok("获取成功", data);
			}
		});
		// {user_id, xx_bh, OldPassword, NewPassword}
		m.put("UpdateTeacherPassword", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject a = st.find("accounts", "user_id", str(body, "user_id"));
				if (a == null || !str(a, "Password").equals(str(body, "OldPassword"))) {
					return ServiceStub.reply(1, "原密码错误");
				}
				a.addProperty("Password", str(body, "NewPassword"));
				return ServiceStub.reply(2, "修改成功");
			}
		});
		// raw image bytes, header FileName (ServiceStub hands {FileName, Size}) → ImageInfo {Status, Msg, Data: address}
		m.put("UploadImage", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonArray up = st.list("uploads");
				body.addProperty("Data", "/upload/" + (up.size() + 1) + "_" + str(body, "FileName"));
				up.add(body);
				JsonObject r = ServiceStub.reply(2, "上传成功");
				r.add("Data", body.get("Data"));
				return r;
			}
		});
	}

	/** {id, xx_bh} → removes the record with that id from the list */
	private static Handler remove(final String list) {
		return new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject r = st.find(list, "id", str(body, "id"));
				if (r == null) {
					return ServiceStub.reply(1, "记录不存在");
				}
				st.list(list).remove(r);
				return ServiceStub.reply(2, "删除成功");
			}
		};
	}

}
