// Stand-in for the app's servers (not the product's server): the account paths (log in, register, passwords).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Login, the doctor list, registration with SMS codes (new and old screens), password recovery and change. */
public class AccountApi implements Api {

	public void register(final StandIn s) {
		final Store store = s.store;

		// WellcomeActivity (api.example) and LoginActivity (miot.example)
		s.path("/p/user/thy_login", r -> {
			Store.User u = store.user(r.param("telephone_number"));
			if (u == null) {
				return StandIn.fail("该手机号尚未注册");
			}
			if (!u.password.equals(r.param("password"))) {
				return StandIn.fail("密码错误");
			}
			return StandIn.ok(loginData(u), "登录成功");
		});

		s.path("/p/user/getDoctorList", r -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			for (String title : new String[] { "chief", "deputy", "attending", "resident" }) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> d : store.seedList("doctors")) {
					if (title.equals(d.get("title"))) {
						list.add(d);
					}
				}
				data.put(title, list);
			}
			return StandIn.ok(data);
		});

		s.path("/p/user/verification_registercode", r -> {
			String phone = r.param("telphone", "");
			if (store.user(phone) != null) {
				return StandIn.fail("该手机号已注册");
			}
			// No SMS is sent in this stub: the code is only written to the log, though the reply
			// says a text message went out.
			s.log("SMS to " + phone + ": 注册验证码 " + store.issueCode("register", phone));
			return StandIn.ok("", "短信验证码已发送");
		});

		s.path("/p/user/appRegistr", r -> {
			String phone = r.param("phone", "");
			if (store.user(phone) != null) {
				return StandIn.fail(-1, "该账号已经注册过", "");
			}
			if (store.seedFind("doctors", "userId", r.param("userid")) == null) {
				return StandIn.fail("请选择医生");
			}
			if (!store.useCode("register", phone, r.param("code"))) {
				return StandIn.fail("验证码错误");
			}
			Store.User u = store.addUser(phone, r.param("password"), r.param("userid"), r.param("orgaid"));
			return StandIn.ok(loginData(u), "注册成功");
		});

		// FindPasswordActivity
		s.path("/p/user/reset_code", r -> {
			String phone = r.param("telphone", "");
			if (store.user(phone) == null) {
				return StandIn.fail("该手机号尚未注册");
			}
			s.log("SMS to " + phone + ": 找回密码验证码 " + store.issueCode("reset", phone));
			return StandIn.ok("", "短信验证码已发送");
		});

		s.path("/p/user/find_pwd", r -> {
			Store.User u = store.user(r.param("telphone"));
			if (u == null) {
				return StandIn.fail("该手机号尚未注册");
			}
			if (!store.useCode("reset", u.phone, r.param("code"))) {
				return StandIn.fail("验证码错误");
			}
			u.password = r.param("newpassword");
			return StandIn.ok("", "找回密码成功");
		});

		// ResetPasswordActivity: the old password is checked by the app
		s.path("/p/user/reset_pwd", r -> {
			Store.User u = store.user(r.param("telphone"));
			if (u == null || r.param("newpassword", "").length() == 0 || !u.password.equals(r.param("oldpassword"))) {
				return StandIn.fail("密码重置失败");
			}
			u.password = r.param("newpassword");
			return StandIn.ok("", "密码重置成功");
		});

		// the older RegisterActivity: failures carry a code in data
		s.path("/app/ttUser/registerGenerateVerCode.action", r -> {
			String phone = r.param("telephoneNumber", "");
			if (!phone.matches("^1[0-9]{10}$")) {
				return StandIn.fail(1, "号码格式错误", "3");
			}
			if (store.user(phone) != null) {
				return StandIn.fail(1, "号码已存在", "2");
			}
			s.log("SMS to " + phone + ": 注册验证码 " + store.issueCode("register", phone));
			return StandIn.ok("", "验证码已发送");
		});

		s.path("/app/ttUser/usersRegister.action", r -> {
			String phone = r.param("telephoneNumber", "");
			if (phone.length() == 0 || r.param("password", "").length() == 0) {
				return StandIn.fail(1, "参数不全", "5");
			}
			if (store.user(phone) != null) {
				return StandIn.fail(1, "此号码已注册", "6");
			}
			if (store.code("register", phone) == null) {
				return StandIn.fail(1, "没有验证码", "4");
			}
			if (!store.useCode("register", phone, r.param("verificationCode"))) {
				return StandIn.fail(1, "验证码错误", "2");
			}
			Store.User u = store.addUser(phone, r.param("password"), null, null);
			u.name = r.param("userName", "");
			u.sex = r.param("sex", "");
			return StandIn.ok(loginData(u), "注册成功");
		});
	}

	/** What the login screens read under data; fee_status is the annual package (0: none). */
	static Map<String, Object> loginData(Store.User u) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("id", u.id);
		d.put("user_id", u.userId);
		d.put("user_name", u.name);
		d.put("orga_id", u.orgaId);
		d.put("user_icon", u.icon);
		d.put("im_username", u.imUser);
		d.put("im_password", u.imPassword);
		d.put("fee_status", u.paid ? "1" : "0");
		return d;
	}
}
