package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** The car owner's cars (yeel-cars.md J1-J17, my.md J11, marrycar.md J18-J19). */
public class CarsStub {

	public static void register(final StubServer s) {
		// 我的车辆：车主的车，资料在 car_info 里，审核状态 status（process 审核中，success 已通过）
		s.v3("My/car", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				int m = r.intParam("memberid");
				if (m == 0 || !("token" + m).equals(r.param("access_token")))
					return StubServer.no("请先登录");
				JSONArray cars = new JSONArray();
				for (JSONObject c : s.store("cars"))
					if (c.optInt("memberid") == m)
						cars.put(StubServer.obj("car_info", c, "status", c.optString("status")));
				return StubServer.obj("status", "yes", "message", "", "count", cars.length(), "cars", cars).toString();
			}
		});
		// 品牌
		s.v3("Cars/getBrand", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray a = new JSONArray(s.store("brands"));
				return StubServer.obj("status", "yes", "counts", a.length(), "brands", a).toString();
			}
		});
		// 品牌下的车系
		s.v3("Cars/getSeries", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray a = new JSONArray();
				for (JSONObject o : s.store("series"))
					if (o.optInt("bid") == r.intParam("bid"))
						a.put(StubServer.obj("id", o.optInt("id"), "name", o.optString("name")));
				return StubServer.obj("status", "yes", "counts", a.length(), "series", a).toString();
			}
		});
		// 注册年份
		s.v3("car/getYear", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray a = new JSONArray(s.store("years"));
				return StubServer.obj("status", "yes", "counts", a.length(), "years", a).toString();
			}
		});
	}
}
