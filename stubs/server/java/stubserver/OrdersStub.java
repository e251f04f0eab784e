package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The car owner's orders.
 * team_orders: one order of a car (type_status 0) or a car team (1) for the owner memberid. status 100 pending,
 * 200 waiting to depart, 500 settlement, 900 finished, 901 cancelled. The renter is realname/mobile/renter_id/
 * renter_gender/renter_avatar; margin (int) is the deposit the owner pays before accepting (margin_paid 1 once paid),
 * is_read 1 once the owner opened the order.
 */
public class OrdersStub {

	// 订单列表每页条数
	static final int PAGE = 10;

	public static void register(final StubServer s) {
		// 订单管理的未读数：待处理和进行中里没看过的
		s.v3("Car/orderRead", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (!loggedIn(r))
					return StubServer.no("登录已过期，请重新登录");
				int todo = 0, process = 0;
				for (JSONObject o : s.store("team_orders")) {
					if (!o.optString("memberid").equals(r.param("memberid")) || o.optInt("is_read") == 1)
						continue;
					if (o.optInt("status") == 100)
						todo++;
					else if (o.optInt("status") == 200 || o.optInt("status") == 500)
						process++;
				}
				return StubServer.obj("status", "yes", "message", "ok", "order_read",
						StubServer.obj("todo", todo + "", "process", process + "")).toString();
			}
		});
		// 订单列表：type 1 待处理 2 进行中 3 已完成 4 已取消，按 page 分页，新的在前
		s.api("app.Carorder.index", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				int type = r.intParam("type");
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject o : s.store("team_orders"))
					if (o.optString("memberid").equals(r.param("uid")) && type(o.optInt("status")) == type)
						mine.add(0, o);
				int page = Math.max(1, r.intParam("page"));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * PAGE; i < Math.min(mine.size(), page * PAGE); i++)
					data.put(item(mine.get(i)));
				return StubServer.obj("code", 200, "message", "ok", "data", data).toString();
			}
		});
		// 订单详情（车队订单、单车订单一样）；看过就不算未读
		s.api("app.carTeam.getCarteamOrderInfo", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("team_orders", "id", r.param("id"));
				if (o == null)
					return StubServer.obj("code", 404, "message", "订单不存在").toString();
				s.update("team_orders", "id", r.param("id"), StubServer.obj("is_read", 1));
				JSONObject owner = s.find("members", "memberid", o.optString("memberid"));
				JSONObject d = StubServer.obj("id", o.optString("id"), "order_code", o.optString("order_sn"),
						"seconds", o.optInt("status") == 100 ? o.optInt("seconds") : 0,
						"carteam_name", owner == null ? "" : owner.optString("realname"),
						"carteam_mobile", owner == null ? "" : owner.optString("mobile"), "status", o.optInt("status"),
						"realname", o.optString("realname"), "mobile", o.optString("mobile"),
						"use_date", o.optString("use_date"), "use_time", o.optString("use_time"),
						"head_name", o.optString("brandseries"), "head_color", o.optString("color"),
						"head_price", o.optString("rent"), "head_count", o.optString("head_count"),
						"follow_name", o.optString("follow_brandseries"), "follow_color", o.optString("follow_color"),
						"follow_price", o.optString("follow_price"), "follow_count", o.optString("follow_count"),
						"total_price", o.optString("total_rent"), "use_type", o.optString("use_selection"),
						"way_points", o.optString("way_points"), "car_end", o.optString("car_end"),
						"about_km", o.optString("about_km"), "about_hour", o.optString("about_hour"),
						"gather_address", o.optString("venue"), "info_remarks", o.optString("info_remarks"));
				return StubServer.obj("code", 200, "message", "ok", "data", d).toString();
			}
		});
		// 接单（200）或取消（901），都只能在待处理时；有保证金没付的先去付，订单不变
		s.api("app.carTeam.changeStatusById", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("team_orders", "id", r.param("id"));
				if (o == null)
					return StubServer.obj("code", 404, "message", "订单不存在").toString();
				int status = r.intParam("status");
				if (status != 200 && status != 901)
					return StubServer.obj("code", 400, "message", "订单状态不对").toString();
				if (o.optInt("status") != 100)
					return StubServer.obj("code", 400, "message",
							o.optInt("status") == 901 ? "订单已取消" : "订单已接受，取消请联系客服").toString();
				if (status == 901) {
					s.update("team_orders", "id", r.param("id"), StubServer.obj("status", 901));
					return StubServer.obj("code", 200, "message", "订单已取消").toString();
				}
				JSONObject d = StubServer.obj("margin", 0, "total_price", o.optString("total_rent"),
						"total_margin", o.optString("margin", "0"));
				if (o.optInt("margin") != 0 && o.optInt("margin_paid") != 1) {
					d.put("margin", o.optInt("margin"));
					return StubServer.obj("code", 200, "message", "请先支付保证金", "data", d).toString();
				}
				s.update("team_orders", "id", r.param("id"), StubServer.obj("status", 200));
				return StubServer.obj("code", 200, "message", "接单成功", "data", d).toString();
			}
		});
		// 订单的租客：只给订单的车主看
		s.v3("car/getRenter", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (!loggedIn(r))
					return StubServer.no("登录已过期，请重新登录");
				JSONObject o = s.find("team_orders", "order_sn", r.param("ordersn"));
				if (o == null || !o.optString("memberid").equals(r.param("memberid")))
					return StubServer.no("订单不存在");
				return StubServer.obj("status", "yes", "message", "ok", "renter",
						StubServer.obj("id", o.optString("renter_id"), "realname", o.optString("realname"), "mobile",
								o.optString("mobile"), "gender", o.optString("renter_gender"), "avatar",
								o.optString("renter_avatar"))).toString();
			}
		});
		// 一辆车的租客评价，新的在前；综合评分是 total_score 的平均
		s.v3("Comment/lists", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> comments = new ArrayList<JSONObject>();
				double sum = 0;
				for (JSONObject c : s.store("comments")) {
					if (!c.optString("carid").equals(r.param("carid")))
						continue;
					sum += c.optDouble("total_score", 0);
					JSONObject member = StubServer.obj("id", c.optString("memberid"), "realname",
							c.optString("realname"), "avatar", c.optString("avatar"), "gender", c.optString("gender"));
					JSONObject o = StubServer.obj("member", member, "score", c.optString("total_score"), "des_score",
							c.optString("des_score"), "time_score", c.optString("time_score"), "drive_score",
							c.optString("drive_score"), "clean_score", c.optString("clean_score"), "content",
							c.optString("content"), "createtime", c.optString("createtime"));
					comments.add(0, o);
				}
				int n = comments.size();
				String score = n == 0 ? "0" : String.format("%.1f", sum / n);
				return StubServer.obj("status", "yes", "message", "ok", "counts", n + "", "total",
						StubServer.obj("score", score), "comments", new JSONArray(comments)).toString();
			}
		});
	}

	// access_token 是登录时给的 "token"+memberid
	static boolean loggedIn(StubServer.Request r) {
		return r.param("memberid") != null && ("token" + r.param("memberid")).equals(r.param("access_token"));
	}

	// 订单状态在列表里的分类
	static int type(int status) {
		if (status == 100)
			return 1;
		if (status == 200 || status == 500)
			return 2;
		if (status == 900)
			return 3;
		if (status == 901)
			return 4;
		return 0;
	}

	// 列表的一项：存的字段，加上进行中、已完成读的 order_detail 和 order_id
	static JSONObject item(JSONObject o) throws Exception {
		JSONObject i = new JSONObject(o.toString());
		i.put("order_id", o.optString("id"));
		i.put("order_detail", StubServer.obj("out_time_price", o.optString("out_time_price"), "out_miles_price",
				o.optString("out_miles_price")));
		return i;
	}
}
