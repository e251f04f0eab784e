package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/** Car teams and the team captain. */
public class TeamStub {

	// 车队的标准套餐：小时、公里
	private static final String TEAM_HOUR = "5";
	private static final String TEAM_KM = "50";
	// 车队保证金（元）
	private static final int TEAM_MARGIN = 5000;
	// 上传图片的地址
	private static final String UPLOAD = "http://upload.weddingcar.example";

	// 第几个上传的文件，文件名不重复
	private static int uploads = 0;

	/** new-API answer {"code":200,"message":...,"data":...} */
	static String ok(String message, Object data) {
		return StubServer.obj("code", 200, "message", message, "data", data).toString();
	}

	/** new-API refusal {"code":400,"message":...} */
	static String refuse(String message) {
		return StubServer.obj("code", 400, "message", message).toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	// 存下上传的图片，返回它的地址
	private static String keep(StubServer s, StubServer.Request r, String dir) {
		String path = "/upload/" + dir + "/" + (++uploads) + ".jpg";
		s.serve(path, r.files.get("pic"));
		return UPLOAD + path;
	}

	// 车队列表和详情里的一项
	private static JSONObject thumb(JSONObject team) {
		JSONArray img = team.optJSONArray("img");
		for (int i = 0; img != null && i < img.length(); i++)
			if (img.optJSONObject(i).optInt("type") == 1)
				return img.optJSONObject(i);
		return null;
	}

	public static void register(final StubServer s) {
		// 队长认证资料：没有提交过是 400
		s.api("app.carTeam.getPassport", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = s.find("captains", "uid", r.intParam("uid"));
				if (c == null)
					return refuse("未提交队长认证");
				return ok("ok", c);
			}
		});
		// 提交（或重新提交）队长认证：待审核，会员的 is_captain 变成 100
		s.api("App.carTeam.addPassport", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				int uid = r.intParam("uid");
				JSONObject m = s.find("members", "memberid", uid);
				if (m == null)
					return refuse("请先登录");
				if (r.param("team_name") == null || r.param("team_name").isEmpty())
					return refuse("请填写车队名称");
				JSONObject c = StubServer.obj("uid", uid, "mobile", m.optString("mobile"), "status", 100);
				String[] fields = { "team_name", "province", "city", "county", "name", "id_card", "qq", "wechat",
						"experience", "nature", "address", "emergency_name", "emergency_mobile" };
				for (String f : fields)
					c.put(f, r.param(f) == null ? "" : r.param(f));
				if (s.update("captains", "uid", uid, c) == null) {
					c.put("person_pic", "");
					c.put("id_card_pic", "");
					s.add("captains", c);
				}
				s.update("members", "memberid", uid, StubServer.obj("is_captain", 100));
				return ok("提交成功，请等待审核", StubServer.obj("id", s.find("captains", "uid", uid).optInt("id")));
			}
		});
		// 队长的身份证、本人照片
		s.api("app.carTeam.uploadAuthPic", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String type = r.param("type");
				if (!"id_card_pic".equals(type) && !"person_pic".equals(type))
					return refuse("图片类型不对");
				if (r.files.get("pic") == null)
					return refuse("请选择图片");
				if (s.find("captains", "uid", r.intParam("uid")) == null)
					return refuse("请先提交队长认证");
				String url = keep(s, r, "passport");
				s.update("captains", "uid", r.intParam("uid"), StubServer.obj(type, url));
				return ok("上传成功", StubServer.obj("img_url", url));
			}
		});
		// 我的车队
		s.api("App.carTeam.getProfileList", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray list = new JSONArray();
				for (JSONObject t : s.store("teams")) {
					if (t.optInt("uid") != r.intParam("uid"))
						continue;
					JSONObject pic = thumb(t);
					list.put(StubServer.obj("id", t.optInt("id"), "brand_name", t.optString("brand_name"), "series_name",
							t.optString("series_name"), "car_count", t.optString("car_count"), "color", t.optString("color"),
							"model", t.optString("model"), "price", t.optString("price"), "status", t.optInt("status"),
							"thumb_img", pic == null ? "" : pic.optString("img_url")));
				}
				return ok("ok", list);
			}
		});
		// 添加车队前的资料：可选颜色、队长所在城市、套餐、队长认证 id
		s.api("App.carTeam.retInfo", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = s.find("captains", "uid", r.intParam("uid"));
				JSONObject m = s.find("members", "memberid", r.intParam("uid"));
				if (c == null || m == null || m.optInt("is_captain") != 200)
					return refuse("队长认证通过后才能添加车队");
				JSONArray colors = new JSONArray();
				for (JSONObject o : s.store("colors"))
					colors.put(o.optString("name"));
				return ok("ok", StubServer.obj("color", colors, "city", c.optString("city"), "hour", TEAM_HOUR, "km",
						TEAM_KM, "passport_id", c.optInt("id")));
			}
		});
		// 添加车队（审核中），带 id 是修改审核中的车队
		s.api("App.carTeam.addProfile", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				int uid = r.intParam("uid");
				JSONObject c = s.find("captains", "uid", uid);
				if (c == null || c.optInt("id") != r.intParam("passport_id"))
					return refuse("队长认证通过后才能添加车队");
				JSONObject brand = s.find("brands", "id", r.intParam("brand_id"));
				JSONObject series = s.find("series", "id", r.intParam("series_id"));
				JSONObject t = StubServer.obj("city", r.param("city"), "car_count", r.param("car_count"), "model",
						r.param("model"), "color", r.param("color"), "hour", r.param("hour"), "km", r.param("km"), "remark",
						r.param("remark"), "price", r.param("price"));
				if (brand != null && series != null && series.optInt("bid") == brand.optInt("id")) {
					t.put("brand_id", brand.optInt("id")).put("brand_name", brand.optString("name"));
					t.put("series_id", series.optInt("id")).put("series_name", series.optString("name"));
				}
				if (!t.has("brand_id"))
					return refuse("请选择品牌车型");
				if (r.param("id") != null) {
					JSONObject old = s.find("teams", "id", r.intParam("id"));
					if (old == null || old.optInt("uid") != uid || old.optInt("status") != 100)
						return refuse("只能修改审核中的车队");
					s.update("teams", "id", old.optInt("id"), t);
					return ok("修改成功", StubServer.obj("profile_id", old.optInt("id")));
				}
				t.put("uid", uid).put("passport_id", c.optInt("id")).put("status", 100).put("img", new JSONArray());
				s.add("teams", t);
				return ok("添加成功", StubServer.obj("profile_id", t.optInt("id")));
			}
		});
		// 车队详情
		s.api("App.carTeam.getProfileInfo", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject t = s.find("teams", "id", r.intParam("profile_id"));
				if (t == null || t.optInt("uid") != r.intParam("uid"))
					return refuse("没有这个车队");
				return ok("ok", t);
			}
		});
		// 车队照片：1 车前，2 左侧，3 右侧，4 成员
		s.api("app.carTeam.uploadCarteamPic", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject t = s.find("teams", "id", r.intParam("profile_id"));
				int type = r.intParam("type");
				if (t == null)
					return refuse("没有这个车队");
				if (type < 1 || type > 4)
					return refuse("图片类型不对");
				if (r.files.get("pic") == null)
					return refuse("请选择图片");
				String url = keep(s, r, "carteam");
				JSONArray img = new JSONArray();
				JSONArray old = t.optJSONArray("img");
				for (int i = 0; old != null && i < old.length(); i++)
					if (old.optJSONObject(i).optInt("type") != type)
						img.put(old.optJSONObject(i));
				img.put(StubServer.obj("img_url", url, "type", type));
				s.update("teams", "id", t.optInt("id"), StubServer.obj("img", img));
				return ok("上传成功", StubServer.obj("img_url", url));
			}
		});
		// 车队保证金（没付的订单不列）
		s.api("app.carTeam.getMarginList", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray list = new JSONArray();
				for (JSONObject m : s.store("margins"))
					if (m.optInt("uid") == r.intParam("uid") && !"0".equals(m.optString("status")))
						list.put(m);
				return ok("ok", list);
			}
		});
		// 申请解冻保证金：100 已缴纳 → 200 解冻申请中
		s.api("app.carTeam.thawmargin", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject m = s.find("margins", "id", r.intParam("id"));
				if (m == null || m.optInt("uid") != r.intParam("uid"))
					return refuse("没有这笔保证金");
				if (!"100".equals(m.optString("status")))
					return refuse("这笔保证金已申请解冻");
				s.update("margins", "id", m.optInt("id"), StubServer.obj("status", "200", "update_time", now()));
				return ok("解冻申请已提交，审核通过后退回您的账户", "");
			}
		});
		// 车队保证金的支付订单（status 0 未支付）
		s.api("app.carTeam.makeordercode", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject c = s.find("captains", "uid", r.intParam("uid"));
				if (c == null)
					return refuse("请先认证车队队长");
				String code = "CT" + System.currentTimeMillis();
				s.add("margins", StubServer.obj("uid", r.intParam("uid"), "city", c.optString("city"), "price",
						String.valueOf(TEAM_MARGIN), "create_time", now(), "update_time", now(), "status", "0",
						"order_code", code));
				return ok("ok", StubServer.obj("order_code", code));
			}
		});
	}
}
