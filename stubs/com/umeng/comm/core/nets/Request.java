// Stand-in for the umeng community SDK's com.umeng.comm.core.nets.Request (not served by any registry):
// an HTTP request; subclasses override requestStart/requestComplete to hear of it.
package com.umeng.comm.core.nets;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Request<T extends Response> {
	public enum HttpType { GET, POST, PUT, DELETE }

	protected final HttpType mMethod;
	protected final String mBaseUrl;
	protected final Class<T> mResponseClass;
	protected final Map<String, String> mHeaders = new HashMap<String, String>();
	protected final RequestParams mParams = new RequestParams();
	protected JSONObject mContent;
	protected boolean mCache;
	protected boolean mCancel;
	private String mUrl;

	public Request(HttpType method, String url, Class<T> responseClass) {
		mMethod = method;
		mBaseUrl = url;
		mResponseClass = responseClass;
	}

	public String getBaseUrl() { return mBaseUrl; }

	public HttpType getHttpMethod() { return mMethod; }

	public Map<String, String> getHeaders() { return mHeaders; }

	public RequestParams getParams() { return mParams; }

	public JSONObject toJson() { return mContent; }

	public boolean shouldCache() { return mCache; }

	public boolean isCancel() { return mCancel; }

	/** GET and DELETE carry their parameters in the URL. */
	public void attachParams() {
		StringBuilder url = new StringBuilder(mBaseUrl);
		if (mMethod == HttpType.GET || mMethod == HttpType.DELETE) {
			char sep = mBaseUrl.contains("?") ? '&' : '?';
			for (Map.Entry<String, Object> e : mParams.getBodyParams().entrySet()) {
				url.append(sep).append(Uri.encode(e.getKey())).append('=').append(Uri.encode(String.valueOf(e.getValue())));
				sep = '&';
			}
		}
		mUrl = url.toString();
	}

	public String generateUrl() { return mUrl == null ? mBaseUrl : mUrl; }

	public String getCacheKey() { return mMethod + " " + generateUrl() + " " + mParams.getBodyParams(); }

	public Response createResponse(JSONObject json) {
		try {
			return mResponseClass.getConstructor(JSONObject.class).newInstance(json);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void requestStart() {
	}

	public void requestComplete(Response response) {
	}
}
