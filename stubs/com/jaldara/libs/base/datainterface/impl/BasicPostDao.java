/* Stand-in for the maker's unpublished library class BasicPostDao: posts form params over HTTP and keeps the reply as its item. */
package com.jaldara.libs.base.datainterface.impl;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.jaldara.libs.base.datainterface.BaseLoadListener;
import com.jaldara.libs.base.datainterface.IDao;
import com.jaldara.libs.base.datainterface.impl.support.Result;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class BasicPostDao<T> implements IDao {

	/** System property holding the stand-in server's base URL, e.g. http://127.0.0.1:8765. */
	public static final String SERVER_PROPERTY = "gsfinstaller.server";

	private final String url;
	private final Class jsonClass;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private volatile BaseLoadListener listener;
	private volatile T item;

	public BasicPostDao(String url) {
		this(url, null);
	}

	/** jsonClass null or String.class keeps the raw body; another class is parsed with fastjson. */
	public BasicPostDao(String url, Class jsonClass) {
		this.url = url;
		this.jsonClass = jsonClass;
	}

	public void putParams(String key, String value) {
		synchronized (params) {
			params.put(key, value);
		}
	}

	/** One listener per DAO; a later call replaces the earlier listener. */
	public void registerListener(BaseLoadListener listener) {
		this.listener = listener;
	}

	/** The reply of the last successful request, or null. */
	public T getItem() {
		return item;
	}

	/** Posts the params on a worker thread; the listener hears the outcome on the main thread. */
	public void asyncDoAPI() {
		final String form;
		try {
			form = encodeParams();
		} catch (Exception e) {
			deliver(new Result(-1, String.valueOf(e)));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				post(form);
			}
		}, "BasicPostDao").start();
	}

	/**
	 * If the system property {@value #SERVER_PROPERTY} is set, URLs on the hosts api.example and
	 * downloads.example are redirected to that base URL (path and query kept); others stay as written.
	 */
	public static String resolve(String url) {
		String base = System.getProperty(SERVER_PROPERTY);
		if (url == null || base == null || base.length() == 0) {
			return url;
		}
		try {
			URI uri = new URI(url);
			String host = uri.getHost();
			if (!"api.example".equalsIgnoreCase(host) && !"downloads.example".equalsIgnoreCase(host)) {
				return url;
			}
			while (base.endsWith("/")) {
				base = base.substring(0, base.length() - 1);
			}
			String path = uri.getRawPath() == null ? "" : uri.getRawPath();
			return base + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
		} catch (URISyntaxException e) {
			return url;
		}
	}

	@SuppressWarnings("unchecked")
	private void post(String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = form.getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			if (status >= 400) {
				deliver(new Result(status, "HTTP " + status + " " + conn.getResponseMessage()));
				return;
			}
			String text = read(conn.getInputStream());
			if (jsonClass == null || jsonClass == String.class) {
				item = (T) text;
			} else {
				item = (T) JSON.parseObject(text, jsonClass);
			}
			deliver(null);
		} catch (Exception e) {
			deliver(new Result(-1, String.valueOf(e)));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String encodeParams() throws Exception {
		StringBuilder sb = new StringBuilder();
		synchronized (params) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/** error null means success. */
	private void deliver(final Result error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BaseLoadListener l = listener;
				if (l == null) {
					return;
				}
				if (error == null) {
					l.onComplete(ResultType.SUCCESS);
				} else {
					l.onError(error);
				}
			}
		});
	}
}
