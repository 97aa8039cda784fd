// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the query-string and form-body parameters
// of an HttpUtils request, URL-encoded in the given charset.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.Charset;

public class RequestParams {
	public final String charset;
	public final StringBuilder query = new StringBuilder(), body = new StringBuilder();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	private void add(StringBuilder to, String name, String value) {
		Charset cs = Charset.forName(charset);
		to.append(to.length() > 0 ? "&" : "").append(URLEncoder.encode(name, cs)).append(value == null ? "" : "=" + URLEncoder.encode(value, cs));
	}
}
