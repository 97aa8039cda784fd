// Stand-in for umeng push's com.umeng.message.PushAgent (not served by any registry): no push service; it keeps the alias set for the user.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setAlias(String alias, String type) {
		context.getSharedPreferences("umeng_push_alias", Context.MODE_PRIVATE).edit().putString(type, alias).apply();
	}
}
