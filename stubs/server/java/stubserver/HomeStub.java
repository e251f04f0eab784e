package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The home tab, the order hall and the car detail (marrycar.md J1-J6, J14). */
public class HomeStub {

	public static void register(final StubServer s) {
		// 首页角标：车主未读的订单数（team_orders 里 is_read 不为 1 的）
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

	// 收藏列表里的一辆车：存的字段，加上 car_id、车主（memberid 对象）和评价 evaluate {totalscore, num, eva}
	static JSONObject favoriteCar(StubServer s, JSONObject car) throws Exception {
		JSONObject c = new JSONObject(car.toString());
		c.put("car_id", car.optInt("id"));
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
