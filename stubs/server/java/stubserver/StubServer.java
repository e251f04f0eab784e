package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The backend replacement: one HTTP server on port 80 of the address stubs/hosts gives every host the app names (stubs/hosts).
 * Routes: "/v3/<Path>" (old style), a "method"/"service" parameter on any path (new API), else the path itself
 * (upload host); a path with no route serves the file of stubs/server/data found there. Data: collections of JSONObject, seeded
 * from the class path resource "seed.json".
 * An area's handlers live in their own file with a static register(StubServer), called from start().
 */
public class StubServer implements HttpHandler {

	/** 一个接口的处理：请求 → 返回的 JSON 文本 */
	public interface Handler {
		String handle(Request r) throws Exception;
	}

	/** 一次请求：查询串、表单、multipart 的参数合在 params，文件部分在 files */
	public static class Request {
		public String method;
		public String host;
		public String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new LinkedHashMap<String, String>();

		/** 参数值，没有时为 null */
		public String param(String name) {
			return params.get(name);
		}

		/** 整数参数，没有或不是数字时为 0 */
		public int intParam(String name) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return 0;
			}
		}
	}

	// the running server is shared by every class loader (Robolectric sandboxes) of this JVM
	private static final String HTTP_KEY = "stubserver.http";
	// signing parameters every call carries, left out of the log
	private static final String[] SIGNING = { "app_version", "client_type", "os_version", "hcll_project", "client_secret" };

	private static StubServer instance;

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Map<String, List<JSONObject>> data = new HashMap<String, List<JSONObject>>();
	// uploaded files served back as they came, by path
	private final Map<String, byte[]> served = new HashMap<String, byte[]>();

	/** Starts the server (idempotent) and returns it. */
	public static synchronized StubServer start() {
		if (instance != null)
			return instance;
		try {
			StubServer s = new StubServer();
			s.seed();
			StartStub.register(s);
			MyStub.register(s);
			HomeStub.register(s);
			CarsStub.register(s);
			TeamStub.register(s);
			OrdersStub.register(s);
			JourneyStub.register(s);
			MarryStub.register(s);
			HttpServer http = (HttpServer) System.getProperties().get(HTTP_KEY);
			if (http == null) {
				http = bind();
				http.start();
				System.getProperties().put(HTTP_KEY, http);
			} else {
				http.removeContext("/");
			}
			http.createContext("/", s);
			instance = s;
			System.err.println("[stub] listening on " + http.getAddress());
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// listens where stubs/hosts (-Djdk.net.hosts.file) sends the app's hosts; while another test JVM holds
	// that address, wait up to a minute
	private static HttpServer bind() throws IOException {
		InetAddress at = InetAddress.getByName("new.api.service.example");
		for (int i = 0;; i++) {
			try {
				return HttpServer.create(new InetSocketAddress(at, 80), 50);
			} catch (BindException e) {
				if (i == 120)
					throw new IOException(at + ":80 is held by another process (another test run?)", e);
				if (i == 0)
					System.err.println("[stub] " + at + ":80 busy (another test run?), waiting");
				try {
					Thread.sleep(500);
				} catch (InterruptedException x) {
					throw new IOException(x);
				}
			}
		}
	}

	/** The running server (started if needed). */
	public static StubServer get() {
		return start();
	}

	// ---- routes ----

	/** Old-style call: path after /v3/, e.g. "Common/feedback". */
	public void v3(String path, Handler h) {
		routes.put("v3/" + norm(path), h);
	}

	/** New API call named by method/service, e.g. "App.Passport.getAuthStatus". */
	public void api(String name, Handler h) {
		routes.put("api/" + name.toLowerCase(), h);
	}

	/** Plain path (upload host), e.g. "/Member/avatar". */
	public void path(String path, Handler h) {
		routes.put("path/" + norm(path), h);
	}

	private static String norm(String path) {
		String p = path.toLowerCase();
		while (p.startsWith("/"))
			p = p.substring(1);
		while (p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		return p;
	}

	private static String routeKey(Request r) {
		String p = r.path.toLowerCase();
		if (p.startsWith("/v3/"))
			return "v3/" + norm(p.substring(4));
		String name = r.param("method") != null ? r.param("method") : r.param("service");
		if (name != null)
			return "api/" + name.toLowerCase();
		return "path/" + norm(p);
	}

	/** Serves bytes (an uploaded file) at a plain path, e.g. "/upload/community/3_1.jpg". */
	public synchronized void serve(String path, byte[] bytes) {
		served.put(path, bytes);
	}

	// ---- store ----

	/** A copy of a collection (empty if none). */
	public synchronized List<JSONObject> store(String coll) {
		return new ArrayList<JSONObject>(list(coll));
	}

	private List<JSONObject> list(String coll) {
		List<JSONObject> l = data.get(coll);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			data.put(coll, l);
		}
		return l;
	}

	/** First item whose field equals value (compared as text), or null. */
	public synchronized JSONObject find(String coll, String field, Object value) {
		for (JSONObject o : list(coll))
			if (o.has(field) && o.optString(field).equals(String.valueOf(value)))
				return o;
		return null;
	}

	/** Adds an item; gives it an "id" (max + 1) when it has none. */
	public synchronized JSONObject add(String coll, JSONObject o) {
		try {
			if (!o.has("id")) {
				int max = 0;
				for (JSONObject x : list(coll))
					max = Math.max(max, x.optInt("id"));
				o.put("id", max + 1);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		list(coll).add(o);
		return o;
	}

	/** Copies the fields of changes into the first item whose field equals value; returns it or null. */
	public synchronized JSONObject update(String coll, String field, Object value, JSONObject changes) {
		JSONObject o = find(coll, field, value);
		if (o == null)
			return null;
		try {
			for (Iterator<String> it = changes.keys(); it.hasNext();) {
				String k = it.next();
				o.put(k, changes.get(k));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return o;
	}

	/** Removes the items whose field equals value; returns how many. */
	public synchronized int remove(String coll, String field, Object value) {
		int n = 0;
		for (Iterator<JSONObject> it = list(coll).iterator(); it.hasNext();) {
			JSONObject o = it.next();
			if (o.has(field) && o.optString(field).equals(String.valueOf(value))) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	private void seed() throws IOException {
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream("seed.json");
		try {
			JSONObject seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
			for (Iterator<String> it = seed.keys(); it.hasNext();) {
				String coll = it.next();
				JSONArray a = seed.getJSONArray(coll);
				for (int i = 0; i < a.length(); i++)
					list(coll).add(a.getJSONObject(i));
			}
		} catch (JSONException e) {
			throw new IOException("seed.json: " + e.getMessage());
		} finally {
			in.close();
		}
	}

	/** Keeps an uploaded file under a new name; returns the URL (upload host) that serves its bytes back. */
	public synchronized String keep(String name, byte[] bytes) {
		String path = "/uploads/" + (served.size() + 1) + "-" + name;
		serve(path, bytes);
		return "http://upload.carapp.example" + path;
	}

	// ---- answers ----

	/** v3 answer {"status":"yes","message":...} */
	public static String yes(String message) {
		return obj("status", "yes", "message", message).toString();
	}

	/** v3 answer {"status":"no","message":...} */
	public static String no(String message) {
		return obj("status", "no", "message", message).toString();
	}

	/** A JSONObject from key, value pairs. */
	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return o;
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Request r = new Request();
		int code = 200;
		String body;
		String key = "?";
		try {
			r.method = ex.getRequestMethod();
			r.host = ex.getRequestHeaders().getFirst("Host");
			r.path = ex.getRequestURI().getPath();
			byte[] file;
			synchronized (this) {
				file = served.get(r.path);
			}
			if (file != null) {
				System.err.println("[stub] -> " + r.method + " " + r.host + r.path + " <" + file.length + " bytes>");
				sendFile(ex, r.path, file);
				return;
			}
			parseForm(ex.getRequestURI().getRawQuery(), r.params);
			byte[] in = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/"))
				parseMultipart(in, type, r);
			else if (in.length > 0)
				parseForm(new String(in, StandardCharsets.UTF_8), r.params);
			key = routeKey(r);
			System.err.println("[stub] -> " + r.method + " " + r.host + r.path + " " + shown(r));
			Handler h = routes.get(key);
			if (h == null && (file = dataFile(r.path)) != null) {
				sendFile(ex, r.path, file);
				return;
			}
			if (h == null) {
				code = 404;
				body = obj("status", "no", "code", 404, "message", "no stub for " + key).toString();
				System.err.println("[stub] MISSING route " + key + " (" + r.method + " " + r.host + r.path + ")");
			} else {
				synchronized (this) {
					body = h.handle(r);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			code = 500;
			body = obj("status", "no", "code", 500, "message", key + ": " + e).toString();
		}
		System.err.println("[stub] <- " + code + " " + (body.length() > 300 ? body.substring(0, 300) + "…" : body));
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static void sendFile(HttpExchange ex, String path, byte[] file) throws IOException {
		String type = URLConnection.guessContentTypeFromName(path);
		ex.getResponseHeaders().set("Content-Type",
				type != null ? type : path.contains("/help/") ? "text/html" : "application/octet-stream");
		ex.sendResponseHeaders(200, file.length);
		OutputStream os = ex.getResponseBody();
		os.write(file);
		os.close();
	}

	// a file of stubs/server/data at the same path (help pages, the update package, the seed cars' picture), or null
	private static byte[] dataFile(String path) throws IOException {
		if (path.length() < 2 || path.endsWith("/"))
			return null;
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream(path.substring(1));
		if (in == null)
			return null;
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static String shown(Request r) {
		Map<String, String> m = new LinkedHashMap<String, String>(r.params);
		for (String k : SIGNING)
			m.remove(k);
		String s = m.toString();
		for (Map.Entry<String, byte[]> f : r.files.entrySet())
			s += " " + f.getKey() + "=<" + f.getValue().length + " bytes>";
		return s;
	}

	private static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] in, String type, Request r) {
		String boundary = null;
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary="))
				boundary = part.substring(9).replace("\"", "");
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(in, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < in.length && in[start] == '-' && in[start + 1] == '-')
				break; // closing delimiter
			start += 2; // CRLF after the delimiter
			int next = indexOf(in, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
			int bodyStart = headEnd + 4;
			int bodyEnd = next - 2; // CRLF before the next delimiter
			byte[] content = new byte[Math.max(0, bodyEnd - bodyStart)];
			System.arraycopy(in, bodyStart, content, 0, content.length);
			String name = headerAttr(head, "name");
			String fileName = headerAttr(head, "filename");
			if (fileName != null) {
				r.files.put(name, content);
				r.fileNames.put(name, fileName);
			} else {
				r.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerAttr(String head, String attr) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition"))
				continue;
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(attr + "="))
					return part.substring(attr.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
