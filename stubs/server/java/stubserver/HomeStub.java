package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The home tab, the order hall and the car detail (marrycar.md J1-J6, J14). */
public class HomeStub {

	// 列表每页条数
	static final int PAGE = 10;

	public static void register(final StubServer s) {
		// 首页角标：车主未读的订单数（team_orders 里 read 不为 1 的，即车主没打开过的）
		s.v3("Car/CountorderRead", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				int count = 0;
				for (JSONObject o : s.store("team_orders"))
					if (o.optString("memberid").equals(r.param("memberid")) && o.optInt("read") != 1)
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
	}

	// 城市里还能抢的单（status 200）
	static List<JSONObject> open(StubServer s, String city) {
		List<JSONObject> robs = new ArrayList<JSONObject>();
		for (JSONObject o : s.store("robs"))
			if (o.optString("city").equals(city) && o.optInt("status") == 200)
				robs.add(o);
		return robs;
	}
}
