/*
 * Registers handlers on a StubServer for the booking journey: a per-member cart, orders built from
 * the cart, rent codes, payment callbacks, comments, and package orders, where each handler reads
 * request parameters, finds or changes JSONObject rows in the server's named stores, and answers
 * with a JSON string. Cart rows, matched by memberid, are moved into an "orders" row by order/add,
 * whose "sub" array holds one sub-order per car that the other handlers look up by its order_sn
 * through cars, sub and owner. The sub-order status passes 1 to 2 when the deposit is paid, 4 to 5
 * when the rent is paid, 8 to 6 on Order/payment and 6 to 9 on Comment/add, and it becomes 10 on
 * cancel. A type 3 or 4 payment matches only cars that order/makerentordercode has first given an
 * order_code_rent. Package orders move from status 100 to 200 on a type 1 payment and from 200 to
 * 300 on a type 5 payment in pay.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The journey: cart, booked orders, package orders and payment. */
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
		// 预定婚车：车队里的车下单（每台车一个子订单，等租客付订金），下单的车移出车队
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
		// 我的预订车订单（新的在前）
		s.v3("order", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> all = s.store("orders");
				JSONArray orders = new JSONArray();
				for (int i = all.size() - 1; i >= 0; i--)
					if (all.get(i).optString("memberid").equals(r.param("memberid"))) {
						JSONObject row = new JSONObject(all.get(i).toString());
						row.remove("sub");
						orders.put(row);
					}
				return StubServer.obj("status", "yes", "orders", orders).toString();
			}
		});
		// 订单详情：每台车的子订单；有订金或租金要付时 select 为 1（显示支付按钮）
		s.v3("order/rentOrderDetail", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("orders", "orderid", r.param("orderid"));
				if (o == null || !o.optString("memberid").equals(r.param("memberid")))
					return StubServer.no("订单不存在");
				JSONArray sub = o.optJSONArray("sub");
				int select = 0;
				for (int i = 0; i < sub.length(); i++)
					if (sub.optJSONObject(i).optInt("status") == 1 || sub.optJSONObject(i).optInt("status") == 4)
						select = 1;
				return StubServer.obj("status", "yes", "counts", sub.length(), "select", select, "sub", sub).toString();
			}
		});
		// 取消预订车订单：只有还没付订金时
		s.v3("Order/orderCancel", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("orders", "orderid", r.param("orderid"));
				if (o == null || !o.optString("memberid").equals(r.param("memberid")))
					return StubServer.no("订单不存在");
				if (!o.optString("status").equals("1"))
					return StubServer.no("订单已付订金，取消请联系客服");
				o.put("status", "10");
				for (JSONObject car : sub(o))
					car.put("status", 10);
				return StubServer.yes("订单已取消");
			}
		});
		// 结算租金：勾选的车（子订单号逗号分开）都在等租客付租金，给一个租金支付单号
		s.v3("order/makerentordercode", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> cars = cars(s, r.param("order_code_small"));
				if (cars.isEmpty())
					return StubServer.obj("code", 404, "message", "订单不存在").toString();
				for (JSONObject car : cars)
					if (car.optInt("status") != 4)
						return StubServer.obj("code", 400, "message", "车辆不是等待支付租金的状态").toString();
				int n = s.store("rent_codes").size() + 1;
				String code = "ZJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", n);
				s.add("rent_codes", StubServer.obj("order_code_rent", code, "order_code_small", r.param("order_code_small")));
				for (JSONObject car : cars)
					car.put("order_code_rent", code);
				return StubServer.obj("code", 200, "message", "ok", "data", StubServer.obj("order_code_rent", code))
						.toString();
			}
		});
		// 同意费用结算：费用结算（8）→ 待评价（6）
		s.v3("Order/payment", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> cars = cars(s, r.param("order_code_small"));
				if (cars.size() != 1 || cars.get(0).optInt("status") != 8)
					return StubServer.obj("code", 400, "message", "订单不在费用结算中").toString();
				cars.get(0).put("status", 6);
				return StubServer.obj("code", 200, "message", "已同意费用结算，请评价车辆").toString();
			}
		});
		// 评价用车：待评价（6）的车，评价后订单完成（9）
		s.v3("Comment/add", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> cars = cars(s, r.param("ordersn"));
				if (cars.size() != 1 || !owner(s, cars.get(0)).optString("memberid").equals(r.param("memberid")))
					return StubServer.no("订单不存在");
				if (cars.get(0).optInt("status") != 6)
					return StubServer.no("现在不能评价");
				int[] score = new int[4];
				String[] keys = { "des_score", "time_score", "drive_score", "clean_score" };
				int sum = 0;
				for (int i = 0; i < 4; i++) {
					score[i] = (int) Float.parseFloat(r.param(keys[i]));
					if (score[i] < 1 || score[i] > 5)
						return StubServer.no("请给每一项打分");
					sum += score[i];
				}
				if (r.param("content") == null || r.param("content").trim().isEmpty())
					return StubServer.no("评论内容不能为空");
				JSONObject member = s.find("members", "memberid", r.param("memberid"));
				JSONObject c = StubServer.obj("carid", cars.get(0).optInt("carid"), "memberid", r.intParam("memberid"),
						"realname", member == null ? "" : member.optString("realname"),
						"avatar", member == null ? "" : member.optString("avatar"),
						"gender", member == null ? "" : member.optString("gender"), "ordersn", r.param("ordersn"),
						"content", r.param("content"), "total_score", String.valueOf(sum / 4f).replace(".0", ""),
						"createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				for (int i = 0; i < 4; i++)
					c.put(keys[i], score[i] + "");
				s.add("comments", c);
				cars.get(0).put("status", 9);
				return StubServer.yes("评论成功");
			}
		});
		// 我对这台车的评价
		s.v3("Comment/getComment", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = s.find("comments", "ordersn", r.param("ordersn"));
				if (c == null || !c.optString("memberid").equals(r.param("memberid")))
					return StubServer.no("还没有评价");
				return StubServer.obj("status", "yes", "data", c).toString();
			}
		});
		// 支付结果（订金、租金、套餐的订金和剩余租金）：微信、支付宝一样
		StubServer.Handler paid = new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String answer = pay(s, r.intParam("type"), r.param("order_sn"), r.intParam("total_fee"));
				if (answer != null)
					return StubServer.no(answer);
				s.add("payments", StubServer.obj("memberid", r.param("memberid"), "type", r.intParam("type"), "order_sn",
						r.param("order_sn"), "money", r.intParam("total_fee"), "pay_type",
						r.path.toLowerCase().endsWith("alipay") ? "alipay" : "wxpay"));
				return StubServer.yes("支付成功");
			}
		};
		s.v3("CallBack/callback", paid);
		s.v3("CallBack/alipay", paid);
		// 车主、车队保证金的支付结果（新接口）：车主订单的保证金记为已付，车队保证金的支付订单 0 → 100 已缴纳
		s.api("app.carTeam.paycallback", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("team_orders", "order_sn", r.param("order_code"));
				if (o != null) {
					if (o.optInt("margin") != r.intParam("money"))
						return StubServer.obj("code", 400, "message", "支付金额不对").toString();
					o.put("margin_paid", 1);
				}
				JSONObject margin = s.find("margins", "order_code", r.param("order_code"));
				if (margin != null && margin.optString("status").equals("0"))
					margin.put("status", "100").put("update_time", TeamStub.now());
				s.add("payments", StubServer.obj("memberid", r.param("uid"), "type", r.intParam("type"), "order_sn",
						r.param("order_code"), "money", r.intParam("money"), "pay_type", r.param("pay_type"), "carid",
						r.param("car_id")));
				return StubServer.obj("code", 200, "message", "支付成功").toString();
			}
		});
		// 我的套餐订单：新的在前，每页 10 条
		s.v3("PackageOrder/getOrderList", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject o : s.store("package_orders"))
					if (o.optString("uid").equals(r.param("uid")))
						mine.add(0, o);
				int page = Math.max(1, r.intParam("page"));
				JSONArray data = new JSONArray();
				for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) {
					JSONObject o = mine.get(i);
					data.put(StubServer.obj("id", o.optString("id"), "order_create_time", o.optString("order_create_time"),
							"order_code", o.optString("order_code"), "use_date", o.optString("use_date"),
							"car_count", o.optString("car_count"), "total_price", o.optInt("total_price"),
							"status", o.optString("status")));
				}
				return StubServer.obj("code", 200, "message", "ok", "data", data).toString();
			}
		});
		// 取消套餐订单：已完成、已取消的不能再取消
		s.v3("PackageOrder/cancelOrder", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("package_orders", "order_code", r.param("order_code"));
				if (o == null)
					return StubServer.obj("code", 404, "message", "订单不存在").toString();
				if (o.optString("status").equals("900") || o.optString("status").equals("901"))
					return StubServer.obj("code", 400, "message", "订单已结束，不能取消").toString();
				o.put("status", "901");
				return StubServer.obj("code", 200, "message", "订单已取消").toString();
			}
		});
		// 提交套餐订单的接亲安排：集合时间、地点、合同地址、接亲路线；提交后不能再改
		s.v3("packageOrder/updateOrderInfo", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("package_orders", "order_code", r.param("order_code"));
				if (o == null)
					return StubServer.obj("code", 404, "message", "订单不存在").toString();
				if (!o.optString("is_edit").equals("Y"))
					return StubServer.obj("code", 400, "message", "接亲安排已提交，不能修改").toString();
				for (String k : new String[] { "gather_time", "gather_address", "contract_address", "way_points",
						"car_end", "about_km" })
					if (r.param(k) == null || r.param(k).trim().isEmpty())
						return StubServer.obj("code", 400, "message", "请填写完整的接亲安排").toString();
				JSONObject routh = new JSONObject();
				for (String k : new String[] { "way_points", "approach_point", "car_end", "about_km", "emergency_name",
						"emergency_mobile", "info_remarks" })
					routh.put(k, r.param(k) == null ? "" : r.param(k));
				o.put("gather_time", r.param("gather_time"));
				o.put("gather_address", r.param("gather_address"));
				o.put("contract_address", r.param("contract_address"));
				o.put("routh", routh);
				o.put("is_edit", "N");
				return StubServer.obj("code", 200, "message", "接亲安排已提交").toString();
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

	// 订单的子订单（每台车一个）
	static List<JSONObject> sub(JSONObject order) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = order.optJSONArray("sub");
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.optJSONObject(i));
		return l;
	}

	// 子订单号（逗号分开）对应的车
	static List<JSONObject> cars(StubServer s, String orderSns) {
		List<String> sns = Arrays.asList(String.valueOf(orderSns).split(","));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : s.store("orders"))
			for (JSONObject car : sub(o))
				if (sns.contains(car.optString("order_sn")))
					l.add(car);
		return l;
	}

	// 子订单所在的订单
	static JSONObject owner(StubServer s, JSONObject car) {
		for (JSONObject o : s.store("orders"))
			if (sub(o).contains(car))
				return o;
		return null;
	}

	/**
	 * 记一笔已付的钱：type 1 订金（预订车订单 100 元一台，或套餐订单 100→200），3、4 租金（租金支付单号的车 4→5），
	 * 5 套餐剩余租金（200→300），6 套餐补差价（只记下这笔钱）。不对时返回原因
	 */
	static String pay(StubServer s, int type, String orderSn, int money) throws Exception {
		if (type == 1) {
			JSONObject o = s.find("orders", "orderno", orderSn);
			if (o != null) {
				if (!o.optString("status").equals("1"))
					return "订单不是等待支付订金";
				if (money != sub(o).size() * 100)
					return "支付金额不对";
				o.put("status", "2");
				for (JSONObject car : sub(o))
					car.put("status", 2);
				return null;
			}
			return packagePaid(s, orderSn, "100", "200");
		}
		if (type == 3 || type == 4) {
			List<JSONObject> cars = new ArrayList<JSONObject>();
			int total = 0;
			for (JSONObject o : s.store("orders"))
				for (JSONObject car : sub(o))
					if (car.optString("order_code_rent").equals(orderSn) && car.optInt("status") == 4) {
						cars.add(car);
						total += car.optInt("total_price");
					}
			if (cars.isEmpty())
				return "租金支付单不存在";
			if (money != total)
				return "支付金额不对";
			for (JSONObject car : cars)
				car.put("status", 5);
			return null;
		}
		if (type == 5)
			return packagePaid(s, orderSn, "200", "300");
		if (type == 6)
			return s.find("package_orders", "order_code", orderSn) == null ? "订单不存在" : null;
		return "不支持的支付类型";
	}

	// 套餐订单付了钱：状态 from → to
	static String packagePaid(StubServer s, String orderCode, String from, String to) throws Exception {
		JSONObject p = s.find("package_orders", "order_code", orderCode);
		if (p == null)
			return "订单不存在";
		if (!p.optString("status").equals(from))
			return "订单状态不对";
		p.put("status", to);
		if (to.equals("300"))
			p.put("unpaid_price", "0");
		return null;
	}

	// 车的第一张图片
	static String pic(JSONObject car) {
		JSONArray pics = car.optJSONArray("pic");
		return pics == null || pics.length() == 0 ? "" : pics.optJSONObject(0).optString("img_url");
	}
}
