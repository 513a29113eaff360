// Stand-in for the app's servers (not the product's server): the main screen's and account services' paths.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Annual-package status (always unpaid unless a test marked the user paid), the app version and its apk (seed
 * "appVersion"; its name is the versionCode of the release, equal to the app's, so a start shows no update),
 * the avatar upload, and my orders (store.orders, three lists by serviceStatus).
 */
public class CenterApi implements Api {

	static final String[] ORDER_FIELDS = { "productType", "creatTime", "endTime", "refundTime", "productPrice",
			"currentTimes", "doctorName", "organizationName" };

	public void register(final StandIn s) {
		final Store store = s.store;

		// MainActivity.inquirePayStatus
		s.path("/p/payment/isYearUser", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("isYear", u.paid ? "1" : "0");
			d.put("isFree", "0");
			return StandIn.ok(d);
		});

		// MainActivity.getVersionAPP reads name (an int: the versionCode), describe and url at the top level
		s.path("/getAppVersion", r -> {
			Map<String, Object> v = version(store);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("status", 0);
			m.put("msg", "操作成功");
			m.put("name", String.valueOf(v.get("name")));
			m.put("versionName", v.get("versionName"));
			m.put("describe", v.get("content"));
			m.put("url", "https://" + r.host + v.get("url"));
			return StandIn.json(m);
		});

		// the apk DownLoadService fetches (a stand-in package: a zip naming the release)
		s.path(String.valueOf(version(store).get("url")), r -> {
			return Reply.bytes(apk(version(store)), "application/vnd.android.package-archive");
		});

		// HealthCenterFragment: settingicon/UploadUtil multipart, file field Filedata; data.url is a path
		s.path("/p/user/upload/icon", r -> {
			Store.User u = store.userById(r.param("user_id"));
			Req.Upload f = r.file("Filedata");
			if (u == null || f == null || f.data.length == 0) {
				return StandIn.fail("头像上传失败");
			}
			u.icon = "/standin/files/" + f.name;
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("url", u.icon);
			return StandIn.ok(d, "上传成功");
		});

		// HealthCenterFragment reads data.userName and data.icon (a path)
		s.path("/p/ar/manageRecord", r -> {
			Store.User u = store.userById(r.param("userid"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("userName", u.name);
			d.put("icon", u.icon);
			PlanApi.manage(store, u, d); // the record's management fields and path
			return StandIn.ok(d);
		});

		// StockFragment, UnderwayFragment, RefundedFragment: serviceStatus 1, 2, 3
		s.path("/p/payment/myOrderDetail", r -> {
			Store.User u = store.userById(r.param("userId"));
			if (u == null) {
				return StandIn.fail("用户不存在");
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : new ArrayList<Map<String, Object>>(store.orders(u.userId))) {
				if (String.valueOf(o.get("serviceStatus")).equals(r.param("serviceStatus"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (String k : ORDER_FIELDS) {
						row.put(k, o.get(k) == null ? "" : String.valueOf(o.get(k)));
					}
					list.add(row);
				}
			}
			return StandIn.ok(list);
		});
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> version(Store store) {
		return (Map<String, Object>) store.seed("appVersion");
	}

	static byte[] apk(Map<String, Object> v) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.setLevel(0);
			zip.putNextEntry(new ZipEntry("standin-release.txt"));
			StringBuilder text = new StringBuilder();
			while (text.length() < 64 * 1024) {
				text.append("stand-in release ").append(v.get("versionName")).append(" (").append(v.get("name"))
						.append(")\n");
			}
			zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
