// Stand-in for the app's servers (not the product's server): my doctor's plans, orders, the chat websocket and uploads.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The doctor and his two consultation plans (seed "consultProducts"), orders (created unpaid, never paid here), the
 * consultation counts (store.data(user, "consult"): "free" granted only by tests, "freeUsed", "yearUsed"; the yearly
 * plan is paid only when a test marked the user paid), and an instant-messaging relay: every message is kept
 * (shared "chat": "messages") and stays unread for its receiver ("unread:" + id) until /p/im/unreadmessages/remove;
 * a connected receiver gets it at once, the unread ones come as one batch when he connects; a second connection of
 * one user closes the first with 1002 (logged in elsewhere). A patient's message uses one consultation; with none
 * left it is refused.
 */
public class ChatApi implements Api {
	static final String WS = "/p/websocket/im/";

	private StandIn s;
	private Store store;
	private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(Store.DAEMON);

	public void register(final StandIn s) {
		this.s = s;
		this.store = s.store;

		// NewMeDoctorFragment (GET, org.json) and ChatSingleFragment (POST, fastjson)
		s.path("/p/payment/findDoctorPayment", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			Map<String, Object> doctor = store.seedFind("doctors", "userId", u.doctorId);
			if (doctor == null) {
				return StandIn.fail("未选择医生");
			}
			return StandIn.ok(payment(u, doctor));
		});

		// ConfirmPayment (userId, doctorId, productId) and PayZFBActivity (userId, organizationId, fee)
		s.path("/p/payment/createOrder", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			Map<String, Object> product = store.seedFind("consultProducts", "productId", r.param("productId"));
			Map<String, Object> doctor = store.seedFind("doctors", "userId", r.param("doctorId", u.doctorId));
			Map<String, Object> org = store.seedFind("organisations", "id",
					r.param("organizationId", doctor == null ? u.orgaId : String.valueOf(doctor.get("orgId"))));
			if (product == null && r.param("fee") == null) {
				return StandIn.fail("产品不存在");
			}
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("orderId", String.valueOf(store.nextId()));
			o.put("productId", product == null ? "" : product.get("productId"));
			o.put("productType", product == null ? "3" : product.get("productType"));
			o.put("productName", product == null ? "年费" : product.get("productName"));
			o.put("productPrice", product == null ? r.param("fee") : product.get("productPrice"));
			o.put("creatTime", now());
			o.put("endTime", "");
			o.put("refundTime", "");
			o.put("currentTimes", "0");
			o.put("doctorName", doctor == null ? "" : doctor.get("userName"));
			o.put("organizationName", org == null ? "" : org.get("name"));
			o.put("serviceStatus", "0"); // unpaid: in none of the three lists of my orders
			o.put("ispaid", false);
			store.orders(u.userId).add(o);
			return StandIn.ok(o, "订单已生成");
		});

		// ChatSingleService after every message received: those of fromid (comma separated) are read
		s.path("/p/im/unreadmessages/remove", r -> {
			List<String> from = Arrays.asList(r.param("fromid", "").split(","));
			List<Map<String, Object>> unread = unread(r.param("userid", ""));
			synchronized (unread) {
				for (Map<String, Object> m : new ArrayList<Map<String, Object>>(unread)) {
					String sender = String.valueOf("2".equals(String.valueOf(m.get("chat_type"))) ? m.get("to") : m.get("from"));
					if (from.contains(sender)) {
						unread.remove(m);
					}
				}
			}
			return StandIn.ok("");
		});

		// ChatSingleFragment.sendPictureByPath: multipart userid, to, chat_type, Filedata
		s.path("/p/im/upload", r -> {
			Req.Upload f = r.file("Filedata");
			String from = r.param("userid", "");
			if (f == null) {
				return StandIn.fail("没有文件");
			}
			if (!consume(from)) {
				return StandIn.fail("咨询次数不足");
			}
			Map<String, Object> m = message(from, r.param("to"), r.param("chat_type", "1"), "", "img",
					String.valueOf(System.currentTimeMillis()));
			m.put("filepath", f.url.substring(f.url.indexOf("/standin/") + 1));
			m.put("filename", f.filename);
			deliver(m);
			return StandIn.ok(m.get("filepath"), "上传成功");
		});

		s.ws(WS, new StandIn.WsHandler() {
			public void onOpen(final StandIn.Conn c, String user) {
				final List<StandIn.Conn> older = connections(user);
				older.remove(c);
				if (!older.isEmpty()) {
					// after the app's own close of its previous connection has had time to arrive
					later.schedule(new Runnable() {
						public void run() {
							for (StandIn.Conn o : older) {
								if (o.isOpen()) {
									o.close(1002, "logged in elsewhere");
								}
							}
						}
					}, 300, TimeUnit.MILLISECONDS);
				}
				List<Map<String, Object>> unread = unread(user);
				synchronized (unread) {
					if (!unread.isEmpty()) {
						c.send(StandIn.json(unread));
					}
				}
			}

			public void onMessage(StandIn.Conn c, String user, String text) {
				JSONObject in = JSON.parseObject(text);
				String sequence = in.getString("sequence");
				int status = 1;
				if (user.equals(in.getString("from")) && in.getString("to") != null && consume(user)) {
					deliver(message(user, in.getString("to"), in.getString("chat_type"), in.getString("msg"),
							in.getString("type"), sequence));
					status = 0;
				}
				Map<String, Object> ack = new LinkedHashMap<String, Object>();
				ack.put("status", status);
				ack.put("msg", sequence);
				c.send(StandIn.json(ack));
			}

			public void onClose(StandIn.Conn c, String user) {
			}
		});
	}

	/** What findDoctorPayment answers: the doctor, his plans as this user holds them, the free consultations. */
	private Map<String, Object> payment(Store.User u, Map<String, Object> doctor) {
		Map<String, Object> consult = store.data(u.userId, "consult");
		int free = num(consult.get("free"));
		int freeLeft = Math.max(0, free - num(consult.get("freeUsed")));
		Map<String, Object> org = store.seedFind("organisations", "id", String.valueOf(doctor.get("orgId")));
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("doctorId", doctor.get("userId"));
		d.put("doctorIcon", "");
		d.put("doctorOrganization", org == null ? "" : org.get("name"));
		d.put("doctorName", doctor.get("userName"));
		d.put("doctorTitle", doctor.get("job"));
		d.put("doctorResume", doctor.get("section") + "，擅长" + doctor.get("specialty"));
		d.put("freeNumber", free);
		d.put("remFreeCons", freeLeft);
		Map<String, Object> year = plan(u, "2");
		d.put("tipType", u.paid ? "2" : free > 0 ? "3" : "1");
		d.put("yearPayment", year);
		d.put("singlePayment", plan(u, "1"));
		return d;
	}

	/** A plan with its product: paid only for the yearly one of a user a test marked paid. */
	private Map<String, Object> plan(Store.User u, String type) {
		Map<String, Object> product = store.seedFind("consultProducts", "productType", type);
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		boolean paid = "2".equals(type) && u.paid;
		p.put("ispaid", paid);
		if (paid) {
			Calendar c = Calendar.getInstance();
			p.put("startTime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			c.add(Calendar.DAY_OF_YEAR, num(product.get("serviceDuration")));
			p.put("endTime", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			p.put("restTimes", String.valueOf(yearLeft(u)));
		} else {
			p.put("startTime", "");
			p.put("endTime", "");
			p.put("restTimes", "0");
		}
		p.put("paymentProduct", product);
		return p;
	}

	private int yearLeft(Store.User u) {
		Map<String, Object> product = store.seedFind("consultProducts", "productType", "2");
		return Math.max(0, num(product.get("serviceTimes")) - num(store.data(u.userId, "consult").get("yearUsed")));
	}

	/** One consultation of a patient used (free ones first, then the yearly plan); doctors send freely. */
	private synchronized boolean consume(String userId) {
		if (store.seedFind("doctors", "userId", userId) != null) {
			return true;
		}
		Store.User u = store.userById(userId);
		if (u == null) {
			return false;
		}
		Map<String, Object> consult = store.data(u.userId, "consult");
		if (num(consult.get("free")) > num(consult.get("freeUsed"))) {
			consult.put("freeUsed", num(consult.get("freeUsed")) + 1);
			return true;
		}
		if (u.paid && yearLeft(u) > 0) {
			consult.put("yearUsed", num(consult.get("yearUsed")) + 1);
			return true;
		}
		return false;
	}

	private Map<String, Object> message(String from, String to, String chatType, String msg, String type,
			String sequence) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("from", from);
		m.put("to", to);
		m.put("chat_type", Integer.valueOf(chatType == null ? "1" : chatType));
		m.put("msg", msg);
		m.put("type", type);
		m.put("sequence", sequence);
		return m;
	}

	/** Kept, unread for the receiver, and pushed to him at once when he is connected. */
	@SuppressWarnings("unchecked")
	private void deliver(Map<String, Object> m) {
		Map<String, Object> chat = store.shared("chat");
		synchronized (chat) {
			List<Map<String, Object>> all = (List<Map<String, Object>>) chat.get("messages");
			if (all == null) {
				chat.put("messages", all = Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
			}
			all.add(m);
		}
		String to = String.valueOf(m.get("to"));
		unread(to).add(m);
		for (StandIn.Conn c : connections(to)) {
			c.send(StandIn.json(m));
		}
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> unread(String userId) {
		Map<String, Object> chat = store.shared("chat");
		synchronized (chat) {
			List<Map<String, Object>> l = (List<Map<String, Object>>) chat.get("unread:" + userId);
			if (l == null) {
				chat.put("unread:" + userId, l = Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
			}
			return l;
		}
	}

	private List<StandIn.Conn> connections(String userId) {
		List<StandIn.Conn> l = new ArrayList<StandIn.Conn>();
		for (StandIn.Conn c : s.connections(WS + userId)) {
			if (c.path.equals(WS + userId)) {
				l.add(c);
			}
		}
		return l;
	}

	private static int num(Object o) {
		return o == null ? 0 : Integer.parseInt(String.valueOf(o));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
