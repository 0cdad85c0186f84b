/* Stand-in for MobileService_V2.asmx (school life, parent side): leave, attendance, meals, homework and teacher comments. */
package com.yj.xjl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yj.xjl.stub.ServiceStub.Handler;
import com.yj.xjl.stub.ServiceStub.Session;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.yj.xjl.stub.State.str;

class SchoolLifeMethods {

	static void register(Map<String, Handler> m) {
		// {StudentId, Title, Caption, Remark, StartTime, EndTime ("yyyy-MM-dd")} → a leave under review, on the class teacher's list (TeacherMethods)
		m.put("SleaveApply", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject stu = st.find("students", "Id", str(body, "StudentId"));
				if (stu == null) {
					return ServiceStub.reply(0, "没有该学生");
				}
				JsonObject l = new JsonObject();
				l.addProperty("id", st.nextId("leaves", "id", 501));
				l.addProperty("student_id", str(stu, "Id"));
				l.addProperty("xx_bh", str(stu, "XXBH"));
				for (JsonObject f : st.findAll("frameworks", "title", str(stu, "FrameworkTitle"))) {
					if (str(f, "xx_bh").equals(str(stu, "XXBH"))) {
						l.add("framework_id", f.get("id"));
					}
				}
				l.addProperty("framework_title", str(stu, "FrameworkTitle"));
				l.addProperty("nick_name", str(stu, "RealName"));
				l.addProperty("caption", str(body, "Caption"));
				l.addProperty("reply_remark", "");
				l.addProperty("start_time", day(str(body, "StartTime")));
				l.addProperty("end_time", day(str(body, "EndTime")));
				l.addProperty("add_time", ServiceStub.date(System.currentTimeMillis()));
				l.addProperty("status", 0);
				st.list("leaves").add(l);
				return ServiceStub.reply(2, "请假申请已提交");
			}
		});
		// {PageSize, PageIndex, StudentId, Id ("" = all)} → the student's leaves as SleaveApplyInfo, newest first
		m.put("GetSleaveApplyList", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				String id = str(body, "Id");
				List<JsonObject> all = new ArrayList<JsonObject>();
				for (JsonObject l : id.isEmpty() ? st.findAll("leaves", "student_id", str(body, "StudentId")) : st.findAll("leaves", "id", id)) {
					JsonObject a = rename(l, "Id", "id", "Caption", "caption", "StartTime", "start_time", "EndTime", "end_time", "ReplyRemark", "reply_remark", "Status", "status");
					a.addProperty("StatusMsg", new String[] { "审核中", "已批准", "已拒绝" }[l.get("status").getAsInt()]);
					all.add(a);
				}
				return page(all, body, "PageSize");
			}
		});
		// {PageSize, PageIndex, StudentId} → AttendanceInfo {Type, Time}, newest first
		m.put("GetAttendanceRecord", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				return page(st.findAll("attendance", "StudentId", str(body, "StudentId")), body, "PageSize");
			}
		});
		// {StudentId} → the week's meals of the student's school {Title, Content}
		m.put("GetOneWeekOrder", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject stu = st.find("students", "Id", str(body, "StudentId"));
				JsonArray data = new JsonArray();
				for (JsonObject o : st.findAll("orders", "XXBH", stu == null ? "" : str(stu, "XXBH"))) {
					data.add(o);
				}
				return ServiceStub.ok("获取成功", data);
			}
		});
		// {ToKen, PageSize, PageIndex, StudentId, Id, StartTime, EndTime} → the class's homework (the teacher's, TeacherMethods) grouped by day {Week, Date, Items: HomeWorkInfo}
		m.put("GetHomeWorkListGroupBy", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject stu = st.find("students", "Id", str(body, "StudentId"));
				List<JsonObject> groups = new ArrayList<JsonObject>();
				if (stu != null) {
					List<JsonObject> all = st.findAll("homework", "framework_title", str(stu, "FrameworkTitle"));
					Collections.reverse(all);
					JsonObject g = null;
					for (JsonObject h : all) {
						if (!str(h, "xx_bh").equals(str(stu, "XXBH"))) {
							continue;
						}
						LocalDate d = Instant.ofEpochMilli(ms(str(h, "add_time"))).atZone(ZoneId.systemDefault()).toLocalDate();
						String date = day(d.toString());
						if (g == null || !str(g, "Date").equals(date)) {
							g = new JsonObject();
							g.addProperty("Week", "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1));
							g.addProperty("Date", date);
							g.add("Items", new JsonArray());
							groups.add(0, g);
						}
						g.getAsJsonArray("Items").add(rename(h, "Id", "id", "XXBH", "xx_bh", "FrameworkId", "framework_id", "FrameworkTitle", "framework_title", "SubjectId", "subject_id",
								"SubjectTitle", "subject_title", "Title", "title", "Remark", "remark", "Content", "content", "RealName", "real_name", "Status", "status", "AddTime", "add_time"));
					}
				}
				return page(groups, body, "PageSize");
			}
		});
		// {xx_bh, stu_id, pageSize, PageIndex} → dtFlowers {stu_name, manager_name, content, add_date, flowers}, newest first
		m.put("GetFlowerListByStuId", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				List<JsonObject> all = st.findAll("flowers", "stu_id", str(body, "stu_id"));
				all.retainAll(st.findAll("flowers", "xx_bh", str(body, "xx_bh")));
				return page(all, body, "pageSize");
			}
		});
	}

	/** Page PageIndex of the list taken newest (last) first, with Total. */
	static JsonObject page(List<JsonObject> all, JsonObject body, String sizeKey) {
		Collections.reverse(all);
		int size = body.get(sizeKey).getAsInt(), from = (body.get("PageIndex").getAsInt() - 1) * size;
		JsonArray data = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			data.add(all.get(i));
		}
		JsonObject r = ServiceStub.ok("获取成功", data);
		r.addProperty("Total", all.size());
		return r;
	}

	/** The record's values under the entity's names: pairs of (entity key, record key); keys the record lacks are left out. */
	static JsonObject rename(JsonObject record, String... keys) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keys.length; i += 2) {
			if (record.has(keys[i + 1])) {
				o.add(keys[i], record.get(keys[i + 1]));
			}
		}
		return o;
	}

	/** "yyyy-MM-dd" → .NET date of that day's start */
	static String day(String date) {
		return ServiceStub.date(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	static long ms(String date) {
		return Long.parseLong(date.replaceAll("\\D", ""));
	}
}
