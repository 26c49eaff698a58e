// Stand-in for the platform server (not its code): checks each request's sign, keeps the reports,
// accounts and orders it receives and answers as GameSDK expects. Run: java -cp ... platform.PlatformServer [settings]
package platform;

import com.game.sdk.util.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformServer {

	/** The params of every signed request, by path. */
	public final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
	private final Properties settings = new Properties();
	private final Map<String, String> uids = new HashMap<>();
	private final Map<String, String[]> accounts = new HashMap<>();
	private final KeyPair keyPair;
	private final HttpServer server;
	private int orders;

	public PlatformServer(String settingsFile) throws Exception {
		try (Reader r = new FileReader(settingsFile, StandardCharsets.UTF_8)) {
			settings.load(r);
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keyPair = generator.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(settings.getProperty("port"))), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new PlatformServer(args.length > 0 ? args[0] : "stubs/platform/server.properties");
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> p = parse(query != null ? query : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String path = ex.getRequestURI().getPath().replaceFirst(".*/", "");
		ex.getResponseHeaders().add("server_time", String.valueOf(System.currentTimeMillis() / 1000));
		String key = settings.getProperty("game." + p.get("game_id"));
		String sign = p.remove("sign");
		StringBuilder sorted = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			sorted.append(sorted.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		if (key == null || !MD5.getMD5(key + sorted).equals(sign)) {
			send(ex, 403, "{\"state\":0,\"msg\":\"sign error\"}");
			return;
		}
		received.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
		JsonObject data = new JsonObject();
		switch (path) {
		case "init":
			for (String s : new String[] { "kf_qq", "image_code", "edition" }) {
				data.addProperty(s, settings.getProperty(s));
			}
			break;
		case "check_login":
			data.addProperty("uid", uids.computeIfAbsent(p.get("app_uid"), k -> String.valueOf(10000 + uids.size())));
			break;
		case "login":
			String[] account = accounts.computeIfAbsent(p.get("user_name"),
					k -> new String[] { p.get("password"), String.valueOf(20000 + accounts.size()) });
			if (!account[0].equals(p.get("password"))) {
				send(ex, 200, "{\"state\":0,\"msg\":\"账号或密码错误\"}");
				return;
			}
			data.addProperty("uid", account[1]);
			break;
		case "make_order":
			boolean own = Arrays.asList(settings.getProperty("own_pay_packages", "").split(",")).contains(p.get("package_name"));
			data.addProperty("pt_order_num", own ? MD5.getMD5(p.get("package_name")) : "PT" + (++orders));
			break;
		case "make_param":
			try {
				Signature signer = Signature.getInstance("SHA256withRSA");
				signer.initSign(keyPair.getPrivate());
				signer.update(new Gson().fromJson(p.get("params"), JsonObject.class).get("data").getAsString()
						.getBytes(StandardCharsets.UTF_8));
				data.addProperty("sign", Base64.getEncoder().encodeToString(signer.sign()));
			} catch (Exception e) {
				send(ex, 400, "{\"state\":0,\"msg\":\"bad params\"}");
				return;
			}
			break;
		case "pay":
			ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			send(ex, 200, "<html><body><p>订单 " + p.get("cp_order_num") + "</p><p>金额 " + p.get("total_fee")
					+ " 分</p><p>未支付</p></body></html>");
			return;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("state", 1);
		answer.add("data", data);
		send(ex, 200, answer.toString());
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> p = new TreeMap<>();
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				int i = pair.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
