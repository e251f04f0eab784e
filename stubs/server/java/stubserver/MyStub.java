package stubserver;

import org.json.JSONObject;

/** Start, core and the "my" area: login, device, feedback. */
public class MyStub {

	public static void register(final StubServer s) {
		// 登录：核对手机号和密码
		s.v3("Member/login", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject m = s.find("members", "mobile", r.param("mobile"));
				if (m == null || r.param("passwd") == null || !r.param("passwd").equals(m.optString("passwd")))
					return StubServer.no("手机号或密码错误");
				return StubServer.obj("status", "yes", "message", "登录成功",
						"memberid", m.optInt("memberid"), "gender", m.optString("gender"), "mobile", m.optString("mobile"),
						"realname", m.optString("realname"), "avatar", m.optString("avatar"),
						"access_token", "token" + m.optInt("memberid"), "car_status", m.optInt("car_status")).toString();
			}
		});
		// 推送设备号
		s.v3("Car/getDevice", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				s.remove("devices", "memberid", r.param("memberid"));
				s.add("devices", StubServer.obj("memberid", r.param("memberid"), "device", r.param("device"),
						"app_version", r.param("app_version")));
				return StubServer.yes("ok");
			}
		});
		// 意见反馈
		s.v3("Common/feedback", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (r.param("content") == null || r.param("content").isEmpty())
					return StubServer.no("内容不能为空");
				s.add("feedback", StubServer.obj("memberid", r.param("memberid"), "content", r.param("content")));
				return StubServer.yes("反馈成功");
			}
		});
		// 车主、车队队长的认证状态：0 未认证，100 认证中，200 已认证
		s.api("App.Passport.getAuthStatus", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject m = s.find("members", "memberid", r.intParam("uid"));
				if (m == null)
					return StubServer.obj("code", 400, "message", "请先登录").toString();
				return StubServer.obj("code", 200, "message", "ok", "data", StubServer.obj("is_owner",
						m.optInt("is_owner"), "is_captain", m.optInt("is_captain"))).toString();
			}
		});
	}
}
