/*
 * Sends one form-encoded POST per call on a new thread, reads the status, headers and body, and
 * hands the outcome to a DataCallback on the main looper. onStart runs synchronously on the
 * calling thread before the worker starts, so whatever it shows must be safe to touch from that
 * thread. A 2xx status with no exception counts as success. The body is then parsed by Gson into
 * the requested class, or passed through as is when that class is String.
 */
package com.game.sdk.http.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.game.sdk.http.httplibrary.RequestParams;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/** POSTs a form on a worker thread and calls back on the main thread. */
public class JHttpClient {

	public static <T> void post(Context context, final String url, final RequestParams params,
			final Class<T> cls, final DataCallback<T> callback) {
		// Bound to the main looper, so the callbacks land on the UI thread whichever thread calls
		// post.
		final Handler main = new Handler(Looper.getMainLooper());
		callback.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				List<Header> headers = new ArrayList<Header>();
				String body = null;
				Exception error = null;
				T result = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Connect and read each give up after 15 seconds. A timeout arrives as an
					// exception, and status stays 0 if it happens before the response code is
					// read.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					// A null params object sends an empty body.
					out.write((params == null ? "" : params.toString()).getBytes(StandardCharsets.UTF_8));
					out.close();
					status = conn.getResponseCode();
					for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
						if (e.getKey() == null) {
							continue; // the status line
						}
						// names lowercase, as HTTP/2 gives them
						for (String value : e.getValue()) {
							headers.add(new BasicHeader(e.getKey().toLowerCase(Locale.ROOT), value));
						}
					}
					// Codes of 400 and up are read through getErrorStream, which may return null;
					// in that case the body is the empty string.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					if (in != null) {
						byte[] b = new byte[4096];
						// read returns -1 at the end of the stream; the > 0 test also stops on a
						// zero-byte read.
						for (int n; (n = in.read(b)) > 0;) {
							buf.write(b, 0, n);
						}
						in.close();
					}
					body = buf.toString("UTF-8");
					// e.g. 204 / 100 == 2, so a 204 is parsed too; Gson turns an empty body into a
					// null result.
					if (status / 100 == 2) {
						result = cls == String.class ? cls.cast(body) : new Gson().fromJson(body, cls);
					}
				} catch (Exception e) {
					error = e;
				}
				final int code = status;
				final Header[] hs = headers.toArray(new Header[0]);
				final String text = body;
				final Exception ex = error;
				final T res = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						// A Gson parse failure on a 200 sets ex, so that case goes to onFailure
						// along with the raw text.
						if (ex == null && code / 100 == 2) {
							callback.onSuccess(code, hs, res);
						} else {
							callback.onFailure(code, hs, text, ex);
						}
						// Runs after either branch, including when onSuccess returns early.
						callback.onFinish();
					}
				});
			}
		}).start();
	}
}
