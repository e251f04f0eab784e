package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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
		// 预定婚车：车队里的车下单（每台车一个子订单，等租客付订金），车队清空
		s.v3("order/add", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String memberid = r.param("memberid");
				List<String> ids = Arrays.asList(String.valueOf(r.param("carid")).split(","));
				List<JSONObject> items = new ArrayList<JSONObject>();
				for (JSONObject item : cart(s, memberid))
					if (ids.contains(item.optString("carid")))
						items.add(item);
				if (items.isEmpty())
					return StubServer.no("车队里还没有车");
				for (String k : new String[] { "use_date", "use_selection", "use_time", "venue", "way_points", "car_end",
						"about_km" })
					if (r.param(k) == null || r.param(k).isEmpty())
						return StubServer.no("请填写完整的用车信息");
				int id = 0;
				for (JSONObject o : s.store("orders"))
					id = Math.max(id, o.optInt("orderid"));
				id++;
				String orderno = "YC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id);
				JSONArray sub = new JSONArray();
				int total = 0;
				for (JSONObject item : items) {
					JSONObject car = s.find("cars", "id", item.optString("carid"));
					JSONObject owner = s.find("members", "memberid", car.optString("memberid"));
					boolean header = item.optString("is_header_car").equals("1");
					int price = car.optInt("rent") + (header ? car.optInt("header_price") : 0);
					total += price;
					sub.put(StubServer.obj("carid", car.optString("id"), "order_sn", orderno + String.format("%02d", sub.length() + 1),
							"status", 1, "total_price", price, "is_header_car", header ? 1 : 0,
							"header_price", header ? car.optInt("header_price") : 0, "car_name", car.optString("name"),
							"number", car.optString("number"), "img_url", pic(car), "realname", owner.optString("realname"),
							"mobile", owner.optString("mobile"), "sex", owner.optString("gender"),
							"out_time_price", car.optInt("out_time_price"), "out_miles_price", car.optInt("out_miles_price")));
				}
				JSONObject order = StubServer.obj("id", id, "orderid", id + "", "orderno", orderno, "memberid", memberid,
						"use_date", r.param("use_date"), "use_time", r.param("use_time"),
						"use_selection", r.param("use_selection"), "venue", r.param("venue"), "route", "", "status", "1",
						"create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
						"counts", items.size() + "", "total_rent", total + "", "sub", sub);
				for (String k : new String[] { "way_points", "approach_point", "car_end", "about_km", "emergency_name",
						"emergency_mobile", "info_remarks" })
					order.put(k, r.param(k) == null ? "" : r.param(k));
				s.add("orders", order);
				for (JSONObject item : items)
					s.remove("cart", "id", item.optInt("id"));
				return StubServer.obj("status", "yes", "message", "订单提交成功", "order_sn", orderno, "counts", items.size())
						.toString();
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
