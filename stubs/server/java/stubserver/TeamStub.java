package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/** Car teams and the team captain (yeel-cars.md J18-J23, my.md J23). */
public class TeamStub {

	// 车队的标准套餐：颜色、小时、公里
	private static final String[] TEAM_COLORS = { "黑色", "白色", "银色", "红色" };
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
	}
}
