// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): sends a request through
// java.net.HttpURLConnection (so the JVM proxy setting http.proxyHost/http.proxyPort applies) on a worker thread,
// and runs the callbacks on the main thread. No response cache is kept.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final int timeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		timeout = connTimeout;
	}

	/** Nothing is cached, so there is nothing to expire. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	/** Query-string parameters go on the URL (also for POST), body parameters form-encoded in the POST body. */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		main.post(callBack::onStart);
		Thread worker = new Thread(() -> {
			try {
				String query = params.query.toString();
				HttpURLConnection c = (HttpURLConnection) new URL(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
				c.setConnectTimeout(timeout);
				c.setReadTimeout(timeout);
				c.setRequestMethod(method.name());
				if (method == HttpRequest.HttpMethod.POST) {
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + params.charset);
					try (OutputStream out = c.getOutputStream()) {
						out.write(params.body.toString().getBytes(params.charset));
					}
				}
				int status = c.getResponseCode();
				if (status / 100 != 2) {
					throw new HttpException(status + " " + c.getResponseMessage(), null);
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (InputStream in = c.getInputStream()) {
					in.transferTo(bytes);
				}
				ResponseInfo<String> info = new ResponseInfo<String>(bytes.toString(params.charset));
				main.post(() -> {
					callBack.onLoading(bytes.size(), bytes.size(), false);
					callBack.onSuccess(info);
				});
			} catch (Exception e) {
				HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.getMessage(), e);
				main.post(() -> callBack.onFailure(error, error.getMessage()));
			}
		});
		worker.setDaemon(true);
		worker.start();
	}
}
