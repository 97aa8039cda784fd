// Stand-in for the umeng community SDK's com.umeng.comm.core.utils.ResFinder (not served by any registry):
// finds a string resource by its name; initContext is called once before use.
package com.umeng.comm.core.utils;

import android.content.Context;

public class ResFinder {
	private static Context sContext;

	public static void initContext(Context context) {
		sContext = context.getApplicationContext();
	}

	public static String getString(String name) {
		return sContext.getString(sContext.getResources().getIdentifier(name, "string", sContext.getPackageName()));
	}
}
