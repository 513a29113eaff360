// Stand-in for the app's servers (not the product's server): an answer that is not plain JSON.
package standin;

import java.nio.charset.StandardCharsets;

/** HTTP answer: code, content type and body bytes (files, web pages, or JSON). */
public class Reply {
	public final int code;
	public final String type;
	public final byte[] body;

	public Reply(int code, String type, byte[] body) {
		this.code = code;
		this.type = type;
		this.body = body;
	}

	public static Reply json(String json) {
		return new Reply(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply html(String html) {
		return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(byte[] data, String type) {
		return new Reply(200, type, data);
	}

	public static Reply notFound() {
		return new Reply(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
	}
}
