/*
 * Registers handlers on a StubServer for wedding-car packages, package orders, free combinations,
 * community posts, knowledge articles and a car map. Each handler reads and writes the server's
 * in-memory stores (packages, package_orders, combination_picks, posts and others) and replies
 * with JSON built by StubServer.obj. Package and combination orders share the package_orders store
 * through newOrder, which gives each new order an id one higher than the largest id already
 * present. Sign-in is checked in two ways. Some handlers only look the uid up in the members
 * store. The others also compare access_token with the literal "token" followed by the uid, so
 * this code says nothing about how a real server authenticates users.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Packages, combinations and the community. */
public class MarryStub {

	// 朋友圈每页条数
	static final int POST_PAGE = 10;

	// 套餐每页条数
	static final int PACKAGE_PAGE = 10;

	public static void register(final StubServer s) {
		packages(s);
		packageOrders(s);
		combinations(s);
		community(s);
		knowledge(s);
		carMap(s);
	}

	// ---- 地图找车 ----

	private static void carMap(final StubServer s) {
		// 本城市标了位置（Car/setLocation 的 latitude、longitude）的车，离给的位置近的在前；车的字段同收藏列表
		s.v3("car/map", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				final String city = r.param("city") == null ? "" : r.param("city");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject car : s.store("cars"))
					if (car.has("latitude") && car.has("longitude") && (city.isEmpty()
							|| city.equals(car.optString("city")) || car.optString("address").startsWith(city)))
						list.add(car);
				final double lat = parse(r.param("latitude")), lng = parse(r.param("longitude"));
				if (!Double.isNaN(lat) && !Double.isNaN(lng))
					Collections.sort(list, new Comparator<JSONObject>() {
						public int compare(JSONObject a, JSONObject b) {
							return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
						}
					});
				JSONArray cars = new JSONArray();
				for (JSONObject car : list)
					cars.put(HomeStub.favoriteCar(s, car));
				return StubServer.obj("status", "yes", "message", "ok", "cars", cars).toString();
			}
		});
	}

	static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static double distance(JSONObject car, double lat, double lng) {
		double dy = car.optDouble("latitude") - lat, dx = car.optDouble("longitude") - lng;
		return dx * dx + dy * dy;
	}

	// ---- 婚车套餐 ----

	private static void packages(final StubServer s) {
		// 婚车菜单、套餐列表的广告位（banners 里 product 为 package 的，position 分 home、list）
		s.v3("package/homeFocus", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				return StubServer.obj("code", 200, "message", "ok", "data", focus(s, "home")).toString();
			}
		});
		s.v3("package/PackageListFocus", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				return StubServer.obj("code", 200, "message", "ok", "data", focus(s, "list")).toString();
			}
		});
		// 套餐列表：按城市、价格区间（"1000-2000"）筛选，low/high 按优惠价排序，分页
		s.v3("package/getlist", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String city = r.param("city") == null ? "" : r.param("city");
				String price = r.param("price") == null ? "" : r.param("price");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject p : s.store("packages")) {
					if (!city.isEmpty() && !city.equals(p.optString("city")))
						continue;
					if (price.contains("-")) {
						String[] range = price.split("-");
						int sale = p.optInt("sale_price");
						if (sale < Integer.parseInt(range[0]) || sale > Integer.parseInt(range[1]))
							continue;
					}
					list.add(p);
				}
				final int order = "low".equals(r.param("sort")) ? 1 : "high".equals(r.param("sort")) ? -1 : 0;
				if (order != 0)
					Collections.sort(list, new Comparator<JSONObject>() {
						public int compare(JSONObject a, JSONObject b) {
							return order * (a.optInt("sale_price") - b.optInt("sale_price"));
						}
					});
				JSONArray data = new JSONArray();
				int from = (Math.max(r.intParam("page"), 1) - 1) * PACKAGE_PAGE;
				for (int i = from; i < list.size() && i < from + PACKAGE_PAGE; i++)
					data.put(list.get(i));
				return StubServer.obj("code", 200, "message", "ok", "data", data).toString();
			}
		});
	}

	// ---- 套餐订单 ----

	private static void packageOrders(final StubServer s) {
		// 套餐详情："0" 头车、"1" 跟车，价格、时长、公里
		s.v3("package/getInfoById", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject p = s.find("packages", "id", r.param("id"));
				if (p == null)
					return StubServer.obj("code", 404, "message", "套餐不存在").toString();
				return StubServer.obj("code", 200, "message", "ok", "data", StubServer.obj(
						"0", StubServer.obj("img", p.optString("img_hea"), "name", p.optString("hea_car"),
								"color", p.optString("hea_color"), "number", p.optString("hea_count")),
						"1", StubServer.obj("img", p.optString("img_foo"), "name", p.optString("foo_car"),
								"color", p.optString("foo_color"), "number", p.optString("foo_count")),
						"price", p.optString("sale_price"), "hour", p.optInt("hour"), "km", p.optInt("km"))).toString();
			}
		});
		// 预订套餐：记下一张未付订金的订单
		s.v3("PackageOrder/addOrder", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (!signedIn(s, r))
					return StubServer.obj("code", 401, "message", "请先登录").toString();
				JSONObject p = s.find("packages", "id", r.param("package_id"));
				if (p == null)
					return StubServer.obj("code", 404, "message", "套餐不存在").toString();
				if (r.param("use_date") == null || r.param("use_date").isEmpty())
					return StubServer.obj("code", 400, "message", "请选择接亲日期").toString();
				JSONObject o = newOrder(s, r, p.optInt("sale_price"), p.optInt("hea_count") + p.optInt("foo_count"));
				o.put("package_id", p.optString("id"));
				o.put("hea_car", p.optString("hea_car")).put("hea_color", p.optString("hea_color"))
						.put("hea_number", p.optString("hea_count")).put("foo_car", p.optString("foo_car"))
						.put("foo_color", p.optString("foo_color")).put("foo_number", p.optString("foo_count"));
				s.add("package_orders", o);
				return StubServer.obj("code", 200, "message", "预订成功", "data", o).toString();
			}
		});
		// 订单详情
		s.v3("PackageOrder/getOrderInfoById", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject o = s.find("package_orders", "id", r.param("id"));
				if (o == null)
					return StubServer.obj("code", 404, "message", "订单不存在").toString();
				return StubServer.obj("code", 200, "message", "ok", "data", o).toString();
			}
		});
		// 补差价：记在自己的订单上，随后去支付
		s.v3("packageOrder/setSupplementPrice", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (!signedIn(s, r))
					return StubServer.obj("code", 401, "message", "请先登录").toString();
				JSONObject o = s.find("package_orders", "order_code", r.param("order_code"));
				if (o == null || !o.optString("uid").equals(r.param("uid")))
					return StubServer.obj("code", 404, "message", "订单不存在").toString();
				if (r.intParam("price") <= 0)
					return StubServer.obj("code", 400, "message", "请输入补差价金额").toString();
				o.put("supplement_price", r.intParam("price"));
				return StubServer.obj("code", 200, "message", "ok").toString();
			}
		});
		// 一键订车：记下需求，客服回电
		s.v3("PackageOrder/quickOrder", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String mobile = r.param("mobile") == null ? "" : r.param("mobile");
				if (!mobile.matches("1\\d{10}"))
					return StubServer.obj("code", 400, "message", "手机号码不正确").toString();
				JSONObject q = new JSONObject();
				for (String k : new String[] { "city", "contacts", "mobile", "use_date", "color", "number", "budget", "remark" })
					q.put(k, r.param(k) == null ? "" : r.param(k));
				q.put("create_time", now());
				s.add("quick_orders", q);
				return StubServer.obj("code", 200, "message", "提交成功").toString();
			}
		});
	}

	// ---- 自由组合 ----

	// 价格筛选的档位
	static final String[] PRICES = { "500以下", "500-1000", "1000-2000", "2000以上" };

	private static void combinations(final StubServer s) {
		// 本城市可选的头车（car_type 1）或跟车（2），按价格档、颜色、品牌筛选，分页；附筛选项
		s.v3("combination/headerCarInfo", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String province = r.param("province") == null ? "" : r.param("province");
				List<JSONObject> offers = new ArrayList<JSONObject>();
				for (JSONObject c : s.store("combinations"))
					if (c.optString("car_type").equals(r.param("car_type"))
							&& (province.isEmpty() || province.equals(c.optString("province"))))
						offers.add(c);
				JSONArray brand = new JSONArray(), color = new JSONArray();
				List<String> brands = new ArrayList<String>(), colors = new ArrayList<String>();
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject c : offers) {
					if (!brands.contains(c.optString("brand_name"))) {
						brands.add(c.optString("brand_name"));
						brand.put(StubServer.obj("brand_name", c.optString("brand_name")));
					}
					if (!colors.contains(c.optString("color"))) {
						colors.add(c.optString("color"));
						color.put(StubServer.obj("color", c.optString("color")));
					}
					if (matches(r.param("brand_name"), c.optString("brand_name")) && matches(r.param("color"), c.optString("color"))
							&& inPrice(r.param("price"), c.optInt("total_price")))
						list.add(c);
				}
				int size = r.intParam("pagesize") > 0 ? r.intParam("pagesize") : 20;
				JSONArray name = new JSONArray();
				int from = (Math.max(r.intParam("page"), 1) - 1) * size;
				for (int i = from; i < list.size() && i < from + size; i++)
					name.put(list.get(i));
				return StubServer.obj("code", 200, "message", "ok", "data", StubServer.obj("data", StubServer.obj(
						"price", new JSONArray(java.util.Arrays.asList(PRICES)), "brand", brand, "color", color,
						"name", name))).toString();
			}
		});
		// 选一辆头车或跟车放进自己的组合（同一种只留最后选的）
		s.v3("combination/add_details", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (s.find("members", "memberid", r.param("uid")) == null)
					return StubServer.obj("code", 401, "message", "请先登录").toString();
				JSONObject c = s.find("combinations", "id", r.param("combination_id"));
				if (c == null || !c.optString("car_type").equals(r.param("car_type")))
					return StubServer.obj("code", 404, "message", "车辆不存在").toString();
				for (JSONObject pick : s.store("combination_picks"))
					if (pick.optString("memberid").equals(r.param("uid")) && pick.optString("car_type").equals(r.param("car_type")))
						s.remove("combination_picks", "id", pick.optString("id"));
				s.add("combination_picks", StubServer.obj("memberid", r.param("uid"), "car_type", r.param("car_type"),
						"combination_id", c.optString("id")));
				return StubServer.obj("code", 200, "message", "已加入组合").toString();
			}
		});
		// 自己的组合和总价（跟车按一辆算）
		s.v3("combination/getdetails", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray data = new JSONArray();
				int price = 0;
				for (JSONObject c : picks(s, r.param("uid"))) {
					data.put(StubServer.obj("id", c.optString("id"), "province", c.optString("province"),
							"brand_id", c.optString("brand_id"), "series_id", c.optString("series_id"),
							"car_type", c.optString("car_type"), "color", c.optString("color"),
							"total_price", c.optInt("total_price"), "car_genre", c.optString("car_genre"), "img", c.optString("img")));
					price += c.optInt("total_price");
				}
				return StubServer.obj("code", 200, "message", "ok", "data", StubServer.obj("data", data, "price", price)).toString();
			}
		});
		// 从组合里去掉头车或跟车
		s.v3("combination/clean_car", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				for (JSONObject pick : s.store("combination_picks"))
					if (pick.optString("memberid").equals(r.param("uid")) && pick.optString("car_type").equals(r.param("car_type"))
							&& pick.optString("combination_id").equals(r.param("combination_id"))) {
						s.remove("combination_picks", "id", pick.optString("id"));
						return StubServer.obj("code", 200, "message", "已移除").toString();
					}
				return StubServer.obj("code", 404, "message", "组合里没有这辆车").toString();
			}
		});
		// 组合下单：头车 × 数量 + 跟车 × 数量，记成一张未付订金的订单，组合清空
		s.v3("CombinationOrder/addOrder", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (s.find("members", "memberid", r.param("uid")) == null)
					return StubServer.obj("code", 401, "message", "请先登录").toString();
				if (r.param("use_date") == null || r.param("use_date").isEmpty())
					return StubServer.obj("code", 400, "message", "请选择日期").toString();
				JSONObject hea = s.find("combinations", "id", r.param("hea_car_id"));
				JSONObject foo = s.find("combinations", "id", r.param("foo_car_id"));
				if (hea == null && foo == null)
					return StubServer.obj("code", 400, "message", "请先选择车辆").toString();
				int heaCount = hea == null ? 0 : Math.max(r.intParam("hea_car_count"), 1);
				int fooCount = foo == null ? 0 : Math.max(r.intParam("foo_car_count"), 1);
				int price = (hea == null ? 0 : hea.optInt("total_price") * heaCount)
						+ (foo == null ? 0 : foo.optInt("total_price") * fooCount);
				JSONObject o = newOrder(s, r, price, heaCount + fooCount);
				o.put("hea_car", hea == null ? "" : hea.optString("brand_name") + hea.optString("series_name"))
						.put("hea_color", r.param("hea_car_color") == null ? "" : r.param("hea_car_color"))
						.put("hea_number", "" + heaCount)
						.put("foo_car", foo == null ? "" : foo.optString("brand_name") + foo.optString("series_name"))
						.put("foo_color", r.param("foo_car_color") == null ? "" : r.param("foo_car_color"))
						.put("foo_number", "" + fooCount);
				s.add("package_orders", o);
				s.remove("combination_picks", "memberid", r.param("uid"));
				return StubServer.obj("code", 200, "message", "下单成功", "data", o).toString();
			}
		});
	}

	static List<JSONObject> picks(StubServer s, String uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject pick : s.store("combination_picks"))
			if (pick.optString("memberid").equals(uid)) {
				JSONObject c = s.find("combinations", "id", pick.optString("combination_id"));
				if (c != null)
					list.add(c);
			}
		return list;
	}

	static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	// "500以下"、"500-1000"、"2000以上"
	static boolean inPrice(String label, int price) {
		if (label == null || label.isEmpty())
			return true;
		if (label.endsWith("以下"))
			return price < Integer.parseInt(label.substring(0, label.length() - 2));
		if (label.endsWith("以上"))
			return price >= Integer.parseInt(label.substring(0, label.length() - 2));
		String[] range = label.split("-");
		return price >= Integer.parseInt(range[0]) && price < Integer.parseInt(range[1]);
	}

	static boolean signedIn(StubServer s, StubServer.Request r) {
		return s.find("members", "memberid", r.param("uid")) != null
				&& ("token" + r.param("uid")).equals(r.param("access_token"));
	}

	// 套餐、组合共用的订单（package_orders，状态 100 待付订金），订金按每台车 100 元
	static JSONObject newOrder(StubServer s, StubServer.Request r, int price, int cars) throws Exception {
		int id = 0;
		for (JSONObject o : s.store("package_orders"))
			id = Math.max(id, o.optInt("id"));
		id++;
		return StubServer.obj("id", id, "uid", r.param("uid"), "order_code", "TC"
				+ new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id),
				"order_create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
				"use_date", r.param("use_date"), "city", r.param("city") == null ? "" : r.param("city"),
				"type", r.param("hour") + "小时" + r.param("km") + "公里", "price", price, "total_price", price,
				"deposit_price", "0", "unpaid_price", "" + price, "car_count", "" + cars, "status", "100",
				"gather_time", "", "gather_address", "", "contract_address", "", "is_edit", "Y",
				"routh", StubServer.obj("way_points", "", "approach_point", "", "car_end", "", "about_km", "",
						"emergency_name", "", "emergency_mobile", "", "info_remarks", ""));
	}

	static JSONArray focus(StubServer s, String position) {
		JSONArray data = new JSONArray();
		for (JSONObject b : s.store("banners"))
			if ("package".equals(b.optString("product")) && position.equals(b.optString("position")))
				data.put(StubServer.obj("title", b.optString("title"), "url", b.optString("url"), "pic", b.optString("pic")));
		return data;
	}

	// ---- 婚嫁知识 ----

	private static void knowledge(final StubServer s) {
		// 本城市和全国（city 为空）的文章，新的在前，每页 10 条
		s.api("App.Knowledge.getList", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String city = r.param("city") == null ? "" : r.param("city");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject k : s.store("knowledge"))
					if (city.isEmpty() || k.optString("city").isEmpty() || k.optString("city").equals(city))
						list.add(0, k);
				JSONArray data = new JSONArray();
				int from = (Math.max(r.intParam("page"), 1) - 1) * POST_PAGE;
				for (int i = from; i < list.size() && i < from + POST_PAGE; i++)
					data.put(list.get(i));
				return StubServer.obj("code", 200, "message", "ok",
						"data", StubServer.obj("total", list.size(), "data", data)).toString();
			}
		});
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
		// 发布：文字和图片 img1…imgN（multipart），图片原样存下并在返回的地址上提供
		s.v3("Community/RowErAdd", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject m = s.find("members", "memberid", r.param("uid"));
				if (m == null || !("token" + r.param("uid")).equals(r.param("access_token")))
					return StubServer.obj("code", 401, "message", "请先登录").toString();
				if (r.param("content") == null || r.param("content").trim().isEmpty())
					return StubServer.obj("code", 400, "message", "请填写内容").toString();
				JSONObject post = s.add("posts", StubServer.obj("theme_uid", r.param("uid"),
						"written_name", m.optString("realname"), "avatar", m.optString("avatar"),
						"written_content", r.param("content"), "create_time", now(), "theme_reply", new JSONArray()));
				JSONArray img = new JSONArray();
				for (int i = 1; r.files.containsKey("img" + i); i++) {
					String path = "/upload/community/" + post.optInt("id") + "_" + i;
					s.serve(path + ".jpg", r.files.get("img" + i));
					s.serve(path + "_thumb.jpg", r.files.get("img" + i));
					img.put(StubServer.obj("id", post.optInt("id") * 100 + i, "community_id", post.optInt("id"),
							"img_url", "http://" + r.host + path + ".jpg", "thumb_img", "http://" + r.host + path + "_thumb.jpg"));
				}
				post.put("img", img);
				return StubServer.obj("code", 200, "message", "发布成功").toString();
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
							"avatar", avatar(s, x.optString("respondents_uid")), "reply_content", x.optString("reply_content"),
							"create_time", x.optString("create_time")));
			}
		}
		Collections.reverse(list);
		return new JSONArray(list);
	}

	static String avatar(StubServer s, String memberid) {
		JSONObject m = s.find("members", "memberid", memberid);
		return m == null ? "" : m.optString("avatar");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
