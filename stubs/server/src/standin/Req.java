// Stand-in for the app's servers (not the product's server): one request as the handlers see it.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Method, path, host, parameters (query, urlencoded form and multipart fields; the first value of a name) and the
 * uploaded files of a multipart body (each kept in the store and served at its url).
 */
public class Req {
	public String method;
	public String path;
	public String host;
	public String contentType;
	public byte[] body = new byte[0];
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final List<Upload> files = new ArrayList<Upload>();

	/** One uploaded file part. */
	public static class Upload {
		public String field;
		public String filename;
		public String contentType;
		public byte[] data;
		/** where the stand-in serves it back */
		public String name;
		public String url;
	}

	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null ? def : v;
	}

	public Upload file(String field) {
		for (Upload u : files) {
			if (u.field.equals(field)) {
				return u;
			}
		}
		return null;
	}

	public String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(method + " " + path + " " + params);
		for (Upload u : files) {
			s.append(" file ").append(u.field).append('=').append(u.filename).append(" (").append(u.data.length)
					.append(" bytes)");
		}
		return s.toString();
	}

	static Req read(HttpExchange ex) throws Exception {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		r.host = ex.getRequestHeaders().getFirst("Host");
		r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
		parseQuery(ex.getRequestURI().getRawQuery(), r.params);
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			r.body = out.toByteArray();
		}
		String type = r.contentType == null ? "" : r.contentType.toLowerCase();
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parseQuery(r.bodyText(), r.params);
		} else if (type.startsWith("multipart/form-data")) {
			r.parseMultipart(boundary(r.contentType));
		}
		return r;
	}

	static void parseQuery(String query, Map<String, String> into) throws Exception {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!into.containsKey(k)) {
				into.put(k, v);
			}
		}
	}

	private static String boundary(String contentType) {
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				String b = part.substring(9);
				return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
			}
		}
		throw new IllegalArgumentException("no boundary in " + contentType);
	}

	private void parseMultipart(String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = null, filename = null, type = "application/octet-stream";
			for (String line : head.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = attr(line, "name");
					filename = attr(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					type = line.substring(13).trim();
				}
			}
			if (name != null) {
				if (filename == null) {
					if (!params.containsKey(name)) {
						params.put(name, new String(data, StandardCharsets.UTF_8));
					}
				} else {
					Upload u = new Upload();
					u.field = name;
					u.filename = filename;
					u.contentType = type;
					u.data = data;
					StandIn.get().store.putFile(u);
					files.add(u);
				}
			}
			pos = next;
		}
	}

	private static String attr(String line, String attr) {
		for (String part : line.split(";")) {
			part = part.trim();
			if (part.startsWith(attr + "=")) {
				String v = part.substring(attr.length() + 1);
				return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
