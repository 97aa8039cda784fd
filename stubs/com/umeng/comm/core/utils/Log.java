// Stand-in for the umeng community SDK's com.umeng.comm.core.utils.Log (not served by any registry).
package com.umeng.comm.core.utils;

public class Log {

	public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }

	public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }

	public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }
}
