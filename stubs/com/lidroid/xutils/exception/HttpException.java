// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): a failed HttpUtils request
// (no connection, a timeout, or a status outside 2xx).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
