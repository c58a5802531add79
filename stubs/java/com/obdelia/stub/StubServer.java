package com.obdelia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, on this machine's loopback address. It keeps the accounts of a
 * seed file (stubs/accounts.csv) in memory and answers the user center figures, profile edits,
 * avatar uploads and the activity check from that stored state.
 */
public class StubServer {
	/** One account, as the seed file lists it and as edits and uploads change it. */
	public static class Account {
		public String uid, token, name, tel, yuedubi, shuquan, yuepiao, tuijianpiao, showOffers;
		public volatile byte[] logo;
	}

	private static StubServer shared;

	private final File seed;
	private final HttpServer server;
	private final Map<String, Account> accounts = new ConcurrentHashMap<>();
	/** The activity check's answer: "1" while an activity runs, "0" otherwise. */
	public volatile boolean activity;

	public StubServer(File seed, int port) throws IOException {
		this.seed = seed;
		reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/**
	 * The server of this process, started on a free port with stubs/accounts.csv on its first call
	 * and reset to the seed on each call. The system property "obdelia.server" points the app at
	 * it, so this must run before the app's Constants class is loaded.
	 */
	public static synchronized StubServer shared() throws IOException {
		if (shared == null) {
			shared = new StubServer(new File("stubs/accounts.csv"), 0);
			System.setProperty("obdelia.server", shared.base());
		}
		shared.reset();
		return shared;
	}

	public String base() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	/** Reloads the accounts from the seed file and ends any activity. */
	public void reset() throws IOException {
		accounts.clear();
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(",", -1);
			Account a = new Account();
			a.uid = f[0];
			a.token = f[1];
			a.name = f[2];
			a.tel = f[3];
			a.yuedubi = f[4];
			a.shuquan = f[5];
			a.yuepiao = f[6];
			a.tuijianpiao = f[7];
			a.showOffers = f[8];
			a.logo = f[9].isEmpty() ? null : Files.readAllBytes(new File(seed.getParentFile(), f[9]).toPath());
			accounts.put(a.uid, a);
		}
		activity = false;
	}

	public Account account(String uid) {
		return accounts.get(uid);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			Account a = accounts.get(String.valueOf(q.get("uid")));
			boolean signedIn = a != null && a.token.equals(q.get("token"));
			JSONObject answer = new JSONObject().put("code", "1");
			if (path.startsWith("/logo/")) {
				Account owner = accounts.get(path.substring("/logo/".length()));
				byte[] logo = owner == null ? null : owner.logo;
				send(ex, logo == null ? 404 : 200, "image/png", logo == null ? new byte[0] : logo);
				return;
			} else if (path.equals("/activity-is_have")) {
				answer.put("code", activity ? "1" : "0");
			} else if (!path.startsWith("/user-user_")) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			} else if (!signedIn) {
				answer.put("code", "-1").put("msg", "token refused");
			} else if (path.equals("/user-user_center")) {
				answer.put("data", new JSONObject().put("yuedubi_count", a.yuedubi).put("shuquan_count", a.shuquan)
						.put("yuepiao_count", a.yuepiao).put("tuijianpiao_count", a.tuijianpiao)
						.put("show_offers", a.showOffers).put("logo", base() + "logo/" + a.uid));
			} else if (path.equals("/user-user_update")) {
				if (q.containsKey("tel")) {
					a.tel = q.get("tel");
				}
				if (q.containsKey("username")) {
					a.name = q.get("username");
				}
			} else if (path.equals("/user-user_upload_icon") && "POST".equals(ex.getRequestMethod())) {
				a.logo = ex.getRequestBody().readAllBytes();
			} else {
				answer.put("code", "-2").put("msg", "unknown request");
			}
			send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().put("Content-Type", List.of(type));
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
