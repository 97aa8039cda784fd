// Stand-in for afinal's net.tsz.afinal.FinalHttp (not served by any registry): a multipart POST through
// HttpURLConnection (so the JVM proxy setting applies) on a worker thread, with the callbacks on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;

public class FinalHttp {
	private int timeout = 30 * 1000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(() -> callBack.onStart());
		new Thread(() -> {
			int code = 0;
			try {
				HttpEntity entity = params.getEntity();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
				final long length = entity.getContentLength();
				main.post(() -> callBack.onLoading(length, length));
				code = conn.getResponseCode();
				final String result = new String(conn.getInputStream().readAllBytes(), "UTF-8");
				main.post(() -> callBack.onSuccess(result));
			} catch (Exception e) {
				final int errorNo = code;
				main.post(() -> callBack.onFailure(e, errorNo, e.toString()));
			}
		}).start();
	}
}
