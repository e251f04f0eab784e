package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/** Start, core and the "my" area: sign-in, registration, profile, account, records. */
public class MyStub {

	private static final Random random = new Random();

	public static void register(final StubServer s) {
		// 登录：核对手机号和密码
		s.v3("Member/login", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject m = s.find("members", "mobile", r.param("mobile"));
				if (m == null || r.param("passwd") == null || !r.param("passwd").equals(m.optString("passwd")))
					return StubServer.no("手机号或密码错误");
				return StubServer.obj("status", "yes", "message", "登录成功",
						"memberid", m.optInt("memberid"), "gender", m.optString("gender"), "mobile", m.optString("mobile"),
						"realname", m.optString("realname"), "avatar", m.optString("avatar"),
						"access_token", "token" + m.optInt("memberid"), "car_status", m.optInt("car_status")).toString();
			}
		});
		// 推送设备号
		s.v3("Car/getDevice", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				s.remove("devices", "memberid", r.param("memberid"));
				s.add("devices", StubServer.obj("memberid", r.param("memberid"), "device", r.param("device"),
						"app_version", r.param("app_version")));
				return StubServer.yes("ok");
			}
		});
		// 短信验证码：随机 6 位，存起来，只打印到日志
		s.v3("Utils/sendSms", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String mobile = r.param("mobile");
				boolean known = s.find("members", "mobile", mobile) != null;
				if ("getpasswd".equals(r.param("type")) && !known)
					return StubServer.no("该手机号还没有注册");
				if (!"getpasswd".equals(r.param("type")) && known)
					return StubServer.no("该手机号已注册");
				String code = String.valueOf(100000 + random.nextInt(900000));
				s.remove("sms", "mobile", mobile);
				s.add("sms", StubServer.obj("mobile", mobile, "code", code, "type", r.param("type")));
				System.err.println("[stub] SMS to " + mobile + ": " + code);
				return StubServer.yes("验证码已发送");
			}
		});
		// 核对验证码
		s.v3("Member/checkCode", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (!codeOk(s, r.param("mobile"), r.param("code")))
					return StubServer.no("验证码错误");
				return StubServer.yes("验证成功");
			}
		});
		// 注册：存新会员
		s.v3("Member/register", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (s.find("members", "mobile", r.param("mobile")) != null)
					return StubServer.no("该手机号已注册");
				int memberid = 0;
				for (JSONObject m : s.store("members"))
					memberid = Math.max(memberid, m.optInt("memberid"));
				memberid++;
				s.add("members", StubServer.obj("memberid", memberid, "mobile", r.param("mobile"), "passwd", r.param("passwd"),
						"realname", r.param("realname"), "gender", r.param("gender"), "avatar", "", "car_status", 0,
						"is_owner", 0, "is_captain", 0));
				return StubServer.obj("status", "yes", "message", "注册成功", "memberid", memberid).toString();
			}
		});
		// 找回密码（手机号和验证码）；type=updatemobile 时把 uid 的手机号换成 mobile，密码一起设
		s.v3("Member/getPasswd", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String mobile = r.param("mobile");
				if (!codeOk(s, mobile, r.param("code")))
					return StubServer.no("验证码错误");
				String passwd = r.param("newPasswd");
				if (passwd == null || passwd.length() < 6)
					return StubServer.no("密码至少6位");
				if ("updatemobile".equals(r.param("type"))) {
					JSONObject other = s.find("members", "mobile", mobile);
					if (other != null && !other.optString("memberid").equals(r.param("uid")))
						return StubServer.no("该手机号已注册");
					if (s.update("members", "memberid", r.param("uid"), StubServer.obj("mobile", mobile, "passwd", passwd)) == null)
						return StubServer.no("用户不存在");
					s.remove("sms", "mobile", mobile);
					return StubServer.yes("手机号修改成功");
				}
				if (s.update("members", "mobile", mobile, StubServer.obj("passwd", passwd)) == null)
					return StubServer.no("该手机号还没有注册");
				s.remove("sms", "mobile", mobile);
				return StubServer.yes("密码修改成功");
			}
		});
		// 换手机号第一步：核对新号码的验证码
		s.v3("Member/getmobile", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (s.find("members", "memberid", r.param("uid")) == null)
					return StubServer.no("用户不存在");
				if (s.find("members", "mobile", r.param("mobile")) != null)
					return StubServer.no("该手机号已注册");
				if (!codeOk(s, r.param("mobile"), r.param("code")))
					return StubServer.no("验证码错误");
				return StubServer.yes("验证成功");
			}
		});
		// 车主、车队队长的认证状态 0/100/200
		s.api("App.Passport.getAuthStatus", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject m = s.find("members", "memberid", r.param("uid"));
				if (m == null)
					return StubServer.obj("code", 400, "message", "用户不存在").toString();
				return StubServer.obj("code", 200, "message", "ok", "data",
						StubServer.obj("is_owner", m.optInt("is_owner"), "is_captain", m.optInt("is_captain"))).toString();
			}
		});
		// 改姓名、性别
		s.v3("Member/info", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (signedIn(s, r) == null)
					return StubServer.no("请重新登录");
				if (r.param("realname") == null || r.param("realname").isEmpty())
					return StubServer.no("姓名不能为空");
				s.update("members", "memberid", r.param("memberid"),
						StubServer.obj("realname", r.param("realname"), "gender", r.param("gender")));
				return StubServer.yes("保存成功");
			}
		});
		// 上传头像（上传的主机）：存下图片，在回答的地址上提供
		s.path("/Member/avatar", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (signedIn(s, r) == null)
					return StubServer.no("请重新登录");
				byte[] img = r.files.get("avatar");
				if (img == null || img.length == 0)
					return StubServer.no("请选择图片");
				String name = "avatar_" + r.param("memberid") + "_" + System.currentTimeMillis() + ".jpg";
				s.serve("/files/" + name, img);
				String url = "http://upload.weddingcar.example/files/" + name;
				s.update("members", "memberid", r.param("memberid"), StubServer.obj("avatar", url));
				return StubServer.obj("status", "yes", "message", "上传成功", "memberid", r.param("memberid"), "avatar", url)
						.toString();
			}
		});
		// 我的账户：可用金额、冻结租金、冻结保证金
		s.v3("Account/index", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (signedIn(s, r) == null)
					return StubServer.no("请重新登录");
				return StubServer.obj("status", "yes", "account", account(s, r.param("memberid"))).toString();
			}
		});
		// 申请提现：不超过可用金额，一次只能有一笔在审核；提现的钱转到银行卡
		s.v3("Account/applyCash", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (signedIn(s, r) == null)
					return StubServer.no("请重新登录");
				JSONObject a = account(s, r.param("memberid"));
				int money = r.intParam("money");
				if (a.optInt("frozen_cash_status") == 1)
					return StubServer.no("您有一笔提现正在审核中");
				if (money <= 0)
					return StubServer.no("请输入提现金额");
				if (money > a.optInt("useful_money"))
					return StubServer.no("提现金额不能大于可提现金额");
				if (s.find("bankcards", "memberid", r.param("memberid")) == null)
					return StubServer.no("请先添加银行卡");
				s.update("accounts", "memberid", r.param("memberid"),
						StubServer.obj("useful_money", a.optInt("useful_money") - money, "frozen_cash_status", 1));
				s.add("paylog", StubServer.obj("memberid", r.param("memberid"), "title", "申请提现", "price", "-" + money,
						"order_code", "TX" + System.currentTimeMillis(), "create_time", now(), "type", "2"));
				return StubServer.yes("提现申请已提交");
			}
		});
		// 我的银行卡
		s.v3("Account/bankCard", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (signedIn(s, r) == null)
					return StubServer.no("请重新登录");
				JSONObject card = s.find("bankcards", "memberid", r.param("memberid"));
				if (card == null)
					return StubServer.no("还没有银行卡");
				return StubServer.obj("status", "yes", "card", card).toString();
			}
		});
		s.v3("Account/addBankCard", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String bad = badCard(s, r);
				if (bad != null)
					return StubServer.no(bad);
				if (s.find("bankcards", "memberid", r.param("memberid")) != null)
					return StubServer.no("已经添加过银行卡");
				s.add("bankcards", StubServer.obj("memberid", r.param("memberid"), "bank", r.param("bank"), "name",
						r.param("name"), "card_number", r.param("card_number")));
				return StubServer.yes("添加成功");
			}
		});
		s.v3("Account/editBankCard", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				String bad = badCard(s, r);
				if (bad != null)
					return StubServer.no(bad);
				if (s.update("bankcards", "memberid", r.param("memberid"), StubServer.obj("bank", r.param("bank"), "name",
						r.param("name"), "card_number", r.param("card_number"))) == null)
					return StubServer.no("还没有银行卡");
				return StubServer.yes("修改成功");
			}
		});
		// 交易记录：新的在前，每页 10 条
		s.v3("PayLog/index", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject o : s.store("paylog"))
					if (o.optString("memberid").equals(r.param("uid")))
						mine.add(0, o);
				return StubServer.obj("code", 200, "message", "ok", "data", new JSONArray(page(mine, r.intParam("page")))).toString();
			}
		});
		// 车主每辆车的保证金：status 1 可申请解冻，2 解冻申请中
		s.v3("account/getOwnerInfo", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONArray data = new JSONArray();
				for (JSONObject d : s.store("deposits")) {
					JSONObject car = s.find("cars", "id", d.optString("car_id"));
					if (!d.optString("memberid").equals(r.param("uid")) || car == null)
						continue;
					data.put(StubServer.obj("car_id", d.optString("car_id"), "brand_name",
							car.getJSONObject("brand").optString("name"), "series_name",
							car.getJSONObject("series").optString("name"), "number", car.optString("number"),
							"price", d.optString("price"), "status", d.optInt("status")));
				}
				return StubServer.obj("code", 200, "message", "ok", "data", data).toString();
			}
		});
		// 申请解冻一辆车的保证金
		s.v3("Account/applyDeposit", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				JSONObject deposit = null;
				for (JSONObject d : s.store("deposits"))
					if (d.optString("memberid").equals(r.param("memberid")) && d.optString("car_id").equals(r.param("car_id")))
						deposit = d;
				if (deposit == null)
					return StubServer.no("这辆车没有保证金");
				if (deposit.optInt("status") != 1)
					return StubServer.no("解冻申请中，请等待审核");
				s.update("deposits", "id", deposit.optInt("id"), StubServer.obj("status", 2));
				return StubServer.yes("解冻申请已提交");
			}
		});
		// 我的社区：全部主题，新的在前，每页 10 条；count 是与我相关的新回复
		s.v3("Community/getAllTheme", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				List<JSONObject> posts = s.store("posts");
				Collections.reverse(posts);
				JSONArray data = new JSONArray();
				for (JSONObject p : page(posts, r.intParam("page"))) {
					JSONObject q = new JSONObject(p.toString());
					q.put("comment_number", q.getJSONArray("theme_reply").length() + "");
					data.put(q);
				}
				return StubServer.obj("code", 200, "message", "ok", "count",
						MarryStub.messages(s, r.param("uid")).length() + "", "data", data).toString();
			}
		});
		// 意见反馈
		s.v3("Common/feedback", new StubServer.Handler() {
			public String handle(StubServer.Request r) throws Exception {
				if (r.param("content") == null || r.param("content").isEmpty())
					return StubServer.no("内容不能为空");
				s.add("feedback", StubServer.obj("memberid", r.param("memberid"), "content", r.param("content")));
				return StubServer.yes("反馈成功");
			}
		});
	}

	// memberid 和 access_token 对得上的会员，否则 null
	private static JSONObject signedIn(StubServer s, StubServer.Request r) {
		JSONObject m = s.find("members", "memberid", r.param("memberid"));
		if (m == null || !("token" + m.optInt("memberid")).equals(r.param("access_token")))
			return null;
		return m;
	}

	// 会员的账户，没有就是全 0
	private static JSONObject account(StubServer s, String memberid) {
		JSONObject a = s.find("accounts", "memberid", memberid);
		if (a == null)
			a = s.add("accounts", StubServer.obj("memberid", Integer.parseInt(memberid), "useful_money", 0, "frozen_rent", 0,
					"frozen_deposit", 0, "frozen_deposit_status", 0, "frozen_cash_status", 0));
		return a;
	}

	// 银行卡的表单不对时的提示，对就是 null
	private static String badCard(StubServer s, StubServer.Request r) {
		if (signedIn(s, r) == null)
			return "请重新登录";
		if (r.param("bank") == null || r.param("bank").isEmpty() || r.param("name") == null || r.param("name").isEmpty())
			return "请填写开户银行和持卡人";
		if (r.param("card_number") == null || !r.param("card_number").matches("\\d{12,19}"))
			return "银行卡号不正确";
		return null;
	}

	// 第 page 页（从 1 起），每页 10 条
	private static List<JSONObject> page(List<JSONObject> all, int page) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * 10);
		return all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	// 最近发给这个手机号的验证码是 code
	private static boolean codeOk(StubServer s, String mobile, String code) {
		JSONObject sms = s.find("sms", "mobile", mobile);
		return sms != null && sms.optString("code").equals(code);
	}
}
