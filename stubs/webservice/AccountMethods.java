package webservice;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

import webservice.Store.User;

/** Registration, SMS codes, login, user info, password reset and the operation log. */
final class AccountMethods {
	private AccountMethods() {
	}

	static void register(WebService ws) {
		ws.register("GetRegPhoneNum", r -> sendCode(r, false));
		ws.register("GetPhoneNum", r -> sendCode(r, true));
		ws.register("RegUser3", r -> {
			r.requireCheckKey();
			String phone = phone(r, "ui_user_userid_add");
			String pwd = r.get("ui_user_userchangepwd_newpwd");
			if (pwd.isEmpty()) {
				return Reply.fail("密码不能为空");
			}
			if (!r.store().codeOk(phone, r.get("checkcode"))) {
				return Reply.fail("验证码错误");
			}
			User u = r.store().addUser(phone, pwd, r.get("ui_user_UserName_add"));
			String[][] fields = { { "AddDate", Store.now() }, { "Description", r.get("ui_user_description_add") },
					{ "RoleName", "快递员" }, { "usableNum", "100" }, { "City", r.get("ui_user_chengshi_add") },
					{ "usableNum2", "0" }, { "IsYSB", "0" }, { "isShiMing", "0" },
					{ "isShiMingUrl", "http://127.0.0.1/shiming" }, { "TiaoMa", "0" }, { "LuRuSheng", "0" },
					{ "IMGURL", "" }, { "qianming", "【快递】" }, { "mohu", "0" },
					{ "XiaoQu", r.get("ui_user_xiaoqu_add") }, { "ShengFen", r.get("ui_user_shengfen_add") },
					{ "QuXian", r.get("ui_user_quxian_add") }, { "XiangZhen", r.get("ui_user_xiangzhen_add") },
					{ "DaiLi", r.get("daili") } };
			for (String[] f : fields) {
				u.profile.put(f[0], f[1]);
			}
			r.store().clearCode(phone);
			return Reply.ok().message("注册成功");
		});
		ws.register("UserLogin", r -> {
			r.requireCheckKey();
			User u = r.store().findUser(r.get("userid").trim());
			if (u == null || !u.password.equals(Des.decryptOrNull(r.get("pwd")))) {
				return Reply.fail("用户名或密码错误");
			}
			u.profile.put("LoginDate", Store.now());
			return Reply.ok().message("登录成功").count(u.id);
		});
		ws.register("GetUserInfo", r -> Reply.ok().count(1).dt(List.of(r.requireUser().row())));
		ws.register("Findpwd2", r -> {
			r.requireCheckKey();
			String phone = phone(r, "userId");
			User u = r.store().findUser(phone);
			if (u == null) {
				return Reply.fail("该手机号未注册");
			}
			if (!r.store().codeOk(phone, r.get("checkcode"))) {
				return Reply.fail("验证码错误");
			}
			if (r.get("newpwd").isEmpty()) {
				return Reply.fail("密码不能为空");
			}
			u.password = r.get("newpwd");
			r.store().clearCode(phone);
			return Reply.ok().message("修改成功");
		});
		ws.register("ADDUserOperateLog", r -> {
			User u = r.user();
			JSONObject row = new JSONObject(true);
			row.put("id", r.store().nextId("UserOperateLog"));
			row.put("Content", r.get("Content"));
			row.put("AddDate", Store.now());
			row.put("UserId", u == null ? "" : u.phone);
			r.store().table("UserOperateLog").add(row);
			return Reply.ok();
		});
	}

	/** Sends (prints) a code to sPhone, which must be registered or not. */
	private static Reply sendCode(Request r, boolean registered) {
		r.requireCheckKey();
		String phone = phone(r, "sPhone");
		if ((r.store().findUser(phone) != null) != registered) {
			return Reply.fail(registered ? "该手机号未注册" : "该手机号已注册");
		}
		r.store().newCode(phone);
		return Reply.ok().message("验证码已发送");
	}

	private static String phone(Request r, String param) {
		String phone = r.get(param).trim();
		if (phone.isEmpty()) {
			throw new WebService.Fail("手机号不能为空");
		}
		return phone;
	}
}
