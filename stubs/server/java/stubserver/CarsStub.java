package stubserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** The car owner's cars. */
public class CarsStub {

	// 车辆的顶层字段，其余都放在 car_info 里
	private static final String[] TOP = { "memberid", "pic", "price", "day_rent", "schedule", "description", "ident",
			"status" };
	// 车辆照片的四个位置，下标就是页面上的位置
	private static final String[] PIC_TYPES = { "正面", "前45度", "后45度", "后面" };
	// 认证资料
	private static final String[] IDENT_TYPES = { "驾驶证", "行驶证" };

	public static void register(final StubServer s) {
		// 我的车辆
		s.v3("My/car", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				int m = owner(r);
				if (m == 0)
					return StubServer.no("请先登录");
				JSONArray cars = new JSONArray();
				for (JSONObject c : s.store("cars"))
					if (c.optInt("memberid") == m)
						cars.put(answer(s, c));
				return StubServer.obj("status", "yes", "message", "", "count", cars.length(), "cars", cars).toString();
			}
		});
		// 一辆车的全部资料（没有 status，直接是车）
		s.v3("Car/identification", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = ownCar(s, r);
				if (c == null)
					return StubServer.no("车辆不存在");
				return answer(s, c).toString();
			}
		});
		// 添加车辆（没有 carid）或修改车辆资料
		s.v3("Car/setInfo", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				int m = owner(r);
				if (m == 0)
					return StubServer.no("请先登录");
				String number = r.param("number");
				if (number == null || number.length() != 7)
					return StubServer.no("车牌号格式不正确");
				JSONObject brand = s.find("brands", "id", r.intParam("brand[id]"));
				JSONObject series = s.find("series", "id", r.intParam("series[id]"));
				if (brand == null || series == null || series.optInt("bid") != brand.optInt("id"))
					return StubServer.no("请选择品牌与车系");
				JSONObject c;
				if (r.param("carid") != null) {
					c = ownCar(s, r);
					if (c == null)
						return StubServer.no("车辆不存在");
				} else {
					c = newCar(s, m);
				}
				plate(c, number);
				c.put("brand", StubServer.obj("id", brand.optInt("id"), "name", brand.optString("name")));
				c.put("series", StubServer.obj("id", series.optInt("id"), "name", series.optString("name")));
				c.put("name", brand.optString("name") + series.optString("name"));
				for (String k : new String[] { "color", "registered_year", "address", "city", "province" })
					c.put(k, r.param(k) == null ? "" : r.param(k));
				c.put("latitude", Double.parseDouble(r.param("latitude")));
				c.put("longitude", Double.parseDouble(r.param("longitude")));
				if (r.param("wechat") != null)
					c.put("wechat", r.param("wechat"));
				return StubServer.obj("status", "yes", "message", "提交成功", "carid", c.optInt("id")).toString();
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
		// 车身颜色
		s.v3("car/getColor", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray a = new JSONArray(s.store("colors"));
				return StubServer.obj("status", "yes", "counts", a.length(), "colors", a).toString();
			}
		});
		// 注册年份
		s.v3("car/getYear", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray a = new JSONArray(s.store("years"));
				return StubServer.obj("status", "yes", "counts", a.length(), "years", a).toString();
			}
		});
		// 车辆照片：正面、前45度、后45度、后面，同一类的新照片换掉旧的
		s.api("App.Cars.setPic", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				return upload(s, r, "pic", PIC_TYPES, "img_url");
			}
		});
		// 认证资料：驾驶证、行驶证
		s.api("App.Cars.setIdentification", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				return upload(s, r, "ident", IDENT_TYPES, "pic");
			}
		});
		// 车辆上下架：isblock 1 下架，0 上架
		s.v3("car/setInvalid", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = ownCar(s, r);
				if (c == null)
					return StubServer.no("车辆不存在");
				String isblock = r.param("isblock");
				if (!"0".equals(isblock) && !"1".equals(isblock))
					return StubServer.no("参数错误");
				c.put("isblock", isblock);
				return StubServer.yes("1".equals(isblock) ? "已下架" : "已上架");
			}
		});
		// 出租价：半天租金 rent，全天 day_rent
		s.v3("Car/setRent", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = ownCar(s, r);
				if (c == null)
					return StubServer.no("车辆不存在");
				if (r.intParam("rent") <= 0)
					return StubServer.no("租金不能小于0！");
				c.put("price", String.valueOf(r.intParam("rent"))).put("day_rent", r.intParam("day_rent"));
				return StubServer.yes("价格保存成功");
			}
		});
		// 车辆描述
		s.v3("Car/setDescription", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = ownCar(s, r);
				if (c == null)
					return StubServer.no("车辆不存在");
				if (r.param("description") == null || r.param("description").trim().isEmpty())
					return StubServer.no("描述不能为空");
				c.put("description", r.param("description"));
				return StubServer.yes("保存成功");
			}
		});
		// 车辆地点
		s.v3("Car/setLocation", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = ownCar(s, r);
				if (c == null)
					return StubServer.no("车辆不存在");
				c.put("latitude", Double.parseDouble(r.param("latitude")));
				c.put("longitude", Double.parseDouble(r.param("longitude")));
				for (String k : new String[] { "city", "province", "address", "town" })
					c.put(k, r.param(k) == null ? "" : r.param(k));
				return StubServer.yes("修改成功");
			}
		});
		// 不出租的日期：schedule[i][invalid_date]，整个换掉
		s.v3("Car/setSchedule", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = ownCar(s, r);
				if (c == null)
					return StubServer.no("车辆不存在");
				JSONArray schedule = new JSONArray();
				for (int i = 0; r.param("schedule[" + i + "][invalid_date]") != null; i++)
					schedule.put(StubServer.obj("invalid_date", r.param("schedule[" + i + "][invalid_date]"), "type",
							r.intParam("schedule[" + i + "][type]")));
				c.put("schedule", schedule);
				return StubServer.yes("保存日期成功");
			}
		});
		// 车的驾驶员（只带 carid）
		s.v3("Driver/lists", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray a = drivers(s, StubServer.obj("id", r.intParam("carid")));
				return StubServer.obj("status", "yes", "message", "", "drivers",
						StubServer.obj("counts", a.length(), "drivers", a)).toString();
			}
		});
		// 添加驾驶员：姓名、手机号，驾驶证照片可不传
		s.v3("Driver/add", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = ownCar(s, r);
				if (c == null)
					return StubServer.no("车辆不存在");
				String name = r.param("name"), mobile = r.param("mobile");
				if (name == null || !name.matches("[\\u4e00-\\u9fa5]{1,3}"))
					return StubServer.no("请输入驾驶员真实名字！");
				if (mobile == null || !mobile.matches("1[3-9]\\d{9}"))
					return StubServer.no("您输入的手机号码有误");
				for (int i = 0; i < drivers(s, c).length(); i++)
					if (mobile.equals(drivers(s, c).getJSONObject(i).optString("mobile")))
						return StubServer.no("该驾驶员已添加");
				byte[] license = r.files.get("license");
				s.add("drivers", StubServer.obj("carid", c.optInt("id"), "name", name, "mobile", mobile, "license",
						license == null || license.length == 0 ? "" : s.keep("driver" + c.optInt("id") + ".jpg", license), "isowner", 0));
				return StubServer.yes("添加成功");
			}
		});
		// 改订单的租金（车主自己车的订单）
		s.v3("pay/changeZu", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = ownCar(s, r);
				JSONObject order = c == null ? null : carOrder(s, c, r.param("order_sn"));
				if (order == null)
					return StubServer.no("订单不存在");
				if (r.intParam("car_money") <= 0)
					return StubServer.no("租金不能小于0！");
				order.put("car_money", r.intParam("car_money"));
				return StubServer.yes("租金修改成功");
			}
		});
		// 车主的消息，每页 10 条，新的在前
		s.v3("WebsitesInfo/index", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray a = new JSONArray();
				java.util.List<JSONObject> mine = new java.util.ArrayList<JSONObject>();
				for (JSONObject m : s.store("messages"))
					if (m.optInt("uid") == r.intParam("uid"))
						mine.add(0, m);
				int page = Math.max(1, r.intParam("page"));
				for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++)
					a.put(mine.get(i));
				return StubServer.obj("code", 200, "message", "", "data", a).toString();
			}
		});
		// 清空消息
		s.v3("WebsitesInfo/cleanInfo", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (r.intParam("uid") == 0)
					return StubServer.obj("code", 400, "message", "请先登录").toString();
				s.remove("messages", "uid", r.intParam("uid"));
				return StubServer.obj("code", 200, "message", "清空成功").toString();
			}
		});
		// 有没有消息（有就进消息页面）
		s.v3("WebsitesInfo/changeInfo", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				return s.find("messages", "uid", r.intParam("uid")) != null
						? StubServer.obj("code", 200, "message", "").toString()
						: StubServer.obj("code", 400, "message", "暂无消息").toString();
			}
		});
	}

	// 车的一张照片：存下文件，按类型放进 list（按 types 的次序），回答 data = 图片地址
	static String upload(StubServer s, StubServer.Request r, String list, String[] types, String urlKey)
			throws Exception {
		if (owner(r) == 0)
			return codeNo("请先登录");
		JSONObject c = ownCar(s, r);
		if (c == null)
			return codeNo("车辆不存在");
		int slot = -1;
		for (int i = 0; i < types.length; i++)
			if (types[i].equals(r.param("type")))
				slot = i;
		if (slot < 0)
			return codeNo("照片类型不对");
		byte[] pic = r.files.get("pic");
		if (pic == null || pic.length == 0)
			return codeNo("请选择照片");
		String url = s.keep("car" + c.optInt("id") + "-" + list + slot + ".jpg", pic);
		JSONArray old = c.getJSONArray(list), now = new JSONArray();
		for (int i = 0; i < types.length; i++) {
			if (i == slot) {
				now.put(StubServer.obj(urlKey, url, "type", types[i]));
				continue;
			}
			for (int j = 0; j < old.length(); j++)
				if (types[i].equals(old.getJSONObject(j).optString("type")))
					now.put(old.getJSONObject(j));
		}
		c.put(list, now);
		return StubServer.obj("code", 200, "message", "上传成功", "data", url).toString();
	}

	// 新接口的失败回答
	static String codeNo(String message) {
		return StubServer.obj("code", 400, "message", message, "data", "").toString();
	}

	/** 新车：审核中，没有照片、价格、描述、档期和认证 */
	public static JSONObject newCar(StubServer s, int memberid) {
		return s.add("cars", StubServer.obj("memberid", memberid, "status", "process", "price", "0", "day_rent", 0,
				"description", "", "schedule", new JSONArray(), "pic", new JSONArray(), "ident", new JSONArray(),
				"isblock", "0", "time", 4, "km", 50, "basic_time", 4, "basic_miles", 50, "skylight",
				StubServer.obj("id", "", "name", ""), "wechat", ""));
	}

	/** 车牌号，并拆成省、字母和后五位 */
	public static void plate(JSONObject c, String number) throws Exception {
		c.put("number", number).put("plate_1", number.substring(0, 1)).put("plate_2", number.substring(1, 2))
				.put("plate_3", number.substring(2));
	}

	// 登录的车主：access_token 要与 memberid 对上，否则 0
	static int owner(StubServer.Request r) {
		int m = r.intParam("memberid");
		return m != 0 && ("token" + m).equals(r.param("access_token")) ? m : 0;
	}

	// 车主自己的车，否则 null
	static JSONObject ownCar(StubServer s, StubServer.Request r) {
		int m = owner(r);
		JSONObject c = s.find("cars", "id", r.intParam("carid"));
		return m != 0 && c != null && c.optInt("memberid") == m ? c : null;
	}

	// 车辆的司机
	static JSONArray drivers(StubServer s, JSONObject car) {
		JSONArray a = new JSONArray();
		for (JSONObject d : s.store("drivers"))
			if (d.optInt("carid") == car.optInt("id"))
				a.put(d);
		return a;
	}

	// 这辆车的订单：租客预订的（orders 的 sub[]，order_sn、carid）或车主抢到的（team_orders，order_sn、car_id），没有是 null
	static JSONObject carOrder(StubServer s, JSONObject car, String orderSn) {
		for (JSONObject o : s.store("orders"))
			for (JSONObject sub : JourneyStub.sub(o))
				if (sub.optString("order_sn").equals(orderSn) && sub.optInt("carid") == car.optInt("id"))
					return sub;
		JSONObject t = s.find("team_orders", "order_sn", orderSn);
		return t != null && t.optInt("car_id") == car.optInt("id") ? t : null;
	}

	// 车辆的回答：car_info 加顶层的照片、价格、档期、描述、认证和各项完成情况
	static JSONObject answer(StubServer s, JSONObject c) throws Exception {
		JSONObject info = new JSONObject();
		for (Iterator<String> it = c.keys(); it.hasNext();) {
			String k = it.next();
			if (!isTop(k))
				info.put(k, c.get(k));
		}
		// 市场参考价（半天）：车系的
		JSONObject series = c.optJSONObject("series");
		series = series == null ? null : s.find("series", "id", series.optInt("id"));
		info.put("ref_price", series == null ? 0 : series.optInt("ref_price"));
		JSONObject a = StubServer.obj("car_info", info, "pic", c.getJSONArray("pic"), "price", c.optString("price"),
				"schedule", c.getJSONArray("schedule"), "description", c.optString("description"), "ident",
				c.getJSONArray("ident"), "error", "", "status", c.optString("status"));
		String rent = flag(!"0".equals(c.optString("price")));
		String img = flag(c.getJSONArray("pic").length() == PIC_TYPES.length);
		String description = flag(c.optString("description").length() > 0);
		String ident = flag(c.getJSONArray("ident").length() == IDENT_TYPES.length);
		a.put("info_status", StubServer.obj("rent", rent, "img", img, "description", description, "indentify", ident,
				"ident", ident));
		a.put("rent", rent).put("img", img).put("indentify", ident);
		return a;
	}

	private static boolean isTop(String k) {
		for (String t : TOP)
			if (t.equals(k))
				return true;
		return false;
	}

	private static String flag(boolean done) {
		return done ? "1" : "0";
	}
}
