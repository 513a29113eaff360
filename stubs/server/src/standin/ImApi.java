// Stand-in for the app's servers (not the product's server): the older consultation and instant-messaging paths.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Instant-messaging names ("p" + id for a patient, as Store gives them, "d" + userId for a doctor of seed "doctors")
 * and profiles (seed "doctorProfiles" adds sex, age and résumé); an IM group is an organisation's doctor team, its id
 * the organisation's. The consultation thread of a patient (store.data(user, "consultThread"): "rows", "topicId"):
 * the patient writes only with the annual package (a test marks it), the doctor's side (sender 2) freely. The
 * organisation's doctors and a doctor's web page. Trial orders are refused; no order is valid unless paid.
 */
public class ImApi implements Api {

	public void register(final StandIn s) {
		final Store store = s.store;

		// HXUserUtils.retriveUserData: im_usernames comma separated -> [{userid, imname, localname, type, icon}]
		s.path("/p/easemob/access_username", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String im : r.param("im_usernames", "").split(",")) {
				Map<String, Object> d = im.startsWith("d") ? store.seedFind("doctors", "userId", im.substring(1)) : null;
				Store.User u = im.startsWith("p") ? store.userById(im.substring(1)) : null;
				if (d != null || u != null) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("userid", d != null ? d.get("userId") : u.userId);
					m.put("imname", im);
					m.put("localname", d != null ? d.get("userName") : u.name);
					m.put("type", d != null ? 3 : 1);
					m.put("icon", d != null ? "" : u.icon);
					list.add(m);
				}
			}
			return StandIn.ok(list);
		});

		// FriendDetailActivity (type 0: chatid a user id) and GroupDoctorDetailsActivity (type 1: a group id)
		s.path("/p/easemob/im/chat/info", r -> {
			String id = r.param("chatid", "");
			if ("1".equals(r.param("type"))) {
				if (store.seedFind("organisations", "id", id) == null) {
					return StandIn.fail("群组不存在");
				}
				List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> d : store.seedList("doctors")) {
					if (id.equals(d.get("orgId"))) {
						members.add(person(store, d, null));
					}
				}
				return StandIn.ok(members);
			}
			Map<String, Object> d = store.seedFind("doctors", "userId", id);
			Store.User u = store.userById(id);
			if (d == null && u == null) {
				return StandIn.fail("用户不存在");
			}
			return StandIn.ok(person(store, d, u));
		});

		// AdviceActivity (currPage 0, 100 a page) and DoctorPatientInteractFragment (currPage from 1, 10 a page):
		// the newest page first, each page in time order
		s.path("/Tt_App_Mmednet/ttConsult/queryTtThemeDetail.action", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			Map<String, Object> thread = thread(store, u);
			List<Map<String, Object>> rows = rows(thread);
			int size = Integer.parseInt(r.param("onePageSum", "10"));
			int end;
			List<Map<String, Object>> page;
			synchronized (rows) {
				end = rows.size() - (Math.max(1, Integer.parseInt(r.param("currPage", "1"))) - 1) * size;
				page = end <= 0 ? new ArrayList<Map<String, Object>>()
						: new ArrayList<Map<String, Object>>(rows.subList(Math.max(0, end - size), end));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("sum", rows.size());
			data.put("themeDetail", page);
			data.put("topicId", thread.get("topicId"));
			return StandIn.ok(data);
		});

		// text re-encoded by the app (UTF-8 bytes as ISO-8859-1 chars), a picture as Base64 JPEG in text
		s.path("/Tt_App_Mmednet/ttConsult/commitTtThemeDetail.action", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			boolean doctor = "2".equals(r.param("sender"));
			if (!doctor && !u.paid) {
				return StandIn.fail("请先开通年费服务");
			}
			String type = r.param("contentType", "1");
			String text = r.param("text", "");
			if ("2".equals(type)) {
				text = store.putFile("consult.jpg", "image/jpeg", Base64.getMimeDecoder().decode(text));
			} else {
				text = new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			if (text.trim().length() == 0) {
				return StandIn.fail("内容不能为空");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("sender", doctor ? 2 : 1);
			row.put("contentType", Integer.parseInt(type));
			row.put("text", text);
			row.put("detailDateStr", r.param("sendTimeStr", ""));
			row.put("userAvatar", u.icon.length() == 0 ? "" : "http://img-server.example" + u.icon);
			row.put("doctorAvatar", "");
			rows(thread(store, u)).add(row);
			return StandIn.ok("", "提交成功");
		});

		// CheckDoctorList: the organisation's doctors
		s.path("/p/user/getOrgaDoctorList", r -> {
			Map<String, Object> org = store.seedFind("organisations", "id", r.param("organid"));
			if (org == null) {
				return StandIn.fail("机构不存在");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : store.seedList("doctors")) {
				if (org.get("id").equals(d.get("orgId"))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("user_id", d.get("userId"));
					m.put("name", d.get("userName"));
					m.put("job_title", d.get("job"));
					m.put("current_orga_name", org.get("name"));
					m.put("resume", profile(store, d).get("briefIntro"));
					m.put("user_icon", "");
					list.add(m);
				}
			}
			return StandIn.ok(list);
		});

		// the doctor's page CheckDoctorList opens in WebActivity
		s.path("/thadmin/doctor/app/doctorInfo", r -> {
			Map<String, Object> d = store.seedFind("doctors", "userId", r.param("user_id"));
			if (d == null) {
				return Reply.notFound();
			}
			Map<String, Object> p = person(store, d, null);
			return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + p.get("name") + "</title></head><body>"
					+ "<h2>" + p.get("name") + "</h2><p>" + p.get("roleName") + " · " + d.get("section") + "</p><p>"
					+ p.get("organization") + "</p><p>" + p.get("sex") + "，" + p.get("age") + "岁</p><p>擅长："
					+ p.get("goodAt") + "</p><p>" + p.get("briefIntro") + "</p></body></html>");
		});

		// MeDoctorFragment: the end of the valid order; none unless paid
		s.path("/p/thyroidOrder/queryOrderValidTime", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			for (Map<String, Object> o : new ArrayList<Map<String, Object>>(store.orders(u.userId))) {
				if (Boolean.TRUE.equals(o.get("ispaid")) && String.valueOf(o.get("endTime")).length() > 0) {
					Map<String, Object> data = new LinkedHashMap<String, Object>();
					data.put("orderValidTime", o.get("endTime"));
					return StandIn.ok(data);
				}
			}
			return StandIn.fail("暂无有效订单");
		});

		// MeDoctorFragment: the one-month trial (months 1) and the permanently free service (months 240)
		s.path("/p/thyroidOrder/createTryOutsOrder", r -> {
			if (store.userById(r.param("userId")) == null) {
				return StandIn.fail("用户不存在");
			}
			return StandIn.fail("暂不能开通试用服务");
		});
	}

	/** What the profile screens read (PersonInfoBean): a doctor, or else a patient. */
	static Map<String, Object> person(Store store, Map<String, Object> d, Store.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (d != null) {
			Map<String, Object> org = store.seedFind("organisations", "id", String.valueOf(d.get("orgId")));
			Map<String, Object> p = profile(store, d);
			m.put("name", d.get("userName"));
			m.put("sex", p.get("sex"));
			m.put("age", p.get("age"));
			m.put("organization", org == null ? "" : org.get("name"));
			m.put("roleName", d.get("job"));
			m.put("goodAt", d.get("specialty"));
			m.put("briefIntro", p.get("briefIntro"));
			m.put("userType", 3);
		} else {
			Map<String, Object> org = store.seedFind("organisations", "id", u.orgaId);
			m.put("name", u.name);
			m.put("sex", u.sex);
			m.put("age", "");
			m.put("organization", org == null ? "" : org.get("name"));
			m.put("roleName", "患者");
			m.put("goodAt", "");
			m.put("briefIntro", "");
			m.put("userType", 1);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> profile(Store store, Map<String, Object> d) {
		Map<String, Object> all = (Map<String, Object>) store.seed("doctorProfiles");
		Object p = all == null ? null : all.get(String.valueOf(d.get("userId")));
		return p == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) p;
	}

	static Map<String, Object> thread(Store store, Store.User u) {
		Map<String, Object> thread = store.data(u.userId, "consultThread");
		synchronized (thread) {
			if (!thread.containsKey("topicId")) {
				thread.put("topicId", store.nextId());
				thread.put("rows", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
			}
		}
		return thread;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(Map<String, Object> thread) {
		return (List<Map<String, Object>>) thread.get("rows");
	}
}
