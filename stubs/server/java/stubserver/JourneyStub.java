package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The journey: cart, booked orders, package orders and payment (myjourney.md). */
public class JourneyStub {

	public static void register(final StubServer s) {
		// 我的车队（购物车）：车、接亲日期
		s.v3("cart", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> items = cart(s, r.param("memberid"));
				JSONArray cars = new JSONArray();
				for (JSONObject item : items) {
					JSONObject car = s.find("cars", "id", item.optString("carid"));
					cars.put(StubServer.obj("id", car.optString("id"), "name", car.optString("name"), "pic", pic(car),
							"color", car.optString("color"), "type", car.optString("type"), "price", car.optInt("rent"),
							"number", car.optString("number"), "address", car.optString("address"),
							"is_header_car", item.optString("is_header_car"), "header_car_price", car.optInt("header_price")));
				}
				return StubServer.obj("status", "yes", "counts", items.size(),
						"usedate", items.isEmpty() ? "" : items.get(0).optString("usedate"), "cars", cars).toString();
			}
		});
		// 加入车队：同一接亲日期，同一辆车只加一次
		s.v3("cart/add", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String memberid = r.param("memberid");
				if (s.find("cars", "id", r.param("carid")) == null)
					return StubServer.no("车辆不存在");
				if (r.param("usedate") == null || r.param("usedate").isEmpty())
					return StubServer.no("请选择接亲日期");
				List<JSONObject> items = cart(s, memberid);
				for (JSONObject item : items) {
					if (item.optString("carid").equals(r.param("carid")))
						return StubServer.no("该车已在车队中");
					if (!item.optString("usedate").equals(r.param("usedate")))
						return StubServer.no("车队里的车接亲日期不同，请先清空车队");
				}
				s.add("cart", StubServer.obj("memberid", memberid, "carid", r.param("carid"), "usedate",
						r.param("usedate"), "is_header_car", "0"));
				return StubServer.obj("status", "yes", "message", "已加入车队", "count", items.size() + 1).toString();
			}
		});
		// 清空车队
		s.v3("cart/flush", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				s.remove("cart", "memberid", r.param("memberid"));
				return StubServer.yes("车队已清空");
			}
		});
		// 选头车（header 1）或取消（0）：只有一台头车，回答头车费
		s.v3("cart/header", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject car = s.find("cars", "id", r.param("carid"));
				boolean header = "1".equals(r.param("header"));
				boolean found = false;
				for (JSONObject item : cart(s, r.param("memberid"))) {
					boolean me = item.optString("carid").equals(r.param("carid"));
					found |= me;
					if (me || header)
						item.put("is_header_car", me && header ? "1" : "0");
				}
				if (!found)
					return StubServer.no("车队里没有这台车");
				return StubServer.obj("status", "yes", "message", "ok",
						"header_car_price", header ? car.optInt("header_price") : 0).toString();
			}
		});
		// 从车队删除一台车
		s.v3("cart/del", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				for (JSONObject item : cart(s, r.param("memberid")))
					if (item.optString("carid").equals(r.param("carid"))) {
						s.remove("cart", "id", item.optInt("id"));
						return StubServer.yes("删除成功");
					}
				return StubServer.no("车队里没有这台车");
			}
		});
	}

	// 会员车队里的车，按加入的先后
	static List<JSONObject> cart(StubServer s, String memberid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : s.store("cart"))
			if (o.optString("memberid").equals(memberid))
				l.add(o);
		return l;
	}

	// 车的第一张图片
	static String pic(JSONObject car) {
		JSONArray pics = car.optJSONArray("pic");
		return pics == null || pics.length() == 0 ? "" : pics.optJSONObject(0).optString("img_url");
	}
}
