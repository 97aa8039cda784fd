// Stand-in for the umeng community SDK's com.umeng.comm.core.nets.Response (not served by any registry):
// the server's JSON answer; a missing answer (HTTP status not 200) counts as an error.
package com.umeng.comm.core.nets;

import org.json.JSONObject;

public class Response {
	public int errCode;
	public String errMsg;
	public JSONObject mJsonObject;

	public Response(JSONObject json) {
		mJsonObject = json;
	}

	public void parseJsonResult() {
		errCode = mJsonObject == null ? -1 : mJsonObject.optInt("err_code");
		errMsg = mJsonObject == null ? null : mJsonObject.optString("err_msg");
	}
}
