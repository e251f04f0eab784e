package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Packages, combinations and the community (marrycar.md J7-J13, J15-J17). */
public class MarryStub {

	// 朋友圈每页条数
	static final int POST_PAGE = 10;

	public static void register(final StubServer s) {
		community(s);
		packageOrderInfo(s);
	}

	// ---- 社区 ----

	private static void community(final StubServer s) {
		// 朋友圈：新的在前，分页；count 为与我相关的消息数
		s.v3("Community/getOneRow", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> posts = s.store("posts");
				Collections.reverse(posts);
				JSONArray data = new JSONArray();
				int from = (Math.max(r.intParam("page"), 1) - 1) * POST_PAGE;
				for (int i = from; i < posts.size() && i < from + POST_PAGE; i++) {
					JSONObject p = new JSONObject(posts.get(i).toString());
					p.put("comment_number", p.getJSONArray("theme_reply").length() + "");
					data.put(p);
				}
				return StubServer.obj("code", 200, "message", "ok", "count", messages(s, r.param("uid")).length() + "",
						"data", data).toString();
			}
		});
		// 回复主题或主题下的一条回复
		s.v3("Community/setOneRowReply", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject m = s.find("members", "memberid", r.param("uid"));
				JSONObject post = s.find("posts", "id", r.param("theme_id"));
				String content = r.param("reply_content");
				if (m == null)
					return StubServer.obj("code", 401, "message", "请先登录").toString();
				if (post == null)
					return StubServer.obj("code", 404, "message", "主题不存在").toString();
				if (content == null || content.isEmpty())
					return StubServer.obj("code", 400, "message", "请填写内容").toString();
				int id = 0;
				for (JSONObject p : s.store("posts")) {
					JSONArray replies = p.getJSONArray("theme_reply");
					for (int i = 0; i < replies.length(); i++)
						id = Math.max(id, replies.getJSONObject(i).optInt("respondents_id"));
				}
				JSONObject reply = StubServer.obj("respondents_id", (id + 1) + "", "respondents_uid", r.param("uid"),
						"respondents_name", m.optString("realname"), "reply_content", content, "create_time", now(),
						"reply_id", r.param("reply_id") == null ? "" : r.param("reply_id"),
						"reply_uid", r.param("reply_uid") == null ? post.optString("theme_uid") : r.param("reply_uid"));
				post.getJSONArray("theme_reply").put(reply);
				return StubServer.obj("code", 200, "message", "回复成功",
						"data", StubServer.obj("reply_id", (id + 1) + "", "reply_content", content)).toString();
			}
		});
		// 与我相关
		s.v3("Community/getUserMessageByUid", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				return StubServer.obj("code", 200, "message", "ok", "data", messages(s, r.param("uid"))).toString();
			}
		});
	}

	// 与 uid 相关的回复：回复了他的主题或他的回复（自己写的不算），新的在前
	static JSONArray messages(StubServer s, String uid) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject p : s.store("posts")) {
			JSONArray replies = p.getJSONArray("theme_reply");
			for (int i = 0; i < replies.length(); i++) {
				JSONObject x = replies.getJSONObject(i);
				if (x.optString("reply_uid").equals(uid) && !x.optString("respondents_uid").equals(uid))
					list.add(StubServer.obj("theme", p.optString("written_content"), "theme_id", p.optString("id"),
							"theme_uid", p.optString("theme_uid"), "reply_id", x.optString("respondents_id"),
							"reply_uid", x.optString("respondents_uid"), "name", x.optString("respondents_name"),
							"avatar", "", "reply_content", x.optString("reply_content"),
							"create_time", x.optString("create_time")));
			}
		}
		Collections.reverse(list);
		return new JSONArray(list);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	// ---- 套餐订单 ----

	private static void packageOrderInfo(final StubServer s) {
		// 套餐订单详情（按 id）：订单、车、接亲安排（routh）
		s.v3("PackageOrder/getOrderInfoById", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("package_orders", "id", r.param("id"));
				if (o == null)
					return StubServer.obj("code", 404, "message", "订单不存在").toString();
				return StubServer.obj("code", 200, "message", "ok", "data", o).toString();
			}
		});
	}
}
