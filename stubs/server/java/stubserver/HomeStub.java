package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The home tab, the order hall and the car detail. */
public class HomeStub {

	// 列表每页条数
	static final int PAGE = 10;
	// 抢到的单要在这么多秒内确认接单
	static final int CONFIRM = 7200;

	public static void register(final StubServer s) {
		// 首页角标：车主未读的订单数（team_orders 里 is_read 不为 1 的，即车主没打开过的）
		s.v3("Car/CountorderRead", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				int count = 0;
				for (JSONObject o : s.store("team_orders"))
					if (o.optString("memberid").equals(r.param("memberid")) && o.optInt("is_read") != 1)
						count++;
				return StubServer.obj("status", "yes", "message", "ok", "data", StubServer.obj("count", count)).toString();
			}
		});
		// 轮播图：按产品和位置取
		s.api("App.Resource.getSource", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray data = new JSONArray();
				for (JSONObject o : s.store("banners"))
					if (o.optString("product").equals(r.param("product")) && o.optString("position").equals(r.param("position")))
						data.put(o);
				return StubServer.obj("code", 200, "message", "ok", "data", data).toString();
			}
		});
		// 城市：热门城市 {id,name,ab}，再按拼音首字母分组 {name,fl}（每个字母都给，没有城市的给空数组）
		s.v3("Utils/getAllCity", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject city = new JSONObject();
				JSONArray hot = new JSONArray();
				for (char c = 'A'; c <= 'Z'; c++)
					city.put(String.valueOf(c), new JSONArray());
				for (JSONObject o : s.store("cities")) {
					if (o.optInt("hot") == 1)
						hot.put(StubServer.obj("id", o.optInt("id"), "name", o.optString("name"), "ab", o.optString("ab")));
					city.getJSONArray(o.optString("fl")).put(StubServer.obj("name", o.optString("name"), "fl", o.optString("fl")));
				}
				city.put("热门城市", hot);
				return StubServer.obj("counts", s.store("cities").size(), "city", city).toString();
			}
		});
		// 抢单大厅标题的数目：该城市还能抢的单数
		s.v3("RobList/index", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				return StubServer.obj("code", 200, "message", "ok", "rob", open(s, r.param("city")).size()).toString();
			}
		});
		// 抢单大厅列表：该城市还能抢的单，每页 PAGE 条
		s.api("App.Rob.getList", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> robs = open(s, r.param("city"));
				int page = Math.max(1, r.intParam("page"));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * PAGE; i < Math.min(robs.size(), page * PAGE); i++) {
					JSONObject o = robs.get(i);
					data.put(StubServer.obj("id", o.optInt("id"), "date", o.optString("date"), "brand", o.optString("brand"),
							"series", o.optString("series"), "img_url", o.optString("img"),
							"use_selection", o.optString("use_selection"), "address", o.optString("venue"),
							"use_date", o.optString("use_date"), "count", o.optString("count"), "color", o.optString("color"),
							"total_price", o.optString("total_price"), "task", o.optInt("task"), "status", o.optInt("status"),
							"single_type", o.optInt("single_type"), "left_count", o.optInt("left_count")));
				}
				return StubServer.obj("code", "200", "message", "ok", "data", StubServer.obj("data", data)).toString();
			}
		});
		// 抢单详情；task 在这里是“头车”/“跟车”
		s.api("App.Rob.getDetail", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("robs", "id", r.param("roblist_id"));
				if (o == null)
					return StubServer.obj("code", 404, "message", "订单不存在").toString();
				JSONObject d = new JSONObject(o.toString());
				d.put("task", o.optInt("task") == 1 ? "头车" : "跟车");
				d.put("car_count", o.optString("count"));
				return StubServer.obj("code", 200, "message", "ok", "data", d).toString();
			}
		});
		// 抢单：没有车 501；不带台数先答 201（data.type 1 车队单可选台数，0 单车）；车队单没有车队 401；
		// 否则建车主的订单（team_orders，待接单，倒计时 CONFIRM 秒），记入抢单记录，减剩余台数
		s.api("App.Rob.submitRob", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject rob = s.find("robs", "id", r.param("rob_id"));
				if (rob == null || rob.optInt("status") != 200 || rob.optInt("left_count") <= 0)
					return StubServer.obj("code", 400, "message", "该单已被抢完").toString();
				int uid = r.intParam("uid");
				JSONObject car = s.find("cars", "memberid", uid);
				if (car == null)
					return StubServer.obj("code", 501, "message", "您还没有添加车辆，请先添加车辆").toString();
				int type = rob.optInt("single_type") == 2 ? 1 : 0;
				if (r.param("rob_count") == null || r.param("rob_count").isEmpty())
					return StubServer.obj("code", 201, "message", "请选择台数", "data",
							StubServer.obj("type", type, "left_count", rob.optInt("left_count"))).toString();
				if (type == 1 && s.find("teams", "uid", uid) == null)
					return StubServer.obj("code", 401, "message", "车队单要有车队才能抢，请先添加车队").toString();
				int count = r.intParam("rob_count");
				if (count < 1 || count > rob.optInt("left_count") || (type == 0 && count != 1))
					return StubServer.obj("code", 400, "message", "剩余车辆不足").toString();
				JSONObject order = s.add("team_orders", teamOrder(rob, uid, car.optInt("id"), type, count));
				order.put("order_sn", (type == 1 ? "T" : "C") + new SimpleDateFormat("yyyyMMdd").format(new Date())
						+ String.format("%04d", order.optInt("id")));
				int left = rob.optInt("left_count") - count;
				s.update("robs", "id", rob.optInt("id"), StubServer.obj("left_count", left, "status", left == 0 ? 300 : 200));
				s.add("rob_log", StubServer.obj("uid", uid, "rob_id", rob.optInt("id"), "order_id", order.optInt("id"),
						"create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
						"brand", rob.optString("brand"), "series", rob.optString("series"),
						"total_price", String.valueOf(count * rob.optInt("total_price")), "type", 2, "status", 1));
				return StubServer.obj("code", 200, "message", "抢单成功", "data", StubServer.obj("order_id",
						order.optInt("id"), "type", type, "car_id", car.optInt("id"))).toString();
			}
		});
		// 抢单记录：自己的，新的在前，每页 PAGE 条
		s.v3("RobList/getAllLog", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject o : s.store("rob_log"))
					if (o.optString("uid").equals(r.param("uid")))
						mine.add(0, o);
				int page = Math.max(1, r.intParam("page"));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * PAGE; i < Math.min(mine.size(), page * PAGE); i++)
					data.put(mine.get(i));
				return StubServer.obj("code", 200, "message", "ok", "data", data).toString();
			}
		});
		// 清空自己的抢单记录
		s.v3("RobList/empty_record", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				s.remove("rob_log", "uid", r.param("uid"));
				return StubServer.obj("code", "200", "message", "清空成功").toString();
			}
		});
		// 我的收藏：收藏的车，整车的样子（MyEnshrineActivity 读的），新收藏的在前
		s.v3("Favorite/lists", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (!loggedIn(r))
					return StubServer.no("请先登录");
				List<JSONObject> cars = new ArrayList<JSONObject>();
				for (JSONObject f : s.store("favorites")) {
					JSONObject car = s.find("cars", "id", f.optString("carid"));
					if (f.optString("memberid").equals(r.param("memberid")) && car != null)
						cars.add(0, favoriteCar(s, car));
				}
				return StubServer.obj("status", "yes", "counts", cars.size(), "cars", new JSONArray(cars)).toString();
			}
		});
		// 收藏一辆车（已收藏的不重复记）
		s.v3("Favorite/add", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (!loggedIn(r))
					return StubServer.no("请先登录");
				if (s.find("cars", "id", r.param("carid")) == null)
					return StubServer.no("车辆不存在");
				if (favorite(s, r) == null)
					s.add("favorites", StubServer.obj("memberid", r.intParam("memberid"), "carid", r.intParam("carid")));
				return StubServer.yes("收藏成功");
			}
		});
		// 取消收藏
		s.v3("Favorite/del", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (!loggedIn(r))
					return StubServer.no("请先登录");
				JSONObject f = favorite(s, r);
				if (f != null)
					s.remove("favorites", "id", f.optInt("id"));
				return StubServer.yes("收藏已取消");
			}
		});
		// 车辆的评论，新的在前，按 page、pagesize 分页
		s.v3("car/comments", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> all = comments(s, r.param("carid"));
				int page = Math.max(1, r.intParam("page"));
				int size = r.intParam("pagesize") > 0 ? r.intParam("pagesize") : PAGE;
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++)
					data.put(all.get(i));
				return StubServer.obj("status", "yes", "counts", all.size(), "comments", data).toString();
			}
		});
	}

	// 城市里还能抢的单（status 200）
	static List<JSONObject> open(StubServer s, String city) {
		List<JSONObject> robs = new ArrayList<JSONObject>();
		for (JSONObject o : s.store("robs"))
			if (o.optString("city").equals(city) && o.optInt("status") == 200)
				robs.add(o);
		return robs;
	}

	// 抢到的单在车主订单里的样子（OrdersStub 的 team_orders）：头车单填头车，跟车单填跟车
	static JSONObject teamOrder(JSONObject rob, int uid, int carId, int type, int count) throws Exception {
		boolean head = rob.optInt("task") == 1;
		String name = rob.optString("brand") + " " + rob.optString("series");
		int price = rob.optInt("total_price");
		String route = rob.optString("route1") + (rob.optString("route2").isEmpty() ? "" : "、" + rob.optString("route2"));
		return StubServer.obj("memberid", uid, "status", 100, "car_id", carId, "type_status", type,
				"is_head_car", head ? "1" : "2", "is_read", 0, "margin", count * rob.optInt("margin"),
				"seconds", CONFIRM, "rob_id", rob.optInt("id"), "realname", rob.optString("realname"),
				"mobile", rob.optString("mobile"), "use_date", rob.optString("date"), "use_time", rob.optString("use_date"),
				"use_selection", rob.optString("use_selection"), "time", rob.optInt("hour"), "venue", rob.optString("venue"),
				"route", route, "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
				"rent", price, "total_rent", count * price, "deposit_price", 0, "way_points", route,
				"approach_point", rob.optString("route1"), "car_end", rob.optString("endaddress"),
				"info_remarks", rob.optString("remark"), "brandseries", name, "color", rob.optString("color"),
				"head_count", head ? String.valueOf(count) : "", "follow_brandseries", head ? "" : name,
				"follow_color", head ? "" : rob.optString("color"), "follow_price", head ? "" : String.valueOf(price),
				"follow_count", head ? "" : String.valueOf(count), "car_count", String.valueOf(count),
				"about_km", rob.optString("about_km"), "about_hour", rob.optString("about_hour"));
	}

	// access_token 是登录时给的 "token"+memberid
	static boolean loggedIn(StubServer.Request r) {
		return r.param("memberid") != null && ("token" + r.param("memberid")).equals(r.param("access_token"));
	}

	// 这个会员对这辆车的收藏，没有是 null
	static JSONObject favorite(StubServer s, StubServer.Request r) {
		for (JSONObject f : s.store("favorites"))
			if (f.optString("memberid").equals(r.param("memberid")) && f.optString("carid").equals(r.param("carid")))
				return f;
		return null;
	}

	// 车辆的评论（时间存为 create_time 或 createtime；没存性别的取会员的），新的在前
	static List<JSONObject> comments(StubServer s, String carid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : s.store("comments")) {
			if (!c.optString("carid").equals(carid))
				continue;
			JSONObject m = s.find("members", "memberid", c.optString("memberid"));
			list.add(0, StubServer.obj("create_time", c.optString("create_time", c.optString("createtime")),
					"content", c.optString("content"),
					"sex", c.optString("gender", m == null ? "" : m.optString("gender")), "total_score", c.optInt("total_score"),
					"realname", c.optString("realname")));
		}
		return list;
	}

	// 收藏列表里的一辆车：存的字段，加上 car_id、经度 longtitude（App 读的名字）、车主（memberid 对象）和评价 evaluate {totalscore, num, eva}
	static JSONObject favoriteCar(StubServer s, JSONObject car) throws Exception {
		JSONObject c = new JSONObject(car.toString());
		c.put("car_id", car.optInt("id"));
		if (car.has("longitude"))
			c.put("longtitude", car.optDouble("longitude"));
		if (!c.has("car_name"))
			c.put("car_name", car.optString("name"));
		String[] objects = { "brand", "series", "skylight", "driver" };
		for (String k : objects)
			if (c.optJSONObject(k) == null)
				c.put(k, StubServer.obj("id", "", "name", ""));
		for (String k : new String[] { "pic", "schedule" })
			if (c.optJSONArray(k) == null)
				c.put(k, new JSONArray());
		JSONObject m = s.find("members", "memberid", car.optString("memberid"));
		c.put("memberid", StubServer.obj("id", car.optInt("memberid"), "gender", m == null ? "" : m.optString("gender"),
				"realname", m == null ? "" : m.optString("realname"), "mobile", m == null ? "" : m.optString("mobile"),
				"avatar", m == null ? "" : m.optString("avatar"), "orderRate", c.optString("orderRate", "100%")));
		List<JSONObject> eva = comments(s, car.optString("id"));
		int sum = 0;
		for (JSONObject e : eva)
			sum += e.optInt("total_score");
		c.put("evaluate", StubServer.obj("totalscore", eva.isEmpty() ? 0 : Math.round(sum / (float) eva.size()),
				"num", eva.size(), "eva", new JSONArray(eva)));
		return c;
	}
}
