/* Stand-in for the web service MobileService_V2.asmx: a local HTTP server that answers the app's calls from an in-memory state loaded from stubs/service/seed.json. */
package com.yj.xjl.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceStub {
	public static final String PATH = "/tools/MobileService_V2.asmx/";

	public interface Handler {
		Object call(State st, Session s, JsonObject body);
	}

	/* The caller of a request: the account or phone named by its cookie (both null when not logged in). */
	public static class Session {
		public JsonObject account;
		public String phone;
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final Map<String, Handler> METHODS = new HashMap<String, Handler>();
	static {
		// one line per area
		AccountMethods.register(METHODS);
		SafeAreaMethods.register(METHODS);
		SchoolLifeMethods.register(METHODS);
		SchoolMethods.register(METHODS);
		TeacherMethods.register(METHODS);
		MapMethods.register(METHODS);
		SettingsMethods.register(METHODS);
	}

	private final HttpServer server;
	private final State state;
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	/** Methods whose calls get no answer, the connection closed, as on a failing network (tests fill it). */
	public final Set<String> dropped = ConcurrentHashMap.newKeySet();

	private ServiceStub(State state) throws IOException {
		this.state = state;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		// GET /files/<name>: the newer version's package that DownloadUtils fetches (the seed's version.Apk as its bytes)
		server.createContext("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				send(ex, 200, "application/vnd.android.package-archive", State.str(state.root.getAsJsonObject("version"), "Apk"));
			}
		});
	}

	/** Fresh state from the seed, a free port, and System property service.url pointing here. */
	public static ServiceStub start() throws IOException {
		ServiceStub stub = new ServiceStub(State.load());
		stub.server.start();
		stub.state.root.addProperty("host", "http://127.0.0.1:" + stub.server.getAddress().getPort());
		System.setProperty("service.url", stub.url());
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public State state() {
		return state;
	}

	private void answer(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestURI().getPath().substring(PATH.length());
			if (dropped.contains(method)) {
				ex.close();
				return;
			}
			Handler h = METHODS.get(method);
			if (h == null || !"POST".equals(ex.getRequestMethod())) {
				send(ex, 500, "text/plain; charset=utf-8", "Unknown web method " + method);
				return;
			}
			String id = cookie(ex.getRequestHeaders().getFirst("Cookie"));
			Session s = id == null ? null : sessions.get(id);
			if (s == null) {
				s = new Session();
				id = null;
			}
			byte[] raw = read(ex.getRequestBody());
			JsonElement body = new JsonObject();
			if (method.equals("UploadImage")) { // the raw file, its name in header FileName
				body.getAsJsonObject().addProperty("FileName", ex.getRequestHeaders().getFirst("FileName"));
				body.getAsJsonObject().addProperty("Size", raw.length);
			} else {
				body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
			}
			Object result;
			synchronized (state) {
				result = h.call(state, s, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
			}
			if (id == null && (s.account != null || s.phone != null)) {
				id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
				sessions.put(id, s);
				ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + id + "; path=/; HttpOnly");
			}
			JsonObject d = new JsonObject();
			d.addProperty("d", GSON.toJson(result));
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(d));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
		}
	}

	private static String cookie(String header) {
		if (header != null) {
			for (String c : header.split(";")) {
				c = c.trim();
				if (c.startsWith("ASP.NET_SessionId=")) {
					return c.substring(18);
				}
			}
		}
		return null;
	}

	private static byte[] read(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	/* Reply helpers: {Status, Msg, Data: []} and {Status 2, Msg, Data} */
	public static JsonObject reply(int status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("Status", status);
		o.addProperty("Msg", msg);
		o.add("Data", new JsonArray());
		return o;
	}

	public static JsonObject ok(String msg, JsonArray data) {
		JsonObject o = reply(2, msg);
		o.add("Data", data);
		return o;
	}

	/* .NET date as the service sends it */
	public static String date(long ms) {
		return "/Date(" + ms + ")/";
	}
}
