// Stand-in for the app's servers (not the product's server): its state, in memory, seeded from seed.json.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Users, SMS codes, orders, uploaded files, per-user and shared maps for the paths of other files, and the seed
 * (plain Maps and Lists). Billing: users are unpaid; only test code marks one paid (markPaid), no path does.
 */
public class Store {

	static final ThreadFactory DAEMON = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		}
	};

	/** A patient account. */
	public static class User {
		public int id;
		public String userId;
		public String phone;
		public String password;
		public String name = "";
		public String sex = "";
		public String icon = "";
		/** the chosen doctor and his organisation */
		public String doctorId = "";
		public String orgaId = "0";
		public String imUser;
		public String imPassword;
		/** annual package; set by markPaid only */
		public volatile boolean paid;
	}

	private final Map<String, Object> seed;
	private final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
	private final Map<String, User> usersById = new LinkedHashMap<String, User>();
	private final Map<String, String> codes = new LinkedHashMap<String, String>();
	private final Map<String, List<Map<String, Object>>> orders = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, Req.Upload> files = new LinkedHashMap<String, Req.Upload>();
	private final Map<String, Map<String, Object>> maps = new LinkedHashMap<String, Map<String, Object>>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private final AtomicInteger phones = new AtomicInteger();
	private final Random random = new Random();

	@SuppressWarnings("unchecked")
	Store(String seedJson) {
		seed = (Map<String, Object>) plain(JSON.parseObject(seedJson, Feature.OrderedField));
	}

	// ---- seed

	/** A top-level entry of seed.json as plain Maps, Lists, Strings, Numbers and Booleans. */
	public Object seed(String key) {
		return seed.get(key);
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> seedList(String key) {
		Object o = seed.get(key);
		return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o;
	}

	/** The seed list entry whose field equals value, or null. */
	public Map<String, Object> seedFind(String key, String field, String value) {
		for (Map<String, Object> m : seedList(key)) {
			if (value != null && value.equals(String.valueOf(m.get(field)))) {
				return m;
			}
		}
		return null;
	}

	// ---- users

	public synchronized User addUser(String phone, String password, String doctorId, String orgaId) {
		User u = new User();
		u.id = ids.incrementAndGet();
		u.userId = String.valueOf(u.id);
		u.phone = phone;
		u.password = password;
		u.doctorId = doctorId == null ? "" : doctorId;
		u.orgaId = orgaId == null || orgaId.length() == 0 ? "0" : orgaId;
		u.imUser = "p" + u.userId;
		u.imPassword = "im" + u.userId;
		usersByPhone.put(phone, u);
		usersById.put(u.userId, u);
		return u;
	}

	public synchronized User user(String phone) {
		return phone == null ? null : usersByPhone.get(phone);
	}

	public synchronized User userById(String userId) {
		return userId == null ? null : usersById.get(userId);
	}

	/** The only way to an annual package: for tests, no server path calls it. */
	public void markPaid(String userId) {
		userById(userId).paid = true;
	}

	/** A phone number no test has used yet in this JVM. */
	public String newPhone() {
		return String.format("139%08d", phones.incrementAndGet() + random.nextInt(1000) * 10000);
	}

	// ---- SMS codes: kind names the purpose ("register", "reset", ...)

	public synchronized String issueCode(String kind, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(kind + ":" + phone, code);
		return code;
	}

	public synchronized String code(String kind, String phone) {
		return codes.get(kind + ":" + phone);
	}

	/** True and the code used up when it is the one issued. */
	public synchronized boolean useCode(String kind, String phone, String code) {
		String issued = codes.get(kind + ":" + phone);
		if (issued != null && issued.equals(code)) {
			codes.remove(kind + ":" + phone);
			return true;
		}
		return false;
	}

	// ---- orders, files, generic maps

	public synchronized List<Map<String, Object>> orders(String userId) {
		List<Map<String, Object>> l = orders.get(userId);
		if (l == null) {
			l = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
			orders.put(userId, l);
		}
		return l;
	}

	synchronized void putFile(Req.Upload u) {
		String ext = u.filename != null && u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.'))
				: "";
		u.name = "f" + ids.incrementAndGet() + ext;
		u.url = StandIn.fileUrl(u.name);
		files.put(u.name, u);
	}

	/** Keeps bytes to be served at the returned URL (e.g. an avatar, the update apk). */
	public String putFile(String filename, String contentType, byte[] data) {
		Req.Upload u = new Req.Upload();
		u.field = "";
		u.filename = filename;
		u.contentType = contentType;
		u.data = data;
		putFile(u);
		return u.url;
	}

	public synchronized Req.Upload file(String name) {
		return files.get(name);
	}

	/** A map of the user's own (records, drafts, settings ...), created empty on first use. */
	public Map<String, Object> data(String userId, String name) {
		return shared(userId + "/" + name);
	}

	/** A map shared by all users, created empty on first use. */
	public synchronized Map<String, Object> shared(String name) {
		Map<String, Object> m = maps.get(name);
		if (m == null) {
			m = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
			maps.put(name, m);
		}
		return m;
	}

	public int nextId() {
		return ids.incrementAndGet();
	}

	/** fastjson's JSONObject/JSONArray turned into LinkedHashMap/ArrayList. */
	public static Object plain(Object o) {
		if (o instanceof JSONObject) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
				m.put(e.getKey(), plain(e.getValue()));
			}
			return m;
		}
		if (o instanceof JSONArray) {
			List<Object> l = new ArrayList<Object>();
			for (Object e : (JSONArray) o) {
				l.add(plain(e));
			}
			return l;
		}
		return o;
	}
}
