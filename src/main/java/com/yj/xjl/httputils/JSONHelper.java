package com.yj.xjl.httputils;

import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * JSON与实体互转，键名即字段名，日期为.NET格式 "\/Date(毫秒)\/"
 */
public class JSONHelper {

	private static final Pattern DATE = Pattern.compile("Date\\((-?\\d+)");

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping()
			.registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
				@Override
				public void write(JsonWriter out, Date value) throws IOException {
					if (value == null) {
						out.nullValue();
					} else {
						out.jsonValue("\"\\/Date(" + value.getTime() + ")\\/\"");
					}
				}

				@Override
				public Date read(JsonReader in) throws IOException {
					if (in.peek() == JsonToken.NULL) {
						in.nextNull();
						return null;
					}
					// "/Date(1700000000000+0800)/"：毫秒为UTC，时区部分忽略
					Matcher m = DATE.matcher(in.nextString());
					return m.find() ? new Date(Long.parseLong(m.group(1))) : null;
				}
			}).create();

	public static <T> T parseObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String toJSON(Object obj) {
		return gson.toJson(obj);
	}
}
