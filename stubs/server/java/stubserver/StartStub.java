package stubserver;

import org.json.JSONObject;

/** The start: welcome sign-in, first run, the tabs and the update check. */
public class StartStub {

	public static void register(final StubServer s) {
		// 软件更新：服务器上最新的版本比 App 发来的 version 新时给出 {version, info, url}
		s.api("App.Update.update", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject latest = null;
				for (JSONObject v : s.store("versions"))
					if (latest == null || compare(v.optString("version"), latest.optString("version")) > 0)
						latest = v;
				if (latest == null || compare(latest.optString("version"), r.param("version")) <= 0)
					return StubServer.obj("code", 201, "message", "已是最新版本").toString();
				return StubServer.obj("code", 200, "message", "有新版本", "data", StubServer.obj("version",
						latest.optString("version"), "info", latest.optString("info"), "url", latest.optString("url")))
						.toString();
			}
		});
	}

	// 版本号逐段按数字比较：1.3.10 比 1.3.6 新，缺的段算 0
	private static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = part(x, i) - part(y, i);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int part(String[] p, int i) {
		return i < p.length ? Integer.parseInt(p[i]) : 0;
	}
}
