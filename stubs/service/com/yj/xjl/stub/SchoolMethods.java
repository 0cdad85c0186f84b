/* Stand-in for MobileService_V2.asmx (school area, parent side): schools, binding a student, classmates, teachers, timetable, exams, school pages. */
package com.yj.xjl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yj.xjl.stub.ServiceStub.Handler;
import com.yj.xjl.stub.ServiceStub.Session;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.yj.xjl.stub.State.str;

class SchoolMethods {

	static void register(Map<String, Handler> m) {
		// {StudentId} → Data = the school's web pages (Dictionary: Id, Title, Value)
		m.put("GetMenuList", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				return ServiceStub.ok("获取成功", st.list("schoolMenu"));
			}
		});
		// {StudentId} → Data[0] = StudentInfo
		m.put("GetStudentInfoList", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject o = st.find("students", "Id", str(body, "StudentId"));
				return o == null ? ServiceStub.reply(0, "没有该学生") : ServiceStub.ok("获取成功", array(o));
			}
		});
		// {PageSize, PageIndex, StudentId, ClassmateId} → Data = the other students of the class (ClassmateInfo)
		m.put("GetMyClassmateList", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject me = st.find("students", "Id", str(body, "StudentId"));
				JsonArray data = new JsonArray();
				for (JsonObject o : ofClass(st, "students", me)) {
					if (o != me) {
						JsonObject c = new JsonObject();
						c.addProperty("DeviceId", str(o, "DeviceId"));
						c.addProperty("RealName", str(o, "RealName"));
						c.addProperty("Avatar", str(o, "Avatar"));
						data.add(c);
					}
				}
				return ServiceStub.ok("获取成功", data);
			}
		});
		// {StudentId} → Data[0] = the class album page (Dictionary)
		m.put("GetClassAlbumWebUrl", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject me = st.find("students", "Id", str(body, "StudentId"));
				if (me == null) {
					return ServiceStub.reply(0, "没有该学生");
				}
				JsonObject d = new JsonObject();
				d.addProperty("Id", "Class_Album");
				d.addProperty("Title", "班级相册");
				d.addProperty("Value", "http://xjl.example/School/Album.aspx?xxbh=" + str(me, "XXBH") + "&class=" + str(me, "FrameworkTitle"));
				return ServiceStub.ok("获取成功", array(d));
			}
		});
		// {Province, City} → Data = SchoolsInfo (Id = XXBH, Title)
		m.put("GetSchoolsListByArea", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonArray data = new JsonArray();
				for (JsonObject o : st.findAll("schools", "City", str(body, "City"))) {
					if (str(o, "Province").equals(str(body, "Province"))) {
						data.add(o);
					}
				}
				return ServiceStub.ok("获取成功", data);
			}
		});
		// {XXBH, StudentName, StudentNumber, DeviceId} → Value = the StudentId now on the watch
		m.put("BindStudent", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				for (JsonObject o : st.findAll("students", "XXBH", str(body, "XXBH"))) {
					if (str(o, "RealName").equals(str(body, "StudentName")) && str(o, "UserNumber").equals(str(body, "StudentNumber"))) {
						if (!str(o, "DeviceId").isEmpty()) {
							return ServiceStub.reply(0, "该学生已绑定手表");
						}
						bind(st, str(body, "DeviceId"), o, true);
						JsonObject r = ServiceStub.reply(2, "绑定成功");
						r.addProperty("Value", str(o, "Id"));
						return r;
					}
				}
				return ServiceStub.reply(0, "学生姓名或学号不正确");
			}
		});
		// {XXBH, StudentId, DeviceId} → the watch and the student part
		m.put("RemoveStudent", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonObject o = st.find("students", "Id", str(body, "StudentId"));
				if (o == null || !str(o, "DeviceId").equals(str(body, "DeviceId"))) {
					return ServiceStub.reply(0, "该学生未绑定此手表");
				}
				bind(st, str(body, "DeviceId"), o, false);
				return ServiceStub.reply(2, "解绑成功");
			}
		});
		// {PageSize, PageIndex, StudentId, TeacherId} → Data = TeacherInfo of the student's class
		m.put("GetMyTeacherList", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				return ServiceStub.ok("获取成功", toArray(ofClass(st, "teachers", st.find("students", "Id", str(body, "StudentId")))));
			}
		});
		// {StudentId} → Data = CurriculumData Monday..Friday, lesson times "HH:mm" sent as today's dates
		m.put("GetCurriculumInfo", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonArray data = toArray(ofClass(st, "curriculum", st.find("students", "Id", str(body, "StudentId")))).deepCopy();
				for (JsonElement day : data) {
					for (JsonElement e : day.getAsJsonObject().getAsJsonArray("Item")) {
						JsonObject c = e.getAsJsonObject();
						c.addProperty("WorkandrestStartTime", time(str(c, "WorkandrestStartTime")));
						c.addProperty("WorkandrestEndTime", time(str(c, "WorkandrestEndTime")));
					}
				}
				return ServiceStub.ok("获取成功", data);
			}
		});
		// {PageSize, PageIndex, StudentId} → Data = a page of the class's ExamInfo, Total = their count
		m.put("GetStudentExamRecord", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				List<JsonObject> all = ofClass(st, "exams", st.find("students", "Id", str(body, "StudentId")));
				int size = body.get("PageSize").getAsInt(), from = (body.get("PageIndex").getAsInt() - 1) * size;
				JsonObject r = ServiceStub.ok("获取成功", toArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
				r.addProperty("Total", all.size());
				return r;
			}
		});
		// {StudentId, ExamId} → Data = ExamResultInfo per subject, Data = the class's scores (Type 1 = this student)
		m.put("GetStudentExamResultInfo", new Handler() {
			public Object call(State st, Session s, JsonObject body) {
				JsonArray data = toArray(st.findAll("examResults", "ExamId", str(body, "ExamId"))).deepCopy();
				for (JsonElement e : data) {
					for (JsonElement r : e.getAsJsonObject().getAsJsonArray("Data")) {
						JsonObject o = r.getAsJsonObject();
						o.addProperty("Type", str(o, "StudentId").equals(str(body, "StudentId")) ? 1 : 0);
					}
				}
				return ServiceStub.ok("获取成功", data);
			}
		});
	}

	/* Puts the student on the watch, or takes it off */
	private static void bind(State st, String watch, JsonObject student, boolean on) {
		st.find("devices", "DeviceInfo.DeviceId", watch).addProperty("StudentId", on ? str(student, "Id") : "");
		student.addProperty("DeviceId", on ? watch : "");
	}

	/* Records of a list that belong to the student's class (XXBH and FrameworkTitle) */
	private static List<JsonObject> ofClass(State st, String list, JsonObject student) {
		List<JsonObject> found = st.findAll(list, "XXBH", student == null ? "-" : str(student, "XXBH"));
		for (int i = found.size() - 1; i >= 0; i--) {
			if (!str(found.get(i), "FrameworkTitle").equals(str(student, "FrameworkTitle"))) {
				found.remove(i);
			}
		}
		return found;
	}

	private static JsonArray toArray(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}

	private static JsonArray array(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	/* "HH:mm" as today's date at that local time */
	private static String time(String hhmm) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
		return ServiceStub.date(c.getTimeInMillis());
	}
}
