// Stand-in for the app's servers (not the product's server): one small program that answers the app's paths.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stand-in server: plain HTTP on the proxy port (every http:// URL of the app arrives here as an absolute URI),
 * TLS on 127.0.0.1:443 with the key standin.p12 (https:// and wss://, relayed to the other two), the chat websocket
 * on 127.0.0.1:80. Requests are dispatched by
 * URL path only. The paths come from the {@link Api} classes named in apis.txt, one class name a line.
 */
public class StandIn {

	/** Answers one HTTP request: a JSON String, or a {@link Reply} for files and web pages. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One websocket path (a prefix such as "/p/websocket/im/"); rest is what follows the prefix. */
	public interface WsHandler {
		void onOpen(Conn conn, String rest);

		void onMessage(Conn conn, String rest, String message);

		void onClose(Conn conn, String rest);
	}

	/** An open websocket connection (no Java-WebSocket type shows, so code in a sandbox may use it too). */
	public static class Conn {
		private final WebSocket ws;
		public final String path;

		Conn(WebSocket ws, String path) {
			this.ws = ws;
			this.path = path;
		}

		/** Sends; a connection closed meanwhile (a user's older one) is passed over, not the ones after it. */
		public void send(String text) {
			try {
				ws.send(text);
			} catch (WebsocketNotConnectedException e) {
				// closed: nothing to deliver to
			}
		}

		public void close(int code, String reason) {
			ws.close(code, reason);
		}

		public boolean isOpen() {
			return ws.isOpen();
		}
	}

	private static StandIn instance;

	public final Store store;
	public final File dir;
	private final Map<String, Handler> paths = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Handler> prefixes = new ConcurrentHashMap<String, Handler>();
	private final Map<String, WsHandler> wsPaths = new ConcurrentHashMap<String, WsHandler>();
	private final Map<WebSocket, Conn> wsConns = new ConcurrentHashMap<WebSocket, Conn>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	/** Starts the three listeners once per JVM (Java-WebSocket 1.3.0 can't free its port: never stopped). */
	public static synchronized StandIn startOnce() {
		if (instance == null) {
			try {
				instance = new StandIn(new File(System.getProperty("standin.dir", "stubs/server")));
				instance.start(Integer.getInteger("http.proxyPort", 18089), 443, 80);
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return instance;
	}

	public static StandIn get() {
		return startOnce();
	}

	public static void main(String[] args) throws Exception {
		startOnce();
		System.out.println("[stand-in] running; Ctrl-C stops it");
	}

	private StandIn(File dir) throws Exception {
		this.dir = dir;
		store = new Store(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
		files();
		for (String line : Files.readAllLines(new File(dir, "apis.txt").toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) {
				((Api) Class.forName(line).getDeclaredConstructor().newInstance()).register(this);
			}
		}
	}

	// ---- registry

	public void path(String path, Handler h) {
		paths.put(path, h);
	}

	/** Every path that starts with prefix (longest prefix wins). */
	public void prefix(String prefix, Handler h) {
		prefixes.put(prefix, h);
	}

	public void ws(String prefix, WsHandler h) {
		wsPaths.put(prefix, h);
	}

	/** The open websocket connections whose path starts with prefix. */
	public List<Conn> connections(String prefix) {
		List<Conn> l = new ArrayList<Conn>();
		for (Conn c : wsConns.values()) {
			if (c.path.startsWith(prefix)) {
				l.add(c);
			}
		}
		return l;
	}

	// ---- answers

	public static String ok(Object data) {
		return ok(data, "操作成功");
	}

	public static String ok(Object data, String msg) {
		return answer(0, msg, data);
	}

	public static String fail(String msg) {
		return answer(1, msg, "");
	}

	public static String fail(int status, String msg, Object data) {
		return answer(status, msg, data);
	}

	/** {"status":..,"msg":..,"data":..}; status 0 is success for the app (HttpAsyncExcutor, HttpResponseHandler). */
	public static String answer(int status, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("msg", msg);
		m.put("data", data == null ? "" : data);
		return json(m);
	}

	public static String json(Object o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}

	/** Written to the server's log (stdout) and kept for tests, e.g. the SMS codes. */
	public void log(String line) {
		log.add(line);
		System.out.println("[stand-in] " + line);
	}

	public List<String> log() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	/** The URL under which an uploaded or stored file is served. */
	public static String fileUrl(String name) {
		return "http://img-server.example/standin/files/" + name;
	}

	private void files() {
		prefix("/standin/files/", new Handler() {
			public Object handle(Req r) {
				Req.Upload f = store.file(r.path.substring("/standin/files/".length()));
				return f == null ? Reply.notFound() : new Reply(200, f.contentType, f.data);
			}
		});
	}

	// ---- listeners

	private void start(int httpPort, int httpsPort, int wsPort) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(Store.DAEMON));
		http.start();

		char[] pass = System.getProperty("standin.keystore.password", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(dir, "standin.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		final ServerSocket tls = ssl.getServerSocketFactory().createServerSocket(httpsPort, 50,
				InetAddress.getByName("127.0.0.1"));
		Store.DAEMON.newThread(() -> {
			while (true) {
				try {
					final Socket in = tls.accept();
					Store.DAEMON.newThread(() -> relay(in, httpPort, wsPort)).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		handshake(ks, httpsPort);

		startWs(wsPort);
		log("listening: http 127.0.0.1:" + httpPort + ", https 127.0.0.1:" + httpsPort + ", ws 127.0.0.1:" + wsPort);
	}

	/**
	 * One TLS connection: decrypted and piped to the HTTP port, or to the websocket port when its first request asks
	 * for an upgrade (https:// and wss:// share port 443). When either side ends, both are closed.
	 */
	private static void relay(Socket in, int httpPort, int wsPort) {
		try (Socket client = in) {
			InputStream from = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b = from.read(); b != -1; b = from.read()) {
				head.write(b);
				if (head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
					break;
				}
			}
			boolean upgrade = head.toString("ISO-8859-1").toLowerCase().contains("upgrade: websocket");
			try (Socket server = new Socket("127.0.0.1", upgrade ? wsPort : httpPort)) {
				server.getOutputStream().write(head.toByteArray());
				Store.DAEMON.newThread(() -> pipe(server, client)).start();
				pipe(client, server);
			}
		} catch (Exception e) {
			// the connection ended
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n = in.read(buf); n != -1; n = in.read(buf)) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (Exception e) {
			// closed
		} finally {
			try {
				from.close();
				to.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * One TLS handshake with itself, so that the JDK's TLS classes initialise now, before a Robolectric sandbox puts
	 * Conscrypt first among the security providers (the JDK's server side then fails in its static setup).
	 */
	private static void handshake(KeyStore ks, int port) throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);
		try (SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket("127.0.0.1", port)) {
			socket.startHandshake();
		}
	}

	private void serve(HttpExchange ex) {
		try {
			Req r = Req.read(ex);
			Handler h = handler(r.path);
			Reply reply;
			if (h == null) {
				log("no path " + r.method + " " + r.path);
				reply = Reply.notFound();
			} else {
				Object o = h.handle(r);
				reply = o instanceof Reply ? (Reply) o : Reply.json(String.valueOf(o));
				log(r + " -> " + (o instanceof Reply ? reply.type : o));
			}
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private Handler handler(String path) {
		Handler h = paths.get(path);
		if (h == null) {
			String best = null;
			for (String p : prefixes.keySet()) {
				if (path.startsWith(p) && (best == null || p.length() > best.length())) {
					best = p;
				}
			}
			h = best == null ? null : prefixes.get(best);
		}
		return h;
	}

	private WsHandler wsHandler(String path) {
		String best = null;
		for (String p : wsPaths.keySet()) {
			if (path.startsWith(p) && (best == null || p.length() > best.length())) {
				best = p;
			}
		}
		return best == null ? null : wsPaths.get(best);
	}

	private String wsRest(String path) {
		String best = "";
		for (String p : wsPaths.keySet()) {
			if (path.startsWith(p) && p.length() > best.length()) {
				best = p;
			}
		}
		return path.substring(best.length());
	}

	private void startWs(int port) throws Exception {
		final Exception[] failed = new Exception[1];
		WebSocketServer ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
			@Override
			public void onOpen(WebSocket ws, ClientHandshake handshake) {
				Conn conn = new Conn(ws, handshake.getResourceDescriptor());
				wsConns.put(ws, conn);
				log("WS open " + conn.path);
				WsHandler h = wsHandler(conn.path);
				if (h == null) {
					conn.close(1000, "no path");
				} else {
					h.onOpen(conn, wsRest(conn.path));
				}
			}

			@Override
			public void onMessage(WebSocket ws, String message) {
				Conn conn = wsConns.get(ws);
				WsHandler h = conn == null ? null : wsHandler(conn.path);
				log("WS " + (conn == null ? "?" : conn.path) + " <- " + message);
				if (h != null) {
					h.onMessage(conn, wsRest(conn.path), message);
				}
			}

			@Override
			public void onClose(WebSocket ws, int code, String reason, boolean remote) {
				Conn conn = wsConns.remove(ws);
				WsHandler h = conn == null ? null : wsHandler(conn.path);
				if (h != null) {
					h.onClose(conn, wsRest(conn.path));
				}
			}

			@Override
			public void onError(WebSocket conn, Exception e) {
				if (conn == null) {
					failed[0] = e;
				}
				e.printStackTrace();
			}
		};
		ws.start();
		java.lang.reflect.Field selector = WebSocketServer.class.getDeclaredField("selector");
		selector.setAccessible(true);
		for (int i = 0; i < 100 && selector.get(ws) == null && failed[0] == null; i++) {
			Thread.sleep(50);
		}
		if (failed[0] != null || selector.get(ws) == null) {
			throw new IllegalStateException("websocket listener on port " + port + " did not start", failed[0]);
		}
	}
}
