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
		// {StudentId, Title, Caption, Remark, StartTime, EndTime ("yyyy-MM-dd")} → a leave under review
		m.put("SleaveApply", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject l = new JsonObject();
				l.addProperty("Id", "L" + (1001 + st.list("leaves").size()));
				for (String k : new String[] { "StudentId", "Caption", "Remark" }) {
					l.addProperty(k, str(body, k));
				}
				l.addProperty("StartTime", day(str(body, "StartTime")));
				l.addProperty("EndTime", day(str(body, "EndTime")));
				l.addProperty("ReplyRemark", "");
				l.addProperty("Status", 0);
				l.addProperty("StatusMsg", "审核中");
				st.list("leaves").add(l);
				return ServiceStub.reply(2, "请假申请已提交");
			}
		});
		// {PageSize, PageIndex, StudentId, Id ("" = all)} → the student's leaves, newest first
		m.put("GetSleaveApplyList", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				List<JsonObject> all = st.findAll("leaves", "StudentId", str(body, "StudentId"));
				String id = str(body, "Id");
				if (!id.isEmpty()) {
					all = st.findAll("leaves", "Id", id);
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
		// {ToKen, PageSize, PageIndex, StudentId, Id, StartTime, EndTime} → the class's homework grouped by day {Week, Date, Items}
		m.put("GetHomeWorkListGroupBy", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject stu = st.find("students", "Id", str(body, "StudentId"));
				List<JsonObject> groups = new ArrayList<JsonObject>();
				if (stu != null) {
					List<JsonObject> all = st.findAll("homework", "FrameworkTitle", str(stu, "FrameworkTitle"));
					Collections.reverse(all);
					JsonObject g = null;
					for (JsonObject h : all) {
						if (!str(h, "XXBH").equals(str(stu, "XXBH"))) {
							continue;
						}
						LocalDate d = Instant.ofEpochMilli(ms(str(h, "AddTime"))).atZone(ZoneId.systemDefault()).toLocalDate();
						String date = day(d.toString());
						if (g == null || !str(g, "Date").equals(date)) {
							g = new JsonObject();
							g.addProperty("Week", "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1));
							g.addProperty("Date", date);
							g.add("Items", new JsonArray());
							groups.add(0, g);
						}
						g.getAsJsonArray("Items").add(h);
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

	/** "yyyy-MM-dd" → .NET date of that day's start */
	static String day(String date) {
		return ServiceStub.date(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	static long ms(String date) {
		return Long.parseLong(date.replaceAll("\\D", ""));
	}
}
