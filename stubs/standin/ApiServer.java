/*
 * Stand-in for the app's server, which cannot be had (it commands the device): a small HTTP server on
 * this machine that answers the app's API posts and serves the zip its install plan names.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

	/** Read by BasicPostDao.resolve: api.example and downloads.example URLs go to this base URL. */
	public static final String PROPERTY = "gsfinstaller.server";

	/** Where the app saves and unpacks the downloaded zip ($sdcard is replaced by the app). */
	public static final String SAVE_DIR = "$sdcard/jaldara/com.jaldara.gsfinstaller";
	public static final String PLAY_APK = "Play.apk";
	public static final List<String> SERVICE_APKS = java.util.Collections.unmodifiableList(
			Arrays.asList("GoogleServicesFramework.apk", "GoogleLoginService.apk", "PrebuiltGmsCore.apk"));
	public static final String SYSTEM_DIR = "/system/priv-app/";

	/** Hosts lines (documentation addresses, only ever written into a hosts file). */
	public static final List<String> HOSTS = java.util.Collections.unmodifiableList(Arrays.asList(
			"203.0.113.10 www.google.com", "203.0.113.11 play.google.com",
			"203.0.113.12 android.clients.google.com", "203.0.113.13 accounts.google.com",
			"203.0.113.14 mtalk.google.com"));

	/** Newest and oldest supported versionCode the server knows, per package of g_update. */
	public static final int PLAY_LATEST = 80837300, PLAY_MIN = 80300000;
	public static final int GSF_LATEST = 28, GSF_MIN = 23;
	public static final int LOGIN_LATEST = 28, LOGIN_MIN = 23;

	private static final long ZIP_TIME = 1700000000000L;

	private final HttpServer server;
	private final ExecutorService executor;
	private final String baseUrl;

	private ApiServer(HttpServer server, ExecutorService executor) {
		this.server = server;
		this.executor = executor;
		this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Starts on 127.0.0.1 (port 0 = any free port) and sets the system property {@value #PROPERTY}. */
	public static ApiServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "ApiServer");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		final ApiServer api = new ApiServer(http, pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					api.handle(ex);
				} catch (RuntimeException e) {
					send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					ex.close();
				}
			}
		});
		http.start();
		System.setProperty(PROPERTY, api.baseUrl);
		return api;
	}

	public String baseUrl() {
		return baseUrl;
	}

	/** Stops the server and clears the system property if it still points here. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		if (baseUrl.equals(System.getProperty(PROPERTY))) {
			System.clearProperty(PROPERTY);
		}
	}

	public static void main(String[] args) throws IOException {
		ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println(api.baseUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		if ("GET".equals(method) && path.startsWith("/files/") && path.endsWith(".zip")) {
			List<String> apks = apks(path.substring("/files/".length(), path.length() - ".zip".length()));
			if (apks == null) {
				send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				send(ex, 200, "application/zip", zip(apks));
			}
			return;
		}
		if (!"POST".equals(method) || !Arrays.asList("/index/g_install", "/index/get_hosts",
				"/index/g_update", "/index/g_statistics").contains(path)) {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		JSONObject post = readPost(ex.getRequestBody());
		if (post == null) {
			send(ex, 400, "text/plain", "missing or bad g_post_install".getBytes("UTF-8"));
			return;
		}
		String reply;
		if (path.equals("/index/g_install")) {
			reply = installPlan(post);
		} else if (path.equals("/index/get_hosts")) {
			reply = new JSONObject().fluentPut("data", new JSONArray(new ArrayList<Object>(HOSTS))).toJSONString();
		} else if (path.equals("/index/g_update")) {
			reply = updates(post);
		} else {
			reply = "{\"code\":0}";
		}
		send(ex, 200, "application/json; charset=UTF-8", reply.getBytes("UTF-8"));
	}

	/** The JSON in the form field g_post_install, or null if it is missing or not a JSON object. */
	private static JSONObject readPost(InputStream in) throws IOException {
		String form = new String(readAll(in), "UTF-8");
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("g_post_install")) {
				try {
					return JSON.parseObject(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (RuntimeException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** installgsf / installplay "1" = missing (neither "1" = both missing); timestamp "0" = no connection. */
	static String installPlan(JSONObject post) throws IOException {
		JSONObject p = post.getJSONObject("params");
		if (p == null) {
			p = new JSONObject();
		}
		boolean services = "1".equals(p.getString("installgsf"));
		boolean play = "1".equals(p.getString("installplay"));
		if (!services && !play) {
			services = play = true;
		}
		String name = services && play ? "full" : services ? "services" : "play";
		List<String> apks = apks(name);
		byte[] zip = zip(apks);
		JSONArray data = new JSONArray();
		data.add(event("download").fluentPut("url", "https://downloads.example/files/" + name + ".zip")
				.fluentPut("savepath", SAVE_DIR).fluentPut("md5", md5(zip)).fluentPut("size", zip.length)
				.fluentPut("needupzip", 1));
		if (services) {
			JSONArray paths = new JSONArray();
			for (String apk : SERVICE_APKS) {
				paths.add(new JSONObject().fluentPut("source", SAVE_DIR + "/" + apk)
						.fluentPut("destination", SYSTEM_DIR + apk));
			}
			data.add(event("mv").fluentPut("paths", paths));
			for (String apk : SERVICE_APKS) {
				data.add(event("chmod").fluentPut("file", SYSTEM_DIR + apk).fluentPut("mode", "644"));
			}
		}
		JSONArray installs = new JSONArray();
		for (String apk : apks) {
			installs.add(SAVE_DIR + "/" + apk);
		}
		data.add(event("install").fluentPut("paths", installs));
		if ("0".equals(p.getString("timestamp"))) {
			data.add(event("host").fluentPut("hosts", new JSONArray(new ArrayList<Object>(HOSTS))));
		}
		if (services) {
			data.add(event("reboot").fluentPut("cmd", "reboot"));
		}
		return new JSONObject().fluentPut("data", data).toJSONString();
	}

	/** Per package "0" not installed or current, "1" newer known, "2" below the minimum supported. */
	static String updates(JSONObject post) {
		JSONObject body = post.getJSONObject("body");
		JSONObject codes = new JSONObject(true);
		codes.put("com.android.vending", updateCode(body, "com.android.vending", PLAY_LATEST, PLAY_MIN));
		codes.put("com.google.android.gsf", updateCode(body, "com.google.android.gsf", GSF_LATEST, GSF_MIN));
		codes.put("com.google.android.gsf.login", updateCode(body, "com.google.android.gsf.login", LOGIN_LATEST, LOGIN_MIN));
		return new JSONObject().fluentPut("data", codes).toJSONString();
	}

	private static String updateCode(JSONObject body, String pkg, int latest, int min) {
		Object value = body == null ? null : body.get(pkg);
		JSONObject info = null;
		try {
			if (value instanceof String) {
				info = JSON.parseObject((String) value);
			} else if (value != null) {
				info = (JSONObject) JSON.toJSON(value);
			}
		} catch (RuntimeException e) {
			info = null;
		}
		Integer code = info == null ? null : info.getInteger("versionCode");
		if (code == null) {
			return "0";
		}
		return code < min ? "2" : code < latest ? "1" : "0";
	}

	private static JSONObject event(String type) {
		return new JSONObject(true).fluentPut("type", type);
	}

	/** The apk files zip "name" holds, or null for an unknown name. */
	static List<String> apks(String name) {
		List<String> apks = new ArrayList<String>();
		if (name.equals("full") || name.equals("services")) {
			apks.addAll(SERVICE_APKS);
		}
		if (name.equals("full") || name.equals("play")) {
			apks.add(PLAY_APK);
		}
		return apks.isEmpty() ? null : apks;
	}

	/** Deterministic zip of placeholder apks (fixed entry times), so plan and download agree. */
	static byte[] zip(List<String> apks) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		for (String apk : apks) {
			ZipEntry entry = new ZipEntry(apk);
			entry.setTime(ZIP_TIME);
			zos.putNextEntry(entry);
			zos.write(("stand-in apk " + apk).getBytes("UTF-8"));
			zos.closeEntry();
		}
		zos.close();
		return bos.toByteArray();
	}

	static String md5(byte[] bytes) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
