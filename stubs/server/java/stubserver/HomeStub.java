package stubserver;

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
	}
}
